/*
 * Forwards a VideoOnline record to the local repository's addVideo and returns that call's result
 * unchanged.
 */
package com.dordavex.velnetec.domain.local.usecases

import com.dordavex.velnetec.core.local.VideoOnline
import com.dordavex.velnetec.domain.local.ApplicationLocalRepository

class AddVideo(val applicationLocalRepository: ApplicationLocalRepository) {
    suspend operator fun invoke(data: VideoOnline) =
        applicationLocalRepository.addVideo(data)
}

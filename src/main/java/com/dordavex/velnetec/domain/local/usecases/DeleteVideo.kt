/*
 * Removes the given VideoOnline through the repository's deleteVideo and returns its result;
 * nothing is checked here first.
 */
package com.dordavex.velnetec.domain.local.usecases

import com.dordavex.velnetec.core.local.VideoOnline
import com.dordavex.velnetec.domain.local.ApplicationLocalRepository

class DeleteVideo(val applicationLocalRepository: ApplicationLocalRepository) {
    suspend operator fun invoke(select: VideoOnline) =
        applicationLocalRepository.deleteVideo(select)
}

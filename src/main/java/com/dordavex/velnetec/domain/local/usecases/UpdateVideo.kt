/*
 * Passes an edited VideoOnline to the repository's updateVideo and returns its result; no fields
 * are altered in this class.
 */
package com.dordavex.velnetec.domain.local.usecases

import com.dordavex.velnetec.core.local.VideoOnline
import com.dordavex.velnetec.domain.local.ApplicationLocalRepository

class UpdateVideo (val applicationLocalRepository: ApplicationLocalRepository) {
    suspend operator fun invoke(select: VideoOnline) =
        applicationLocalRepository.updateVideo(select)
}

/*
 * Saves a playback position and duration for the download with the given id, passing all three
 * values to the repository without validation.
 */
package com.dordavex.velnetec.domain.local.usecases

import com.dordavex.velnetec.domain.local.ApplicationLocalRepository

class UpdateDownloadPosition(val applicationLocalRepository: ApplicationLocalRepository) {
    suspend operator fun invoke(
        id: Long,
        position: Long,
        duration: Long) =
        applicationLocalRepository.updateDownloadPosition(id, position,duration)
}

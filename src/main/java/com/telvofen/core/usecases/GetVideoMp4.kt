/*
 * Use case that looks up one mp4 download by id through the repository, giving null when the
 * repository returns none.
 */
package com.telvofen.core.usecases

import com.example.inkavideoplayer.core.data.Download
import com.telvofen.core.framework.ApplicationRepository

class GetVideoMp4(private val applicationRepository: ApplicationRepository) {

    suspend operator fun invoke(id: Long) : Download? {
        return applicationRepository.getDownloadMp4(id)
    }
}

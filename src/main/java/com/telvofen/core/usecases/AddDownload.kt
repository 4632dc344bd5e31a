/*
 * Use case that saves a download through the repository and is called on the instance like a
 * function.
 */
package com.telvofen.core.usecases

import com.example.inkavideoplayer.core.data.Download
import com.telvofen.core.framework.ApplicationRepository

class AddDownload(val applicationRepository: ApplicationRepository) {

    suspend operator fun invoke(download : Download) {
        return applicationRepository.addDownload(download)
    }
}

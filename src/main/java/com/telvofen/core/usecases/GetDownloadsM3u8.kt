/*
 * Use case returning the m3u8 downloads from the repository, called as a function with no
 * arguments.
 */
package com.telvofen.core.usecases

import com.example.inkavideoplayer.core.data.Download
import com.telvofen.core.framework.ApplicationRepository

class GetDownloadsM3u8(val applicationRepository: ApplicationRepository)  {

    suspend operator fun invoke(): List<Download> {
        return applicationRepository.getDownloadsM3u8()
    }
}

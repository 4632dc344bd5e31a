/*
 * Hands a Download to the local repository's addDownload, with no checks or changes of its own.
 */
package com.dordavex.velnetec.domain.local.usecases

import com.dordavex.velnetec.core.local.Download
import com.dordavex.velnetec.domain.local.ApplicationLocalRepository

class AddDownload(val applicationLocalRepository: ApplicationLocalRepository) {
    suspend operator fun invoke(data: Download) {
        applicationLocalRepository.addDownload(data)
    }
}

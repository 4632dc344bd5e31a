/*
 * Removes the given Download by delegating to the repository's deleteDownload; no lookup or
 * validation happens in this class.
 */
package com.dordavex.velnetec.domain.local.usecases

import com.dordavex.velnetec.core.local.Download
import com.dordavex.velnetec.domain.local.ApplicationLocalRepository

class DeleteDownload(val applicationLocalRepository: ApplicationLocalRepository) {
    suspend operator fun invoke(select: Download) =
        applicationLocalRepository.deleteDownload(select)
}

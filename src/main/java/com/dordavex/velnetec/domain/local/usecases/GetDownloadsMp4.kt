/*
 * Returns the local repository's MP4 download list as given, with the result typed explicitly as
 * List<Download>.
 */
package com.dordavex.velnetec.domain.local.usecases

import com.dordavex.velnetec.core.local.Download
import com.dordavex.velnetec.domain.local.ApplicationLocalRepository

class GetDownloadsMp4 (val applicationLocalRepository: ApplicationLocalRepository){
    suspend operator fun invoke(): List<Download> = applicationLocalRepository.getDownloadsMp4()
}

package com.dordavex.velnetec.domain.local.usecases

import com.dordavex.velnetec.core.local.Download
import com.dordavex.velnetec.domain.local.ApplicationLocalRepository

/**
 * Looks up a Download by its Long id; null when there is none.
 */
class GetVideoMp4 (private val applicationLocalRepository: ApplicationLocalRepository){
    suspend operator fun invoke(id: Long): Download? = applicationLocalRepository.getDownloadMp4(id)
}

package com.dordavex.velnetec.domain.local.usecases

import com.dordavex.velnetec.domain.local.ApplicationLocalRepository

/**
 * The url and server are stored as given; a null one keeps the stored value.
 */
class UpdateTime(val applicationLocalRepository: ApplicationLocalRepository) {
    suspend operator fun invoke(
        idUnique: String,
        lastPosition: Long,
        duration: Long,
        url: String?,
        server: String?) =
        applicationLocalRepository.updateTime(idUnique, lastPosition, duration, url, server)
}

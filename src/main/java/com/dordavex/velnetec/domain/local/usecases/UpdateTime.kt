package com.dordavex.velnetec.domain.local.usecases

import com.dordavex.velnetec.domain.local.ApplicationLocalRepository

/**
 * Time and date strings are stored as given; no formatting or parsing happens here.
 */
class UpdateTime(val applicationLocalRepository: ApplicationLocalRepository) {
    suspend operator fun invoke(
        idUnique: String,
        lastPosition: Long,
        duration: Long,
        lastTime: String?,
        lastDate: String?) =
        applicationLocalRepository.updateTime(idUnique, lastPosition, duration, lastTime, lastDate)
}

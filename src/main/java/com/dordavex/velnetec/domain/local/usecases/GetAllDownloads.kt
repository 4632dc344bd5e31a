package com.dordavex.velnetec.domain.local.usecases

import com.dordavex.velnetec.domain.local.ApplicationLocalRepository

/**
 * Size and offset are forwarded unchanged; zero or negative values are not rejected here.
 */
class GetAllDownloads(val applicationLocalRepository: ApplicationLocalRepository) {
    suspend operator fun invoke(
        pageSize: Int,
        offset: Int) =
        applicationLocalRepository.getAllDownloads(offset, pageSize)
}

package com.dordavex.velnetec.domain.local.usecases

import com.dordavex.velnetec.domain.local.ApplicationLocalRepository

/**
 * Page and size are forwarded unchanged; zero or negative values are not rejected here.
 */
class GetAllDownloads(val applicationLocalRepository: ApplicationLocalRepository) {
    suspend operator fun invoke(
        page: Int,
        pageSize: Int) =
        applicationLocalRepository.getAllDownloads(page, pageSize)
}

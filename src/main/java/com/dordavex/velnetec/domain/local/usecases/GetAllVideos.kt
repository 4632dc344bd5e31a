/*
 * Calls the repository's getAllVideos with no arguments, so no paging or filtering happens here.
 */
package com.dordavex.velnetec.domain.local.usecases

import com.dordavex.velnetec.domain.local.ApplicationLocalRepository

class GetAllVideos(val applicationLocalRepository: ApplicationLocalRepository) {
    suspend operator fun invoke() = applicationLocalRepository.getAllVideos()
}

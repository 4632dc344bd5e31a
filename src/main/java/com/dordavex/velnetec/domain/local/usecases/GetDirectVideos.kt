/*
 * Requests one page of direct videos. The repository takes offset first, so the two arguments are
 * reordered on the way through.
 */
package com.dordavex.velnetec.domain.local.usecases

import com.dordavex.velnetec.domain.local.ApplicationLocalRepository

class GetDirectVideos (val applicationLocalRepository: ApplicationLocalRepository) {
    suspend operator fun invoke(
        pageSize: Int,
        offset: Int) =
        applicationLocalRepository.getDirectVideos(offset, pageSize)
}

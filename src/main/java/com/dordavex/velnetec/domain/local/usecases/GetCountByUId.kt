/*
 * Asks the local repository for the count keyed by the given unique id string and returns it
 * unchanged.
 */
package com.dordavex.velnetec.domain.local.usecases

import com.dordavex.velnetec.domain.local.ApplicationLocalRepository

class GetCountByUId(val applicationLocalRepository: ApplicationLocalRepository) {
    suspend operator fun invoke(
        idUnique: String
    ) = applicationLocalRepository.getCountByUId(idUnique)
}

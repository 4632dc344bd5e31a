/*
 * Reads the stored catalog server entries back from the local repository with no arguments or
 * transformation.
 */
package com.dordavex.velnetec.domain.local.usecases

import com.dordavex.velnetec.domain.local.ApplicationLocalRepository

class GetLocalCatalogServers (val applicationLocalRepository: ApplicationLocalRepository) {
    suspend operator fun invoke() = applicationLocalRepository.getLocalCatalogServers()
}

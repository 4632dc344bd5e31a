/*
 * Passes a list of server responses straight to the local repository and returns whatever
 * addLocalCatalogServers returns.
 */
package com.dordavex.velnetec.domain.local.usecases

import com.dordavex.velnetec.core.remote.response.ServersResponse
import com.dordavex.velnetec.domain.local.ApplicationLocalRepository

class AddLocalCatalogServers (val applicationLocalRepository: ApplicationLocalRepository) {
    suspend operator fun invoke(data: List<ServersResponse>) =
        applicationLocalRepository.addLocalCatalogServers(data)
}

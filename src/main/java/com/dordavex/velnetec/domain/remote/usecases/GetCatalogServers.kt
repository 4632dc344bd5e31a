package com.dordavex.velnetec.domain.remote.usecases

import com.dordavex.velnetec.core.remote.response.ServersResponse
import com.dordavex.velnetec.domain.remote.SeriesApiRepository

/**
 * Use Case to get catalog servers for series.
 * This encapsulates the business logic for fetching servers from the remote data source.
 */
class GetCatalogServers(
    private val seriesApiRepository: SeriesApiRepository
) {
    /**
     * Invokes retrieval of catalog servers
     * @return A List of ServersResponse objects
     */
    suspend operator fun invoke(): List<ServersResponse> {
        // Unlike GetIxviRio, failures are not wrapped in a Result; a failed request is thrown
        // to the caller.
        return seriesApiRepository.getCatalogServers()
    }
}

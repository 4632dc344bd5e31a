package com.dordavex.velnetec.domain.remote.usecases

import com.dordavex.velnetec.domain.remote.SeriesApiRepository

/**
 * Use Case to get the API version.
 * This encapsulates the business logic for fetching the version from the remote data source.
 */
class GetVersion(
    private val seriesApiRepository: SeriesApiRepository
) {
    /**
     * Invokes retrieval of the API version
     * @return The API version as a String
     */
    suspend operator fun invoke(): String {
        // Exceptions from the repository propagate unwrapped, so callers must catch them.
        return seriesApiRepository.getVersion()
    }
}

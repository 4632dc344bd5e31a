/*
 * Passes series calls through to SeriesApiDataSource: catalog servers and the version string come
 * from its seriesApi, while error reports go through the data source's own reportError.
 */
package com.dordavex.velnetec.domain.remote

import com.dordavex.velnetec.core.remote.request.ErrorReport
import com.dordavex.velnetec.core.remote.response.ServersResponse
import series.remote.SeriesApiDataSource

class SeriesApiRepository(
    private val seriesApiDataSource: SeriesApiDataSource
) {
    suspend fun getCatalogServers(): List<ServersResponse> {
        return seriesApiDataSource.seriesApi.getCatalogServers()
    }

    suspend fun getVersion(): String {
        return seriesApiDataSource.seriesApi.getVersion()
    }

    /**
     * Returns a Result, and SendReport marks its session as reported only when this succeeds.
     */
    suspend fun sendErrorReport(report: ErrorReport): kotlin.Result<Unit> {
        return seriesApiDataSource.reportError(report)
    }
}

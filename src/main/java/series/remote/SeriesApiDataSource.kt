package series.remote

import com.dordavex.velnetec.core.remote.request.ErrorReport

/**
 * The second API: the catalogue and version calls go to seriesApi, error reports through
 * reportError.
 */
interface SeriesApiDataSource {
    val seriesApi: SecondApiService

    suspend fun reportError(errorRequest: ErrorReport): Result<Unit>
}

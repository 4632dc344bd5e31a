/*
 * Sends error reports through the injected service and wraps the outcome in a Result.
 */
package series.remote

import com.dordavex.velnetec.core.remote.request.ErrorReport

class SeriesErrorReporter(
    private val seriesCoApiService: SecondApiService
) : SeriesApiDataSource {
    override val seriesApi get() = seriesCoApiService

    override suspend fun reportError(errorRequest: ErrorReport): Result<Unit> {
        return try {
            val response = seriesCoApiService.sendReport(errorRequest)
            if (response.isSuccessful) {
                Result.success(Unit)
            } else {
                // A non-successful HTTP response and a thrown exception both become failures, so
                // callers never see an exception escape.
                Result.failure(Exception("Error HTTP: ${response.code()} - ${response.message()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}

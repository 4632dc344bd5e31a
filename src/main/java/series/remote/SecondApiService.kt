package series.remote

import com.dordavex.velnetec.core.remote.request.ErrorReport
import com.dordavex.velnetec.core.remote.response.ServersResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface SecondApiService {
    /**
     * Relative path, resolved against the Retrofit base URL. Suspends until the list is parsed.
     */
    @GET("servers-app")
    suspend fun getCatalogServers(): List<ServersResponse>

    /**
     * The newest version code of the app, as a JSON string.
     */
    @GET("version-app")
    suspend fun getVersion(): String

    /**
     * Resolved against the Retrofit base URL; Unit discards any response body.
     */
    @POST("addreportinka")
    suspend fun sendReport(@Body report: ErrorReport): Response<Unit>
}

package ixvirio

import com.dordavex.velnetec.core.remote.request.DecodeRequest
import com.dordavex.velnetec.core.remote.response.DecodeResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface ApiService {
    /**
     * Posts an embed page to the decoder of the server type id (dood, filemoon, ...).
     */
    @POST("decode/{id}")
    suspend fun getDecodeEmbed(@Path("id") id: String, @Body request: DecodeRequest): DecodeResponse
}

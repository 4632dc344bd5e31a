package com.example.inkavideoplayer.menuModule.service

import com.example.inkavideoplayer.menuModule.entities.ServersData
import retrofit2.http.GET

interface ServersInterface {

    /**
     * Relative path, resolved against the Retrofit base URL. Suspends until the list is parsed.
     */
    @GET("servers-app")
    suspend fun getRequestService(): List<ServersData>

}

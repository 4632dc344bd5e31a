/*
 * Builds the Retrofit client for the app's web API, using Gson to turn JSON request and response
 * bodies into Kotlin objects.
 */
package com.example.inkavideoplayer.common

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class VelnetecRetrofit {
    companion object Servicio {
        /**
         * Each call builds a new Retrofit instance. The base URL ends with "/" so that relative
         * endpoint paths resolve beneath it.
         */
        fun getVelnetecInstance(): Retrofit {
            // Crear Instancia - Retrofit
            return Retrofit.Builder()
                .baseUrl(
                    "https://api.example/api/"
                )
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
    }
}

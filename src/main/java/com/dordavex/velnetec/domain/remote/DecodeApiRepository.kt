/*
 * Forwards an embed decode request, made of a type string and a DecodeRequest body, to the service
 * inside DecodeApiDataSource and returns its DecodeResponse unchanged.
 */
package com.dordavex.velnetec.domain.remote

import com.dordavex.velnetec.core.remote.request.DecodeRequest
import com.dordavex.velnetec.core.remote.response.DecodeResponse
import ixvirio.DecodeApiDataSource

class DecodeApiRepository(
    private val decodeApiDataSource: DecodeApiDataSource
) {
    suspend fun getDecodeEmbed(type: String, body: DecodeRequest): DecodeResponse {
        return decodeApiDataSource.decodeApiService.getDecodeEmbed(type, body)
    }
}

/*
 * Holds the source, server link and IP sent as one request.
 */
package com.dordavex.velnetec.core.remote.request

data class DecodeRequest(
    val source: String,
    val server_link: String,
    val ip: String
)

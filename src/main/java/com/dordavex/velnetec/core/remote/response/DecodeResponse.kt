package com.dordavex.velnetec.core.remote.response

// Response Models
data class DecodeResponse(
    val status: String,
    val url: String,
    val request_url: String? = null,
    val qualities: List<VideoQuality>? = null // Lista de calidades si aplica
)

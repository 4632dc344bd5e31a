package com.dordavex.velnetec.core.remote

/**
 * Resultado de la extracción de video desde una URL embebida.
 *
 * @property url URL del video
 * @property qualities Mapa de calidad → URL
 * @property isSuccess Si la extracción fue exitosa
 * @property errorMessage Mensaje de error, null si no hay
 */
data class IxviRioResult(
    val url: String,
    val qualities: Map<String, String>,
    val isSuccess: Boolean,
    val errorMessage: String? = null,
)

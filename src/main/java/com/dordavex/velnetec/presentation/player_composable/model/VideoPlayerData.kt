package com.dordavex.velnetec.presentation.player_composable.model

import java.util.HashMap

/**
 * Datos del video que se va a reproducir
 */
data class VideoPlayerData(
    val ixviRio: String,
    val videoImage: String,
    val videoId: String,
    val videoServer: String,
    val position: String,
    val url: String,
    val mode: Int = 0,
    val embedUrl: String,
    val server: String,
    val referer: String,
    val origin: String,
    val name: String,
    val qualities: HashMap<String, String>,
    val localPath: String = "",
    val isDownload: Boolean = false,
    val showDownload: Boolean
)

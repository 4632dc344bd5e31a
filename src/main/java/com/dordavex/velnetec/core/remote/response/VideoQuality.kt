package com.dordavex.velnetec.core.remote.response

data class VideoQuality(
    val name: String,
    val url: String
) {
    /**
     * Normaliza el nombre de la calidad a su resolución.
     */
    fun getNormalizedName(): String {
        // Matching is case-sensitive; unknown names such as "HD" or "4k" are returned unchanged.
        return when (name) {
            "hd" -> "720p"
            "low" -> "360p"
            "sd" -> "480p"
            "mobile" -> "144p"
            "lowest" -> "240p"
            "highest" -> "1080p"
            else -> name
        }
    }
}

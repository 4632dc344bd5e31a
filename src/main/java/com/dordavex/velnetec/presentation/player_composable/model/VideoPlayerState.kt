package com.dordavex.velnetec.presentation.player_composable.model

/**
 * Estado del reproductor que la pantalla dibuja.
 */
data class VideoPlayerState(
    val isPlaying: Boolean,
    val controlsVisible: Boolean,
    val isLoading: Boolean,
    val isFitMode: Boolean,
    val isScreenLocked: Boolean = false
)

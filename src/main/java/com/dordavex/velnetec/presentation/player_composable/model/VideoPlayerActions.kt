package com.dordavex.velnetec.presentation.player_composable.model

/**
 * Data class para manejar las acciones del reproductor de video
 */
data class VideoPlayerActions(
    val onPlay: () -> Unit,
    val onPause: () -> Unit,
    val onFloatingMode: () -> Unit,
    val onToggleControls: () -> Unit,
    val onResizeFit: () -> Unit,
    val onResizeFull: () -> Unit,
    val onBackPressed: () -> Unit,
    val onToggleScreenLock: () -> Unit
)

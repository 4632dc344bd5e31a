package com.dordavex.velnetec.presentation.player_composable.model

import action.ActionNoArg

/**
 * Data class para manejar las acciones del reproductor de video
 */
data class VideoPlayerActions(
    val onPlay: ActionNoArg,
    val onPause: ActionNoArg,
    val onFloatingMode: ActionNoArg,
    val onToggleControls: ActionNoArg,
    val onResizeFit: ActionNoArg,
    val onResizeFull: ActionNoArg,
    val onBackPressed: ActionNoArg,
    val onToggleScreenLock: ActionNoArg
)

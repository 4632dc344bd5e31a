package com.dordavex.velnetec.presentation.player_composable.model

/**
 * Estabilidad: data class inmutable.
 */
data class RemoveAdsDialogState(
    val isVisible: Boolean,
    val isPremium: Boolean
)

package com.dordavex.velnetec.presentation.player_composable.model

/**
 * Estabilidad: data class inmutable con acciones.
 */
data class RemoveAdsDialogActions(
    val onWatchAdClick: () -> Unit,
    val onRemoveWithPayClick: () -> Unit,
    val onDismiss: () -> Unit,
    val onShowDialog: () -> Unit
)

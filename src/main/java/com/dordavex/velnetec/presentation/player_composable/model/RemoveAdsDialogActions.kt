package com.dordavex.velnetec.presentation.player_composable.model

import action.ActionNoArg

/**
 * Estabilidad: data class inmutable con acciones.
 */
data class RemoveAdsDialogActions(
    val onWatchAdClick: ActionNoArg,
    val onRemoveWithPayClick: ActionNoArg,
    val onDismiss: ActionNoArg,
    val onShowDialog: ActionNoArg
)

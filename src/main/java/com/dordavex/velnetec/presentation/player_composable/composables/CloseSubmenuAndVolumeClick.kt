package com.dordavex.velnetec.presentation.player_composable.composables

import callbacks.ActionNoArg
import callbacks.MessageCallback
import com.dordavex.velnetec.presentation.player_composable.SubmenuType

internal class CloseSubmenuAndVolumeClick(
    private val onSubmenuTypeChange: MessageCallback<SubmenuType>,
    private val onVolumeIconClick: ActionNoArg
) : ActionNoArg {

    /**
     * Always resets the submenu to NONE before the volume callback runs.
     */
    override fun invoke() {
        onSubmenuTypeChange(SubmenuType.NONE)
        onVolumeIconClick()
    }
}

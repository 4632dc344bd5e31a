/*
 * Click handler that closes any open submenu by reporting SubmenuType.NONE, then forwards the
 * click to the volume icon callback.
 */
package com.dordavex.velnetec.presentation.player_composable.composables

import com.dordavex.velnetec.presentation.player_composable.SubmenuType

internal class CloseSubmenuAndVolumeClick(
    private val onSubmenuTypeChange: (SubmenuType) -> Unit,
    private val onVolumeIconClick: () -> Unit
) : () -> Unit {

    override fun invoke() {
        onSubmenuTypeChange(SubmenuType.NONE)
        onVolumeIconClick()
    }
}

/*
 * Click handler that toggles the main submenu, so MAIN becomes NONE and any other type, such as
 * NONE, becomes MAIN. When the volume slider is showing, it fires the volume callback first,
 * before the submenu change.
 */
package com.dordavex.velnetec.presentation.player_composable.composables

import com.dordavex.velnetec.presentation.player_composable.SubmenuType

internal class VolumeOrSubmenuToggleClick(
    private val showVolumeSlider: Boolean,
    private val onVolumeIconClick: () -> Unit,
    private val submenuType: SubmenuType,
    private val onSubmenuTypeChange: (SubmenuType) -> Unit
) : () -> Unit {

    override fun invoke() {
        if (showVolumeSlider) {
            onVolumeIconClick()
        }
        onSubmenuTypeChange(
            if (submenuType == SubmenuType.MAIN) {
                SubmenuType.NONE
            } else {
                SubmenuType.MAIN
            }
        )
    }
}

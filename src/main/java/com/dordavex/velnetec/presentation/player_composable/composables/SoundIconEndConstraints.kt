package com.dordavex.velnetec.presentation.player_composable.composables

import anchors.HorizontalLinks
import callbacks.MessageCallback
import constraints.ConstrainScope
import constraints.LayoutReference
import links.VerticalLinks

internal class SoundIconEndConstraints(
    private val soundIcon: LayoutReference
) : MessageCallback<ConstrainScope> {

    /**
     * Sits 8 below the sound icon, with its end inset 32 from the parent end.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        HorizontalLinks.linkTo(constrainAs.top, soundIcon.bottom, 8f, 4)
        VerticalLinks.linkTo(constrainAs.end, constrainAs.parent.end, 32f, 4)
    }

}

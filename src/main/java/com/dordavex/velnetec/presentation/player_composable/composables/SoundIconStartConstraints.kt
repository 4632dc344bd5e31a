package com.dordavex.velnetec.presentation.player_composable.composables

import anchors.HorizontalLinks
import callbacks.MessageCallback
import constraints.ConstrainScope
import constraints.LayoutReference
import links.VerticalLinks

/**
 * Places the element 16 below the parent top, with its end 8 before the sound icon's start.
 */
internal class SoundIconStartConstraints(
    private val soundIcon: LayoutReference
) : MessageCallback<ConstrainScope> {

    override fun invoke(constrainAs: ConstrainScope) {
        HorizontalLinks.linkTo(constrainAs.top, constrainAs.parent.top, 16f, 4)
        VerticalLinks.linkTo(constrainAs.end, soundIcon.start, 8f, 4)
    }
}

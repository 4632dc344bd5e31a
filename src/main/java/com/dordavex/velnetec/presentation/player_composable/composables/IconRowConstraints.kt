package com.dordavex.velnetec.presentation.player_composable.composables

import anchors.HorizontalLinks
import callbacks.MessageCallback
import constraints.ConstrainScope
import links.VerticalLinks

/**
 * One shared instance pins the row to the parent's top-end corner with 16 margins.
 */
internal object IconRowConstraints : MessageCallback<ConstrainScope> {

    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            HorizontalLinks.linkTo(top, parent.top, 16f, 4)
            VerticalLinks.linkTo(end, parent.end, 16f, 4)
        }
    }
}

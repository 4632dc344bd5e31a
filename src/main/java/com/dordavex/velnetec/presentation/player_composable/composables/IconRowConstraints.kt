/*
 * Singleton constraint block that pins an element 16 dp from the parent's top and 16 dp from its
 * end edge.
 */
package com.dordavex.velnetec.presentation.player_composable.composables

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object IconRowConstraints : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(parent.top, 16.dp)
            end.linkTo(parent.end, 16.dp)
        }
    }
}

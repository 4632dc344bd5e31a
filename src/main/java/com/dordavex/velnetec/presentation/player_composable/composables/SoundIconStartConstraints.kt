/*
 * Constraint block that puts an element 16 dp below the parent's top, with its end 8 dp before the
 * start of the given sound icon reference.
 */
package com.dordavex.velnetec.presentation.player_composable.composables

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class SoundIconStartConstraints(
    private val soundIcon: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top, 16.dp)
        constrainAs.end.linkTo(soundIcon.start, 8.dp)
    }
}

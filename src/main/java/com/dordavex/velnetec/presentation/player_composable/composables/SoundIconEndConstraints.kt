/*
 * Constraint block that stacks an element 8 dp below the given sound icon and keeps its end 32 dp
 * inside the parent's end edge.
 */
package com.dordavex.velnetec.presentation.player_composable.composables

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class SoundIconEndConstraints(
    private val soundIcon: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(soundIcon.bottom, 8.dp)
        constrainAs.end.linkTo(constrainAs.parent.end, 32.dp)
    }

}

/*
 * Constraint block placing an element 16 dp below the parent's top, with its end 8 dp before the
 * start of the given menu icon reference.
 */
package com.dordavex.velnetec.presentation.player_composable.composables

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class MenuIconStartConstraints(
    private val menuIcon: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top, 16.dp)
        constrainAs.end.linkTo(menuIcon.start, 8.dp)
    }
}

/*
 * Picks between two color schemes using darkTheme, which by default comes from
 * ContextApp.context.a(). Outside edit mode it runs a d_2.g block that turns off f0 on the
 * activity window and sets the system bars through an insets controller chosen by API level. It
 * then passes the scheme, Typography and content to q_2.d.
 */
package com.dordavex.velnetec.presentation.theme

import F3.b_2
import M.m_2
import M.o_2
import M.q_2
import N.a_2
import O.d_2
import android.app.Activity
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.core.view.P0_2
import androidx.core.view.Q0
import androidx.core.view.R0_2
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import g0.B_2
import w0.O_2

/**
 * The scheme is built positionally, so each argument's meaning depends on its slot in m_2.
 */
private val DarkColorScheme = m_2(
    Orange,
    DarkBackground,
    a_2.o,
    a_2.h,
    a_2.d,
    B_2.c(4278442693L),
    Black,
    a_2.q,
    a_2.i,
    a_2.z,
    a_2.k,
    a_2.A,
    a_2.l,
    DarkBackground,
    White,
    Black,
    White,
    a_2.y,
    a_2.j,
    Orange,
    a_2.e,
    a_2.c,
    a_2.a,
    a_2.f,
    a_2.b,
    a_2.g,
    a_2.m,
    a_2.n,
    a_2.p,
    a_2.r,
    a_2.x,
    a_2.s,
    a_2.t,
    a_2.u,
    a_2.v,
    a_2.w,
)

/**
 * The light scheme passes nine positional values to o_2.c, with the last one given as a raw int.
 */
private val LightColorScheme = o_2.c(
    Orange,
    White,
    DarkBackground,
    Black,
    LightBackground,
    Black,
    Black,
    Black,
    -122980,
)

@Composable
fun VelneTecTheme(
    darkTheme: Boolean = ContextApp.context.a(),
    content: @Composable () -> Unit
) {
    val colorScheme = when {
        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }
    val view = O_2.f.current
    // Edit mode is skipped, so the Activity cast and window changes run only when the view is not
    // in edit mode.
    if (!view.isInEditMode) {
        d_2.g {
            val window = (view.context as Activity).window
            b_2.f0(window, false)
            val keyboard = P4.a_2(view)
            val sdk = Build.VERSION.SDK_INT
            // System bar appearance follows the selected theme.
            val insetsController: I6.a_2
            // API 30 and up wraps window.insetsController and also stores the window in c. API 26
            // to 29 uses Q0, and anything older uses P0_2.
            if (sdk >= 30) {
                val controller = R0_2(window.insetsController, keyboard)
                insetsController = controller
                controller.c = window
            } else if (sdk >= 26) {
                insetsController = Q0(window, keyboard)
            } else {
                insetsController = P0_2(window, keyboard)
            }
            // Both Z and Y receive the inverse of darkTheme, so the light scheme passes true and
            // the dark scheme passes false.
            insetsController.Z(!darkTheme)
            insetsController.Y(!darkTheme)
        }
    }

    q_2.d(colorScheme, null, Typography, content)
}

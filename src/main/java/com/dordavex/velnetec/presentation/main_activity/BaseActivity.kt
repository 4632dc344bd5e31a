/*
 * Base activity that draws content edge to edge and pads the layout root so it clears the system
 * bars. onCreate turns on edge-to-edge with the semi_transparent color as the status bar scrim.
 * Each setContentView overload then attaches an insets listener to the newly set root view, which
 * exists only after content is set. Subclasses may override applyBottomPadding and call
 * applyBottomInset to keep a bottom view above the navigation bar.
 */
package com.dordavex.velnetec.presentation.main_activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.dordavex.velnetec.R

abstract class BaseActivity : AppCompatActivity() {

    /**
     * The insets listener reads this on every inset pass, so an override applies each time insets
     * change.
     */
    open val applyBottomPadding: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupEdgeToEdge()
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // This must run after super, because it looks up the first child of the content frame.
        setupWindowInsets()
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        setupWindowInsets()
    }

    override fun setContentView(
        view: View?,
        params: ViewGroup.LayoutParams?
    ) {
        super.setContentView(view, params)
        setupWindowInsets()
    }

    private fun setupEdgeToEdge() {
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(
                scrim = getColor(R.color.semi_transparent),
                darkScrim = getColor(R.color.semi_transparent)
            )
        )

        // WindowInsetsControllerCompat controls system bar appearance
        WindowInsetsControllerCompat(window, window.decorView).apply {
            // Only the dark theme changes the icon appearance here, switching to light icons;
            // otherwise the style set by enableEdgeToEdge stays.
            if (ContextApp.context.isDarkTheme()) {
                isAppearanceLightStatusBars = false
                isAppearanceLightNavigationBars = false
            }
        }
    }

    private fun setupWindowInsets() {
        // If the content frame has no child, no listener is attached.
        window.decorView
            .findViewById<ViewGroup>(android.R.id.content)
            .getChildAt(0)?.let { rootChild ->

                ViewCompat.setOnApplyWindowInsetsListener(rootChild) { view, insets ->
                    val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    // Side and top always get padding.
                    // Bottom padding is skipped when applyBottomPadding is true.
                    val bottomPadding = if (applyBottomPadding) 0 else systemBars.bottom
                    view.setPadding(
                        systemBars.left,
                        systemBars.top,
                        systemBars.right,
                        bottomPadding
                    )
                    // The insets are returned unconsumed, so descendants still receive them.
                    insets
                }
        }
    }

    /**
     * Sets the bottom margin of [bottomView] to the system bar inset
     * plus [extraMargin].
     */
    fun applyBottomInset(bottomView: View, extraMargin: Int = 0) {
        ViewCompat.setOnApplyWindowInsetsListener(bottomView) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val params = view.layoutParams as? ViewGroup.MarginLayoutParams
            // For example, extraMargin 16 with a 48 px bottom bar gives a 64 px margin; the margin
            // is recomputed on each pass, so it never accumulates.
            params?.bottomMargin = extraMargin + systemBars.bottom
            view.layoutParams = params
            insets
        }
    }
}

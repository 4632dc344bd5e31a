/*
 * Shows the settings screen and keeps its dark mode switch in step with the view model. A
 * coroutine collects isDarkTheme for the activity's life and sets the switch from each value. The
 * switch is only a draft until Save compares it with the current value and toggles the theme when
 * they differ. The companion handlers read the activity's lateinit fields, so they may only run
 * after onCreate has set them.
 */
package com.dordavex.velnetec.presentation.config_activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.dordavex.velnetec.R
import com.dordavex.velnetec.presentation.config_activity.viewmodel.ConfigViewModel
import com.dordavex.velnetec.presentation.main_activity.BaseActivity
import com.dordavex.velnetec.presentation.main_activity.MainActivity
import kotlinx.coroutines.launch

/**
 * Settings: the dark mode switch is saved and applied with Save, Reset goes back to the light
 * theme, and back (the button or the Back key) returns to MainActivity (which finished when it
 * opened this screen).
 */
class ConfigActivity : BaseActivity() {
    private lateinit var viewModel: ConfigViewModel
    private lateinit var darkModeSwitch: SwitchCompat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_config)
        // The view model is scoped to this activity, so the theme flow is shared by the collector
        // and the handlers.
        viewModel = ViewModelProvider(this)[ConfigViewModel::class.java]
        darkModeSwitch = findViewById(R.id.switchDarkMode)
        findViewById<ImageButton>(R.id.backButton).setOnClickListener(ConfigActivityClickListener(this, 0))
        findViewById<TextView>(R.id.saveButton).setOnClickListener(ConfigActivityClickListener(this, 1))
        findViewById<TextView>(R.id.resetButton).setOnClickListener(ConfigActivityClickListener(this, 2))
        // The callback is enabled from the start, so Back never pops normally and always goes
        // through onBackClick.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onBackClick(this@ConfigActivity, findViewById(R.id.backButton))
        })
        lifecycleScope.launch {
            // Each new theme value overwrites the switch, including a change the user has not yet
            // saved.
            viewModel.isDarkTheme.collect { darkModeSwitch.isChecked = it }
        }
    }

    companion object {
        @JvmStatic
        fun onBackClick(activity: ConfigActivity, view: View) {
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()
        }

        @JvmStatic
        fun onSaveClick(activity: ConfigActivity, view: View) {
            // isDarkTheme.value is read synchronously; toggling only on a mismatch means Save with
            // an unchanged switch does nothing. For example, switch on and value false toggles
            // once to dark.
            if (activity.darkModeSwitch.isChecked != activity.viewModel.isDarkTheme.value) {
                activity.viewModel.toggleTheme()
            }
        }

        @JvmStatic
        fun onResetClick(activity: ConfigActivity, view: View) {
            // The switch is cleared at once, but the theme is toggled only if it is currently
            // dark, so Reset on the light theme changes nothing stored.
            activity.darkModeSwitch.isChecked = false
            if (activity.viewModel.isDarkTheme.value) {
                activity.viewModel.toggleTheme()
            }
        }
    }
}

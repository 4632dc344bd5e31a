/*
 * Stores a dark-mode flag in the repository and applies a flag to AppCompat's app-wide night mode.
 * toggleTheme only saves the flipped value and returns it; passing that value to applyTheme makes
 * the change visible.
 */
package com.dordavex.velnetec.domain.local.usecases

import androidx.appcompat.app.AppCompatDelegate
import com.dordavex.velnetec.domain.local.ApplicationLocalRepository

class ThemeUseCase(val applicationLocalRepository: ApplicationLocalRepository) {

    suspend fun getCurrentTheme(): Boolean {
        return applicationLocalRepository.getCurrentTheme()
    }

    suspend fun toggleTheme(): Boolean {
        val currentTheme = applicationLocalRepository.getCurrentTheme()
        val newTheme = !currentTheme
        applicationLocalRepository.setTheme(newTheme)
        return newTheme
    }

    /**
     * True sets MODE_NIGHT_YES and false sets MODE_NIGHT_NO, so the follow-system mode is never
     * chosen here.
     */
    fun applyTheme(isDarkMode: Boolean) {
        if (isDarkMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }
}

package com.dordavex.velnetec.presentation.config_activity.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.dordavex.velnetec.domain.local.LocalUseCase
import com.dordavex.velnetec.presentation.main_activity.ContextApp

import di.AppModule

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ConfigViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Assigned in init before initializeThemeState runs, because that coroutine reads it;
     * reordering could touch it uninitialized.
     */
    lateinit var localUseCase: LocalUseCase


    // Estado del tema oscuro
    private val _isDarkTheme = MutableStateFlow(false)
    /**
     * Stays false until the saved theme has been read.
     */
    val isDarkTheme: StateFlow<Boolean> = _isDarkTheme.asStateFlow()

    // Indica si el cambio de tema está en curso
    private val _isThemeChanging = MutableStateFlow(false)
    val isThemeChanging: StateFlow<Boolean> = _isThemeChanging.asStateFlow()

    init {
        localUseCase = AppModule(ContextApp.instance).provideLocalUseCase()

        // Inicializar el estado del tema
        initializeThemeState()
    }



    /**
     * Alterna entre tema claro y oscuro
     */
    fun toggleTheme() {
        // Set before launching so observers see the change at once; cleared only after the new
        // theme is applied.
        _isThemeChanging.value = true

        viewModelScope.launch {
            // Obtener el nuevo estado del tema
            val newTheme = localUseCase.themeUseCase.toggleTheme()

            // Aplicar el tema
            localUseCase.themeUseCase.applyTheme(newTheme)

            // Actualizar el estado
            _isDarkTheme.value = newTheme

            _isThemeChanging.value = false
        }
    }

    /**
     * Inicializa el estado del tema
     */
    private fun initializeThemeState() {
        viewModelScope.launch {
            // Only reads the saved value; unlike initializeTheme, it does not apply it.
            val currentTheme = localUseCase.themeUseCase.getCurrentTheme()
            _isDarkTheme.value = currentTheme
        }
    }

    /**
     * Lee el tema guardado, lo aplica y actualiza el estado
     */
    fun initializeTheme() {
        viewModelScope.launch {
            val savedTheme = localUseCase.themeUseCase.getCurrentTheme()
            // Applied before publishing, so isDarkTheme matches the theme already in use.
            localUseCase.themeUseCase.applyTheme(savedTheme)
            _isDarkTheme.value = savedTheme
        }
    }

}

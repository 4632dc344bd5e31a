/*
 * Applies the saved light or dark theme to the whole app when the process starts, before any
 * activity is created.
 */
package com.example.inkavideoplayer;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

public class Darkmode extends Application {
    boolean theme;
    SharedPreferences sharedPreferences;
    @Override
    public void onCreate() {
        super.onCreate();

        sharedPreferences = getSharedPreferences("MODE",MODE_PRIVATE);
        // If the night key was never saved, false selects light mode.
        theme = sharedPreferences.getBoolean("night",false);

        if (theme)
        {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        else
        {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }
}

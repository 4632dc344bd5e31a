/*
 * Replaces the media route button's dialogs with copies themed to follow the app's dark-mode
 * setting. The constructor installs a custom dialog factory, and the factory hands back chooser
 * and controller fragment subclasses. Each subclass reads ContextApp.context.getDarkMode() when it
 * builds its dialog and picks the dark or light MediaRouter theme overlay. It also makes the
 * dialog cancelable and lets a tap outside it dismiss it.
 */
package com.example.inkavideoplayer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.mediarouter.app.MediaRouteChooserDialog;
import androidx.mediarouter.app.MediaRouteChooserDialogFragment;
import androidx.mediarouter.app.MediaRouteControllerDialog;
import androidx.mediarouter.app.MediaRouteControllerDialogFragment;
import androidx.mediarouter.app.MediaRouteDialogFactory;

public class MediaRouteActionProviderTheme extends MediaRouteActionProvider {

    /**
     * Theme overlays passed as the dialog theme; which one is used is decided anew each time a
     * dialog is built.
     */
    private static final int THEME_DIALOG_DARK = androidx.mediarouter.R.style.ThemeOverlay_MediaRouter_Dark;
    private static final int THEME_DIALOG_LIGHT = androidx.mediarouter.R.style.ThemeOverlay_MediaRouter_Light;

    public MediaRouteActionProviderTheme(Context context) {
        super(context);
        // Set here so every dialog this provider opens comes from the custom factory instead of
        // the library default.
        setDialogFactory(new MediaRouteDialogFactoryCustom());
    }

    private static class MediaRouteDialogFactoryCustom extends MediaRouteDialogFactory {
        @Override
        public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
            return new MediaRouteChooserDialogFragmentCustom();
        }
        @Override
        public MediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
            return new MediaRouteControllerDialogFragmentCustom();
        }
    }

    public static class MediaRouteChooserDialogFragmentCustom extends MediaRouteChooserDialogFragment {
        @Override
        public MediaRouteChooserDialog onCreateChooserDialog(Context context, Bundle savedInstanceState) {
            // The setting is read at creation, so a dark-mode change affects the next dialog
            // opened, not one already showing.
            int theme = ContextApp.context.getDarkMode() ? THEME_DIALOG_DARK : THEME_DIALOG_LIGHT;
            MediaRouteChooserDialog myDialog = new MediaRouteChooserDialog(context, theme);
            myDialog.setCancelable(true);
            return myDialog;
        }
        @Override
        public void onResume() {
            super.onResume();
            Dialog dialog = getDialog();
            // Applied after super.onResume() on every resume, when the fragment's dialog exists,
            // so a tap outside the dialog dismisses it.
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    public static class MediaRouteControllerDialogFragmentCustom extends MediaRouteControllerDialogFragment {
        @Override
        public MediaRouteControllerDialog onCreateControllerDialog(Context context, Bundle savedInstanceState) {
            // Same theme choice as the chooser dialog, so both dialogs match the current mode.
            int theme = ContextApp.context.getDarkMode() ? THEME_DIALOG_DARK : THEME_DIALOG_LIGHT;
            MediaRouteControllerDialog myDialog = new MediaRouteControllerDialog(context, theme);
            myDialog.setCancelable(true);
            return myDialog;
        }
        @Override
        public void onResume() {
            super.onResume();
            Dialog dialog = getDialog();
            dialog.setCanceledOnTouchOutside(true);
        }
    }
}

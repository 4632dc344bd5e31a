/*
 * Media route action provider whose chooser and controller dialogs use the app's own dark or light
 * theme. The constructor installs a custom dialog factory, so when the route button opens a
 * dialog, the factory returns one of the two fragment subclasses. Each builds its dialog with a
 * theme chosen from ContextApp.context.isDarkTheme() at creation time. Both dialogs can be
 * cancelled and also close when the user touches outside them.
 */
package com.dordavex.velnetec.presentation.cast_activity;

import android.content.Context;
import android.os.Bundle;

import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.mediarouter.app.MediaRouteChooserDialog;
import androidx.mediarouter.app.MediaRouteChooserDialogFragment;
import androidx.mediarouter.app.MediaRouteControllerDialog;
import androidx.mediarouter.app.MediaRouteControllerDialogFragment;
import androidx.mediarouter.app.MediaRouteDialogFactory;

import com.dordavex.velnetec.R;
import com.dordavex.velnetec.presentation.main_activity.ContextApp;

public class MediaRouteActionProviderTheme extends MediaRouteActionProvider {
    private static final int THEME_DIALOG_DARK = R.style.Theme_Velnetec_MediaRouter_Dark;
    private static final int THEME_DIALOG_LIGHT = R.style.Theme_Velnetec_MediaRouter_Light;

    public static class MediaRouteChooserDialogFragmentCustom extends MediaRouteChooserDialogFragment {

        @Override
        public MediaRouteChooserDialog onCreateChooserDialog(Context context, Bundle savedInstanceState) {
            // The theme is read each time a dialog is created, so a theme change applies to the
            // next dialog that opens, not to one already showing.
            int theme = ContextApp.context.isDarkTheme() ? THEME_DIALOG_DARK : THEME_DIALOG_LIGHT;
            MediaRouteChooserDialog dialog = new MediaRouteChooserDialog(context, theme);
            dialog.setCancelable(true);
            return dialog;
        }

        @Override
        public void onResume() {
            super.onResume();

            // This runs after the dialog has been created, so getDialog() returns it here; a touch
            // outside the dialog then dismisses it.
            getDialog().setCanceledOnTouchOutside(true);
        }
    }

    public static class MediaRouteControllerDialogFragmentCustom extends MediaRouteControllerDialogFragment {

        @Override
        public MediaRouteControllerDialog onCreateControllerDialog(Context context, Bundle savedInstanceState) {
            // Same theme choice as the chooser dialog, read fresh for each controller dialog.
            int theme = ContextApp.context.isDarkTheme() ? THEME_DIALOG_DARK : THEME_DIALOG_LIGHT;
            MediaRouteControllerDialog dialog = new MediaRouteControllerDialog(context, theme);
            dialog.setCancelable(true);
            return dialog;
        }

        @Override
        public void onResume() {
            super.onResume();

            getDialog().setCanceledOnTouchOutside(true);
        }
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

    public MediaRouteActionProviderTheme(Context context) {
        super(context);

        // Without this factory the base provider would use the library's default dialog fragments
        // instead of the themed ones.
        setDialogFactory(new MediaRouteDialogFactoryCustom());
    }
}

/*
 * Dialog factory for the media route button that swaps in custom chooser and controller fragments.
 */
package app.ads;

import androidx.mediarouter.app.MediaRouteChooserDialogFragment;
import androidx.mediarouter.app.MediaRouteControllerDialogFragment;
import androidx.mediarouter.app.MediaRouteDialogFactory;

import com.dordavex.velnetec.presentation.cast_activity.MediaRouteActionProviderTheme;

public final class MediaRouteProviderCustom extends MediaRouteDialogFactory {
    @Override
    public final MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
        // Shown when no route is connected, so the user can pick a device.
        return new MediaRouteActionProviderTheme.MediaRouteChooserDialogFragmentCustom();
    }

    @Override
    public final MediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
        // Shown for an active route, so the user can control or disconnect it.
        return new MediaRouteActionProviderTheme.MediaRouteControllerDialogFragmentCustom();
    }
}

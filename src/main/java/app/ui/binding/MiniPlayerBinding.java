/*
 * Inflates the mini_player layout and binds a RelativeLayout root holding a progress bar, an
 * action button, artwork and icon images, title and subtitle texts, and previous, play and next
 * buttons. bind looks the nine children up in the order of the constructor's parameters and builds
 * the binding only when all are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavex.velnetec.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of the mini_player layout (the decode screen).
 */
public final class MiniPlayerBinding implements ViewBinding {
    public final ImageView artwork;
    public final MaterialButton actionButton;
    public final ImageView icon;
    public final ProgressBar progress;
    /**
     * Public here, so callers may use it directly as well as through getRoot.
     */
    public final RelativeLayout root;
    /**
     * The previous, play and next buttons are plain ImageViews, like artwork and icon; only
     * actionButton is a MaterialButton.
     */
    public final ImageView nextButton;
    public final ImageView playButton;
    public final ImageView previousButton;
    public final TextView subtitleText;
    public final TextView titleText;

    /**
     * Parameter order matches bind's lookup order. The five ImageView and two TextView parameters
     * can be swapped without a compile error.
     */
    public MiniPlayerBinding(RelativeLayout root, ProgressBar progress, MaterialButton actionButton, ImageView artwork, ImageView icon, TextView titleText, TextView subtitleText, ImageView previousButton, ImageView playButton, ImageView nextButton) {
        this.root = root;
        this.progress = progress;
        this.actionButton = actionButton;
        this.artwork = artwork;
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.previousButton = previousButton;
        this.playButton = playButton;
        this.nextButton = nextButton;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and leaves the result unattached.
     */
    public static MiniPlayerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaching is done by addView after inflation, so a null parent only works with
     * attachToParent false.
     */
    public static MiniPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.mini_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first view, in this order, that the layout lacks.
     */
    public static MiniPlayerBinding bind(View rootView) {
        int id;
        // Each failed check breaks out of this labeled block to the throw with id still set. For
        // example, a layout lacking both icon and next_button yields icon's name, because icon is
        // sought earlier.
        missingId: {
            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }
            id = R.id.action_button;
            // The view at action_button must be a MaterialButton; a plain Button there throws
            // ClassCastException.
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }
            id = R.id.artwork;
            ImageView artwork = ViewBindings.findChildViewById(rootView, id);
            if (artwork == null) {
                break missingId;
            }
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            id = R.id.previous_button;
            ImageView previousButton = ViewBindings.findChildViewById(rootView, id);
            if (previousButton == null) {
                break missingId;
            }
            id = R.id.play_button;
            ImageView playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }
            id = R.id.next_button;
            ImageView nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }
            // The root must be a RelativeLayout, or this cast throws after every child was found.
            return new MiniPlayerBinding((RelativeLayout) rootView, progress, actionButton, artwork, icon,
                    titleText, subtitleText, previousButton, playButton, nextButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package app.ui.binding;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

public final class MiniPlayerBinding {
    public final ImageView artwork;
    public final MaterialButton actionButton;
    public final ImageView icon;
    public final ProgressBar progress;
    public final RelativeLayout root;
    public final ImageView nextButton;
    public final ImageView playButton;
    public final ImageView previousButton;
    public final TextView subtitleText;
    public final TextView titleText;

    /**
     * Five arguments are ImageView and two are TextView. A swap among those compiles, so callers
     * must keep this exact order.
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
}

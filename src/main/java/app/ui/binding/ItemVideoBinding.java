package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.util.ViewFinder;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

/**
 * Holds the views of a video list item, found by ID under its LinearLayout root.
 */
public final class ItemVideoBinding {
    public final LinearLayout root;
    public final TextView headerText;
    public final ImageView image;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageView startIcon;
    public final ImageView endIcon;
    public final ProgressBar progressBar;
    public final DefaultTimeBar timeBar;
    public final ImageView thumbnail;
    public final TextView footerText;

    /**
     * image, startIcon, endIcon and thumbnail share one type, as do the four text views. Mixing
     * them up compiles but binds the wrong views.
     */
    public ItemVideoBinding(LinearLayout root, TextView headerText, ImageView image, TextView titleText, TextView subtitleText, ImageView startIcon, ImageView endIcon, ProgressBar progressBar, DefaultTimeBar timeBar, ImageView thumbnail, TextView footerText) {
        this.root = root;
        this.headerText = headerText;
        this.image = image;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.progressBar = progressBar;
        this.timeBar = timeBar;
        this.thumbnail = thumbnail;
        this.footerText = footerText;
    }

    /**
     * Looks views up in a fixed order and stops at the first missing one, throwing
     * NullPointerException with that ID's resource name. The containers at 2131362222, 2131362587
     * and 2131362663 must exist but are not kept.
     */
    public static ItemVideoBinding bind(View view) {
        // i holds the ID being looked up, so the exception can name it.
        int i = 2131361796;
        TextView headerText = (TextView) ViewFinder.findChildView(2131361796, view);
        if (headerText != null) {
            i = 2131361974;
            ImageView image = (ImageView) ViewFinder.findChildView(2131361974, view);
            if (image != null) {
                i = 2131362068;
                TextView titleText = (TextView) ViewFinder.findChildView(2131362068, view);
                if (titleText != null) {
                    i = 2131362157;
                    TextView subtitleText = (TextView) ViewFinder.findChildView(2131362157, view);
                    if (subtitleText != null) {
                        // From here the current ID lives in i2. It is copied into i below when any
                        // later lookup fails.
                        int i2 = 2131362222;
                        if (((LinearLayout) ViewFinder.findChildView(2131362222, view)) != null) {
                            i2 = 2131362233;
                            ImageView startIcon = (ImageView) ViewFinder.findChildView(2131362233, view);
                            if (startIcon != null) {
                                i2 = 2131362494;
                                ImageView endIcon = (ImageView) ViewFinder.findChildView(2131362494, view);
                                if (endIcon != null) {
                                    i2 = 2131362502;
                                    ProgressBar progressBar = (ProgressBar) ViewFinder.findChildView(2131362502, view);
                                    if (progressBar != null) {
                                        i2 = 2131362512;
                                        DefaultTimeBar timeBar = (DefaultTimeBar) ViewFinder.findChildView(2131362512, view);
                                        if (timeBar != null) {
                                            i2 = 2131362587;
                                            if (((LinearLayout) ViewFinder.findChildView(2131362587, view)) != null) {
                                                i2 = 2131362662;
                                                ImageView thumbnail = (ImageView) ViewFinder.findChildView(2131362662, view);
                                                if (thumbnail != null) {
                                                    i2 = 2131362663;
                                                    if (((CardView) ViewFinder.findChildView(2131362663, view)) != null) {
                                                        i2 = 2131362736;
                                                        TextView footerText = (TextView) ViewFinder.findChildView(2131362736, view);
                                                        if (footerText != null) {
                                                            // The root is cast to LinearLayout, so a root of any
                                                            // other type throws ClassCastException.
                                                            return new ItemVideoBinding((LinearLayout) view, headerText, image, titleText, subtitleText, startIcon, endIcon, progressBar, timeBar, thumbnail, footerText);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // For example, a missing endIcon leaves i2 at 2131362494, which the
                        // exception then names.
                        i = i2;
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException for an ID unknown to the view's
        // resources.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}

package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavex.velnetec.R;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

/**
 * Holds the views of a video list item, found by ID under its LinearLayout root.
 */
public final class ItemVideoBinding implements ViewBinding {
    private final LinearLayout root;
    public final TextView durationText;
    public final ImageView thumbnailImage;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageView checkIcon;
    public final ImageView moreButton;
    public final ProgressBar loadingBar;
    public final DefaultTimeBar timeBar;
    public final ImageView playIcon;
    public final TextView countText;

    /**
     * thumbnailImage, checkIcon, moreButton and playIcon share one type, as do the four text
     * views. Mixing them up compiles but binds the wrong views.
     */
    public ItemVideoBinding(LinearLayout root, TextView durationText, ImageView thumbnailImage, TextView titleText, TextView subtitleText, ImageView checkIcon, ImageView moreButton, ProgressBar loadingBar, DefaultTimeBar timeBar, ImageView playIcon, TextView countText) {
        this.root = root;
        this.durationText = durationText;
        this.thumbnailImage = thumbnailImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.checkIcon = checkIcon;
        this.moreButton = moreButton;
        this.loadingBar = loadingBar;
        this.timeBar = timeBar;
        this.playIcon = playIcon;
        this.countText = countText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ItemVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks views up in a fixed order and stops at the first missing one, throwing
     * NullPointerException with that ID's resource name. The containers at 2131362222, 2131362587
     * and 2131362663 must exist but are not kept.
     */
    public static ItemVideoBinding bind(View view) {
        // i holds the ID being looked up, so the exception can name it.
        int i = 2131361796;
        TextView durationText = (TextView) ViewBindings.findChildViewById(view, 2131361796);
        if (durationText != null) {
            i = 2131361974;
            ImageView thumbnailImage = (ImageView) ViewBindings.findChildViewById(view, 2131361974);
            if (thumbnailImage != null) {
                i = 2131362068;
                TextView titleText = (TextView) ViewBindings.findChildViewById(view, 2131362068);
                if (titleText != null) {
                    i = 2131362157;
                    TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, 2131362157);
                    if (subtitleText != null) {
                        // From here the current ID lives in i2. It is copied into i below when any
                        // later lookup fails.
                        int i2 = 2131362222;
                        if (((LinearLayout) ViewBindings.findChildViewById(view, 2131362222)) != null) {
                            i2 = 2131362233;
                            ImageView checkIcon = (ImageView) ViewBindings.findChildViewById(view, 2131362233);
                            if (checkIcon != null) {
                                i2 = 2131362494;
                                ImageView moreButton = (ImageView) ViewBindings.findChildViewById(view, 2131362494);
                                if (moreButton != null) {
                                    i2 = 2131362502;
                                    ProgressBar loadingBar = (ProgressBar) ViewBindings.findChildViewById(view, 2131362502);
                                    if (loadingBar != null) {
                                        i2 = 2131362512;
                                        DefaultTimeBar timeBar = (DefaultTimeBar) ViewBindings.findChildViewById(view, 2131362512);
                                        if (timeBar != null) {
                                            i2 = 2131362587;
                                            if (((LinearLayout) ViewBindings.findChildViewById(view, 2131362587)) != null) {
                                                i2 = 2131362662;
                                                ImageView playIcon = (ImageView) ViewBindings.findChildViewById(view, 2131362662);
                                                if (playIcon != null) {
                                                    i2 = 2131362663;
                                                    if (((CardView) ViewBindings.findChildViewById(view, 2131362663)) != null) {
                                                        i2 = 2131362736;
                                                        TextView countText = (TextView) ViewBindings.findChildViewById(view, 2131362736);
                                                        if (countText != null) {
                                                            // The root is cast to LinearLayout, so a root of any
                                                            // other type throws ClassCastException.
                                                            return new ItemVideoBinding((LinearLayout) view, durationText, thumbnailImage, titleText, subtitleText, checkIcon, moreButton, loadingBar, timeBar, playIcon, countText);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // For example, a missing moreButton leaves i2 at 2131362494, which the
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

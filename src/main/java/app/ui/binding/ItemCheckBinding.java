/*
 * Inflates the item_check layout and binds a LinearLayout row that holds a checkbox, a time bar, a
 * thumbnail, a menu button and three text views. bind runs nested lookups in a fixed order and
 * keeps in i the ID being sought. It builds the binding only when every view is present, including
 * three containers it discards. Any miss falls through to a single throw.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavex.velnetec.R;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ItemCheckBinding implements ViewBinding {
    /**
     * Reachable by callers only through getRoot.
     */
    private final LinearLayout root;
    /**
     * Found under R.id.ic_fav, not under an ID matching the field name.
     */
    public final MaterialCheckBox checkBox;
    /**
     * Found under R.id.progress_preview.
     */
    public final DefaultTimeBar timeBar;
    public final ImageView thumbnail;
    public final TextView videoDuration;
    /**
     * Found under R.id.video_options.
     */
    public final ImageView menuButton;
    public final TextView videoServer;
    public final TextView videoTitle;

    /**
     * thumbnail and menuButton share a type, as do the three text views. A swap among them compiles
     * but binds the wrong views.
     */
    public ItemCheckBinding(LinearLayout root, MaterialCheckBox checkBox, DefaultTimeBar timeBar, ImageView thumbnail, TextView videoDuration, ImageView menuButton, TextView videoServer, TextView videoTitle) {
        this.root = root;
        this.checkBox = checkBox;
        this.timeBar = timeBar;
        this.thumbnail = thumbnail;
        this.videoDuration = videoDuration;
        this.menuButton = menuButton;
        this.videoServer = videoServer;
        this.videoTitle = videoTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root's layout attributes are not resolved against a
     * container and the result is left unattached.
     */
    public static ItemCheckBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout parameters during inflation. Attaching is a separate
     * addView, so attachToParent true with a null parent throws NullPointerException.
     */
    public static ItemCheckBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_check, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks views up in a fixed order and stops at the first missing one, throwing
     * NullPointerException with its resource name. Containers at R.id.info_text,
     * R.id.thumbnail_card and R.id.video_container must exist but are not kept.
     */
    public static ItemCheckBinding bind(View view) {
        // i holds the ID currently being looked up. For example, a missing timeBar leaves it at
        // R.id.progress_preview for the exception.
        int i = R.id.ic_fav;
        // Each lookup is cast to the expected widget type. An ID bound to a different class
        // therefore throws ClassCastException instead of reaching the throw below.
        MaterialCheckBox checkBox = (MaterialCheckBox) ViewBindings.findChildViewById(view, R.id.ic_fav);
        if (checkBox != null) {
            i = R.id.info_text;
            // Only presence is checked here and the LinearLayout is not kept; the same holds for
            // the card and the RelativeLayout below.
            if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.info_text)) != null) {
                i = R.id.progress_preview;
                DefaultTimeBar timeBar = (DefaultTimeBar) ViewBindings.findChildViewById(view, R.id.progress_preview);
                if (timeBar != null) {
                    i = R.id.thumbnail;
                    ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(view, R.id.thumbnail);
                    if (thumbnail != null) {
                        i = R.id.thumbnail_card;
                        if (((CardView) ViewBindings.findChildViewById(view, R.id.thumbnail_card)) != null) {
                            i = R.id.video_container;
                            if (((RelativeLayout) ViewBindings.findChildViewById(view, R.id.video_container)) != null) {
                                i = R.id.video_duration;
                                TextView videoDuration = (TextView) ViewBindings.findChildViewById(view, R.id.video_duration);
                                if (videoDuration != null) {
                                    i = R.id.video_options;
                                    ImageView menuButton = (ImageView) ViewBindings.findChildViewById(view, R.id.video_options);
                                    if (menuButton != null) {
                                        i = R.id.video_server;
                                        TextView videoServer = (TextView) ViewBindings.findChildViewById(view, R.id.video_server);
                                        if (videoServer != null) {
                                            i = R.id.video_title;
                                            TextView videoTitle = (TextView) ViewBindings.findChildViewById(view, R.id.video_title);
                                            if (videoTitle != null) {
                                                // The root must itself be a LinearLayout, or this
                                                // cast throws after every child was found.
                                                return new ItemCheckBinding((LinearLayout) view, checkBox, timeBar, thumbnail, videoDuration, menuButton, videoServer, videoTitle);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed check ends here. For example, a missing thumbnail_card leaves i at
        // R.id.thumbnail_card, and the message ends with that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}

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

/**
 * Holds the views of a checkable list item, found by ID under its LinearLayout root.
 */
public final class ItemCheckBinding implements ViewBinding {
    private final LinearLayout root;
    public final MaterialCheckBox checkBox;
    public final DefaultTimeBar timeBar;
    public final ImageView thumbnail;
    public final TextView videoDuration;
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

    public static ItemCheckBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemCheckBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_check, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks views up in a fixed order and stops at the first missing one, throwing
     * NullPointerException with its resource name. Containers at 2131362222, 2131362663 and
     * 2131362730 must exist but are not kept.
     */
    public static ItemCheckBinding bind(View view) {
        // i holds the ID currently being looked up. For example, a missing timeBar leaves it at
        // 2131362511 for the exception.
        int i = 2131362206;
        MaterialCheckBox checkBox = (MaterialCheckBox) ViewBindings.findChildViewById(view, 2131362206);
        if (checkBox != null) {
            i = 2131362222;
            if (((LinearLayout) ViewBindings.findChildViewById(view, 2131362222)) != null) {
                i = 2131362511;
                DefaultTimeBar timeBar = (DefaultTimeBar) ViewBindings.findChildViewById(view, 2131362511);
                if (timeBar != null) {
                    i = 2131362662;
                    ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(view, 2131362662);
                    if (thumbnail != null) {
                        i = 2131362663;
                        if (((CardView) ViewBindings.findChildViewById(view, 2131362663)) != null) {
                            i = 2131362730;
                            if (((RelativeLayout) ViewBindings.findChildViewById(view, 2131362730)) != null) {
                                i = 2131362732;
                                TextView videoDuration = (TextView) ViewBindings.findChildViewById(view, 2131362732);
                                if (videoDuration != null) {
                                    i = 2131362733;
                                    ImageView menuButton = (ImageView) ViewBindings.findChildViewById(view, 2131362733);
                                    if (menuButton != null) {
                                        i = 2131362734;
                                        TextView videoServer = (TextView) ViewBindings.findChildViewById(view, 2131362734);
                                        if (videoServer != null) {
                                            i = 2131362735;
                                            TextView videoTitle = (TextView) ViewBindings.findChildViewById(view, 2131362735);
                                            if (videoTitle != null) {
                                                // The root is cast to LinearLayout, so a root of any
                                                // other type throws ClassCastException.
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
        // getResourceName throws Resources.NotFoundException for an ID unknown to the view's
        // resources.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}

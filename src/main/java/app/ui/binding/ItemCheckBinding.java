package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.util.ViewFinder;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.material.checkbox.MaterialCheckBox;

/**
 * Holds the views of a checkable list item, found by ID under its LinearLayout root.
 */
public final class ItemCheckBinding {
    public final LinearLayout root;
    public final MaterialCheckBox checkBox;
    public final DefaultTimeBar timeBar;
    public final ImageView thumbnail;
    public final TextView titleText;
    public final ImageView moreIcon;
    public final TextView subtitleText;
    public final TextView detailText;

    /**
     * thumbnail and moreIcon share a type, as do the three text views. A swap among them compiles
     * but binds the wrong views.
     */
    public ItemCheckBinding(LinearLayout root, MaterialCheckBox checkBox, DefaultTimeBar timeBar, ImageView thumbnail, TextView titleText, ImageView moreIcon, TextView subtitleText, TextView detailText) {
        this.root = root;
        this.checkBox = checkBox;
        this.timeBar = timeBar;
        this.thumbnail = thumbnail;
        this.titleText = titleText;
        this.moreIcon = moreIcon;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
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
        MaterialCheckBox checkBox = (MaterialCheckBox) ViewFinder.findChildView(2131362206, view);
        if (checkBox != null) {
            i = 2131362222;
            if (((LinearLayout) ViewFinder.findChildView(2131362222, view)) != null) {
                i = 2131362511;
                DefaultTimeBar timeBar = (DefaultTimeBar) ViewFinder.findChildView(2131362511, view);
                if (timeBar != null) {
                    i = 2131362662;
                    ImageView thumbnail = (ImageView) ViewFinder.findChildView(2131362662, view);
                    if (thumbnail != null) {
                        i = 2131362663;
                        if (((CardView) ViewFinder.findChildView(2131362663, view)) != null) {
                            i = 2131362730;
                            if (((RelativeLayout) ViewFinder.findChildView(2131362730, view)) != null) {
                                i = 2131362732;
                                TextView titleText = (TextView) ViewFinder.findChildView(2131362732, view);
                                if (titleText != null) {
                                    i = 2131362733;
                                    ImageView moreIcon = (ImageView) ViewFinder.findChildView(2131362733, view);
                                    if (moreIcon != null) {
                                        i = 2131362734;
                                        TextView subtitleText = (TextView) ViewFinder.findChildView(2131362734, view);
                                        if (subtitleText != null) {
                                            i = 2131362735;
                                            TextView detailText = (TextView) ViewFinder.findChildView(2131362735, view);
                                            if (detailText != null) {
                                                // The root is cast to LinearLayout, so a root of any
                                                // other type throws ClassCastException.
                                                return new ItemCheckBinding((LinearLayout) view, checkBox, timeBar, thumbnail, titleText, moreIcon, subtitleText, detailText);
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

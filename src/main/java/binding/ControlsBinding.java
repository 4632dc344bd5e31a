/*
 * Binds the activity_cast layout to typed fields for the cast control screen. inflate builds the
 * layout without a parent and passes its root to bind. bind looks up the thirteen child views by
 * id and stores whatever it finds, without null checks. The root must be a ConstraintLayout
 * because bind casts it. Callers keep the binding to reach the title, artwork, progress, transport
 * buttons and volume views.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavex.velnetec.R;
import com.google.android.exoplayer2.ui.DefaultTimeBar;

/**
 * Views of the cast remote control screen (layout activity_cast).
 */
public final class ControlsBinding implements ViewBinding {
    /**
     * Typed as ConstraintLayout because bind casts the root; a layout with another root type fails
     * there with ClassCastException.
     */
    private final ConstraintLayout rootView;
    public final ImageView ivImgControl;
    public final ImageView ivBackControl;
    public final TextView tvTitleControl;
    public final DefaultTimeBar progressBarCast;
    public final TextView tvCurrentControl;
    public final TextView tvDurationControl;
    public final ImageButton buttonRewind;
    public final ImageView ivCastplay;
    public final ImageView ivCastpause;
    public final ImageButton buttonForward;
    public final ImageButton ibVolumneControl;
    public final LinearLayout llVolumeControl;
    public final SeekBar seekVolControl;

    private ControlsBinding(ConstraintLayout rootView, ImageView ivImgControl, ImageView ivBackControl,
            TextView tvTitleControl, DefaultTimeBar progressBarCast, TextView tvCurrentControl,
            TextView tvDurationControl, ImageButton buttonRewind, ImageView ivCastplay,
            ImageView ivCastpause, ImageButton buttonForward, ImageButton ibVolumneControl,
            LinearLayout llVolumeControl, SeekBar seekVolControl) {
        this.rootView = rootView;
        this.ivImgControl = ivImgControl;
        this.ivBackControl = ivBackControl;
        this.tvTitleControl = tvTitleControl;
        this.progressBarCast = progressBarCast;
        this.tvCurrentControl = tvCurrentControl;
        this.tvDurationControl = tvDurationControl;
        this.buttonRewind = buttonRewind;
        this.ivCastplay = ivCastplay;
        this.ivCastpause = ivCastpause;
        this.buttonForward = buttonForward;
        this.ibVolumneControl = ibVolumneControl;
        this.llVolumeControl = llVolumeControl;
        this.seekVolControl = seekVolControl;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ControlsBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout parameters from the XML are not resolved, and
        // there is no overload that attaches to a container; the caller sets the root as content.
        return bind(inflater.inflate(R.layout.activity_cast, null, false));
    }

    /**
     * Unlike a checked binding, a missing id gives a null field here rather than an exception, so
     * code using optional views should check them.
     */
    public static ControlsBinding bind(View view) {
        return new ControlsBinding((ConstraintLayout) view,
                ViewBindings.findChildViewById(view, R.id.iv_img_control),
                ViewBindings.findChildViewById(view, R.id.iv_back_control),
                ViewBindings.findChildViewById(view, R.id.tv_title_control),
                ViewBindings.findChildViewById(view, R.id.progress_bar_cast),
                ViewBindings.findChildViewById(view, R.id.tv_current_control),
                ViewBindings.findChildViewById(view, R.id.tv_duration_control),
                ViewBindings.findChildViewById(view, R.id.button_rewind),
                ViewBindings.findChildViewById(view, R.id.iv_castplay),
                ViewBindings.findChildViewById(view, R.id.iv_castpause),
                ViewBindings.findChildViewById(view, R.id.button_forward),
                ViewBindings.findChildViewById(view, R.id.ib_volumne_control),
                ViewBindings.findChildViewById(view, R.id.ll_volume_control),
                ViewBindings.findChildViewById(view, R.id.seek_vol_control));
    }
}

/*
 * Binds one recent_item row to typed fields for a list adapter. inflate builds the row and hands
 * it to bind, which fills every field with a lookup by id. Lookups are not checked, so any view
 * the layout lacks becomes a null field rather than an exception, and callers must test fields
 * that can be absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavex.velnetec.R;
import com.google.android.exoplayer2.ui.DefaultTimeBar;

/**
 * The views of one row of the continue-watching list (recent_item). The expandable part exists
 * only in the large-screen layout, so its views are null elsewhere.
 */
public final class RecentItemBinding implements ViewBinding {
    /**
     * The root is kept as a plain View, so bind casts nothing and any root type works.
     */
    private final View rootView;
    public final ImageView thumbnail;
    public final TextView title;
    public final TextView duration;
    public final DefaultTimeBar timeBar;
    public final LinearLayout headerLayout;
    public final ImageView expandIcon;
    public final LinearLayout expandableLayout;
    public final TextView titleExpanded;
    public final ImageView thumbnailExpanded;

    private RecentItemBinding(View rootView, ImageView thumbnail, TextView title, TextView duration, DefaultTimeBar timeBar, LinearLayout headerLayout, ImageView expandIcon, LinearLayout expandableLayout, TextView titleExpanded, ImageView thumbnailExpanded) {
        this.rootView = rootView;
        this.thumbnail = thumbnail;
        this.title = title;
        this.duration = duration;
        this.timeBar = timeBar;
        this.headerLayout = headerLayout;
        this.expandIcon = expandIcon;
        this.expandableLayout = expandableLayout;
        this.titleExpanded = titleExpanded;
        this.thumbnailExpanded = thumbnailExpanded;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * attachToParent true with a null parent throws NullPointerException at addView; list adapters
     * usually pass false and let the list attach the row.
     */
    public static RecentItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.recent_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RecentItemBinding bind(View view) {
        // Nothing here throws for a missing id; each absent view is stored as null.
        return new RecentItemBinding(view,
                ViewBindings.findChildViewById(view, R.id.thumbnail),
                ViewBindings.findChildViewById(view, R.id.title),
                ViewBindings.findChildViewById(view, R.id.duration),
                ViewBindings.findChildViewById(view, R.id.timeBar),
                ViewBindings.findChildViewById(view, R.id.headerLayout),
                ViewBindings.findChildViewById(view, R.id.expandIcon),
                ViewBindings.findChildViewById(view, R.id.expandableLayout),
                ViewBindings.findChildViewById(view, R.id.titleExpanded),
                ViewBindings.findChildViewById(view, R.id.thumbnailExpanded));
    }
}

/*
 * Inflates activity_main and binds its ConstraintLayout root and nine children, among them a
 * bottom navigation bar, a cast button, a list and a progress bar. bind looks each ID up once and
 * passes the results straight to the constructor without checking any of them. An absent child
 * therefore leaves its field null and raises no exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavex.velnetec.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class MainScreenBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final MediaRouteButton castButton;
    public final BottomNavigationView bnvMain;
    public final RelativeLayout adContainerView;
    public final ImageButton backButton;
    public final FloatingActionButton fab;
    public final RecyclerView list;
    public final ProgressBar progress;
    public final ImageView thumbnail;
    public final TextView textviewName;

    /**
     * Parameter names differ from field names: bottomNav fills bnvMain, container fills
     * adContainerView and title fills textviewName.
     */
    public MainScreenBinding(ConstraintLayout root, BottomNavigationView bottomNav, RelativeLayout container, ImageButton backButton, FloatingActionButton fab, ImageView thumbnail, ProgressBar progress, MediaRouteButton castButton, RecyclerView list, TextView title) {
        this.rootView = root;
        this.bnvMain = bottomNav;
        this.adContainerView = container;
        this.backButton = backButton;
        this.fab = fab;
        this.thumbnail = thumbnail;
        this.progress = progress;
        this.castButton = castButton;
        this.list = list;
        this.textviewName = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Always inflates without a parent and leaves the view unattached.
     */
    public static MainScreenBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    public static MainScreenBinding bind(View view) {
        // Each lookup's type is inferred from the matching constructor parameter, so the arguments
        // must stay in constructor order. A view of another class at an ID throws
        // ClassCastException, while an absent one is passed as null.
        return new MainScreenBinding((ConstraintLayout) view,
                ViewBindings.findChildViewById(view, R.id.bnvMain),
                ViewBindings.findChildViewById(view, R.id.adContainerView),
                ViewBindings.findChildViewById(view, R.id.backButton),
                ViewBindings.findChildViewById(view, R.id.fab),
                ViewBindings.findChildViewById(view, R.id.thumbnail),
                ViewBindings.findChildViewById(view, R.id.progress),
                ViewBindings.findChildViewById(view, R.id.castButton),
                ViewBindings.findChildViewById(view, R.id.list),
                ViewBindings.findChildViewById(view, R.id.textviewName));
    }
}

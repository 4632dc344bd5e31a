package app.ui.binding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Holds the child views of the main screen layout, each assigned once in the constructor.
 */
public final class MainScreenBinding {
    public final MediaRouteButton castButton;
    public final BottomNavigationView bottomNav;
    public final RelativeLayout container;
    public final ImageButton backButton;
    public final FloatingActionButton fab;
    public final RecyclerView list;
    public final ProgressBar progress;
    public final ImageView thumbnail;
    public final TextView title;

    /**
     * Arguments follow a different order from the fields: thumbnail, progress and castButton come
     * after fab. Callers must pass them in this order.
     */
    public MainScreenBinding(ConstraintLayout root, BottomNavigationView bottomNav, RelativeLayout container, ImageButton backButton, FloatingActionButton fab, ImageView thumbnail, ProgressBar progress, MediaRouteButton castButton, RecyclerView list, TextView title) {
        this.bottomNav = bottomNav;
        this.container = container;
        this.backButton = backButton;
        this.fab = fab;
        this.thumbnail = thumbnail;
        this.progress = progress;
        this.castButton = castButton;
        this.list = list;
        this.title = title;
    }
}

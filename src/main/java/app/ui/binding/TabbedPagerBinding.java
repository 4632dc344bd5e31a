package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class TabbedPagerBinding {
    public final ViewPager pager;
    public final ConstraintLayout root;
    public final TabLayout tabs;

    /**
     * Holds the root, the TabLayout and the ViewPager, each assigned once in the constructor.
     */
    public TabbedPagerBinding(ConstraintLayout root, TabLayout tabs, ViewPager pager) {
        this.root = root;
        this.tabs = tabs;
        this.pager = pager;
    }
}

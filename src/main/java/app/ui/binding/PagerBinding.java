package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;

public final class PagerBinding {
    public final MaterialButton firstButton;
    public final MaterialButton secondButton;
    public final ViewPager pager;

    /**
     * firstButton and secondButton share a type, so swapping those arguments compiles but binds
     * each field to the other view.
     */
    public PagerBinding(ConstraintLayout root, MaterialButton firstButton, MaterialButton secondButton, ViewPager pager) {
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.pager = pager;
    }
}

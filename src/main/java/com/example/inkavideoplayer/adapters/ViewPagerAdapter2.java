/*
 * Supplies three ViewPager2 pages, each a new playlistFolder fragment that gets its page index in
 * its arguments under the "position" key.
 */
package com.example.inkavideoplayer.adapters;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.example.inkavideoplayer.fragments.playlistFolder;

public class ViewPagerAdapter2 extends FragmentStateAdapter {

    public ViewPagerAdapter2(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);

        playlistFolder fragment = new playlistFolder();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemCount() {
        // Fixed page count, so createFragment is called with indexes 0 to 2.
        return 3;
    }
}

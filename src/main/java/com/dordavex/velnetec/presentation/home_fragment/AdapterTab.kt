/*
 * Supplies the home screen's pager pages: a new fragment for each position, with the page count
 * fixed by the tab count passed in.
 */
package com.dordavex.velnetec.presentation.home_fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dordavex.velnetec.presentation.added_fragment.AddedFragment
import com.dordavex.velnetec.presentation.direct_fragment.DirectFragment
import com.dordavex.velnetec.presentation.favorite_fragment.FavoriteFragment
import com.dordavex.velnetec.presentation.online_fragment.OnlineFragment

class AdapterTab(fm: FragmentManager, var totalTabs: Int) : FragmentPagerAdapter(fm) {
    override fun getCount(): Int {
        return totalTabs
    }

    /**
     * Positions 0 to 3 map to Online, Favorite, Direct and Added, the same order in which
     * HomeFragment adds its tabs.
     */
    override fun getItem(position: Int): Fragment {
        return when(position){
            0 -> OnlineFragment()
            1 -> FavoriteFragment()
            2 -> DirectFragment()
            3 -> AddedFragment()
            else -> getItem(position)
        }
    }

}

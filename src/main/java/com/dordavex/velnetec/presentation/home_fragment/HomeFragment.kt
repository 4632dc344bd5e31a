/*
 * Hosts a four-tab strip above a ViewPager and keeps the two in step: swiping moves the selected
 * tab, and selecting a tab moves the pager. The pager adapter takes its size from the tab count,
 * so the tabs must be added first. The binding and view references exist only between onCreateView
 * and onDestroyView, which detaches and nulls them.
 */
package com.dordavex.velnetec.presentation.home_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.ui.binding.TabbedPagerBinding
import com.google.android.material.tabs.TabLayout
import com.dordavex.velnetec.R

class HomeFragment : Fragment() {
    private var _binding: TabbedPagerBinding? = null
    /**
     * Throws if read outside the view lifecycle, while _binding is null.
     */
    private val mBinding get() = _binding!!
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = TabbedPagerBinding.inflate(inflater, container, false)
        return  mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter and listeners are detached before the fields are nulled, because the
        // null-safe calls would skip them afterward.
        viewPager?.adapter = null
        tabLayout?.clearOnTabSelectedListeners()
        viewPager = null
        tabLayout = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tabLayout = mBinding.tabs
        viewPager = mBinding.pager

        tabLayout?.run {
            addTab(newTab().setText(getString(R.string.online)))
            addTab(newTab().setText(getString(R.string.favorite)))
            addTab(newTab().setText(getString(R.string.direct)))
            addTab(newTab().setText(getString(R.string.added)))
        }

        // After the four addTab calls tabCount is 4, so the adapter serves positions 0 to 3; the
        // count falls back to 0 only when tabLayout is null.
        val adapter = AdapterTab(childFragmentManager, tabLayout?.tabCount ?: 0)
        viewPager?.adapter = adapter
        viewPager?.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))

        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager?.setCurrentItem(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }
}

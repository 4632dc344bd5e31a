/*
 * Drives a first launch under Robolectric. MainActivity starts OnBoardingActivity and finishes.
 * The onboarding screen is paged through with its first button until it starts MainActivity, and a
 * fresh MainActivity then stays open with four bottom navigation items. Each stage builds its
 * activity from the intent that the previous one started, so the three stages only work in this
 * order.
 */
package com.dordavex.velnetec.presentation.main_activity

import android.content.Intent
import android.view.View
import com.dordavex.velnetec.R
import com.dordavex.velnetec.presentation.onboarding_screen.OnBoardingActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun firstStartShowsOnBoardingThenTheMainScreen() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        val onBoardingIntent = shadowOf(first.get()).nextStartedActivity
        assertEquals(OnBoardingActivity::class.java.name, onBoardingIntent.component!!.className)
        assertTrue(first.get().isFinishing)

        val onBoarding = Robolectric.buildActivity(OnBoardingActivity::class.java, onBoardingIntent).setup().get()
        val next = onBoarding.findViewById<View>(R.id.firstButton)
        // One click for each entry of the onboarding_pages array. With three pages, three clicks
        // go past the last page and start MainActivity.
        repeat(resources(onBoarding).size) { next.performClick() }
        assertEquals(MainActivity::class.java.name, shadowOf(onBoarding).nextStartedActivity.component!!.className)
        assertTrue(onBoarding.isFinishing)

        // A plain Intent is used for this second start. The assertions below expect it to keep the
        // activity open instead of redirecting again.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup()
        ShadowLooper.idleMainLooper()
        assertFalse(main.get().isFinishing)
        val menu = main.get().findViewById<BottomNavigationView>(R.id.bnvMain).menu
        assertEquals(listOf(R.id.btm_home, R.id.btm_links, R.id.btm_files, R.id.btm_download),
            (0 until menu.size()).map { menu.getItem(it).itemId })
    }

    private fun resources(activity: OnBoardingActivity) = activity.resources.getStringArray(R.array.onboarding_pages)
}

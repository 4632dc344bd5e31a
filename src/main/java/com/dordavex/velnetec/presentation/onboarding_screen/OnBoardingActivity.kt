package com.dordavex.velnetec.presentation.onboarding_screen

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import app.ui.binding.PagerBinding
import com.dordavex.velnetec.R
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import com.dordavex.velnetec.presentation.main_activity.MainActivity

/**
 * Shown on the first run: a few pages about the app; the primary button turns the page and, on the
 * last one, starts the app; the secondary one skips. Either way the first-run key is set, so the
 * next start goes straight to MainActivity.
 */
class OnBoardingActivity : AppCompatActivity() {
    private lateinit var binding: PagerBinding
    private lateinit var pages: Array<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        pages = resources.getStringArray(R.array.onboarding_pages)
        binding.pager.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size

            override fun isViewFromObject(view: View, item: Any) = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val page = layoutInflater.inflate(R.layout.item_on_boarding, container, false) as TextView
                page.text = pages[position]
                container.addView(page)
                return page
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
        binding.firstButton.setOnClickListener(OnBoardingClickListener(this, 0))
        binding.secondButton.setOnClickListener(OnBoardingClickListener(this, 1))
    }

    private fun finishOnBoarding() {
        ContextApp.context.prefs.edit().putBoolean(ContextApp.context.isFirstTime, true).apply()
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    companion object {
        @JvmStatic
        fun onPrimaryButtonClick(activity: OnBoardingActivity, view: View) {
            val pager = activity.binding.pager
            if (pager.currentItem < activity.pages.size - 1) {
                pager.currentItem = pager.currentItem + 1
            } else {
                activity.finishOnBoarding()
            }
        }

        @JvmStatic
        fun onSecondaryButtonClick(activity: OnBoardingActivity, view: View) {
            activity.finishOnBoarding()
        }
    }
}

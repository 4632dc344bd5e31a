/*
 * Shows a full-screen, portrait splash whose background follows the app's dark-mode setting, then
 * opens MenuActivity with a fade and finishes. Window flags are set in hideSystemUi before
 * super.onCreate. The countdown is started from onResume and updates secondsRemaining on each tick
 * until onFinish hands off.
 */
package com.example.inkavideoplayer

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.example.inkavideoplayer.menuModule.MenuActivity
import java.util.concurrent.TimeUnit

class SplashActivity : AppCompatActivity() {

    /**
     * Whole seconds left, rounded up by the +1: with 2400 ms left, toSeconds gives 2, which is
     * stored as 3. It is set to 0 when the timer ends.
     */
    var secondsRemaining: Long = 0


    override fun onResume() {
        super.onResume()
        // A new 3000 ms timer is created on every resume.
        createTimer(3000)
    }

    private fun createTimer(time:Long){
        // Ticks every 1000 ms over the given total.
        val countDownTimer = object : CountDownTimer(time, 1000){
            override fun onTick(millisUntilFinished: Long) {
                secondsRemaining = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)+1
            }
            override fun onFinish() {
                secondsRemaining = 0
                startMainActivity()
           }
        }
        countDownTimer.start()
    }

    fun startMainActivity(){
        val intent= Intent(this, MenuActivity::class.java)
        startActivity(intent)
        finish()
        // Called right after startActivity so the fade applies to this transition.
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setContentView because requestWindowFeature must come
        // before any content is added.
        hideSystemUi()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // The colour is chosen from the app's stored dark-mode flag, not from the system night
        // mode.
        if (ContextApp.context.getDarkMode()) {
            findViewById<View>(R.id.notionLayout).setBackgroundColor(ContextCompat.getColor(this,R.color.color_dark))
        }else{
            findViewById<View>(R.id.notionLayout).setBackgroundColor(ContextCompat.getColor(this,R.color.color_light))
        }

    }

    private fun hideSystemUi() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        requestWindowFeature(Window.FEATURE_NO_TITLE)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )

        //This script will hide the notch area for Android P
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
            val lp = window.attributes
            // Short-edges cutout mode lets the layout extend into the notch area on P and later.
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // Locks the splash to portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT


        val w = window
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // This flag is what makes the status bar colour set below take effect.
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        w.statusBarColor = ContextCompat.getColor(this,R.color.orange)


        val decorView = window.decorView
        // Hides the status and navigation bars and dims what remains. The system clears the
        // hide-navigation flag again when the user touches the screen.
        val uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN
        decorView.systemUiVisibility = uiOptions

    }




}

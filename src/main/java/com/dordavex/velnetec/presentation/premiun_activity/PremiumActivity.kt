/*
 * Portrait-only screen with two buttons, and both open MainActivity with a fade transition and
 * then close this screen. The improve button passes a true "noads" extra, and the close icon
 * passes no extra.
 */
package com.dordavex.velnetec.presentation.premiun_activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import binding.ActivityPremiumBinding
import com.dordavex.velnetec.R
import com.dordavex.velnetec.presentation.main_activity.MainActivity

class PremiumActivity : AppCompatActivity() {
    private lateinit var mBinding: ActivityPremiumBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        mBinding = ActivityPremiumBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        mBinding.btnImprove.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("noads", true)
            startActivity(intent)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            // Finishing removes this screen from the back stack, so pressing Back in MainActivity
            // does not come back here.
            finish()
        }
        mBinding.icCloase.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            finish()
        }
    }
}

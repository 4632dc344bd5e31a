package com.example.inkavideoplayer.menuModule

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.inkavideoplayer.R
import com.example.inkavideoplayer.databinding.ActivityPremiumBinding

class PremiumActivity : AppCompatActivity() {
    private lateinit var mBinding: ActivityPremiumBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        mBinding = ActivityPremiumBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        mBinding.btnImprove.setOnClickListener {
            val intent = Intent(this, MenuActivity::class.java)
            intent.putExtra("noads", true)
            startActivity(intent)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            finish()
        }
        mBinding.icCloase.setOnClickListener {
            val intent = Intent(this, MenuActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            finish()
        }
    }
}

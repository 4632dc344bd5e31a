/*
 * Checks premium handling in MainActivity through a BillingClient whose ownedPurchases list the
 * test fills. It also checks the preferences behind ContextApp.context that hold the premium flag,
 * token and activation time. @Before sets the isFirstTime preference to true before each test.
 * @After empties ownedPurchases so a purchase added in one test cannot make the next account paid.
 * Results are read back from the preferences, the latest dialog and the visibility of the
 * thumbnail view.
 */
package com.dordavex.velnetec.presentation.premiun_activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.dordavex.velnetec.R
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import com.dordavex.velnetec.presentation.main_activity.MainActivity
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PremiumTest {
    /**
     * A getter, so each use reads ContextApp.context again.
     */
    private val prefs get() = ContextApp.context

    @Before
    fun stayOnMainScreen() {
        prefs.prefs.edit().putBoolean(prefs.isFirstTime, true).commit()
    }

    @After
    fun unpaid() = BillingClient.ownedPurchases.clear()

    @Test
    fun theUnpaidAccountCancelsThePurchaseFromThePremiumScreen() {
        val premium = Robolectric.buildActivity(PremiumActivity::class.java).setup().get()
        premium.findViewById<View>(R.id.btn_improve).performClick()
        val toMain = shadowOf(premium).nextStartedActivity
        // The premium screen's button starts MainActivity with the noads extra set.
        assertTrue(toMain.getBooleanExtra("noads", false))

        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        // 3 s of looper time, then a full drain, let MainActivity's delayed billing work run. With
        // ownedPurchases empty, the account stays unpaid.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        ShadowLooper.idleMainLooper()
        assertFalse(prefs.isPremium())
        assertEquals("", prefs.getTokenPremium())
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // it says what happened, and promises nothing
        assertEquals(listOf("Purchase not completed", "Premium was not activated."),
            listOf(R.id.tvTextTitle, R.id.tvTextGb).map { dialog.findViewById<TextView>(it).text.toString() })
        // The thumbnail stays visible for an unpaid account. The restore test expects it to be
        // gone once premium.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.thumbnail).visibility)
    }

    @Test
    fun restoreMakesAPaidAccountPremiumWithItsTokenAndTheOfferGoes() {
        Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("restore", true)).setup()
        ShadowLooper.idleMainLooper()
        assertFalse(prefs.isPremium())
        // bought on another device: only the restore finds it
        BillingClient.ownedPurchases += Purchase("""{"productIds":["subscriptiononetime"],"purchaseToken":"token-restore","acknowledged":true}""")
        // The purchase is added after the activity was set up. Only the work that runs during this
        // 3 s idle can see it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        ShadowLooper.idleMainLooper()
        assertTrue(prefs.isPremium())
        assertEquals("token-restore", prefs.getTokenPremium())

        // A new MainActivity without the restore extra reads the stored premium state.
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(View.GONE, next.findViewById<View>(R.id.thumbnail).visibility)
    }

    @Test
    fun premiumWithoutATokenEndsAfterNinetyMinutes() {
        // Stores premium as true with the given token and an activation time minutesAgo in the
        // past, then starts MainActivity and returns the flag it leaves. For 91 minutes the time
        // is 5 460 000 ms back, past 90 minutes, so without a token premium ends.
        fun premiumAfterStart(minutesAgo: Long, token: String?): Boolean {
            prefs.setIsPremium(true)
            prefs.setTokenPremium(token)
            prefs.prefs.edit().putLong(prefs.premiumActivatedTime, System.currentTimeMillis() - minutesAgo * 60_000).commit()
            Robolectric.buildActivity(MainActivity::class.java).setup()
            return prefs.isPremium()
        }
        assertTrue(premiumAfterStart(89, null))
        assertFalse(premiumAfterStart(91, null))
        // With a token, the same age keeps premium.
        assertTrue(premiumAfterStart(91, "token-bought"))
    }
}

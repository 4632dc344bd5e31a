/*
 * Bundles four unrelated library roles into one class, with the constructor's kind choosing
 * behaviour. It acts as a purchases-query listener that marks premium and as an ExoPlayer
 * ExtractorsFactory. It is also an Id3Decoder frame predicate and a Bundleable creator that
 * rebuilds AudioAttributes. Only createExtractors and evaluate read kind; the other two behave the
 * same for every instance.
 */
package app.ads

import android.os.Bundle
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.amr.AmrExtractor
import com.google.android.exoplayer2.extractor.flac.FlacExtractor
import com.google.android.exoplayer2.extractor.flv.FlvExtractor
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor
import com.google.android.exoplayer2.extractor.ogg.OggExtractor
import com.google.android.exoplayer2.metadata.id3.Id3Decoder
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import org.json.JSONObject

public class MediaDispatcher(val kind : Int) :
    PurchasesResponseListener, Bundleable.Creator<Bundleable>, ExtractorsFactory, Id3Decoder.FramePredicate {

    /**
     * Uses the same purchase test as BillingListener.onPurchasesUpdated but stays silent. Non-OK
     * codes or no match leave the stored premium state unchanged, and nothing here sets it back to
     * false.
     */
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                val validPurchase = purchases.firstOrNull {
                    val stateCanceled = 4
                    val state = JSONObject(it.originalJson).optInt("purchaseState", 1)
                    val containsSku = it.skus.contains("subscriptiononetime")
                    state != stateCanceled && containsSku
                }

                if (validPurchase != null) {
                    val context = ContextApp.context
                    context.setIsPremium(true)
                    context.setTokenPremium(validPurchase.purchaseToken)
                }
            }
        }
    }

    /**
     * Each kind yields at most one extractor, so the player can only detect that single format,
     * and kind 19 yields none. Unlisted kinds, such as 25 or 27, fall through to OggExtractor.
     */
    override fun createExtractors(): Array<Extractor> {
        return when (kind) {
            19 -> arrayOf()
            20 ->  arrayOf(AmrExtractor())
            21 -> arrayOf(FlacExtractor())
            22 ->  arrayOf(FlvExtractor())
            23 -> arrayOf(MatroskaExtractor())
            24 ->  arrayOf(Mp3Extractor())
            26 ->  arrayOf(FragmentedMp4Extractor())
            28 ->  arrayOf(Mp4Extractor())
            else -> arrayOf(OggExtractor())
        }
    }

    override fun evaluate(
        majorVersion: Int,
        id0: Int,
        id1: Int,
        id2: Int,
        id3: Int
    ): Boolean {
        // Kind 1 discards every frame; any other kind keeps a frame only when the id test below
        // matches. When majorVersion is 2, the fourth id is not compared.
        when (kind) {
            1 -> return false
            // kind 2 and Mp3Extractor's own predicate are the same test: COMM and MLLT frames
            else -> return id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || majorVersion == 2) || id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || majorVersion == 2)
        }
    }

    override fun fromBundle(bundle: Bundle): Bundleable {
        // Ignores kind and always rebuilds AudioAttributes from the given bundle.
        return AudioAttributes.CREATOR.fromBundle(bundle)
    }
}

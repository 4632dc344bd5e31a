package app.ads

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.amr.AmrExtractor
import com.google.android.exoplayer2.extractor.flac.FlacExtractor
import com.google.android.exoplayer2.extractor.flv.FlvExtractor
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor
import com.google.android.exoplayer2.extractor.mp4.Track
import com.google.android.exoplayer2.extractor.ogg.OggExtractor
import com.google.android.exoplayer2.metadata.id3.Id3Decoder
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import X1.b_2
import X1.d_2
import X1.e_2
import X1.g_2
import X1.h_2
import X1.i_2
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.lang.reflect.Constructor
import java.util.Objects

public class MediaDispatcher(val kind : Int) :
    PurchasesUpdatedListener, o5.e_2, androidx.transition.y_2, Y4.h_2, ListenerSet.IterationFinishedEvent<Any?>, Bundleable.Creator<Bundleable>,
    DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, ExtractorsFactory, Id3Decoder.FramePredicate {

    override fun a(x_: androidx.transition.x_2, z_: androidx.transition.z_2, z: Boolean) {
        when (kind) {
            9 -> x_.onTransitionStart(z_, z)
            10 -> x_.onTransitionEnd(z_, z)
            11 -> x_.onTransitionCancel(z_)
            12 -> x_.onTransitionPause(z_)
            else -> x_.onTransitionResume(z_)
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>) {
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

    override fun invoke(p1: Any?, p2: FlagSet) {
        DefaultAnalyticsCollector.i(p1 as AnalyticsListener, p2)
    }

    override fun c(e: Exception?) {}

    override fun apply(bundle: Any?): Any? {
        when (kind) {
            3 -> return  bundle as R2.s_2?
            4 -> {
                bundle as Bundle
                val formattedCaptions: CharSequence? = bundle.getCharSequence(b_2.r)?.let { baseCharSequence ->
                    bundle.getParcelableArrayList<Bundle>(b_2.s)?.let { spanBundles ->
                        SpannableString.valueOf(baseCharSequence).also {
                            for (spanBundle in spanBundles) {
                                val start = spanBundle.getInt(d_2.a)
                                val end = spanBundle.getInt(d_2.b)
                                val flags = spanBundle.getInt(d_2.c)
                                val type = spanBundle.getInt(d_2.d, -1)
                                val span = spanBundle.getBundle(d_2.e)
                                when (type) {
                                    1 -> it.setSpan(
                                        g_2(
                                            Objects.requireNonNull(
                                                span!!.getString(
                                                    g_2.c
                                                )
                                            ), span.getInt(g_2.d)
                                        ), start, end, flags
                                    )

                                    2 -> it.setSpan(
                                        h_2(
                                            span!!.getInt(h_2.d),
                                            span.getInt(h_2.e),
                                            span.getInt(h_2.f)
                                        ), start, end, flags
                                    )

                                    3 -> it.setSpan(e_2(), start, end, flags)
                                    4 -> it.setSpan(
                                        i_2(
                                            Objects.requireNonNull(
                                                span!!.getString(
                                                    i_2.b
                                                )
                                            )
                                        ), start, end, flags
                                    )

                                    else -> {}
                                }
                            }
                        }
                    } ?: baseCharSequence
                }
                val alignmentSerializable = bundle.getSerializable(b_2.t)
                val alignment = alignmentSerializable as Layout.Alignment?
                val multiRowAlignmentSerializable =
                    bundle.getSerializable(b_2.u)
                val multiRowAlignment = multiRowAlignmentSerializable as Layout.Alignment?
                var bitmap = bundle.getParcelable<Bitmap>(b_2.v)
                if (bitmap == null) {
                    val bitmapData = bundle.getByteArray(b_2.w)
                    bitmap =
                        if (bitmapData != null
                        ) BitmapFactory.decodeByteArray(
                            bitmapData, 0, bitmapData.size
                        )
                        else null
                }

                var line = -3.4028235E38f
                var lineAnchor = Int.MIN_VALUE
                if (bundle.containsKey(b_2.x) && bundle.containsKey(b_2.y)) {
                    line = bundle.getFloat(b_2.x)
                    lineAnchor = bundle.getInt(b_2.y)
                }
                var lineType = Int.MIN_VALUE
                if (bundle.containsKey(b_2.z)) {
                    lineType = bundle.getInt(b_2.z)
                }
                var position = -3.4028235E38f
                if (bundle.containsKey(b_2.A)) {
                    position = bundle.getFloat(b_2.A)
                }
                var positionAnchor = Int.MIN_VALUE
                if (bundle.containsKey(b_2.B)) {
                    positionAnchor = bundle.getInt(b_2.B)
                }
                var size = -3.4028235E38f
                var textSizeType = Int.MIN_VALUE
                if (bundle.containsKey(b_2.D) && bundle.containsKey(b_2.C)) {
                    size = bundle.getFloat(b_2.D)
                    textSizeType = bundle.getInt(b_2.C)
                }
                var windowColorSet = -3.4028235E38f
                if (bundle.containsKey(b_2.E)) {
                    windowColorSet = bundle.getFloat(b_2.E)
                }
                var verticalType = -3.4028235E38f
                if (bundle.containsKey(b_2.F)) {
                    verticalType = bundle.getFloat(b_2.F)
                }
                var windowColor = -16777216
                var windowColorSetBool = false
                // the flag only counts when a color was stored too
                if (bundle.containsKey(b_2.G)) {
                    windowColor = bundle.getInt(b_2.G)
                    windowColorSetBool = bundle.getBoolean(b_2.H, false)
                }
                var verticalMode = Int.MIN_VALUE
                if (bundle.containsKey(b_2.I)) {
                    verticalMode = bundle.getInt(b_2.I)
                }
                var shearDegrees = 0f
                if (bundle.containsKey(b_2.J)) {
                    shearDegrees = bundle.getFloat(b_2.J)
                }

                return b_2(
                    formattedCaptions,
                    alignment,
                    multiRowAlignment,
                    bitmap,
                    line,
                    lineAnchor,
                    lineType,
                    position,
                    positionAnchor,
                    textSizeType,
                    size,
                    windowColorSet,
                    verticalType,
                    windowColorSetBool,
                    windowColor,
                    verticalMode,
                    shearDegrees
                )
            }

            5 -> {
                val cue = bundle as b_2
                val bundle = Bundle()
                if (cue.a != null) {
                    bundle.putCharSequence(b_2.r, cue.a)
                    if (cue.a is Spanned) {
                        val formattedText: Spanned = cue.a as Spanned
                        val spanBundles: ArrayList<Bundle> =
                            ArrayList()
                        for (span in formattedText.getSpans(
                            0, formattedText.length, g_2::class.java
                        )) {
                            val spanBundle = Bundle()
                            spanBundle.putString(g_2.c, span.a)
                            spanBundle.putInt(g_2.d, span.b)
                            spanBundles.add(
                                d_2.a(
                                    formattedText,
                                    span,
                                    1,
                                    spanBundle
                                )
                            )
                        }
                        for (span in formattedText.getSpans(
                            0, formattedText.length, h_2::class.java
                        )) {
                            val spanBundle = Bundle()
                            spanBundle.putInt(h_2.d, span.a)
                            spanBundle.putInt(h_2.e, span.b)
                            spanBundle.putInt(h_2.f, span.c)
                            spanBundles.add(
                                d_2.a(
                                    formattedText,
                                    span,
                                    2,
                                    spanBundle
                                )
                            )
                        }
                        for (span in formattedText.getSpans(0, formattedText.length, e_2::class.java)) {
                            spanBundles.add(
                                d_2.a(
                                    formattedText,
                                    span,
                                    3,
                                    null
                                )
                            )
                        }
                        for (span in formattedText.getSpans(
                            0, formattedText.length, i_2::class.java
                        )) {
                            val spanBundle = Bundle()
                            spanBundle.putString(i_2.b, span.a)
                            spanBundles.add(
                                d_2.a(
                                    formattedText,
                                    span,
                                    4,
                                    spanBundle
                                )
                            )
                        }
                        if (!spanBundles.isEmpty()) {
                            bundle.putParcelableArrayList(b_2.s, spanBundles)
                        }
                    }
                }
                bundle.putSerializable(b_2.t, cue.b)
                bundle.putSerializable(b_2.u, cue.c)
                bundle.putFloat(b_2.x, cue.e)
                bundle.putInt(b_2.y, cue.f)
                bundle.putInt(b_2.z, cue.g)
                bundle.putFloat(b_2.A, cue.h)
                bundle.putInt(b_2.B, cue.i)
                bundle.putInt(b_2.C, cue.n)
                bundle.putFloat(b_2.D, cue.o)
                bundle.putFloat(b_2.E, cue.j)
                bundle.putFloat(b_2.F, cue.k)
                bundle.putBoolean(b_2.H, cue.l)
                bundle.putInt(b_2.G, cue.m)
                bundle.putInt(b_2.I, cue.p)
                bundle.putFloat(b_2.J, cue.q)
                if (cue.d != null) {
                    val bitmapStream = ByteArrayOutputStream()
                    Y1.n_2.h(
                        cue.d.compress(
                            Bitmap.CompressFormat.PNG, 0, bitmapStream
                        )
                    )
                    bundle.putByteArray(b_2.w, bitmapStream.toByteArray())
                }
                return bundle
            }

            6 -> {
                bundle as U2.a_2
                return if (bundle.b == -9223372036854775807L) 0L else bundle.b
            }

            7 -> {
                bundle as V1.r_2
                return bundle.a + ": " + bundle.b
            }

            else -> return Mp4Extractor.a(bundle as Track?)
        }
    }

    override fun createExtractors(): Array<Extractor> {
        return when (kind) {
            19 -> com.google.android.exoplayer2.extractor.b_2.b()
            20 ->  AmrExtractor.a()
            21 -> FlacExtractor.a()
            22 ->  FlvExtractor.a()
            23 -> MatroskaExtractor.a()
            24 ->  Mp3Extractor.a()
            26 ->  FragmentedMp4Extractor.a()
            28 ->  Mp4Extractor.b()
            else -> OggExtractor.a()
        }
    }

    override fun createExtractors(uri: Uri?, responseHeaders: MutableMap<String, MutableList<String>>?): Array<Extractor> {
        return com.google.android.exoplayer2.extractor.b_2.a(this, uri, responseHeaders)
    }

    override fun evaluate(
        i: Int,
        i1: Int,
        i2: Int,
        i3: Int,
        i4: Int
    ): Boolean {
        when (kind) {
            1 -> return false
            2 -> return i1 == 67 && i2 == 79 && i3 == 77 && (i4 == 77 || i == 2) || i1 == 77 && i2 == 76 && i3 == 76 && (i4 == 84 || i == 2)
            else -> return Mp3Extractor.b(i, i1, i2, i3, i4)
        }
    }

    override fun fromBundle(bundle: Bundle?): Bundleable {
        return AudioAttributes.a(bundle);
    }

    override fun getConstructor(): Constructor<out Extractor?>? {
        return when (kind) {
            17 -> DefaultExtractorsFactory.a()
            else -> DefaultExtractorsFactory.b()
        }
    }
}

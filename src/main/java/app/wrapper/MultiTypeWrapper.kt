package app.wrapper

import datastore.Data
import datastore.Final
import datastore.ReadException
import datastore.State
import datastore.UnInitialized

import codec.BufferEnqueuer

import products.ProductBuilder

import app.ads.BillingListener
import app.ads.BillingManager
import app.ads.MediaDispatcher

import webviewcompat.PeerFactory
import webviewcompat.ProviderFactory
import webviewcompat.ReplyProxy
import webviewcompat.WebFeatures

import cache.sync.ComposerEmptyMarker
import cache.sync.IntStateHolder
import cache.sync.StateFactory

import formats.Format
import formats.MimeTypeUtil

import flow.StateFlowImpl
import flow.StateFlows

import android.content.ClipData
import android.content.Intent
import android.media.MediaCodec
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.WindowInsetsController
import android.webkit.WebView
import android.widget.EditText

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.view.menu.g_2
import androidx.appcompat.view.menu.p_2
import androidx.appcompat.widget.S0_2
import androidx.core.view.H_2
import androidx.core.view.h_2

import com.google.android.gms.internal.play_billing.zzbt
import com.google.android.gms.internal.play_billing.zzie
import com.dordavex.velnetec.presentation.player_composable.HtmlFormatter
import com.dordavex.velnetec.services.DownloadM3u8Service.DownloadM3u8Service

import drm.DrmCallback
import drm.KeyRequest
import drm.ProvisionRequest

import java.io.File
import java.lang.reflect.InvocationHandler
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumSet
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import actionbar.CastHelper
import actionbar.ToolbarPanelHost

import common.ParamsBuilder
import common.StartStopHandler

import billing.BillingClientImpl
import billing.BillingResult
import billing.Product
import billing.ProductDetailsQuery
import billing.QueryPurchasesTask
import billing.ResponseListener

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface

import json.JsonIoException
import jsonreflect.InstanceConstructor

import boundary.BoundaryReflection
import broadcast.LocalBroadcaster
import collection.ObjectVector
import constant.ImmutableState
import coroutines.Waiter
import decoder.DecoderCryptoInfo
import download.DownloadTask
import draw.ContextHolder
import emoji.EmojiLoader
import emojiui.LoadCallback
import errors.NoBranchMatchedException
import flags.FlagSet
import flowinternal.NullSymbol
import geometry.OffsetUtil
import geometry.SizeUtil
import helpers.Utils
import insets.InsetsControllerImpl
import media.ExpandableArray
import platform.SdkInfo
import pool.ConnectionPoolImpl
import ranges.IntProgressionRange
import scroll.ViewRequest
import tasks.TaskScheduler
import timeouts.TimeoutRunnable
import util.DispatchRunnable
import util.ValueHolder
import webmessage.MessageData
import webmessage.MessageListener

/**
 * Multi-purpose wrapper; [kind] selects which role the held [delegate] plays.
 */
class MultiTypeWrapper : BufferEnqueuer, WebMessageListenerBoundaryInterface, ProviderFactory, S0_2, h_2,
    DrmCallback, MenuPresenter.Callback, MenuBuilder.Callback, InstanceConstructor, StartStopHandler {

    val kind: Int
    var delegate: Any? = null

    companion object {
        @JvmField
        var INSTANCE: MultiTypeWrapper? = null

        @JvmStatic
        fun getInstance(): MultiTypeWrapper =
            INSTANCE ?: synchronized(MultiTypeWrapper::class.java) {
                INSTANCE ?: MultiTypeWrapper(0).also { INSTANCE = it }
            }
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kinds 1, 2, 13, 27 and 28 get their own default delegate. Every other kind gets a
        // DefaultHolder.
        when (kind) {
            1 -> delegate = ObjectVector(arrayOfNulls<ViewRequest>(16))
            2 -> delegate = StateFlows.create(UnInitialized.INSTANCE)
            13 -> delegate = FlagSet(1)
            27 -> {
                val unit = TimeUnit.MINUTES
                delegate = ConnectionPoolImpl(TaskScheduler.DEFAULT, unit)
            }
            28 -> delegate = ExpandableArray(9)
            else -> delegate = DefaultHolder()
        }
    }

    /**
     * delegate stays null until assigned, and enable is not stored.
     */
    constructor(kind: Int, enable: Boolean) {
        this.kind = kind
    }

    constructor(delegate: ContentInfo) {
        kind = 15
        this.delegate = delegate
    }

    constructor(delegate: View) {
        kind = 16
        val impl: InsetsControllerImpl
        // On API 30 and above H_2 is used, with the view also stored in b. Below that,
        // InsetsControllerImpl is used.
        if (Build.VERSION.SDK_INT >= 30) {
            val impl30 = H_2(delegate)
            impl = impl30
            impl30.b = delegate
        } else {
            impl = InsetsControllerImpl(delegate)
        }
        this.delegate = impl
    }

    constructor(delegate: WindowInsetsController) {
        kind = 16
        // Same kind as the View constructor, but with no view; the controller is stored in c.
        val impl30 = H_2(null)
        impl30.c = delegate
        this.delegate = impl30
    }

    constructor(delegate: EditText) {
        kind = 6
        // Fails with this message before any ContextHolder is built.
        Utils.requireNonNull(delegate, "editText cannot be null")
        this.delegate = ContextHolder(delegate)
    }

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    override fun flush() {}

    /**
     * The offset is always 0. The flags and presentationTimeUs arguments are reordered to match
     * the MediaCodec call.
     */
    override fun queueBuffer(index: Int, size: Int, flags: Int, presentationTimeUs: Long) {
        (delegate as MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    override fun queueSecureBuffer(
        index: Int, info: DecoderCryptoInfo, presentationTimeUs: Long, flags: Int
    ) {
        (delegate as MediaCodec).queueSecureInputBuffer(
            index, 0, info.frameworkCryptoInfo, presentationTimeUs, flags
        )
    }

    override fun start() {}

    override fun reset() {}

    override fun shutdown() {}

    override fun getSupportedFeatures(): Array<String> =
        arrayOf("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER")

    override fun getWebViewFeatures(): Array<String> =
        (delegate as WebViewProviderFactoryBoundaryInterface).supportedFeatures

    override fun onPostMessage(
        view: WebView,
        message: InvocationHandler,
        sourceOrigin: Uri,
        isMainFrame: Boolean,
        replyProxy: InvocationHandler
    ) {
        val boundaryMessage = BoundaryReflection.castTo(
            WebMessageBoundaryInterface::class.java, message
        ) as WebMessageBoundaryInterface
        // One ValueHolder per port, kept in the same order as the boundary ports.
        val ports = boundaryMessage.ports
        val compatPorts = arrayOfNulls<ValueHolder>(ports.size)
        for (i in ports.indices) {
            val port = ValueHolder(8, false)
            port.value = BoundaryReflection.castTo(
                WebMessagePortBoundaryInterface::class.java, ports[i]
            ) as WebMessagePortBoundaryInterface
            compatPorts[i] = port
        }
        val compatMsg: MessageData?
        if (WebFeatures.ARRAY_BUFFER.isSupported()) {
            val payload = BoundaryReflection.castTo(
                WebMessagePayloadBoundaryInterface::class.java, boundaryMessage.messagePayload
            ) as WebMessagePayloadBoundaryInterface
            compatMsg = when (payload.type) {
                0 -> MessageData(payload.asString)
                1 -> MessageData(payload.asArrayBuffer)
                else -> null
            }
        } else {
            compatMsg = MessageData(boundaryMessage.data)
        }
        if (compatMsg != null) {
            val reply: IsomorphicObjectBoundaryInterface = BoundaryReflection.castTo(
                JsReplyProxyBoundaryInterface::class.java, replyProxy
            ) as JsReplyProxyBoundaryInterface
            val compatReply = reply.getOrCreatePeer(PeerFactory(reply, 0)) as ReplyProxy
            (delegate as MessageListener).onPostMessage(
                view, compatMsg, sourceOrigin, isMainFrame, compatReply
            )
        }
    }

    override fun createWebView(view: WebView): WebViewProviderBoundaryInterface =
        BoundaryReflection.castTo(
            WebViewProviderBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).createWebView(view)
        ) as WebViewProviderBoundaryInterface

    override fun getProfileStore(): ProfileStoreBoundaryInterface =
        BoundaryReflection.castTo(
            ProfileStoreBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).profileStore
        ) as ProfileStoreBoundaryInterface

    override fun getStatics(): StaticsBoundaryInterface =
        BoundaryReflection.castTo(
            StaticsBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface

    override fun d(): ClipData = (delegate as ContentInfo).clip

    override fun j(): ContentInfo = (delegate as ContentInfo)

    override fun b(): Int = (delegate as ContentInfo).flags

    override fun getSource(): Int = (delegate as ContentInfo).source

    override fun unsupportedKeyOp(request: ProvisionRequest): ByteArray = throw UnsupportedOperationException()

    /**
     * Returns the delegate whatever the arguments are, or null when the delegate is null.
     */
    override fun getKeyData(initData: UUID, data: KeyRequest): ByteArray? = delegate as ByteArray?

    override fun setParameters(params: Bundle) {
        (delegate as MediaCodec).setParameters(params)
    }

    override fun createEnumSet(): Any {
        val t = delegate as Type
        // The delegate must be a ParameterizedType whose first argument is a Class.
        // EnumSet<TimeUnit> gives an empty TimeUnit set, while a wildcard or type-variable
        // argument throws JsonIoException.
        if (t !is ParameterizedType) {
            throw JsonIoException("Invalid EnumSet type: $t")
        }
        val elementType = t.actualTypeArguments[0]
        if (elementType !is Class<*>) {
            throw JsonIoException("Invalid EnumSet type: $t")
        }
        // the element class is only known at runtime; the type argument is erased
        @Suppress("UNCHECKED_CAST")
        return EnumSet.noneOf(elementType as Class<TimeUnit>)
    }

    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        (delegate as CastHelper).closeMenu(menu)
    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean = false

    override fun onMenuModeChange(menu: MenuBuilder) {
        val host = delegate as ToolbarPanelHost
        val overflowMenuShowing = host.decorToolbar.toolbar.isOverflowMenuShowing()
        val callback = host.windowCallback
        if (overflowMenuShowing) {
            callback.onPanelClosed(108, menu)
        } else if (callback.onPreparePanel(0, null, menu)) {
            callback.onMenuOpened(108, menu)
        }
    }

    override fun m(menu: MenuBuilder, item: p_2) {
        (delegate as androidx.appcompat.view.menu.h_2).K.removeCallbacksAndMessages(menu)
    }

    override fun e(menu: MenuBuilder, item: p_2) {
        val popup = delegate as androidx.appcompat.view.menu.h_2
        val handler = popup.K
        // A null token removes every pending callback and message on this handler, not only those
        // for this menu.
        handler.removeCallbacksAndMessages(null)
        val list = popup.M
        val size = list.size
        var i = 0
        // Linear search for the entry whose menu is this one. i is -1 when nothing matches, and
        // then nothing is posted.
        while (true) {
            if (i >= size) {
                i = -1
                break
            }
            if (menu === (list[i] as g_2).b) {
                break
            }
            i++
        }
        if (i == -1) {
            return
        }
        // The runnable gets the entry after the match, or null when the match is the last one.
        i++
        val next = if (i < list.size) list[i] as g_2 else null
        // posted with the menu as token so that m() can cancel it
        val runnable = DispatchRunnable(this, next, item, menu, 1)
        // Uses uptimeMillis because postAtTime schedules against that clock. The runnable runs 200
        // ms from now.
        val uptimeMillis = SystemClock.uptimeMillis() + 200L
        popup.K.postAtTime(runnable, menu, uptimeMillis)
    }

    override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean {
        val cb = (delegate as CastHelper).window.callback
        cb?.onMenuOpened(108, subMenu)
        return true
    }

    fun updateState(newState: State) {
        while (true) {
            val flow = delegate as StateFlowImpl
            val current = flow.value
            // Final is never replaced. Data is replaced only by a strictly newer version: with
            // current version 3, an incoming version 3 keeps current and version 4 replaces it.
            // ReadException and UnInitialized always take the new state.
            val newValue = when (current) {
                is ReadException, UnInitialized.INSTANCE -> newState
                is Data -> if (newState.version > current.version) newState else current
                is Final -> current
                else -> throw NoBranchMatchedException()
            }
            // Retried until compareAndSet succeeds, so a concurrent writer is never overwritten
            // with a value computed from a stale read. Nulls are passed as NullSymbol.NULL because
            // that sentinel is what the flow stores in place of null.
            if (flow.compareAndSet(current ?: NullSymbol.NULL, newValue ?: NullSymbol.NULL)) return
        }
    }

    fun getValueState(): State? = (delegate as StateFlowImpl).value as State?

    override fun toString(): String = when (kind) {
        // Only kind 15 uses this format; every other kind uses the default toString.
        15 -> "ContentInfoCompat{${delegate}}"
        else -> super.toString()
    }

    fun setFlagState(flag: Int, enabled: Boolean) {
        val flags = delegate as FlagSet
        // Only adds. enabled = false leaves the set unchanged.
        if (enabled) {
            flags.add(flag)
        }
    }

    fun createObservableValue(): IntStateHolder {
        val loader = EmojiLoader.get()
        // When the loader already reports state 1, an immutable true is returned and no callback
        // is registered. Otherwise the state starts false and the callback is registered.
        return if (loader.getLoadState() == 1) {
            ImmutableState(true)
        } else {
            StateFactory.mutableStateOf(false, ComposerEmptyMarker.DEFAULT_POLICY).apply {
                loader.registerInitCallback(LoadCallback(this@apply, this@MultiTypeWrapper))
            }
        }
    }

    fun notifyDownloadComplete(c: DownloadTask) {
        val service = delegate as DownloadM3u8Service
        // The flag is set before handling, so further calls for the same service do nothing.
        if (!service.hasStorageError) {
            service.hasStorageError = true
            val fileSize = runCatching { File(c.outputPath).length() }.getOrNull()
            DownloadM3u8Service.handleCompletion(service, c)
            val broadcaster = LocalBroadcaster.getInstance(service)
            val intent = Intent("com.example.mediaapp.ACTION_M3U8_COMPLETE").apply {
                putExtra("extra_name", service.videoName)
                putExtra("extra_url", service.videoUrl)
            }
            broadcaster.sendBroadcast(intent)
        }
    }

    fun resumeAllWaiters() {
        var i = 0
        val requests = delegate as ObjectVector
        // last is size - 1, so an empty vector gives -1 and the loop is skipped. With size 3 it
        // resumes indices 0, 1 and 2.
        val last = IntProgressionRange(0, requests.size - 1, 1).last
        if (last >= 0) {
            while (true) {
                (requests.content[i] as ViewRequest).continuation.resumeWith(base.Unit.INSTANCE)
                if (i == last) {
                    break
                }
                i++
            }
        }
        // Cleared only after every continuation was resumed, so a later call does not resume the
        // same requests again.
        requests.clear()
    }

    fun cancelRequests(e: CancellationException) {
        val requests = delegate as ObjectVector
        val count = requests.size
        // The check below expects cancelling to empty the vector, so every continuation is copied
        // out first rather than read while entries are being removed.
        val continuations = arrayOfNulls<Waiter>(count)
        var i = 0
        while (i < count) {
            continuations[i] = (requests.content[i] as ViewRequest).continuation
            i++
        }
        for (j in 0 until count) {
            continuations[j]!!.cancel(e)
        }
        // Throws IllegalStateException if any request is still present after all continuations
        // were cancelled.
        check(requests.isEmpty()) { "uncancelled requests present" }
    }

    fun applyRotation(px: Float, py: Float, pivot: Long) {
        val m = (delegate as ContextHolder).getCanvas()
        // Scales about the pivot: move the pivot to the origin, scale, then move back. With pivot
        // (10, 20) and factor 2, (10, 20) stays put and (11, 20) goes to (12, 20).
        m.translate(OffsetUtil.x(pivot), OffsetUtil.y(pivot))
        m.scale(px, py)
        m.translate(-OffsetUtil.x(pivot), -OffsetUtil.y(pivot))
    }

    fun resizeBounds(dw: Float, dh: Float, left: Float, top: Float) {
        val scope = delegate as ContextHolder
        val bounds = scope.getCanvas()
        // Shrinks the size by the offset plus the delta. Width 100 with left 10 and dw 5 gives 85.
        val newSize = com.bumptech.glide.c_2.c(
            SizeUtil.width(scope.getSize()) - (left + dw), SizeUtil.height(scope.getSize()) - (top + dh)
        )
        // Throws IllegalArgumentException before anything is changed, so neither the size nor the
        // translation is applied when a side would go negative.
        require(SizeUtil.width(newSize) >= 0.0f && SizeUtil.height(newSize) >= 0.0f) {
            "Width and height must be greater than or equal to zero"
        }
        scope.setSize(newSize)
        bounds.translate(dw, dh)
    }

    fun resetConnectionFlag() {
        (delegate as BillingManager).connecting.set(false)
    }

    fun getImageSupport(format: Format): Int {
        // A missing MIME type gets the same result as a non-image one.
        val mimeType = format.sampleMimeType ?: return HtmlFormatter.create(0, 0, 0, 0)
        if (!MimeTypeUtil.isImage(mimeType)) {
            return HtmlFormatter.create(0, 0, 0, 0)
        }

        val sdkLevel = SdkInfo.SDK_INT
        val sdkLevelAgain = SdkInfo.SDK_INT

        // "image/avif" needs SDK 34 and "image/heic"/"image/heif" need SDK 26. On SDK 33, avif
        // gets create(1, 0, 0, 0).
        return when (mimeType) {
            "image/avif" -> if (sdkLevelAgain >= 34) HtmlFormatter.create(4, 0, 0, 0) else HtmlFormatter.create(1, 0, 0, 0)
            "image/heic", "image/heif" -> if (sdkLevelAgain >= 26) HtmlFormatter.create(4, 0, 0, 0) else HtmlFormatter.create(1, 0, 0, 0)
            "image/bmp", "image/webp", "image/png", "image/jpeg" -> HtmlFormatter.create(4, 0, 0, 0)
            else -> HtmlFormatter.create(1, 0, 0, 0)
        }
    }

    fun onBillingResult(billingResult: BillingResult) {
        val manager = delegate as BillingManager
        // Cleared on every result, including codes other than 0 and 3, which otherwise do nothing.
        manager.connecting.set(false)
        when (billingResult.responseCode) {
            0 -> {
                val paramsBuilder = ParamsBuilder(1)
                val productBuilder = ProductBuilder(1)
                productBuilder.productId = "subscriptiononetime"
                productBuilder.productType = "inapp"
                val products = Utils.listOf(Product(productBuilder))
                if (products.isEmpty()) {
                    throw IllegalArgumentException("Product list cannot be empty.")
                }
                val productTypes = HashSet<String?>()
                @Suppress("UNCHECKED_CAST")
                for (product in products as List<Product>) {
                    // "play_pass_subs" is left out of the type check, so it may be mixed with any
                    // one other type. Two other distinct types throw.
                    if ("play_pass_subs" != product.productType) {
                        productTypes.add(product.productType)
                    }
                }
                if (productTypes.size > 1) {
                    throw IllegalArgumentException("All products should be of the same product type.")
                }
                paramsBuilder.productList = zzbt.zzj(products)
                if (paramsBuilder.productList == null) {
                    throw IllegalArgumentException("Product list must be set to a non empty list.")
                }
                val query = ProductDetailsQuery(paramsBuilder)
                // Skipped when no billing client is set.
                manager.billingClient?.queryProductDetailsAsync(query, BillingListener(manager))
                val billingClient = manager.billingClient
                if (billingClient != null) {
                    val purchasesListener: ResponseListener = MediaDispatcher(0)
                    // A null result means the task was not scheduled. The listener is then
                    // answered directly with the timeout result. 30000 ms is the timeout passed
                    // with the TimeoutRunnable.
                    if (BillingClientImpl.executeAsync(
                            QueryPurchasesTask(billingClient, purchasesListener, "inapp"),
                            30000L,
                            TimeoutRunnable(18, billingClient, purchasesListener, false),
                            billingClient.getHandler(),
                            billingClient.getExecutorService()
                        ) == null
                    ) {
                        val timeoutResult = billingClient.getTimeoutResult()
                        billingClient.logResult(9, zzie.MISSING_RESULT_FROM_EXECUTE_ASYNC, timeoutResult)
                        purchasesListener.onResponse(timeoutResult, zzbt.zzk())
                    }
                }
            }
            // Invokes the callback only when one is set.
            3 -> manager.onPurchaseRestored?.invoke()
        }
    }
}

/*
 * Shows the app's saved downloads and the rows of downloads still running, and starts new
 * downloads, local playback or casting from them. The saved list comes from a DownloadsViewModel
 * shared with the activity and is collected while the view is started. Running rows are added,
 * updated and removed by broadcasts from the MP4 and M3U8 download services, and a URL pasted into
 * the search field starts one of those services. Tapping a saved item either checks the file on a
 * worker thread and opens VideoPlayerActivity, or, in cast mode, hands the path to
 * ServerPrivateService and loads the phone's Wi-Fi URL on the Cast receiver, after an interstitial
 * ad for non-premium users. Delete and cancel share one confirmation dialog, and the companion's
 * static functions take the fragment as an argument so they can run from outside an instance.
 */
package com.dordavex.velnetec.presentation.download_fragment

import android.app.AlertDialog
import android.app.UiModeManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dordavex.velnetec.R
import com.dordavex.velnetec.core.local.Download
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import com.dordavex.velnetec.presentation.main_activity.MainActivity
import com.dordavex.velnetec.presentation.player_composable.VideoPlayerActivity
import com.dordavex.velnetec.presentation.service.Constants
import com.dordavex.velnetec.presentation.service.download_service.DownloadMp4Service
import com.dordavex.velnetec.presentation.service.download_service.DownloadsViewModel
import com.dordavex.velnetec.presentation.service.download_service.ServerPrivateService
import com.dordavex.velnetec.services.DownloadM3u8Service.DownloadM3u8Service
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.images.WebImage

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

@Suppress("DEPRECATION")
class DownloadFragment : Fragment(), OnListenerDownload {
    /**
     * Holds the view binding set in onCreateView; mBinding unwraps it with !!, so any access
     * before onCreateView has run throws.
     */
    private var _binding: FragmentDownloadVideosBinding? = null
    private val mBinding get() = _binding!!
    /**
     * Set in onCreate; the companion functions reach this field and mDownloadAdapter through the
     * fragment passed to them.
     */
    private lateinit var mDownloadsViewModel: DownloadsViewModel
    private lateinit var mDownloadAdapter: DownloadAdapter

    /**
     * Both are set in onCreate only when isCastApiAvailable() returns true; otherwise they stay
     * uninitialised. The idle branch of the Cast listener in playToChromecast reads mCastContext,
     * so it relies on that branch having run.
     */
    private lateinit var mCastContext: CastContext
    private lateinit var mSessionManager: SessionManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDownloadVideosBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so other fragments of that activity share this ViewModel and its
        // list; loading starts before the view exists and the collector in onViewCreated receives
        // the result.
        mDownloadsViewModel = ViewModelProvider(requireActivity())[DownloadsViewModel::class.java]
        mDownloadsViewModel.refreshDownloads()

        if (isCastApiAvailable()) {
            mCastContext = CastContext.getSharedInstance(requireActivity())
            mSessionManager = CastContext.getSharedInstance(requireActivity()).sessionManager
        }
    }

    /**
     * Filled asynchronously by cargarAnuncioChromecast and cleared when the ad is shown or
     * dismissed or fails to load, so a non-null value means an ad ready to show.
     */
    private var mInterstitialAd: InterstitialAd? = null

    /**
     * The listener added in playToChromecast is kept together with the client it was added to, so
     * removeCastListener can detach it from that same client even after
     * MainActivity.remoteMediaClient has been replaced.
     */
    private var mRemoteMediaListener: RemoteMediaClient.Listener? = null
    private var mListenedClient: RemoteMediaClient? = null

    /**
     * Does nothing when no listener is registered; both fields are cleared, so a second call is a
     * no-op.
     */
    private fun removeCastListener() {
        mRemoteMediaListener?.let { mListenedClient?.removeListener(it) }
        mRemoteMediaListener = null
        mListenedClient = null
    }

    /**
     * Loading is asynchronous: the result lands in mInterstitialAd through the callback, so a
     * caller must wait before checking it. playLocalVideoChromecast waits 3 seconds.
     */
    fun cargarAnuncioChromecast() {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(requireContext(), getString(R.string.IntersticialAd), adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                mInterstitialAd = null
            }
        })
    }

    /**
     * True for any UI mode other than television, such as phones and tablets.
     */
    fun isNotTv(context: Context): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return uiModeManager.currentModeType != Configuration.UI_MODE_TYPE_TELEVISION
    }

    /**
     * Cast counts as available only when the device is not a TV, Google Play services reports
     * SUCCESS and CastContext.getSharedInstance does not throw; any exception from it yields
     * false. The shared instance is requested even when the first two checks have already failed.
     */
    fun isCastApiAvailable(): Boolean {
        val isCastAvailable: Boolean = isNotTv(requireContext()) &&
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireContext()) ==
                ConnectionResult.SUCCESS
        return try {
            CastContext.getSharedInstance(requireContext())
            isCastAvailable
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Premium users go straight to playToChromecast. Others wait 3 seconds for the ad load started
     * just above: if it arrived, the ad is shown and the cast starts once it is dismissed;
     * otherwise the cast starts at once.
     */
    fun playLocalVideoChromecast(videoLocal: Download) {
        Toast.makeText(requireContext(), "Cargando video...", Toast.LENGTH_LONG).show()
        cargarAnuncioChromecast()
        val isBuyMoviePayPerView = ContextApp.context.isPremium()
        if (!isBuyMoviePayPerView){
            Handler().postDelayed({
                // The fragment may have been detached during the 3-second wait, and
                // requireActivity would then throw.
                if (!isAdded) return@postDelayed
                if (mInterstitialAd != null) {
                    mInterstitialAd!!.show(requireActivity())
                    mInterstitialAd!!.fullScreenContentCallback =
                        object : FullScreenContentCallback() {
                            override fun onAdShowedFullScreenContent() {
                                mInterstitialAd = null
                            }

                            override fun onAdDismissedFullScreenContent() {
                                mInterstitialAd = null
                                playToChromecast(videoLocal)
                            }
                        }
                } else {
                    playToChromecast(videoLocal)
                }
            }, 3000)
        }else{
            playToChromecast(videoLocal)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // Collection runs only while the view is at least STARTED and restarts when it returns
        // there. Each emission is the full list, which replaces the adapter content and shows
        // txpreview only when the list is empty.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                mDownloadsViewModel.allVideoDownloadsList.collect {
                    if (it.isNotEmpty()) {
                        mBinding.txpreview.visibility = View.GONE
                    } else {
                        mBinding.txpreview.visibility = View.VISIBLE
                    }
                    mDownloadAdapter.updateDownloadList(it)
                }
            }
        }
        // Registered here and unregistered in onDestroyView, so broadcasts reach the adapter only
        // while the view exists.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(downloadReceiver, IntentFilter().apply {
            addAction(DownloadMp4Service.ACTION_MP4_PROGRESS)
            addAction(DownloadMp4Service.ACTION_MP4_COMPLETE)
            addAction(DownloadMp4Service.ACTION_MP4_ERROR)
            addAction("com.dordavex.velnetec.ACTION_M3U8_PROGRESS")
            addAction("com.dordavex.velnetec.ACTION_M3U8_COMPLETE")
            addAction("com.dordavex.velnetec.ACTION_M3U8_ERROR")
        })

        mBinding.searchVideos.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            // Only the inserted text is examined, from start to start+count. Pasting a full URL
            // yields the whole URL, while typing one character at a time yields single characters
            // that can never contain "mp4" or "hls". The setText("") below fires this again with
            // count 0, giving an empty string that matches nothing.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                val url = s?.subSequence(start, start + count)?.toString()
                if (url != null) {
                    // Matches anywhere in the text, not only in the extension. The mp4 check below
                    // is independent, so text matching both starts both services.
                    if (url.contains("m3u8") || url.contains("hls") ){
                        // A random integer from 0 to 10000 inclusive builds the name, e.g.
                        // "directDownload4821"; two downloads may draw the same number.
                        val randomNumber = (0..10000).shuffled().last()
                        Toast.makeText(requireContext(), "Su descarga ha iniciado", Toast.LENGTH_LONG).show()
                        sendActionCommandDownloadm3u8Service("ACTION_SERVICE_START_M3U8", url, "directDownload${randomNumber}")
                        // Clears the field 3 seconds later, on the main thread.
                        CoroutineScope(Dispatchers.Main).launch {
                            delay(3000) // 1000 milisegundos = 1 segundo
                            mBinding.searchVideos.setText("")
                        }
                    }
                    if (url.contains("mp4")){
                        val randomNumber = (0..10000).shuffled().last()
                        Toast.makeText(requireContext(), "Su descarga ha iniciado", Toast.LENGTH_LONG).show()
                        sendActionCommandDownloadmp4Service("ACTION_SERVICE_START_MP4", url, "directDownload${randomNumber}")
                        CoroutineScope(Dispatchers.Main).launch {
                            delay(3000) // 1000 milisegundos = 1 segundo
                            mBinding.searchVideos.setText("")
                        }
                    }
                }
            }
        })
    }

    private fun setupRecyclerView() {
        // The adapter starts empty; the collector in onViewCreated fills it.
        mDownloadAdapter = DownloadAdapter(mutableListOf(), this)
        mBinding.rvDownload.apply {
            adapter = mDownloadAdapter
            layoutManager = LinearLayoutManager(requireContext())
            // Asks for the next page when the last visible row is within 5 of the end; the view
            // model ignores the call while a page is loading or after the last one.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Worked example: with itemCount 20 and last visible position 15, 20 <= 20
                    // asks for more; with last visible position 14 it does not.
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    if (layoutManager.itemCount <= layoutManager.findLastVisibleItemPosition() + 5) {
                        mDownloadsViewModel.getAllVideosDownload()
                    }
                }
            })
        }
        mBinding.rvDownload.scheduleLayoutAnimation()
    }

    // The download services report here: progress adds or updates the row of a running download,
    // and completion or error removes it (a completed download comes back as a saved record).
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // A broadcast without a URL is dropped, since the URL identifies the row. M3U8
            // broadcasts are read with the same extra keys as MP4 ones, and a missing name,
            // progress or total becomes "", 0 or 0L.
            val url = intent.getStringExtra(DownloadMp4Service.EXTRA_URL) ?: return
            val isMp4 = intent.action == DownloadMp4Service.ACTION_MP4_PROGRESS
            if (isMp4 || intent.action == "com.dordavex.velnetec.ACTION_M3U8_PROGRESS") {
                mDownloadAdapter.upsertDownloading(
                    intent.getStringExtra(DownloadMp4Service.EXTRA_NAME) ?: "", url, null, if (isMp4) "mp4" else "m3u8",
                    intent.getIntExtra(DownloadMp4Service.EXTRA_PROGRESS, 0),
                    intent.getLongExtra(DownloadMp4Service.EXTRA_TOTAL, 0L)
                )
            } else {
                // Any other registered action, completion or error from either service, removes
                // the row.
                mDownloadAdapter.removeDownloading(url)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(downloadReceiver)
    }

    /**
     * Done in onDestroy rather than onDestroyView, so the Cast listener keeps working while the
     * fragment exists, even without its view.
     */
    override fun onDestroy() {
        removeCastListener()
        super.onDestroy()
    }

    // One confirmation dialog for deleting and cancelling: the confirm button carries the action
    // to run in its tag.
    private fun showDownloadDialog(title: String, message: String, onConfirm: Function0<*>) {
        // The dialog_download layout must contain dialogTitle, dialogMessage, dialogConfirm and
        // dialogDismiss; if one is missing, setting its text or listener throws.
        val dialogView = layoutInflater.inflate(R.layout.dialog_download, null)
        val alertDialog = AlertDialog.Builder(requireContext(), R.style.ThemeOverlay_App_MaterialAlertDialog)
            .setView(dialogView)
            .create()
        dialogView.findViewById<TextView>(R.id.dialogTitle).text = title
        dialogView.findViewById<TextView>(R.id.dialogMessage).text = message
        dialogView.findViewById<View>(R.id.dialogConfirm).apply {
            // The action rides in the button's tag, and onDialogConfirmClick reads it back as a
            // Function0.
            tag = onConfirm
            setOnClickListener(DownloadDialogClickListener(alertDialog, 0))
        }
        dialogView.findViewById<View>(R.id.dialogDismiss).setOnClickListener(DownloadDialogClickListener(alertDialog, 1))
        alertDialog.show()
    }

    override fun onClickDownload(download: Download) {
        super.onClickDownload(download)
        // The flag is set before either branch, so it is on for local playback and for casting
        // alike.
        ContextApp.instance.setIsVideoDowloand(true)
        val isPlayCast = ContextApp.context.isPlayCast()
        if (!isPlayCast){
            // The file is looked for off the main thread: found, the player opens; gone (removed
            // outside the app), its record is removed instead.
            Thread(DownloadFragmentTask(3, download.url, { exists: Boolean ->
                Handler(Looper.getMainLooper()).post(if (exists) DownloadFragmentTask(2, this, download) else DownloadFragmentTask(download, this))
            })).start()
        } else{
            // A null type becomes the string "null" and, like "m3u8" or any other value, takes the
            // unsupported-format dialog.
            val type = download.type.toString()
            if (type == "mp4"){
                // The server gets the file path first, so the URL built in playToChromecast can be
                // served.
                sendActionCommandUpdatePathServer("ACTION_SERVICE_START_PRIVATE_SERVER", download.url)
                playLocalVideoChromecast(download)
            }else{
                val builder = AlertDialog.Builder(requireContext(), R.style.ThemeOverlay_App_MaterialAlertDialog)
                    .setTitle("Formato no soportado")
                    .setMessage("Los archivos m3u8 solo estan disponible en la reproducción local, desea reproducirlo localmente?")
                    .setPositiveButton("Si") { dialogInterface, i ->
                        dialogInterface.dismiss()
                        // Choosing "Si" opens the local player directly, without the
                        // file-existence check made in the non-cast branch.
                        onDownloadChanged(download, this)
                    }
                    .setNegativeButton("No") { dialog, _ ->
                        dialog.dismiss()
                    }
                val alertDialog = builder.create()
                alertDialog.show()
            }
        }
    }

    override fun onDeleteDownload(download: Download) {
        super.onDeleteDownload(download)
        // The DownloadFragmentSupplier built here becomes the confirm button's action in
        // showDownloadDialog.
        showDownloadDialog(
            "¿Desea eliminar la descarga?",
            "Al aceptar, eliminará permanentemente este archivo, liberando espacio en su celular.",
            DownloadFragmentSupplier(download, this)
        )
    }

    override fun onCancelDownload(progress: DownloadAdapter.InProgressItem) {
        super.onCancelDownload(progress)
        showDownloadDialog(
            getString(R.string.download_cancel_title),
            getString(R.string.download_cancel_message, progress.name),
            DownloadFragmentSupplier(this, progress)
        )
    }

    /**
     * The path goes in the "path_file" extra; each call is a separate startService command to the
     * same service.
     */
    private fun sendActionCommandUpdatePathServer(action: String, path: String) {
        val updatePathServerIntent = Intent(requireContext(), ServerPrivateService::class.java).apply {
            this.action = action
            putExtra("path_file", path)
        }
        requireContext().startService(updatePathServerIntent)
    }

    /**
     * Each direct MP4 download carries the URL, the generated name and the same fixed image URL.
     */
    private fun sendActionCommandDownloadmp4Service(action: String, url: String, name: String){
        val downloadServiceIntent = Intent(requireContext(), DownloadMp4Service::class.java).apply {
            this.action = action
            putExtra("url_mp4", url)
            putExtra("name_mp4", name)
            putExtra("image_mp4", "https://media-host.example/_next/image?url=%2Fimg%2Ficono_app.webp&w=256&q=75")
        }
        requireContext().startService(downloadServiceIntent)
    }

    /**
     * Same shape as the MP4 sender, using the m3u8 extra keys and DownloadM3u8Service.
     */
    private fun sendActionCommandDownloadm3u8Service(action: String, url: String, name: String){
        val downloadServiceIntent = Intent(requireContext(), DownloadM3u8Service::class.java).apply {
            this.action = action
            putExtra("url_m3u8", url)
            putExtra("name_m3u8", name)
            putExtra("image_m3u8", "https://media-host.example/_next/image?url=%2Fimg%2Ficono_app.webp&w=256&q=75")
        }
        requireContext().startService(downloadServiceIntent)
    }


    fun playToChromecast(videoLocal: Download) {
        val wifiManager = context?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val ipAddress = wifiManager.connectionInfo.ipAddress

        // Convertir la dirección IP de formato little-endian a big-endian
        val ip = String.format(
            "%d.%d.%d.%d",
            ipAddress and 0xff,
            ipAddress shr 8 and 0xff,
            ipAddress shr 16 and 0xff,
            ipAddress shr 24 and 0xff
        )
        val mediaMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        mediaMetadata.putString(MediaMetadata.KEY_TITLE, videoLocal.title)
        // The subtitle carries the local file path rather than descriptive text.
        mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE, videoLocal.url)
        mediaMetadata.addImage(WebImage(Uri.parse(videoLocal.image)))
        // The Cast device fetches the file from this phone's Wi-Fi address, so both must be on the
        // same network; the path was handed to ServerPrivateService in onClickDownload before this
        // call.
        // The private server serves the file's folder on port 8085, so the URL names the file only.
        val videoUrl = "http://$ip:${Constants.SERVER_WEB_VELNETEC}/${File(videoLocal.url).name}"
        Log.d("DownloadFragment", videoUrl)
        // customData travels with the load request to the receiver. Its mediaItem object repeats
        // the URL, id and title, and uses the local path for both origin and refer.
        val customJson = JSONObject()
        val mediaItemJson = JSONObject().apply {
            put("uri", videoUrl)
            put("mediaId", videoLocal.id)
            put("title", videoLocal.title)
            put("origin", videoLocal.url)
            put("refer", videoLocal.url)

        }
        customJson.put("mediaItem", mediaItemJson)

        // The second setContentType call replaces the first, so the receiver gets
        // "application/mp4"; STREAM_TYPE_BUFFERED marks the media as a finite file rather than a
        // live stream.
        val mediaInfo = MediaInfo.Builder(videoUrl)
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setCustomData(customJson)
            .setStreamDuration(1000000)
            .setContentType("videos/mp4")
            .setMetadata(mediaMetadata)
            .setContentType("application/mp4")
            .build()

        // Throws if MainActivity.remoteMediaClient is null, so a Cast session must already be
        // connected.
        MainActivity.remoteMediaClient!!.load(MediaLoadRequestData.Builder().setMediaInfo(mediaInfo).build())
        // Playback is requested right after the load request, without waiting for its result.
        MainActivity.remoteMediaClient!!.play()
        // Each call replaces the listener of the previous cast; it is removed when the fragment
        // is destroyed.
        removeCastListener()
        mListenedClient = MainActivity.remoteMediaClient
        mRemoteMediaListener = object :
            RemoteMediaClient.Listener {
            // Every status change reads the current player state. IDLE loads a still cover image
            // in place of the video, PLAYING stores the title and cover image in
            // ContextApp.context, and any other state does nothing.
            override fun onStatusUpdated() {
                val mediaStatus: Int? = MainActivity.remoteMediaClient?.playerState
                if (mediaStatus != null) {
                    if (mediaStatus == MediaStatus.PLAYER_STATE_IDLE) {
                        val castSession: CastSession? =
                            mCastContext.sessionManager.currentCastSession
                        // Nothing is loaded if no Cast session is current when the player goes
                        // idle.
                        MainActivity.remoteMediaClient = castSession?.remoteMediaClient ?: return
                        // The client has just been re-read from the current session and stored
                        // back into MainActivity.remoteMediaClient, so the cover goes to whichever
                        // session is current. STREAM_TYPE_NONE marks it as a still image, not a
                        // stream.
                        val mediaInfo = MediaInfo.Builder("https://media-host.example/chromecast-cover.png")
                            .setContentType("image/jpeg")
                            .setStreamType(MediaInfo.STREAM_TYPE_NONE)
                            .build()

                        val mediaLoadRequestData = MediaLoadRequestData.Builder()
                            .setMediaInfo(mediaInfo)
                            .build()

                        MainActivity.remoteMediaClient?.load(mediaLoadRequestData)
                        MainActivity.remoteMediaClient?.play()
                    } else if (mediaStatus == MediaStatus.PLAYER_STATE_PLAYING) {
                        ContextApp.context.setTitleVideo(videoLocal.title)
                        ContextApp.context.setImgVideo(
                            "https://media-host.example/chromecast-cover.png")
                    }
                }
            }

            // The remaining Listener callbacks do nothing.
            override fun onAdBreakStatusUpdated() {

            }

            override fun onMetadataUpdated() {

            }

            override fun onQueueStatusUpdated() {

            }

            override fun onPreloadStatusUpdated() {

            }

            override fun onSendingRemoteMediaRequest() {

            }
        }
        // Registered on the same client saved in mListenedClient, which is where
        // removeCastListener removes it.
        mRemoteMediaListener?.let { mListenedClient?.addListener(it) }

    }

    companion object {
        // Confirmed deletion: the file and its folder go first, off the main thread.
        @JvmStatic
        fun confirmDeleteDownload(download: Download, fragment: DownloadFragment) {
            // Runs on Dispatchers.IO in a scope not bound to the fragment. A missing file skips
            // deletion, and File.delete reports failure by returning false rather than throwing,
            // so only a SecurityException reaches the catch.
            CoroutineScope(Dispatchers.IO).launch {
                val videoFile = File(download.url)
                if (videoFile.exists()) {
                    try {
                        // Intenta eliminar el archivo de vídeo
                        videoFile.delete()

                        // Elimina también la carpeta que contenía el archivo
                        val folder = videoFile.parentFile
                        // The folder goes only when nothing else is left in it: MP4 downloads
                        // share one folder.
                        folder?.delete()
                    } catch (e: SecurityException) {
                        // Se ignora la excepción de seguridad
                    }
                }
                // Posted to the main looper whether or not the file existed or was deleted.
                Handler(Looper.getMainLooper()).post(DownloadFragmentTask(0, fragment, download))
            }
        }

        /**
         * The row leaves the adapter at once, before the ViewModel has deleted the record; the
         * isDeleted result arrives through an observer bound to the view lifecycle.
         */
        @JvmStatic
        fun removeFromList(download: Download, fragment: DownloadFragment) {
            fragment.mDownloadAdapter.deleteDownload(download)
            fragment.mDownloadsViewModel.deleteDownload(download)
            fragment.mDownloadsViewModel.isDeleted.observe(fragment.viewLifecycleOwner) { isDeleted ->
                DownloadFragmentCallback(fragment, 0).invoke(isDeleted)
            }
        }

        /**
         * A false result does nothing; on true, the follow-up runs on the UI thread.
         */
        @JvmStatic
        fun onDeleteResult(fragment: DownloadFragment, isDeleted: Boolean) {
            if (isDeleted) {
                fragment.requireActivity().runOnUiThread(DownloadFragmentRunnable(fragment, 0))
            }
        }

        // Reloads from the ViewModel only when at most one item is left; the collector in
        // onViewCreated then toggles the empty-state text.
        @JvmStatic
        fun refreshList(fragment: DownloadFragment) {
            if (fragment.mDownloadAdapter.itemCount <= 1) {
                fragment.mDownloadsViewModel.refreshDownloads()
            }
        }

        // Confirmed cancel of a running download: its service is told to cancel and the row goes.
        @JvmStatic
        fun cancelInProgress(fragment: DownloadFragment, item: DownloadAdapter.InProgressItem) {
            val context = fragment.requireContext()
            // Any type other than "mp4" goes to the M3U8 service. The row is removed at once,
            // without waiting for a broadcast from the service.
            context.startService(if (item.type == "mp4") {
                Intent(context, DownloadMp4Service::class.java).setAction(DownloadMp4Service.ACTION_CANCEL_DOWNLOAD_1)
            } else {
                Intent(context, DownloadM3u8Service::class.java).setAction("ACTION_SERVICE_STOP_M3U8")
            })
            fragment.mDownloadAdapter.removeDownloading(item.url)
        }

        // Runs on a worker thread.
        @JvmStatic
        fun checkFileAndNotify(path: String, callback: Function1<Boolean, Unit>) {
            // The callback runs on the calling thread, so UI work must be posted, as
            // onClickDownload does with the main looper.
            callback.invoke(File(path).exists())
        }

        /**
         * Always reports true, without looking at any file.
         */
        @JvmStatic
        fun invokeCallback(callback: Function1<Boolean, Unit>) {
            callback.invoke(true)
        }

        @JvmStatic
        fun onConfirmResult(fragment: DownloadFragment, confirmed: Boolean) {
            // A false result leaves the list unchanged.
            if (confirmed) {
                fragment.mDownloadsViewModel.refreshDownloads()
            }
        }

        // The file of this download is there: the player opens it as a local file (mode 1).
        @JvmStatic
        fun onDownloadChanged(download: Download, fragment: DownloadFragment) {
            val intent = Intent(fragment.requireActivity(), VideoPlayerActivity::class.java)
            // download.url is the local file path, the same value playToChromecast serves by file
            // name.
            intent.putExtra("path", download.url.toString())
            intent.putExtra("video_img", download.image.toString())
            intent.putExtra("name", download.title)
            intent.putExtra("video_id", download.id.toString())
            intent.putExtra("type_video", "download")
            intent.putExtra("mode", 1)
            fragment.startActivity(intent)
        }

        // The file of this download is gone: its record goes too.
        @JvmStatic
        fun onDownloadRemoved(download: Download, fragment: DownloadFragment) {
            // Both the adapter row and the stored record are removed, with no confirmation dialog.
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.download_file_missing), Toast.LENGTH_LONG).show()
            fragment.mDownloadAdapter.deleteDownload(download)
            fragment.mDownloadsViewModel.deleteDownload(download)
        }

        /**
         * The view's tag must hold the Function0 that showDownloadDialog put there, or the cast
         * throws; the action runs before the dialog is dismissed.
         */
        @JvmStatic
        fun onDialogConfirmClick(dialog: AlertDialog, view: View) {
            (view.tag as Function0<*>).invoke()
            dialog.dismiss()
        }

        /**
         * Closes the dialog without running the stored action.
         */
        @JvmStatic
        fun onDialogDismissClick(dialog: AlertDialog, view: View) {
            dialog.dismiss()
        }
    }
}

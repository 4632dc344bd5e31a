package com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.DownloadModule

import android.app.AlertDialog
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager

import com.example.inkavideoplayer.ContextApp
import com.example.inkavideoplayer.R
import com.example.inkavideoplayer.VideoPlayer
import com.example.inkavideoplayer.core.data.Download
import com.example.inkavideoplayer.databinding.FragmentDownloadVideosBinding
import com.example.inkavideoplayer.menuModule.MenuActivity
import com.example.inkavideoplayer.service.DownloadService.DownloadsViewModel
import com.example.inkavideoplayer.service.DownloadService.ServerPrivateService
import com.example.inkavideoplayer.services.DownloadM3u8Service.DownloadM3u8Service
import com.example.inkavideoplayer.services.DownloadMp4Service.DownloadMp4Service
import com.example.inkavideoplayer.downloader.utils.WorkerThreadHandler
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
    private var _binding: FragmentDownloadVideosBinding? = null
    /**
     * Valid only after onCreateView has inflated the binding.
     */
    private val mBinding get() = _binding!!
    private lateinit var mDownloadsViewModel: DownloadsViewModel
    private lateinit var mDownloadAdapter: DownloadAdapter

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
        // list; loading starts before the view exists and the observer in onViewCreated receives
        // the result.
        mDownloadsViewModel = ViewModelProvider(requireActivity() as ViewModelStoreOwner)[DownloadsViewModel::class.java]
        mDownloadsViewModel.getAllDownloadsM3u8()

        if (isCastApiAvailable()) {
            mCastContext = CastContext.getSharedInstance(requireActivity())
            mSessionManager = CastContext.getSharedInstance(requireActivity()).sessionManager
        }
    }

    private var mInterstitialAd: InterstitialAd? = null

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

    fun isNotTv(context: Context): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return uiModeManager.currentModeType != Configuration.UI_MODE_TYPE_TELEVISION
    }

    /**
     * getSharedInstance throws when Cast cannot be used on this device, which makes this return
     * false; TVs are excluded before that.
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

    fun playLocalVideoChromecast(videoLocal: Download) {
        Toast.makeText(requireContext(), "Cargando video...", Toast.LENGTH_LONG).show()
        cargarAnuncioChromecast()
        val isBuyMoviePayPerView = ContextApp.getContext().isPremium
        // Premium users skip the ad and cast at once.
        if (!isBuyMoviePayPerView){
            // The ad load started above gets 3 seconds; if it has not loaded by then, casting
            // starts without it.
            Handler().postDelayed({
                if (mInterstitialAd != null) {
                    mInterstitialAd!!.show(requireActivity())
                    // The callback is attached after show(); casting starts only when the ad is
                    // dismissed, and the field is cleared on showing so the same ad is not shown
                    // twice.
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
        mDownloadsViewModel.videoDownloadM3u8List.observe(viewLifecycleOwner) {
            // The hint text is shown only while the list is empty.
            if (it.isNotEmpty()) {
                mBinding.txpreview.visibility = View.GONE
            } else {
                mBinding.txpreview.visibility = View.VISIBLE
            }
            mDownloadAdapter.updateDownloadList(it)
        }

        mBinding.searchVideos.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // onTextChanged reports only the span just inserted, so a pasted link arrives
                // whole in one call, while typed characters arrive one at a time and rarely match
                // alone.
                val url = s?.subSequence(start, start + count)?.toString()
                if (url != null) {
                    if (url.contains("m3u8") || url.contains("hls") ){
                        // Picks one value from 0 to 10000 inclusive, giving names from
                        // directDownload0 to directDownload10000; two downloads can draw the same
                        // suffix.
                        val randomNumber = (0..10000).shuffled().last()
                        MenuActivity.origin = "test"
                        MenuActivity.refer = "test"
                        Toast.makeText(requireContext(), "Su descarga ha iniciado", Toast.LENGTH_LONG).show()
                        sendActionCommandDownloadm3u8Service("ACTION_SERVICE_START_M3U8", url, "directDownload${randomNumber}")
                        CoroutineScope(Dispatchers.Main).launch {
                            delay(3000) // 1000 milisegundos = 1 segundo
                            // Clearing the field fires onTextChanged again with count 0, giving an
                            // empty string that matches neither check, so no second download
                            // starts.
                            mBinding.searchVideos.setText("")
                        }
                    }
                    // This check is independent of the m3u8 one, so a link containing both "m3u8"
                    // and "mp4" starts both services.
                    if (url.contains("mp4")){
                        val randomNumber = (0..10000).shuffled().last()
                        MenuActivity.origin = "test"
                        MenuActivity.refer = "test"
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
        // The adapter starts empty; the observer in onViewCreated fills it.
        mDownloadAdapter = DownloadAdapter(mutableListOf(), this)
        mBinding.rvDownload.apply {
            adapter = mDownloadAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }
        mBinding.rvDownload.scheduleLayoutAnimation()
    }

    override fun onClickDownload(download: Download) {
        super.onClickDownload(download)
        // Set before both branches, so it is true whether the video plays locally or is cast.
        ContextApp.getInstance().isVideoDowloand = true
        val isPlayCast = ContextApp.getContext().playCast
        if (!isPlayCast){
            val intent = Intent(requireActivity(), VideoPlayer::class.java)
            intent.putExtra("path", download.url.toString())
            intent.putExtra("video_img", download.image.toString())
            intent.putExtra("video_title", download.title)
            intent.putExtra("video_id", download.id.toString())
            intent.putExtra("type_video", "download")
            startActivity(intent)
        } else{
            val type = download.type.toString()
            // Only mp4 downloads are cast; any other type is offered local playback instead.
            if (type == "mp4"){
                // The server gets the file path first, so the URL built in playToChromecast refers
                // to this file.
                sendActionCommandUpdatePathServer("ACTION_SERVICE_UPDATE_PRIVATE_SERVER", download.url)
                playLocalVideoChromecast(download)
            }else{
                val builder = AlertDialog.Builder(requireContext(), R.style.MaterialDialog)
                    .setTitle("Formato no soportado")
                    .setMessage("Los archivos m3u8 solo estan disponible en la reproducción local, desea reproducirlo localmente?")
                    .setPositiveButton("Si") { dialogInterface, i ->
                        dialogInterface.dismiss()
                        val intent = Intent(requireActivity(), VideoPlayer::class.java)
                        intent.putExtra("path", download.url.toString())
                        intent.putExtra("video_img", download.image.toString())
                        intent.putExtra("video_title", download.title)
                        intent.putExtra("video_id", download.id.toString())
                        intent.putExtra("type_video", "download")
                        startActivity(intent)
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

        val builder = AlertDialog.Builder(requireContext(), R.style.MaterialDialog)
            .setTitle("¿Desea eliminar la descarga?")
            .setMessage("Al aceptar, eliminará permanentemente este archivo, liberando espacio en su celular.")
            .setPositiveButton("Si") { dialogInterface, _ ->
                CoroutineScope(Dispatchers.IO).launch {
                    // Here download.url is read as a local file path.
                    val videoFile = File(download.url)
                    if (videoFile.exists()) {
                        // A SecurityException is swallowed, so the entry is still removed from the
                        // list and ViewModel even if the file remains.
                        try {
                            // Intenta eliminar el archivo de vídeo
                            videoFile.delete()

                            // Elimina también la carpeta que contenía el archivo
                            val folder = videoFile.parentFile
                            // Removes the whole parent folder, including any other files it holds.
                            folder?.deleteRecursively()
                        } catch (e: SecurityException) {
                            // Se ignora la excepción de seguridad
                        }
                    }
                    WorkerThreadHandler.runOnUiThread {
                        mDownloadAdapter.deleteDownload(download)
                        mDownloadsViewModel.deleteDownload(download)
                        // A new observer is registered on every confirmed delete, all tied to the
                        // view's lifecycle.
                        mDownloadsViewModel.isDeleted().observe(viewLifecycleOwner) { isDeleted ->
                            if (isDeleted) {
                                requireActivity().runOnUiThread {
                                    // Reloads from the ViewModel only when at most one item is
                                    // left; the observer in onViewCreated then toggles the
                                    // empty-state text.
                                    if (mDownloadAdapter.itemCount <= 1) {
                                        mDownloadsViewModel.getAllDownloadsM3u8()
                                    }
                                }
                            }
                        }
                    }
                }
                dialogInterface.dismiss()
            }
            .setNegativeButton("No") { dialog, _ ->
                dialog.dismiss()
            }

        val alertDialog = builder.create()
        alertDialog.show()
    }

    private fun sendActionCommandUpdatePathServer(action: String, path: String) {
        val updatePathServerIntent = Intent(requireContext(), ServerPrivateService::class.java).apply {
            this.action = action
            putExtra("path_file", path)
        }
        requireContext().startService(updatePathServerIntent)
    }

    private fun sendActionCommandDownloadmp4Service(action: String, url: String, name: String){
        val downloadServiceIntent = Intent(requireContext(), DownloadMp4Service::class.java).apply {
            this.action = action
            putExtra("url_mp4", url)
            putExtra("name_mp4", name)
            putExtra("image_mp4", "https://media-host.example/_next/image?url=%2Fimg%2Ficono_app.webp&w=256&q=75")
        }
        requireContext().startService(downloadServiceIntent)
    }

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
        // Throws if the fragment has no context when this runs.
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
        mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE, videoLocal.url)
        mediaMetadata.addImage(WebImage(Uri.parse(videoLocal.image)))
        // The Cast device fetches the file from this phone's Wi-Fi address, so both must be on the
        // same network; the path was handed to ServerPrivateService in onClickDownload before this
        // call.
        val videoUrl = "http://$ip:8081/${videoLocal.url}"
        Log.d("UddsdsdsdsdRL", videoUrl)
        val customJson = JSONObject()
        val mediaItemJson = JSONObject().apply {
            put("uri", videoUrl)
            put("mediaId", videoLocal.id)
            put("title", videoLocal.title)
            put("origin", videoLocal.url)
            put("refer", videoLocal.url)

        }
        customJson.put("mediaItem", mediaItemJson)

        // setContentType is called twice; the later "application/mp4" is the value the built
        // MediaInfo keeps.
        val mediaInfo = MediaInfo.Builder(videoUrl)
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setCustomData(customJson)
            .setStreamDuration(1000000)
            .setContentType("videos/mp4")
            .setMetadata(mediaMetadata)
            .setContentType("application/mp4")
            .build()

        // Throws if MenuActivity.remoteMediaClient is null, so a Cast session must already be
        // connected.
        MenuActivity.remoteMediaClient!!.load(MediaLoadRequestData.Builder().setMediaInfo(mediaInfo).build())
        MenuActivity.remoteMediaClient!!.play()
        // Each call adds another listener and none is removed here, so listeners from earlier
        // casts keep reacting to status updates.
        MenuActivity.remoteMediaClient?.addListener(object :
            RemoteMediaClient.Listener {
            override fun onStatusUpdated() {
                val mediaStatus: Int? = MenuActivity.remoteMediaClient?.playerState
                if (mediaStatus != null) {
                    // On idle the client is refreshed from the current session and a still cover
                    // image is loaded onto the receiver.
                    if (mediaStatus == MediaStatus.PLAYER_STATE_IDLE) {
                        val castSession: CastSession? =
                            mCastContext.sessionManager.currentCastSession
                        // Throws if no Cast session is current when the player goes idle.
                        MenuActivity.remoteMediaClient = castSession?.remoteMediaClient!!
                        val mediaInfo = MediaInfo.Builder("https://media-host.example/chromecast-cover.png")
                            .setContentType("image/jpeg")
                            .setStreamType(MediaInfo.STREAM_TYPE_NONE)
                            .build()

                        val mediaLoadRequestData = MediaLoadRequestData.Builder()
                            .setMediaInfo(mediaInfo)
                            .build()

                        val remoteMediaClient = MenuActivity.remoteMediaClient
                        remoteMediaClient?.load(mediaLoadRequestData)
                        MenuActivity.remoteMediaClient?.play()
                    } else if (mediaStatus == MediaStatus.PLAYER_STATE_PLAYING) {
                        // While playing, the title and cover are stored on the app object for
                        // other screens to read.
                        ContextApp.getContext().titleVideo = videoLocal.title
                        ContextApp.getContext().imgVideo =
                            "https://media-host.example/chromecast-cover.png"
                    }
                }
            }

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
        })

    }
}

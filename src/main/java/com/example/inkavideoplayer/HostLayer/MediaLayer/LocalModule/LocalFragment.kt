/*
 * Shows the videos of one MediaStore bucket and lets the user search, play, share, inspect or cast
 * them. onCreate reads the folder arguments, starts loading an interstitial ad and gets the cast
 * and view-model objects. onViewCreated wires navigation and builds the list adapter, then queries
 * MediaStore on an IO coroutine and hands the result to the adapter on the main thread. Row taps
 * come back through the OnClickListener callbacks: playing either opens VideoPlayer or, when
 * ContextApp has casting on, sends the file path to ServerPrivateService and loads an HTTP URL on
 * the shared remote media client. The full loaded list is kept so the search box can filter it and
 * then restore it.
 */
package com.example.inkavideoplayer.HostLayer.MediaLayer.LocalModule

import android.app.UiModeManager
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.example.inkavideoplayer.ContextApp
import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.viewModel.VideoViewModel
import com.example.inkavideoplayer.HostLayer.MediaLayer.LocalModule.adapter.LocalAdapter
import com.example.inkavideoplayer.HostLayer.MediaLayer.LocalModule.adapter.OnClickListener
import com.example.inkavideoplayer.HostLayer.MediaLayer.LocalModule.model.VideoLocal
import com.example.inkavideoplayer.R
import com.example.inkavideoplayer.VideoPlayer
import com.example.inkavideoplayer.databinding.FragmentLocalBinding
import com.example.inkavideoplayer.menuModule.MenuActivity.Companion.remoteMediaClient
import com.example.inkavideoplayer.menuModule.viewModel.RecentViewModel
import com.example.inkavideoplayer.service.DownloadService.ServerPrivateService
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.images.WebImage

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * The fragment is its own CoroutineScope, and its context comes from the job field, so job must be
 * assigned before any launch.
 */
class LocalFragment : Fragment(), OnClickListener, CoroutineScope {
    private lateinit var mBinding: FragmentLocalBinding
    private lateinit var mAdapter: LocalAdapter
    /**
     * These three strings come from the fragment arguments; a missing argument becomes the text
     * "null" because a null String? is turned into a string.
     */
    private lateinit var titleNFolder: String
    private lateinit var idBucket:String
    private lateinit var pathFolder: String
    /**
     * Holds the full, unfiltered result of the last MediaStore query, so the search box can filter
     * it and restore it when cleared. It starts as an empty list, so a search typed before loading
     * finishes matches nothing.
     */
    private lateinit var listVideoLocal: List<VideoLocal>

    private lateinit var mRecentViewModel: RecentViewModel
    private lateinit var mVideoViewModel: VideoViewModel
    /**
     * Assigned only when isCastApiAvailable returns true in onCreate; the status listener in
     * playToChromecast reads it.
     */
    private lateinit var mCastContext: CastContext
    private lateinit var mSessionManager: SessionManager
    /**
     * Null until a load succeeds, and cleared again once an ad is shown, dismissed or fails to
     * load, so one loaded ad is shown at most once.
     */
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * The listener this fragment last added to remoteMediaClient, kept so it can be removed before
     * a new one is added and again in onDestroy.
     */
    private var mMediaListener: RemoteMediaClient.Listener? = null

    /**
     * Created in onViewCreated and cancelled in onDestroyView, so the MediaStore load stops with
     * the view.
     */
    private lateinit var job:Job

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentLocalBinding.inflate(inflater, container, false)
        return mBinding.root
    }


    /**
     * True unless the UI mode manager reports a television mode type.
     */
    fun isNotTv(context: Context): Boolean {
        val manager =
            context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return manager.currentModeType != Configuration.UI_MODE_TYPE_TELEVISION
    }

    /**
     * Casting counts as available only when the device is not a TV, Google Play services report
     * SUCCESS, and CastContext.getSharedInstance does not throw; any exception from that last call
     * turns the result to false.
     */
    fun isCastApiAvailable(): Boolean {
        var castEnabled = isNotTv(requireContext())
               &&  GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(requireContext()) == ConnectionResult.SUCCESS
        try {
            CastContext.getSharedInstance(requireContext())
        } catch (e: Exception) {
            castEnabled = false
        }
        return castEnabled

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the arguments in onCreate means they are ready before onViewCreated writes them
        // into the header views.
        titleNFolder = arguments?.getString("folder_title").toString()
        idBucket = arguments?.getString("id_bucket").toString()

        pathFolder = arguments?.getString("folder_path").toString()
        // The ad starts loading here so it has a chance to be ready when a video is cast later.
        cargarAnuncioChromecast()
        // When casting is unavailable both cast fields stay uninitialized.
        if (isCastApiAvailable()) {
            mCastContext = CastContext.getSharedInstance(requireActivity())
            mSessionManager = CastContext.getSharedInstance(requireActivity()).sessionManager
        }
        // Both view models are scoped to the activity, so they are shared with other fragments of
        // the same activity.
        mVideoViewModel = ViewModelProvider(requireActivity())[VideoViewModel::class.java]
        mRecentViewModel = ViewModelProvider(requireActivity())[RecentViewModel::class.java]


        listVideoLocal= mutableListOf()

    }
    /**
     * Loading is asynchronous: the result lands in mInterstitialAd later, or the field is set to
     * null if loading fails. Each call starts a new load whose result replaces the field.
     */
    fun cargarAnuncioChromecast() {

        var adRequest = AdRequest.Builder().build()

        InterstitialAd.load(requireContext(), getString(R.string.IntersticialAd), adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                mInterstitialAd=null
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd
            }

        })

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mBinding.tvForderTitle.text = titleNFolder
        mBinding.pathFolder.text = pathFolder


        // The button, the header row and the system back press all navigate to the same
        // destination.
        mBinding.imaBtn.setOnClickListener {
            findNavController().navigate(R.id.action_localvideoFragment_to_action_media)

        }

       // The callback is tied to viewLifecycleOwner, so it is removed when the view is destroyed
       // and does not outlive it.
       requireActivity().onBackPressedDispatcher.addCallback(
           viewLifecycleOwner,
           object : OnBackPressedCallback(true){
               override fun handleOnBackPressed() {
                   findNavController().navigate(R.id.action_localvideoFragment_to_action_media)
               }
           }
       )

        mBinding.llHeader.setOnClickListener {
            findNavController().navigate(R.id.action_localvideoFragment_to_action_media)

        }



        // The adapter must exist before the coroutine below, whose main-thread block calls
        // mAdapter.
        setupRecyclerView()


        // A fresh Job is made for each view, because the one from the previous view was cancelled
        // in onDestroyView.
        job= Job()
        // The query runs on the IO dispatcher; the adapter update and the stored list switch back
        // to Main, so both are only touched on the UI thread.
        launch(Dispatchers.IO){

            val listVideoLocal = getAllVideos(idBucket,pathFolder)
            withContext(Dispatchers.Main){
                mAdapter.setAdapterVideo(listVideoLocal)
                this@LocalFragment.listVideoLocal = listVideoLocal
            }
        }

        mBinding.searchVideos.addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Filtering is a case-insensitive substring match on the title, always run against the
            // full stored list. For example, "cat" matches "My Cat Video". Empty text shows the
            // full list again.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if(p0.toString().isNotEmpty()){
                    val list = listVideoLocal.filter {
                        it.title.lowercase().contains(p0.toString().lowercase())
                    }
                    mAdapter.setAdapterVideo(list.toMutableList())
                }
                else{
                    mAdapter.setAdapterVideo(listVideoLocal)
                }

            }

            override fun afterTextChanged(p0: Editable?) {

            }
        }
        )

    }


    /**
     * ContextApp.context.playCast picks the path: false opens the local VideoPlayer activity; true
     * casts the video instead.
     */
    override fun onPlayVideo(videoLocal: VideoLocal) {
        super.onPlayVideo(videoLocal)
        val context = ContextApp.context

        if(!context.playCast) {
            val intent = Intent(requireActivity(), VideoPlayer::class.java)
            // Both the path and the image extras carry the same artUri, the file URI built in
            // getAllVideos.
            intent.putExtra("path", videoLocal.artUri.toString())
            intent.putExtra("video_img", videoLocal.artUri.toString())
            intent.putExtra("video_title", videoLocal.title)
            intent.putExtra("video_id", videoLocal.id)
            startActivity(intent)
        }

        else{
            // The service is told the file path before the cast URL that ends in that same path is
            // loaded.
            sendActionCommandUpdatePathServer("ACTION_SERVICE_UPDATE_PRIVATE_SERVER", videoLocal)
            playLocalVideoChromecast(videoLocal)
        }
    }


    /**
     * Free users wait 3000 ms, so the freshly started ad load can finish. If the fragment is no
     * longer attached by then, nothing plays. If an ad is ready, casting starts only after the ad
     * is dismissed; otherwise it starts at once. Premium users skip the delay and the ad.
     */
    fun playLocalVideoChromecast(  videoLocal: VideoLocal){


        Toast.makeText(requireContext(), "Cargando video...", Toast.LENGTH_LONG).show()
        cargarAnuncioChromecast()
        if(!ContextApp.context.isPremium) {
            val handler = Handler()
            handler.postDelayed({
                if (!isAdded) return@postDelayed
                if (mInterstitialAd != null) {
                    mInterstitialAd!!.show(requireActivity())
                    mInterstitialAd!!.fullScreenContentCallback =
                        object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                mInterstitialAd = null
                                playToChromecast(videoLocal)

                            }

                            override fun onAdShowedFullScreenContent() {
                                mInterstitialAd = null

                            }

                        }
                } else {
                    playToChromecast(videoLocal)
                }

            }, 3000)
        }
        else{
            playToChromecast(videoLocal)
        }
    }
    /**
     * Starts ServerPrivateService with the given action and the file's filesystem path as
     * "path_file".
     */
    private fun sendActionCommandUpdatePathServer(action:String,   videoLocal: VideoLocal){

        val intent =Intent(requireContext(), ServerPrivateService::class.java)
        intent.action = action
        intent.putExtra("path_file",videoLocal.path)
        requireContext().startService(intent)
    }


   /**
    * Builds the device's Wi-Fi IPv4 address from WifiManager's int, lowest byte first. For
    * example, 0x0B01A8C0 gives 192.168.1.11. The receiver is then pointed at port 8081 on that
    * address, followed by the video's path.
    */
   fun playToChromecast(videoLocal: VideoLocal) {
        val context = this.context
       val wifiManager: WifiManager =context?.getSystemService(Context.WIFI_SERVICE) as WifiManager
       val ipAddress: Int = wifiManager.getConnectionInfo().getIpAddress()
       val ip: String = java.lang.String.format(
           "%d.%d.%d.%d",
           ipAddress and 0xff, ipAddress shr 8 and 0xff,
           ipAddress shr 16 and 0xff, ipAddress shr 24 and 0xff
       )


        // The metadata gives the receiver the title, the folder as subtitle, and a fixed icon
        // image.
        val mMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        mMetadata.putString(MediaMetadata.KEY_TITLE, videoLocal.title)
        mMetadata.putString(MediaMetadata.KEY_SUBTITLE, videoLocal.folderName)

        mMetadata.addImage(
            WebImage(
                Uri.parse(
                    "https://images.example/image/upload/app_icon.png"
                )
            )
        )

      val urlVideoLocal = "http://$ip:8081/"+videoLocal.path



        // The custom data repeats the URL, id, title, folder and local artUri under a "mediaItem"
        // key for the receiver side.
        val dataCustom = JSONObject()
        val mediaItem = JSONObject()
        mediaItem.put("uri", urlVideoLocal)
        mediaItem.put("mediaId", videoLocal.id)
        mediaItem.put("title", videoLocal.title)
        mediaItem.put("origin", videoLocal.folderName)
        mediaItem.put("refer", videoLocal.artUri)


        dataCustom.put("mediaItem", mediaItem)

        val mediaInfo = MediaInfo.Builder(urlVideoLocal)
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setCustomData(dataCustom)
            .setStreamDuration(videoLocal.duration)
            .setContentType("videos/mp4")
            .setMetadata(mMetadata)
            .setContentType("application/mp4")
            .build()

        // Uses the shared remoteMediaClient from MenuActivity's companion rather than one fetched
        // from mSessionManager.
        remoteMediaClient!!.load(
            MediaLoadRequestData.Builder()
                .setMediaInfo(mediaInfo)
                .build()
        )
        remoteMediaClient!!.play()
        // Removing the earlier listener first means at most one listener from this fragment is
        // registered on the client at a time.
        mMediaListener?.let { remoteMediaClient?.removeListener(it) }
        val listener = object : RemoteMediaClient.Listener {
            override fun onSendingRemoteMediaRequest() {
            }

            override fun onAdBreakStatusUpdated() {
            }

            override fun onMetadataUpdated() {
            }

            override fun onQueueStatusUpdated() {
            }

            override fun onPreloadStatusUpdated() {
            }

            // When the player state reads 1, the client is fetched again from the current cast
            // session and a fixed image is loaded with no stream. When it reads 2, the title and
            // image are written into ContextApp. Other states are ignored.
            override fun onStatusUpdated() {
                var s = remoteMediaClient?.getPlayerState()
                if (s == 1) {
                    remoteMediaClient = mCastContext.getSessionManager()
                        .getCurrentCastSession()?.getRemoteMediaClient()
                    val imgVideo = "https://player.example/cast-image.png"

                    val mediaInfo = MediaInfo.Builder(imgVideo)
                        .setContentType("image/jpeg").setStreamType(MediaInfo.STREAM_TYPE_NONE).build()
                    remoteMediaClient?.load(
                        MediaLoadRequestData.Builder()
                            .setMediaInfo(mediaInfo)
                            .build()
                    )
                    remoteMediaClient?.play()

                } else if (s == 2) {
                    ContextApp.context.titleVideo = videoLocal.title
                    ContextApp.context.imgVideo =
                        "https://player.example/cast-image.png"
                }
            }


        }
        mMediaListener = listener
        remoteMediaClient?.addListener(listener)

    }
    /**
     * Shares through a MediaStore content URI built from the video id, not the file path, and
     * grants read permission on it to the chosen app.
     */
    override fun onShareVideo(videoOnlineEntity: VideoLocal) {
        super.onShareVideo(videoOnlineEntity)

        val uri = ContentUris.withAppendedId(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            videoOnlineEntity.id.toLong()
        )

        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "video/*"
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(shareIntent, "Compartir"))
    }
    override fun onInfoVideo(videoLocal: VideoLocal) {
        super.onInfoVideo(videoLocal)
        // The size is in bytes and is divided twice by 1024 to get megabytes, shown with one
        // decimal. For example, 5242880 shows as "5.0 mb".
        val size = videoLocal.size.toDouble()
        val kb = size / 1024
        val mb = kb / 1024

        var date =videoLocal.dateCreated
        // dateCreated holds seconds since the epoch, so it is multiplied by 1000 for Date, which
        // takes milliseconds.
        date = SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Date(date.toLong() * 1000))



        val tm = String.format("%.1f", mb)

        val builder = android.app.AlertDialog.Builder(requireContext())
            .setTitle("Propiedades")

        val nombre = "<b>Nombre: </b> " + videoLocal.title
        val ubi = "<b>Ubicación: </b>  " + videoLocal.folderName
        val tama = "<b>Tamaño: </b>  " + tm + " mb"
        val duration =
            "<b>Duración: </b>  ${ConvertirTiempo(videoLocal.duration.toLong())}"
        val date_creation = "<b>Fecha de creación: </b> " + date + " "
        val message =
            nombre + "<br> <br>" + ubi + "<br> <br>" + tama + "<br> <br>" + duration + "<br> <br>" + date_creation

        // The message is built as HTML, so Html.fromHtml renders the bold labels and line breaks.
        builder.setMessage(Html.fromHtml("<br>$message<br>"))
        builder.show()
    }

    /**
     * Splits a duration in milliseconds into hours, minutes and seconds. For example, 3723000
     * gives 1 h, 62 % 60 = 2 min and 3000 / 1000 = 3 s, so "01:02:03". Under an hour, 125000 gives
     * "02:05". The value is first converted to Int.
     */
    fun ConvertirTiempo(ms: Long): String? {
        val tiempo = ms.toInt()

        val hours = tiempo / (1 * 60 * 60 * 1000)
        val minutes = tiempo / (1 * 60 * 1000) % 60
        val seconds = tiempo % (60 * 1000) / 1000

        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }

    }


    /**
     * The adapter starts with an empty list and the fragment as its click listener; data arrives
     * later through setAdapterVideo.
     */
    private fun setupRecyclerView(){
        mAdapter= LocalAdapter(mutableListOf(),this)

        mBinding.rvVideo.apply {
            layoutManager=LinearLayoutManager(activity)
            adapter=mAdapter
        }


    }

    /**
     * Runs on the IO dispatcher. It queries external MediaStore videos whose BUCKET_ID matches
     * id_bucket, newest DATE_ADDED first. It returns only rows whose file exists on disk and that
     * build without an exception.
     */
    private fun getAllVideos(id_bucket:String,pathFolder:String): List<VideoLocal> {

        val tempList = mutableListOf<VideoLocal>()
        val projection = arrayOf(
            MediaStore.Video.VideoColumns.TITLE,
            MediaStore.Video.VideoColumns.SIZE,
            MediaStore.Video.VideoColumns._ID,
            MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Video.VideoColumns.DATA,
            MediaStore.Video.VideoColumns.DATE_ADDED,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Video.VideoColumns.BUCKET_ID

        )
        val selection = MediaStore.Video.VideoColumns.BUCKET_ID+" like? "
        val selectionArgs = arrayOf(id_bucket)
        val sort = MediaStore.Video.VideoColumns.DATE_ADDED + " DESC"
        val query =
            requireActivity().contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sort
            )
        query?.let { cursor ->

            //Cache column indices
            val mediaIdColum = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID)
            val titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE)
            val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE)
            val pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)
            val durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION)
            val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_ADDED)


            while (cursor.moveToNext()) {


                val mediaId = cursor.getString(mediaIdColum)
                val title = cursor.getString(titleColumn)
                val size = cursor.getString(sizeColumn)
                val muri = cursor.getString(pathColumn)
                // folderName is the DATA path with its last segment removed. For example,
                // "/storage/emulated/0/Movies/a.mp4" gives "/storage/emulated/0/Movies".
                val index = muri.lastIndexOf("/");
                val parth = muri.substring(0,index);
                val file = File(parth)
                val folderName = file.toString()
                val duration = cursor.getString(durationColumn)
                val date = cursor.getString(dataColumn)

                // An exception while building a row, for example a duration that does not parse as
                // Long, drops only that row and the loop goes on.
                try {
                    val filedata =
                       File(muri)
                    val uri = Uri.fromFile(filedata)


                    val order = "dd/MM/yyyy"

                    val music = VideoLocal(
                        mediaId,
                        title,
                        duration.toLong(),
                        folderName,
                        size,
                        muri,
                        uri,
                        date.format(order),
                        false
                    )
                    // Rows still listed in MediaStore whose file is gone from disk are left out.
                    if (filedata.exists()) {
                        tempList.add(music)
                    }
                } catch (e: Exception) {
                }
            }

        }
        // The cursor is closed after the loop; if the query returned null, an empty list is
        // returned.
        query?.close()
        return tempList
    }



    /**
     * Cancelling the job here stops a query still in progress, so its main-thread block never
     * touches the adapter of a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (::job.isInitialized) job.cancel()
    }

    /**
     * The cast listener is removed in onDestroy, not with the view, so it keeps updating
     * ContextApp while only the view is gone.
     */
    override fun onDestroy() {
        mMediaListener?.let { remoteMediaClient?.removeListener(it) }
        mMediaListener = null
        super.onDestroy()
    }

    /**
     * Main is the default dispatcher, and job ties every launched coroutine to the current view's
     * lifetime.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job
}

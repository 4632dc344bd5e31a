/*
 * Lists the device's videos from MediaStore in a RecyclerView once video read permission is
 * granted, and plays a tapped video either in the local VideoPlayer activity or on a Cast
 * receiver. onCreate loads an interstitial ad and, when Cast is usable, the shared CastContext.
 * onViewCreated checks the permission, builds the adapter, then queries MediaStore on an IO
 * coroutine and hands the list to the adapter on Main. Adapter callbacks choose play, info dialog
 * or share. The cast path starts ServerPrivateService with the file path, may show the ad after a
 * delay, then loads a URL on the shared remoteMediaClient and watches its status through a single
 * listener kept in castListener.
 */
package com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule

import android.Manifest
import android.app.AlertDialog
import android.app.UiModeManager
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.provider.Settings
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.example.inkavideoplayer.ContextApp
import com.example.inkavideoplayer.R
import com.example.inkavideoplayer.HostLayer.MediaLayer.LocalModule.adapter.LocalAdapter
import com.example.inkavideoplayer.HostLayer.MediaLayer.LocalModule.adapter.OnClickListener
import com.example.inkavideoplayer.HostLayer.MediaLayer.LocalModule.model.VideoLocal
import com.example.inkavideoplayer.VideoPlayer
import com.example.inkavideoplayer.databinding.FragmentAddedBinding
import com.example.inkavideoplayer.menuModule.MenuActivity.Companion.remoteMediaClient
import com.example.inkavideoplayer.service.DownloadService.ServerPrivateService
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
 * Acts as its own coroutine scope, so every launch here runs on Dispatchers.IO under the current
 * job, and as the adapter's click listener.
 */
class AddedFragment : Fragment(),CoroutineScope,OnClickListener  {

    /**
     * Created in setupRecyclerView, which runs only when permission is granted, so no code that
     * uses it may run before that.
     */
    internal lateinit var  mAdapter  : LocalAdapter
    private lateinit var job: Job
    /**
     * Reads job on every launch, so job must be assigned before launch is called or the lateinit
     * access throws; both launch sites assign a fresh Job just before.
     */
    override val coroutineContext: CoroutineContext get() = Dispatchers.IO + job

    private var _binding: FragmentAddedBinding? = null
    /**
     * Valid only after onCreateView has set _binding; it throws on null.
     */
    private val mBinding  get() = _binding!!

    /**
     * Holds the most recently loaded ad, or null while loading, after a failure, or once it has
     * been shown or dismissed.
     */
    var mInterstitialAd: InterstitialAd? = null

    /**
     * Set only when isCastApiAvailable returns true, so readers must check isInitialized first, as
     * the idle branch of the cast listener does.
     */
    private lateinit var mCastContext: CastContext

    /**
     * Kept so the listener from the previous cast can be removed before a new one is added,
     * leaving this fragment with at most one registered listener.
     */
    private var castListener: RemoteMediaClient.Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAddedBinding.inflate(inflater,container,false)
        return mBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cargarAnuncioChromecast()
        // Only tries the shared instance when Cast is usable, since getSharedInstance can throw on
        // devices without Play services or on TVs.
        if (isCastApiAvailable()) mCastContext = CastContext.getSharedInstance(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Either asks for permission or, if it is already granted, hides the prompt and loads the
        // list the same way the startup path below does.
        mBinding.btnPermission.setOnClickListener {
            if (!checkPermission()) {
                requestRuntimePermission()
                // tryPermission is read here but not changed in this file; once it reaches 2, a
                // denial without a rationale sends the user to the app settings.
                if (ContextApp.context.tryPermission>=2){
                    checkPermissionBlocked()
                }
            }else{
                mBinding.llPermission.visibility=View.GONE
                setupRecyclerView()
                job = Job()
                launch(Dispatchers.IO) {
                    val videos = getAllVideos()
                    withContext(Dispatchers.Main){
                        mAdapter.setAdapterVideo(videos)
                    }
                }
            }
        }
        // Covers the case where permission was already granted before the view was shown, so the
        // list loads without pressing the button.
        if (checkPermission()){
            mBinding.llPermission.visibility=View.GONE
            setupRecyclerView()
            job = Job()
            launch(Dispatchers.IO){
                val videos = getAllVideos()
                withContext(Dispatchers.Main){
                    mAdapter.setAdapterVideo(videos)
                }
            }
        }

    }
    fun isNotTv(context: Context): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return (uiModeManager.currentModeType != Configuration.UI_MODE_TYPE_TELEVISION)
    }

    /**
     * Returns false on a TV, when Play services are not available, or when the Cast framework
     * cannot be created; any one of these disables casting.
     */
    fun isCastApiAvailable():Boolean{
        var isPlayServiceAvailable = false
        if (isNotTv(requireContext())) {
            isPlayServiceAvailable =
                GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(requireContext()) == ConnectionResult.SUCCESS
        }

        // Done even after a false result, and any exception forces false, so the caller's own
        // getSharedInstance call only runs when this one succeeded.
        try {
            CastContext.getSharedInstance(requireContext())
        }catch (e:Exception){
            isPlayServiceAvailable=false
        }

        return isPlayServiceAvailable
    }

    /**
     * API 33 and above use READ_MEDIA_VIDEO, older versions use READ_EXTERNAL_STORAGE; the same
     * choice is repeated in the two methods below.
     */
    private fun checkPermission():Boolean{
        val permission =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)  Manifest.permission.READ_MEDIA_VIDEO
            else  Manifest.permission.READ_EXTERNAL_STORAGE
        val result = ContextCompat.checkSelfPermission(requireActivity(),permission)
        return result== PackageManager.PERMISSION_GRANTED
    }

    private fun requestRuntimePermission(){
        val permission =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)  Manifest.permission.READ_MEDIA_VIDEO
            else  Manifest.permission.READ_EXTERNAL_STORAGE
        // The result is delivered to the activity, not handled here; the list loads only on a
        // later button press or view creation.
        ActivityCompat.requestPermissions(requireActivity(), Array(1){permission},14)
        return
    }

    /**
     * shouldShowRequestPermissionRationale returns false when the user has chosen not to be asked
     * again, and also before the first request, so the settings screen opens in both cases.
     */
    private fun checkPermissionBlocked(){
        val permission =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)  Manifest.permission.READ_MEDIA_VIDEO
            else  Manifest.permission.READ_EXTERNAL_STORAGE
        //Verificación de Permisos Denegados Permanentemente
        if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission)){
            settingsPermissionIntent()
            return
        }
    }

    /**
     * Opens this app's details page in system settings so the user can grant the permission by
     * hand.
     */
    private fun settingsPermissionIntent(){
        Toast.makeText(requireActivity(), "Por favor habilite los permisos de acceso al almacenamiento manualmente.",
            Toast.LENGTH_LONG).show()
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", requireActivity().packageName, null)
        }
        startActivity(intent)
    }

    /**
     * Loads asynchronously; mInterstitialAd stays null until onAdLoaded runs, so a caller that
     * needs the ad must wait, as playLocalVideoChromecast does.
     */
    fun cargarAnuncioChromecast(){
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            requireContext(),
            getString(R.string.IntersticialAd),
            adRequest,
            object : InterstitialAdLoadCallback(){
                override fun onAdFailedToLoad(p0:
                LoadAdError
                ) {
                    mInterstitialAd = null
                }
                override fun onAdLoaded(p0: InterstitialAd) {
                    mInterstitialAd = p0
                }
            }

        )
    }

    /**
     * Starts a fresh ad load and, for non-premium users, waits 3000 ms before checking whether it
     * arrived; if it did, casting starts only after the ad is dismissed, otherwise it starts at
     * once.
     */
    fun playLocalVideoChromecast(videoLocal: VideoLocal){

        Toast.makeText(requireContext(),"Cargando video...",Toast.LENGTH_LONG).show()
        cargarAnuncioChromecast()
        if (!ContextApp.context.isPremium){
            // Handler() uses the current thread's looper, so this must be called from the main
            // thread.
            Handler().postDelayed({
                if (mInterstitialAd != null) {
                    mInterstitialAd?.show(requireActivity())
                    // The callback is attached after show; clearing mInterstitialAd in
                    // onAdShowedFullScreenContent means the same ad is never shown twice.
                    mInterstitialAd?.fullScreenContentCallback =
                        object: FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                // Code que se ejecuta cuando la ventana publicitaria es cerrada.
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
        }else{
            playToChromecast(videoLocal)
        }

    }

    //Metodo para reproducir video desde local
    fun playToChromecast(videoLocal: VideoLocal){
        // The casting device's Wi-Fi address is used so the receiver on the same network can fetch
        // the file from this phone.
        val wm = context?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val ipAddress = wm.connectionInfo.ipAddress
        val ip: String = "%d.%d.%d.%d".format(ipAddress and 0xff, ipAddress shr 8 and 0xff,
            ipAddress shr 16 and 0xff, ipAddress shr 24 and 0xff)
        //Cargar Metadata
        val movieMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        movieMetadata.putString(MediaMetadata.KEY_TITLE, videoLocal.title)
        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, videoLocal.folderName)
        movieMetadata.addImage(WebImage(Uri.parse("https://cdn.example/images/cast-icon.png")))

        //URL del archivo local servido en la red local
        val urlString = "http://$ip:8081/${videoLocal.path}"
        Log.d("urlcasttest",urlString)
        // customData carries the file's id, title, folder and file URI alongside the stream so the
        // receiver can read them from the media info.
        val customData = JSONObject()
        val mediaItem = JSONObject()
        mediaItem.put("uri",urlString)
        mediaItem.put("mediaId",videoLocal.id)
        mediaItem.put("title",videoLocal.title)
        mediaItem.put("origin",videoLocal.folderName)
        mediaItem.put("refer",videoLocal.artUri)
        customData.put("mediaItem",mediaItem)

        val mediaInfo = MediaInfo.Builder(urlString)
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setCustomData(customData)
            .setStreamDuration(videoLocal.duration)
            .setContentType("videos/mp4")
            .setMetadata(movieMetadata)
            .setContentType("application/mp4")
            .build()

        // The !! throws if no remote media client was set before a video is cast.
        remoteMediaClient!!.load(MediaLoadRequestData.Builder()
            .setMediaInfo(mediaInfo)
            .build())
        remoteMediaClient!!.play()

        // Removes the listener from the previous cast first; without this, each cast would add
        // another listener and the status handling would run once per past cast.
        castListener?.let { remoteMediaClient?.removeListener(it) }
        castListener = object: RemoteMediaClient.Listener{
            override fun onStatusUpdated() {
                when(remoteMediaClient?.playerState){
                    MediaStatus.PLAYER_STATE_IDLE ->{
                        // When the receiver goes idle it is given a still image instead. This
                        // needs a live cast session, otherwise nothing is loaded.
                        if (!::mCastContext.isInitialized) return
                        // Refreshes the shared client from the current session before loading the
                        // image; if there is no session the handler returns and nothing is loaded.
                        remoteMediaClient=mCastContext.sessionManager.currentCastSession?.remoteMediaClient ?: return
                        val mediaInfo = MediaInfo.Builder("https://media.example/cast-splash.png")
                            .setContentType("image/jpeg")
                            .setStreamType(MediaInfo.STREAM_TYPE_NONE)
                            .build()
                        remoteMediaClient?.load(MediaLoadRequestData.Builder()
                            .setMediaInfo(mediaInfo)
                            .build())
                        remoteMediaClient?.play()
                    }
                    MediaStatus.PLAYER_STATE_PLAYING ->{
                        // Records the playing title and image in the app-wide context so other
                        // screens can show what is being cast.
                        ContextApp.context.titleVideo=videoLocal.title
                        ContextApp.context.imgVideo="https://media.example/cast-splash.png"
                    }

                }
            }
            override fun onMetadataUpdated() {
            }
            override fun onAdBreakStatusUpdated() {
            }
            override fun onQueueStatusUpdated() {
            }
            override fun onPreloadStatusUpdated() {
            }
            override fun onSendingRemoteMediaRequest() {
            }
        }
        // Registered after load and play, so the listener only sees status changes that come after
        // the new load request has been sent.
        castListener?.let { remoteMediaClient?.addListener(it) }

    }

    /**
     * Asks ServerPrivateService, through its action string, to take the given file path;
     * onPlayVideo calls this before casting starts.
     */
    private fun sendActionCommandUpdatePathServer(action:String,videoLocal: VideoLocal){
        Intent(requireContext(),ServerPrivateService::class.java).also { intent ->
            intent.action=action
            intent.putExtra("path_file",videoLocal.path)
            requireContext().startService(intent)
        }
    }

    override fun onPlayVideo(videoLocal: VideoLocal) {
            super.onPlayVideo(videoLocal)

        // playCast is an app-wide flag; when it is off, the video opens in the local player with
        // the file URI as both the path and the image.
        if (!ContextApp.context.playCast){
            val intent = Intent(requireActivity(), VideoPlayer::class.java)
            intent.putExtra("path", videoLocal.artUri.toString())
            intent.putExtra("video_img", videoLocal.artUri.toString())
            intent.putExtra("video_title", videoLocal.title)
            intent.putExtra("video_id",videoLocal.id)
            startActivity(intent)
        }else{
            sendActionCommandUpdatePathServer("ACTION_SERVICE_UPDATE_PRIVATE_SERVER",videoLocal)
            playLocalVideoChromecast(videoLocal)
        }

    }
    override fun onInfoVideo(videoLocal: VideoLocal) {
        super.onInfoVideo(videoLocal)
        // Converts bytes to megabytes; for example, a size of 5242880 bytes gives 5.0, shown as
        // "5.0 mb".
        val tamaño = videoLocal.size.toDouble()/ 1024.0/ 1024.0
        // DATE_ADDED is stored in seconds, so it is multiplied by 1000 to get the milliseconds
        // Date expects.
        val date = SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Date(videoLocal.dateCreated.toLong() * 1000L))
        val f = "%.1f".format(tamaño)
        val builder = AlertDialog.Builder(requireContext())
            .setTitle("Propiedades")
        val nombre = "<b>Nombre: </b> ${videoLocal.title}"
        val ubicacion = "<b>Ubicación: </b>  ${videoLocal.folderName}"
        val tamaño1 = "<b>Tamaño: </b>  $f mb"
        val duracion = "<b>Duración: </b>  ${ConvertirTiempo(videoLocal.duration)}"
        val creacion = "<b>Fecha de creación: </b> $date "
        val spannable = "<br>$nombre<br> <br>$ubicacion<br> <br>$tamaño1<br> <br>$duracion<br> <br>$creacion<br>"
        // The text is built as HTML so the labels show in bold and the br tags give a blank line
        // between fields.
        builder.setMessage(Html.fromHtml(spannable))
        builder.show()
    }

    /**
     * Shows hours only when there are any; 3725000 ms gives hours 1, minutes 62 % 60 = 2, seconds
     * 5, so "01:02:05", while 65000 ms gives "01:05".
     */
    fun ConvertirTiempo(milli: Long): String {
        var milliSeconds = milli.toInt()
        val hours = milliSeconds / (60 * 60 * 1000)
        val minutes = (milliSeconds / (60 * 1000) % 60)
        val seconds = (milliSeconds % (60 * 1000) / 1000)
        return if (hours > 0) {
            "%02d:%02d:%02d".format(hours, minutes, seconds)
        } else {
            "%02d:%02d".format(minutes, seconds)
        }
    }
    override fun onShareVideo(videoLocal: VideoLocal) {
        super.onShareVideo(videoLocal)
        // Shares a MediaStore content URI built from the row id rather than the file path, and the
        // read grant flag lets the receiving app open it.
        val uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoLocal.id.toLong())
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "video/*"
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(intent,"Compartir"))
    }

    /**
     * Starts with an empty list; the videos are added later by setAdapterVideo once the background
     * query finishes.
     */
    private fun setupRecyclerView(){
        mAdapter = LocalAdapter(mutableListOf(), this)
        mBinding.rvVideo.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
        }
    }

    /**
     * Runs on an IO coroutine; it returns an empty list if the query gives a null cursor.
     */
    private fun getAllVideos(): List<VideoLocal> {
        var tempList : ArrayList<VideoLocal> = ArrayList()
        val projection = arrayOf(
            MediaStore.Video.Media.TITLE,MediaStore.Video.Media.SIZE,MediaStore.Video.Media._ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION,MediaStore.Video.Media.BUCKET_ID
        )
        // Sorting by DATE_ADDED descending puts the newest videos first.
        val cursor = requireActivity().contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,projection,null,null,MediaStore.Video.Media.DATE_ADDED +" DESC")
        cursor?.let {
            // moveToNext on a new cursor moves to the first row, so the do-while loop visits each
            // row exactly once.
            if (it.moveToNext()){
                do {
                    val title = it.getString(it.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE))
                    val id = it.getString(it.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
                    val size = it.getString(it.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE))
                    val path = it.getString(it.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                    val duration = it.getString(it.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
                    val dateAdded = it.getString(it.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED))
                    // The folder shown is the full directory path up to the last slash, not only
                    // the bucket name.
                    val folderPath = path.substring(0,path.lastIndexOf("/"))
                    val file = File(folderPath)

                    // Any failure while building a row, such as a null or non-numeric duration,
                    // skips that video without stopping the loop.
                    try {
                        val myFile = File(path)
                        val contentUri = Uri.fromFile(myFile)
                        val video = VideoLocal(id= id, title= title, duration= duration.toLong(), folderName =  file.toString(), size = size, path = path, artUri = contentUri, dateCreated = dateAdded, isSelected= false)
                        // Rows whose file is no longer on disk are left out even though MediaStore
                        // still lists them.
                        if (myFile.exists()) tempList.add(video)
                    }catch (e: Exception){
                    }
                }while (it.moveToNext())
            }
        }
        cursor?.close()
        return tempList
    }

}

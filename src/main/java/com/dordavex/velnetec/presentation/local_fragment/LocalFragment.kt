/*
 * Shows the videos of one device folder (a MediaStore bucket) as a list, with text filtering, an
 * info dialog, sharing, and playback either in a local player activity or on a cast device.
 * onCreate reads the folder arguments, starts loading an interstitial ad and takes the activity's
 * cast manager. onViewCreated builds the adapter, queries the videos on the IO dispatcher and
 * hands the result back on Main to both the adapter and listVideoLocal, which the search filter
 * reads. While casting, playing a video first sends the file path to ServerPrivateService, then
 * builds an HTTP URL on the device IP and asks the cast manager to play it, possibly after an ad.
 * onDestroyView removes the cast listener, cancels the coroutine job and drops the binding.
 */
package com.dordavex.velnetec.presentation.local_fragment

import app.ads.CastListener
import app.ads.CastManager
import app.ads.VideoData
import com.dordavex.velnetec.presentation.service.Constants
import databinding.LocalBinding
import app.velnetec.utils.formatDuration
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ContentUris
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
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
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.dordavex.velnetec.R
import com.dordavex.velnetec.presentation.local_fragment.adapter.LocalAdapter
import com.dordavex.velnetec.presentation.local_fragment.adapter.OnClickListener
import com.dordavex.velnetec.presentation.local_fragment.model.VideoLocal
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import com.dordavex.velnetec.presentation.main_activity.MainActivity
import com.dordavex.velnetec.presentation.main_activity.viewModel.RecentViewModel
import com.dordavex.velnetec.presentation.online_fragment.viewModel.VideoViewModel
import com.dordavex.velnetec.presentation.player_composable.VideoPlayerActivity
import com.dordavex.velnetec.presentation.service.download_service.ServerPrivateService
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class LocalFragment : Fragment(), OnClickListener, CoroutineScope {
    private var _binding: LocalBinding? = null
    /**
     * Non-null view of the binding, usable only between onCreateView and onDestroyView; outside
     * that window _binding is null and this throws.
     */
    private val mBinding get() = _binding!!
    private lateinit var titleNFolder: String
    private lateinit var pathFolder: String
    private lateinit var idBucket: String
    /**
     * Full, unfiltered query result. It starts empty in onCreate and is replaced on Main once
     * loading finishes, so typing before then filters an empty list.
     */
    lateinit var listVideoLocal: List<VideoLocal>
    lateinit var mAdapter: LocalAdapter
    var chromecastManager: CastManager? = null
    private lateinit var mVideoViewModel: VideoViewModel
    private lateinit var mRecentViewModel: RecentViewModel
    private lateinit var job: Job

    private var chromecastCallback: CastListener? = null
    /**
     * Coroutines from this fragment run on Main under job, so cancelling job in onDestroyView also
     * cancels the folder query. job is only assigned in onViewCreated, so launch must not run
     * before that.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = LocalBinding.inflate(inflater, container, false)
        return mBinding.root
    }
    /**
     * Set by cargarAnuncioChromecast when loading succeeds and cleared on failure or once shown,
     * so a loaded ad is shown at most once.
     */
    var mInterstitialAd: InterstitialAd? = null
    private fun playLocalVideoChromecast(videoLocal: VideoLocal) {

        Toast.makeText(
            requireContext(),
            getString(R.string.server_cast_is_starting),
            Toast.LENGTH_LONG
        ).show()

        val videoURL = "http://${ContextApp.context.getIpAddress()}:${Constants.SERVER_WEB_VELNETEC}/${File(videoLocal.path).name}"

        if (!ContextApp.context.isServerRunning()) {
            // Give the private server time to start before casting
            Handler(Looper.getMainLooper()).postDelayed({
                // activity is read inside the delayed block because the fragment can be detached
                // during the 3000 ms wait. With no host or no loaded ad, casting starts right
                // away.
                val hostActivity = activity
                if (mInterstitialAd != null && hostActivity != null) {
                    mInterstitialAd?.show(hostActivity)

                    mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdShowedFullScreenContent() {

                            mInterstitialAd = null

                        }
                        // When an ad is shown, casting waits until the user dismisses it, so the
                        // ad and the cast start never overlap.
                        override fun onAdDismissedFullScreenContent() {
                            mInterstitialAd = null
                            chromecastManager?.castLocalVideo(videoURL, videoLocal)

                        }
                    }
                } else {
                    chromecastManager?.castLocalVideo(videoURL, videoLocal)
                }
            }, 3000)
        } else {
            chromecastManager?.castLocalVideo(videoURL, videoLocal)
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // titleNFolder and pathFolder come from the arguments read in onCreate; a missing argument
        // appears as the text "null" because toString is called on a null string.
        mBinding.title.text = titleNFolder
        mBinding.pathText.text = pathFolder
        mBinding.backButton.setOnClickListener {

            // Back, the back button and navigate-up all go to the folders graph (btm_files)
            // instead of popping the stack.
            findNavController().navigate(R.id.btm_files)
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().navigate(R.id.btm_files)
            }
        })
        mBinding.navigateUpLayout.setOnClickListener {
            findNavController().navigate(R.id.btm_files)
        }
        // The adapter must exist before the coroutine below calls setAdapterVideo on it.
        setupRecyclerView()
        // job must be created before launch, because launch reads coroutineContext, which includes
        // job.
        job = Job()
        launch(Dispatchers.IO) {

            val listVideoLocal = getAllVideos(idBucket,pathFolder)
            // Results come back on Main because the adapter and listVideoLocal are also used by UI
            // callbacks.
            withContext(Dispatchers.Main) {
                mAdapter.setAdapterVideo(listVideoLocal)
                // The qualifier is needed because the local val shadows the field of the same
                // name.
                this@LocalFragment.listVideoLocal = listVideoLocal

            }
        }
        mBinding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Case-insensitive substring match on the title, e.g. "CAT" matches "my cat". Each
            // change filters the full listVideoLocal, not the previous result, so deleting
            // characters widens the list again, and an empty query restores all items.
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                val videoFilter = if (charSequence.toString().isNotEmpty()) {

                    listVideoLocal.filter{
                        it.title.lowercase().contains(charSequence.toString().lowercase())
                    }.toList()


                } else {
                    listVideoLocal
                }
                mAdapter.setAdapterVideo(videoFilter)
            }

            override fun afterTextChanged(editable: Editable?) {


            }
        })

        // Registers only if onCreate obtained a cast manager from the activity; otherwise the
        // listener is built but never attached.
        setupChromecastCallback()

    }
    override fun onInfoVideo(videoLocal: VideoLocal) {
        super.onInfoVideo(videoLocal)

        // Bytes are divided by 1024 twice, e.g. 5242880 bytes gives 5.0 MB. The one-decimal format
        // uses the default locale.
        val megaByte = 1024.0
        val sizeMegaByte = videoLocal.size.toDouble() / megaByte / megaByte

        val formatSize = String.format("%.1f", sizeMegaByte)

        val sdf = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
        // dateCreated is taken as seconds since the epoch and multiplied by 1000 to get
        // milliseconds for Date.
        val dateTime = sdf.format(Date(videoLocal.dateCreated.toLong() * 1000L))


        val itemTitle = "<b>"+getString(R.string.title)+ ": </b> "+videoLocal.title
        val itemFolderName = "<b>"+getString(R.string.folder)+ ": </b> "+videoLocal.folderName
        val itemSize = "<b>"+getString(R.string.size)+ ": </b> "+"$formatSize MB"
        val itemDuration = "<b>"+getString(R.string.duration)+ ": </b> "+formatDuration(videoLocal.duration)
        val itemDateUpdated = "<b>"+getString(R.string.date)+ ": </b> "+dateTime

        // Html.fromHtml turns the <b> and <br> tags into bold labels and blank lines between the
        // five fields.
        val concatItem = buildString {
            append("<br>")
            append(itemTitle)
            append("<br><br>")
            append(itemFolderName)
            append("<br><br>")
            append(itemSize)
            append("<br><br>")
            append(itemDuration)
            append("<br><br>")
            append(itemDateUpdated)
            append("<br>")

        }

        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.info))
            .setMessage(Html.fromHtml(concatItem))
            .show()
    }


    /**
     * Requests a single interstitial and stores it in mInterstitialAd, or clears the field on
     * failure; playLocalVideoChromecast reads the field later. It is called from onCreate, so once
     * the ad is used no new one is loaded for this fragment instance.
     */
    fun cargarAnuncioChromecast() {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(requireContext(),"YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {

                mInterstitialAd = null

            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {

                mInterstitialAd = interstitialAd

            }
        })
    }
    // Loads the existing videos of one MediaStore bucket, newest first
    @SuppressLint("Range")
    private fun getAllVideos(bucketId: String, folderPath: String): List<VideoLocal> {
        val tempList = ArrayList<VideoLocal>()
        val projection = arrayOf(
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.BUCKET_ID
        )
        // BUCKET_ID is compared with LIKE against one bound argument; bucketId has no wildcards,
        // so this matches the bucket id exactly.
        val selection = "${MediaStore.Video.Media.BUCKET_ID} like? "
        val selectionArgs = arrayOf(bucketId)
        // Newest first via DATE_ADDED DESC. The query can return null, which the code treats as no
        // videos.
        val cursor: Cursor? = requireActivity().contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, MediaStore.Video.Media.DATE_ADDED + " DESC"
        )
        if(cursor != null) {
            // On a new cursor moveToNext moves to the first row, so an empty result skips the
            // loop.
            if(cursor.moveToNext())
                do {
                    val title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE))
                    val id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
                    val size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE))
                    val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                    val duration =
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
                    val dateAdded =
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED))
                    // Folder is the path up to the last slash, e.g.
                    // /storage/emulated/0/Movies/a.mp4 gives /storage/emulated/0/Movies.
                    val folderName = path.substring(0, path.lastIndexOf("/"))
                    val file = File(folderName)

                    // An exception while building a row, such as a missing or non-numeric DURATION
                    // in toLong, drops only that video; the loop goes on.
                    try {

                        val videoFile = File(path)
                        val uri = Uri.fromFile(videoFile)
                        val video = VideoLocal(
                            id,
                            title,
                            duration.toLong(),
                            file.toString(),
                            size,
                            path,
                            artUri = uri,
                            String.format(dateAdded, "dd/MM/yyyy"),
                            false
                        )
                        // MediaStore rows whose file no longer exists on disk are left out.
                        if(videoFile.exists())
                            tempList.add(video)
                    }catch (_: Exception) {
                    }
                } while(cursor.moveToNext())
        }
        if (cursor != null) {
            cursor.close()
        }
        return tempList
    }
    private fun setupRecyclerView() {
        val videoList = ArrayList<VideoLocal>()
        // Starts with an empty list; data arrives later through setAdapterVideo.
        mAdapter = LocalAdapter(videoList,this)
        mBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
        }
    }
    /**
     * Starts ServerPrivateService with the given action and the file path in the "path_file"
     * extra.
     */
    private fun sendActionCommandUpdatePathServer(action: String, videoLocal: VideoLocal) {
        val intent = Intent(requireContext(), ServerPrivateService::class.java)
        intent.action = action
        intent.putExtra("path_file", videoLocal.path)
        requireContext().startService(intent)
    }
    private fun setupChromecastCallback() {
        chromecastCallback = object : CastListener {

            override fun showCastButton(show: Boolean) {

            }

            // The as? cast gives null when the host is not MainActivity, which makes the call a
            // no-op; requireActivity still throws if the fragment is detached.
            override fun showRemoteButton(show: Boolean) {
                (requireActivity() as? MainActivity)?.showRemoteButton(show)

            }

            override fun onCastConnected() {

            }

            // On disconnect the remote button is hidden and the private server is stopped.
            override fun onCastDisconnected() {
                (requireActivity() as? MainActivity)?.dismissRemoteButton()
                (requireActivity() as? MainActivity)?.stopPrivateServer()
            }

            override fun onStartPrivateServer() {

            }



            override fun onVideoPlaying(videoData: VideoData) {

            }
        }

        chromecastCallback?.let { chromecastManager?.addListener(it) }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments are read here, before onViewCreated shows them and runs the query.
        titleNFolder = arguments?.getString("folder_title").toString()
        idBucket = arguments?.getString("id_bucket").toString()
        pathFolder = arguments?.getString("folder_path").toString()
        cargarAnuncioChromecast()
        (requireActivity() as MainActivity).chromecastManager?.let { chromecastManager = it }

        // Both ViewModels are scoped to the activity, so they are shared with other fragments of
        // the same activity.
        mVideoViewModel = ViewModelProvider(requireActivity())[VideoViewModel::class.java]
        mRecentViewModel = ViewModelProvider(requireActivity())[RecentViewModel::class.java]

        listVideoLocal = ArrayList()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Removes the same listener object that setupChromecastCallback registered, so the cast
        // manager, which outlives this view, stops calling into it.
        chromecastCallback?.let { chromecastManager?.removeListener(it) }
        chromecastCallback = null

        job.cancel()
        _binding = null
    }
    override fun onShareVideo(videoLocal: VideoLocal) {
        super.onShareVideo(videoLocal)
        // Builds a content URI from the MediaStore _ID, e.g. id "42" gives .../video/media/42; the
        // read-permission flag lets the receiving app open it.
        val videoUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoLocal.id.toLong())
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "video/*"
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri)
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(shareIntent, "Compartir"))
    }

    override fun onPlayVideo(videoLocal: VideoLocal) {
        super.onPlayVideo(videoLocal)
        // Without casting, VideoPlayerActivity gets the file URI as both the path and the image,
        // with mode 1 and no download option. While casting, the server command is sent before
        // casting begins.
        if (!ContextApp.context.isCasting()) {
            val intent = Intent(requireActivity(), VideoPlayerActivity::class.java)
            intent.putExtra("path", videoLocal.artUri.toString())
            intent.putExtra("video_img", videoLocal.artUri.toString())
            intent.putExtra("name", videoLocal.title)
            intent.putExtra("video_id", videoLocal.id)
            intent.putExtra("mode", 1)
            intent.putExtra("showDownload", false)
            startActivity(intent)
        } else {
            sendActionCommandUpdatePathServer("ACTION_SERVICE_START_PRIVATE_SERVER", videoLocal)
            playLocalVideoChromecast(videoLocal)
        }
    }
}

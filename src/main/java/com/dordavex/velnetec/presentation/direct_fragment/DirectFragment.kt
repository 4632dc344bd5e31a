/*
 * Shows the user's saved direct videos in a paginated list inside MainActivity, and sends a tapped
 * item to the decoding screen, the local player or a cast session. The activity-scoped
 * DirectViewModel supplies the list through a flow that is collected while the view is started,
 * and VideoViewModel reports deletions. Both feed one adapter, and the screen switches between the
 * list and the empty container. onViewCreated sets up the cast listener, the list, the observers
 * and the first load, in that order. When a cast session is connected, an interstitial is loaded,
 * and non-premium users see it after three seconds before the VideoData goes to the CastManager
 * taken from MainActivity.
 */
package com.dordavex.velnetec.presentation.direct_fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.dordavex.velnetec.R
import com.dordavex.velnetec.core.local.VideoOnline
import com.dordavex.velnetec.presentation.decoding_embed.DecodingEmbed
import com.dordavex.velnetec.presentation.direct_fragment.adapter.DirectAdapter
import com.dordavex.velnetec.presentation.direct_fragment.adapter.OnListenerDirect
import com.dordavex.velnetec.presentation.direct_fragment.viewModel.DirectViewModel
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import com.dordavex.velnetec.presentation.main_activity.MainActivity
import com.dordavex.velnetec.presentation.online_fragment.viewModel.VideoViewModel
import com.dordavex.velnetec.presentation.player_composable.VideoPlayerActivity
import app.ui.binding.RecyclerListBinding
import app.velnetec.utils.showConfirmDialog
import app.velnetec.utils.showVideoInfoDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ads.CastListener
import app.ads.CastManager
import app.ads.VideoData
import app.ads.IxviRio

/**
 * Passed to the adapter as its listener, so click, info and delete taps on rows come back to the
 * three overrides below.
 */
class DirectFragment : Fragment(), OnListenerDirect {

    private var _binding: RecyclerListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window _binding is null and
     * this getter throws.
     */
    private val binding get() = _binding!!
    private var chromecastCallback: CastListener? = null
    /**
     * Copied from MainActivity in onCreate; when it stays null, every cast call below is skipped
     * through the safe call.
     */
    var chromecastManager: CastManager? = null

    /**
     * Blocks repeated pagination requests: set when scrolling starts a fetch and cleared only when
     * the list flow emits, so a fetch that never emits keeps later scroll fetches blocked.
     */
    var isLoading: Boolean = false

    /**
     * Scoped to the activity, so the same instance is shared with other fragments of that activity
     * and outlives this fragment's view.
     */
    private val directVideosViewModel by lazy {
        ViewModelProvider(requireActivity()).get(DirectViewModel::class.java)
    }

    private val videoViewModel by lazy {
        ViewModelProvider(requireActivity()).get(VideoViewModel::class.java)
    }

    /**
     * Created once per fragment instance, starting empty, and reattached to each new RecyclerView
     * in setupRecyclerView.
     */
    private val directAdapter: DirectAdapter by lazy {
        DirectAdapter(ArrayList(), this)
    }

    /**
     * Passes the embed under the "IxviRio" extra and starts DecodingEmbed with a scene transition,
     * then closes this activity and the ones below it, so Back cannot return here.
     */
    private fun navigateToDecoding(embed: IxviRio) {

        val activity = requireActivity()

        val intent = Intent(activity, DecodingEmbed::class.java)

        intent.putExtra("IxviRio", embed)

        val optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity
        )

        activity.startActivity(
            intent,
            optionsCompat.toBundle()
        )

        activity.finish()

        requireActivity().finishAffinity()
    }

    /**
     * Builds the binding by hand: title and subtitle must exist in the layout even though only the
     * container and list are kept in the binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.recycler_list, container, false)
        val emptyContainer = rootView.findViewById<LinearLayout>(R.id.emptyContainer)
        val title = rootView.findViewById<TextView>(R.id.title)
        val subtitle = rootView.findViewById<TextView>(R.id.subtitle)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)
        if (emptyContainer != null && title != null && subtitle != null && recyclerView != null) {
            _binding = RecyclerListBinding(rootView as ConstraintLayout, emptyContainer, recyclerView)
            return binding.root
        }
        // Report the first required view that could not be found
        val missingIdRes = when {
            emptyContainer == null -> R.id.emptyContainer
            title == null -> R.id.title
            subtitle == null -> R.id.subtitle
            else -> R.id.recycler_view
        }
        // getResourceName turns the numeric id into its full resource name for the exception
        // message.
        val missingId = rootView.resources.getResourceName(missingIdRes)
        throw NullPointerException("Missing required view with ID: " + missingId)
    }
    /**
     * Holds a loaded ad between loadAdChromecast and playAdThenCast; it is set back to null once
     * the ad is shown, dismissed or fails, so one ad is shown at most once.
     */
    var mInterstitialAd: InterstitialAd? = null
    /**
     * The cast to MainActivity throws in any other host; the let keeps the field unchanged when
     * the activity has no manager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Get Chromecast manager from MainActivity
        val mainActivity = requireActivity() as MainActivity
        mainActivity.chromecastManager?.let { chromecastManager ->
            this.chromecastManager = chromecastManager
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupChromecastCallback()
        setupUI()
        observeViewModels()
        loadData()
    }

    private fun loadData() {
        // Runs in the view's scope, so the request is cancelled if the view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            directVideosViewModel.getVideosDirect()
        }
    }

    private fun setupUI() {
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = directAdapter

            // Set up scroll listener for pagination
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Example: with 20 items and item 15 as the last one visible, 20 <= 15 + 5 holds,
                // so the next page is requested; this also runs on layout with dy = 0.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val totalItemCount = layoutManager.itemCount
                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

                    if (!isLoading && totalItemCount <= (lastVisibleItem + 5)) {
                        isLoading = true
                        directVideosViewModel.getVideosDirect()
                    }
                }
            })
        }
        // Plays the RecyclerView's layout animation, if one is set, on its next layout pass.
        binding.recyclerView.scheduleLayoutAnimation()
    }

    private fun observeViewModels() {
        // repeatOnLifecycle stops collecting when the view drops below STARTED and starts again on
        // return, so updates arriving while stopped are not applied to hidden views.
        lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                directVideosViewModel.allVideoDirectsList.collect { videos ->
                    handleVideosUpdate(videos)
                    // Cleared after every emission, empty ones included, which lets the next
                    // scroll threshold start another fetch.
                    isLoading = false
                }
            }
        }

        // Observed with the view's owner, so the observer is removed together with the view.
        videoViewModel.videoDeleted.observe(viewLifecycleOwner) { deletedVideo ->
            handleVideoDeleted(deletedVideo)
        }
    }

    /**
     * An empty list only swaps in the empty container; the adapter keeps its earlier rows, hidden.
     */
    private fun handleVideosUpdate(videos: List<VideoOnline>) {
        if (videos.isNotEmpty()) {
            directAdapter.updateDirectList(videos)
            showVideosList()
        } else {
            showEmptyState()
        }
    }

    private fun handleVideoDeleted(deletedVideo: VideoOnline) {
        directAdapter.deleteDirect(deletedVideo)
        if (directAdapter.itemCount == 0) {
            showEmptyState()
        }
    }

    private fun showVideosList() {
        binding.recyclerView.visibility = View.VISIBLE
        binding.emptyContainer.visibility = View.GONE

    }

    private fun showEmptyState() {
        binding.recyclerView.visibility = View.GONE
        binding.emptyContainer.visibility = View.VISIBLE

    }

    /**
     * img works as a type marker here: the embed value goes to decoding, and any other value goes
     * to playback or casting.
     */
    override fun onClickDirect(directVideo: VideoOnline) {
        when (directVideo.img) {
            DIRECT_EMBED_TYPE -> launchDecodingActivity(directVideo)
            else -> launchVideoPlayer(directVideo)
        }
    }

    private fun launchDecodingActivity(directVideo: VideoOnline) {
        val embed = IxviRio(
            directVideo.url,
            directVideo.title,
            directVideo.img,
            directVideo.uId,
            directVideo.server,
            directVideo.position,
            directVideo.duration
        )

        navigateToDecoding(embed)
    }

    /**
     * With no cast session, the player is started with mode 0 and the saved position; otherwise a
     * toast is shown, an ad load starts and the video is sent to the cast device.
     */
    private fun launchVideoPlayer(directVideo: VideoOnline) {

        if(!ContextApp.context.isCastConnected()){
            val intent = createVideoIntent(directVideo, VideoPlayerActivity::class.java)

            intent.putExtra("mode", VIDEO_MODE_DIRECT)

            intent.putExtra("position", directVideo.position)

            startVideoActivity(intent)

        }else{
            Toast.makeText(requireContext(), getString(R.string.descarga_desabilitada),Toast.LENGTH_LONG).show()
            loadAdChromecast()
            // The url fills both URL slots, the type is DIRECT_VIDEO_TYPE, and the two empty
            // strings fill fields that have no value for direct videos.
            val videoData = VideoData(directVideo.uId, directVideo.title, DIRECT_VIDEO_TYPE, directVideo.url,directVideo.url,
                directVideo.img,"","",directVideo.position,directVideo.duration)

            // The three-second wait gives the ad load time to finish; if no ad is ready by then,
            // playAdThenCast casts at once. Premium users cast immediately and no ad is shown,
            // although loadAdChromecast was still called.
            if(!ContextApp.context.isPremium()){
                // Runs on the main thread and is cancelled when the view is destroyed.
                viewLifecycleOwner.lifecycleScope.launch {
                    delay(3000)
                    playAdThenCast(videoData)
                }

            } else chromecastManager?.castVideoData(videoData)

        }


    }

    /**
     * Casting starts only after the ad is dismissed or fails to show; when the ad shows, only the
     * reference is cleared.
     */
    private fun playAdThenCast(videoData: VideoData) {
        if (mInterstitialAd != null) {
            mInterstitialAd?.show(requireActivity())
            mInterstitialAd?.fullScreenContentCallback = object: FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    mInterstitialAd = null
                    chromecastManager?.castVideoData(videoData)

                }

                override fun onAdFailedToShowFullScreenContent(adError:AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    // Called when fullscreen content failed to show.
                    mInterstitialAd = null
                    chromecastManager?.castVideoData(videoData)




                }

                override fun onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    mInterstitialAd = null

                }
            }
        }else{
            chromecastManager?.castVideoData(videoData)



        }
    }

    /**
     * Asynchronous: the result lands in mInterstitialAd later, and each call replaces whatever an
     * earlier load stored.
     */
    fun loadAdChromecast() {

        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(requireContext(),"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, object: InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                // Handle the error
                mInterstitialAd = null

            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd

            }
        })

    }

    /**
     * Records the video in MainActivity's static fields first; the image and both server extras
     * carry DIRECT_VIDEO_TYPE, and premium status is sent as the string "true" or "false".
     */
    private fun createVideoIntent(directVideo: VideoOnline, activityClass: Class<*>): Intent {
        setMainActivityValues(directVideo)
        return Intent(requireContext(), activityClass).apply {
            putExtra("url", directVideo.url)
            putExtra("video_id", directVideo.uId)
            putExtra("video_embebed", directVideo.url)
            putExtra("video_image", DIRECT_VIDEO_TYPE)
            putExtra("video_server", DIRECT_VIDEO_TYPE)
            putExtra("server", DIRECT_VIDEO_TYPE)
            putExtra("isPremium", isPremiumUser().toString())
            putExtra("name", directVideo.title)
        }
    }

    /**
     * current_image gets DIRECT_DIRECT_TYPE, not the DIRECT_VIDEO_TYPE that the intent carries.
     */
    private fun setMainActivityValues(video: VideoOnline) {
        MainActivity.current_name = video.title
        MainActivity.current_url = video.url
        MainActivity.current_image = DIRECT_DIRECT_TYPE
        MainActivity.current_id = video.uId
    }

    private fun isPremiumUser(): Boolean {
        return ContextApp.context.isPremium()
    }

    /**
     * finishAffinity closes this activity and the ones below it in the task, leaving the player as
     * the only screen.
     */
    private fun startVideoActivity(intent: Intent) {
        val activity = requireActivity()
        activity.startActivity(intent)
        activity.finishAffinity()
    }

    override fun onInfoDirect(directVideo: VideoOnline) {
        showVideoInfoDialog(directVideo)
    }

    override fun onDeleteDirect(directVideo: VideoOnline) {
       showDeleteConfirmationDialog(directVideo)
    }

    /**
     * The video is deleted only through the confirm action; cancel leaves it alone.
     */
    private fun showDeleteConfirmationDialog(video: VideoOnline) {
        requireContext().showConfirmDialog(
            getString(R.string.delete_video_title),
            getString(R.string.delete_video_message),
            getString(R.string.delete),
            getString(R.string.cancel)
        ) { deleteVideo(video) }
    }

    /**
     * Removes the row from the adapter right away instead of waiting for the flow, and shows the
     * empty state once the last row is gone.
     */
    private fun deleteVideo(video: VideoOnline) {
        directVideosViewModel.deleteVideo(video)
        directAdapter.deleteDirect(video)

        if (directAdapter.itemCount == 0) {
            showEmptyState()
        }
    }

    /**
     * Only showRemoteButton and onCastDisconnected do anything; the listener is registered only
     * when a manager exists, and requireActivity inside it needs the fragment to be attached.
     */
    private fun setupChromecastCallback() {
        chromecastCallback = object : CastListener {

            override fun showCastButton(show: Boolean) {
            }

            override fun showRemoteButton(show: Boolean) {
                // Let MainActivity show or hide the remote button
                val mainActivity = requireActivity() as MainActivity
                mainActivity.showRemoteButton(show)


            }



            override fun onVideoPlaying(videoData: VideoData) {

            }

            override fun onStartPrivateServer() {
            }

            override fun onCastConnected(){

            }


            // The safe cast does nothing when the host is not MainActivity.
            override fun onCastDisconnected() {
               (requireActivity() as? MainActivity)?.dismissRemoteButton()

               (requireActivity() as? MainActivity)?.stopPrivateServer()
            }

        }
        chromecastManager?.addListener(chromecastCallback!!)

    }




    /**
     * Detaches the adapter so it holds no reference to the destroyed RecyclerView, and unregisters
     * the cast listener; the binding is cleared last because the line before it still uses it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.recyclerView.adapter = null
        chromecastCallback?.let { callback : CastListener ->
            chromecastManager?.removeListener(callback)
        }
        chromecastCallback = null

        _binding = null
    }



    /**
     * DIRECT_VIDEO_TYPE fills intent extras and the VideoData type, DIRECT_EMBED_TYPE is matched
     * against img, VIDEO_MODE_DIRECT is the "mode" extra, and DIRECT_DIRECT_TYPE goes to
     * MainActivity.current_image.
     */
    companion object {
        const val DIRECT_VIDEO_TYPE = "directVideo"
        const val DIRECT_EMBED_TYPE = "directEmbed"
        const val VIDEO_MODE_DIRECT = 0
        const val DIRECT_DIRECT_TYPE = "directDirect"
        const val TEST_VALUE = "test"
    }
}

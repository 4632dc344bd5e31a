/*
 * Lists the user's favorite videos and acts on the row callbacks from the adapter: play, delete,
 * unfavorite and info. The VideoViewModel comes from the activity scope, so its favorites list and
 * its added and deleted events are shared with the activity's other fragments. onResume asks the
 * view model to reload the favorites. The observers registered in onViewCreated then push each
 * result into the adapter and switch between the list and the empty container. The binding exists
 * only between onCreateView and onDestroyView.
 */
package com.dordavex.velnetec.presentation.favorite_fragment

import app.ads.IxviRio
import app.velnetec.utils.isNetworkAvailable
import app.velnetec.utils.showConfirmDialog
import app.velnetec.utils.showVideoInfoDialog
import app.velnetec.utils.showVideoOptionsDialog
import app.ui.binding.RecyclerPanelBinding
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.dordavex.velnetec.R
import com.dordavex.velnetec.core.local.VideoOnline
import com.dordavex.velnetec.presentation.decoding_embed.DecodingEmbed
import com.dordavex.velnetec.presentation.favorite_fragment.adapter.FavoriteAdapter
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import com.dordavex.velnetec.presentation.online_fragment.adapter.OnClickListener
import com.dordavex.velnetec.presentation.online_fragment.viewModel.VideoViewModel

class FavoriteFragment : Fragment(), OnClickListener {
    private var _binding: RecyclerPanelBinding? = null
    /**
     * This non-null accessor works only while _binding is set; calling it before onCreateView or
     * after onDestroyView throws a NullPointerException.
     */
    private val mBinding get() = _binding!!
    private lateinit var mAdapter: FavoriteAdapter
    /**
     * Set in onCreate, which runs before onViewCreated and onResume, so both of those can use it.
     */
    private lateinit var mVideoViewModel: VideoViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false for attaching to the container is needed because the fragment manager adds
        // the returned root to the container itself.
        _binding = RecyclerPanelBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initializeViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupViewModelObservers()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so favorites changed on another screen while this one was
        // paused show up when it returns.
        mVideoViewModel.getVideosFavorites()
    }

    override fun onPlayVideo(videoOnlineEntity: VideoOnline) {
        super.onPlayVideo(videoOnlineEntity)
        // The checks run in order. With no network, the connection dialog is shown even when the
        // server check would also match. The options dialog appears only when there is a network,
        // the server is outside the exempt prefixes, and the app reports the server as
        // unavailable.
        when {
            !requireContext().isNetworkAvailable() -> showConnectionErrorDialog()
            shouldUseServerUnavailableFlow(videoOnlineEntity) -> 
                handleServerUnavailable(videoOnlineEntity)
            else -> navigateToVideoPlayer(videoOnlineEntity)
        }
    }

    override fun onDeleteVideo(videoOnline: VideoOnline) {
        super.onDeleteVideo(videoOnline)
        showDeleteConfirmationDialog(videoOnline)
    }

    override fun onFavoriteVideo(videoOnline: VideoOnline, isFavorite: Boolean) {
        super.onFavoriteVideo(videoOnline, isFavorite)
        // Only an unfavorite is acted on; marking a video as favorite from this list does nothing
        // here.
        if (!isFavorite) removeFavoriteVideo(videoOnline)
    }

    override fun onInfoVideo(videoFavorite: VideoOnline) {
        super.onInfoVideo(videoFavorite)
        showVideoInfoDialog(videoFavorite)
    }

    private fun initializeViewModel() {
        // Scoped to the activity, so this is the same instance the host activity's other fragments
        // get, and it outlives this fragment's view.
        mVideoViewModel = ViewModelProvider(requireActivity()).get(VideoViewModel::class.java)
    }

    private fun setupRecyclerView() {
        // Returns early when no activity is attached, since the layout manager uses the activity
        // as its context.
        activity ?: return 
        
        // Starts empty; rows arrive through the videosFavorites observer.
        mAdapter = FavoriteAdapter(arrayListOf(), this)
        mBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
        }
    }

    private fun setupViewModelObservers() {
        // Bound to viewLifecycleOwner, so the observers are dropped with the view and registered
        // again on the next onViewCreated, without duplicates.
        mVideoViewModel.videosFavorites.observe(viewLifecycleOwner, ::handleFavoritesList)
        mVideoViewModel.favoriteAdded.observe(viewLifecycleOwner, ::handleFavoriteAdded)
        mVideoViewModel.favoriteDeleted.observe(viewLifecycleOwner, ::handleFavoriteDeleted)
    }

    private fun handleFavoritesList(videos: List<VideoOnline>) {
        // An empty list also clears the adapter, so no removed row comes back with a later add.
        mAdapter.updateData(videos)
        if (videos.isNotEmpty()) {
            showContentState()
        } else {
            showEmptyState()
        }
    }

    private fun handleFavoriteAdded(video: VideoOnline) {
        mAdapter.add(video)
        // After an add the adapter has at least one row, so the content state is shown without
        // checking the count.
        showContentState()
    }

    private fun handleFavoriteDeleted(video: VideoOnline) {
        mAdapter.delete(video)
        // For example, deleting the only row leaves itemCount at 0, so the empty container
        // replaces the list.
        if (mAdapter.itemCount == 0) showEmptyState()
    }

    private fun showEmptyState() {
        mBinding.recyclerView.visibility = View.GONE
        mBinding.emptyContainer.visibility = View.VISIBLE
    }

    private fun showContentState() {
        mBinding.recyclerView.visibility = View.VISIBLE
        mBinding.emptyContainer.visibility = View.GONE
    }

    // "doo" and "voe" servers always go straight to the player
    private fun shouldUseServerUnavailableFlow(video: VideoOnline): Boolean {
        // For example, server "voe2" starts with "voe", so this returns false whatever the
        // availability flag says.
        return !video.server.startsWith("doo") && 
               !video.server.startsWith("voe") && 
               ContextApp.context.isServerUnavailable()
    }

    private fun handleServerUnavailable(video: VideoOnline) {
        // Skips the dialog if the activity is finishing or the fragment is detached, when
        // requireContext would throw or the dialog could not be shown.
        if (isFragmentSafe()) {
            val context = requireContext()
            context.showVideoOptionsDialog(
                idVideo = video.id.toString(),
                nameVideo = video.title,
                urlVideo = video.url,
                imageUrl = video.img
            )
        }
    }

    private fun isFragmentSafe(): Boolean {
        val activity = activity
        return activity != null && 
               !activity.isFinishing && 
               isAdded
    }

    private fun navigateToVideoPlayer(video: VideoOnline) {
        val intent = createVideoPlayerIntent(video)
        startActivity(intent)
    }

    private fun createVideoPlayerIntent(video: VideoOnline): Intent {
        return Intent(requireContext(), DecodingEmbed::class.java).apply {
            // All the fields the player needs travel as one IxviRio extra under the key "IxviRio".
            putExtra(
                "IxviRio",
                IxviRio(
                    video.url, video.title, video.img, video.uId,
                    video.server, video.position, video.duration
                )
            )
        }
    }

    private fun showDeleteConfirmationDialog(video: VideoOnline) {
        requireContext().showConfirmDialog(
            title = getString(R.string.delete_favorite),
            message = getString(R.string.delete_favorite_desc),
            positive = getString(R.string.yes_option),
            negative = getString(R.string.no_option),
            onConfirm = { removeFavoriteVideo(video) }
        )
    }

    private fun removeFavoriteVideo(video: VideoOnline) {
        // The row disappears at once. isFavorite is cleared on this same object before it goes to
        // the view model, so the deletion is requested with the flag already false.
        mAdapter.delete(video)
        video.isFavorite = false
        mVideoViewModel.deleteFavorite(video)
    }

    private fun showConnectionErrorDialog() {
        requireContext().showConfirmDialog(
            title = getString(R.string.no_connection_title),
            message = getString(R.string.no_connection_desc),
            positive = getString(R.string.ok_btn),
            negative = ""
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cleanupResources()
    }

    private fun cleanupResources() {
        // The adapter is detached before the binding is dropped, so the RecyclerView stops
        // referencing it while the view is torn down.
        mBinding.recyclerView.adapter = null
        _binding = null
    }
}

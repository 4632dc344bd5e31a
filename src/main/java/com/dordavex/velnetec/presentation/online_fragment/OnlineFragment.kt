/*
 * Shows the online video list held by an activity-scoped view model and sends each item action
 * from the adapter to playback, deletion, favorites, info or another app. Observers are tied to
 * the view lifecycle and update the RecyclerView, the empty header and the footer. On view
 * creation it builds the list, registers the observers, then requests the videos and the local
 * catalog. The local catalog result may start an online catalog fetch, and that fetch's loading
 * state opens and closes the progress dialog. Each resume requests the videos again, either at
 * once or after a one-second delay when the app-wide reload flag is set.
 */
package com.dordavex.velnetec.presentation.online_fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.IxviRio
import app.velnetec.utils.isNetworkAvailable
import app.velnetec.utils.openTelvofen
import app.velnetec.utils.showConfirmDialog
import app.velnetec.utils.showVideoInfoDialog
import app.velnetec.utils.showVideoOptionsDialog
import com.dordavex.velnetec.R
import com.dordavex.velnetec.core.local.VideoOnline
import com.dordavex.velnetec.presentation.decoding_embed.DecodingEmbed
import com.dordavex.velnetec.presentation.dialog.ProgressDialogFragment
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import com.dordavex.velnetec.presentation.online_fragment.adapter.OnClickListener
import com.dordavex.velnetec.presentation.online_fragment.adapter.VideoAdapter
import com.dordavex.velnetec.presentation.online_fragment.viewModel.CatalogServersState
import com.dordavex.velnetec.presentation.online_fragment.viewModel.VideoViewModel
import app.ui.binding.ListWithFooterBinding

/**
 * The fragment passes itself to the adapter as its click listener, so every item action arrives
 * through the overridden OnClickListener methods, each of which calls the interface's default
 * first.
 */
class OnlineFragment : Fragment(),
    OnClickListener {

    private var _binding: ListWithFooterBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, because _binding is null outside that
     * span and the !! then throws.
     */
    private val mBinding get() = _binding!!

    private lateinit var videoAdapter: VideoAdapter
    /**
     * The lazy delegate defers requireActivity() until first use, after the fragment is attached.
     * Scoping to the activity means every fragment that asks the same activity gets the same
     * instance.
     */
    private val videoViewModel: VideoViewModel by lazy {
        ViewModelProvider(requireActivity()).get(VideoViewModel::class.java)
    }
    /**
     * Holds at most the one dialog this fragment opened; hideProgressDialog always clears it and
     * showProgressDialog replaces it.
     */
    var progressDialog: ProgressDialogFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ListWithFooterBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupObservers()
        loadInitialData()
    }

    private fun setupRecyclerView() {
        // The adapter starts empty and receives rows only through handleVideosUpdate and the
        // per-item calls below.
        videoAdapter = VideoAdapter(arrayListOf(), this)
        mBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = videoAdapter
        }
    }

    private fun setupObservers() {
        setupVideosObserver()
        setupVideoEventsObservers()
        setupCatalogObservers()
    }

    private fun setupVideosObserver() {
        videoViewModel.videos.observe(viewLifecycleOwner) { videos ->
            handleVideosUpdate(videos)
        }
    }

    private fun setupVideoEventsObservers() {
        videoViewModel.videoDeleted.observe(viewLifecycleOwner) { video ->
            handleVideoDeleted(video)
        }

        videoViewModel.favoriteDeleted.observe(viewLifecycleOwner) { video ->
            updateAdapterItem(video)
        }
    }

    private fun setupCatalogObservers() {
        // Loading opens the dialog at once, Success or Error closes it, and any other state leaves
        // the dialog as it is.
        videoViewModel.catalogServersState.observe(viewLifecycleOwner) { state ->
            if (state is CatalogServersState.Loading){
                showProgressDialog()}
            else if (state is CatalogServersState.Success || state is CatalogServersState.Error){
                // Ocultar después de 1 segundo
                android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                    hideProgress()
                }, 1000)
            }

        }

        // Every emission of the local catalog is checked again, so it can start an online fetch
        // more than once over the view's life.
        videoViewModel.localCatalogServers.observe(viewLifecycleOwner) { serversData ->
            onLocalCatalogChanged(serversData)
        }
    }

    private fun hideProgress(){
        hideProgressDialog()
    }

    private fun showConnectionErrorDialog() {
        // Skipped when detached, since requireContext would throw.
        if (isAdded && activity != null) {
            requireContext().showConfirmDialog(
                getString(R.string.no_internet_connection),
                getString(R.string.server_connection_required),
                getString(R.string.ok),
                ""
            )
        }
    }

    private fun handleVideosUpdate(videos: List<VideoOnline>) {
        // The footer is hidden on every update. The header is shown only for an empty result, and
        // an empty list leaves the adapter untouched; a non-empty one shows the list again after
        // the last video was deleted.
        mBinding.footerContainer?.visibility = View.GONE
        mBinding.headerContainer.visibility = View.GONE

        if (videos.isNotEmpty()) {
            videoAdapter.updateData(videos)
            mBinding.recyclerView.visibility = View.VISIBLE
        } else {
            mBinding.footerContainer?.visibility = View.GONE
            mBinding.recyclerView.visibility = View.GONE
            mBinding.headerContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Removes the row in place, and when that empties the adapter the empty header replaces the
     * list without waiting for a new videos emission.
     */
    private fun handleVideoDeleted(video: VideoOnline) {
        videoAdapter.deleteOnline(video)
        if (videoAdapter.itemCount == 0) {
            mBinding.recyclerView.visibility = View.GONE
            mBinding.headerContainer.visibility = View.VISIBLE
        }
    }

    private fun updateAdapterItem(item: VideoOnline) {
        videoAdapter.update(item)
    }

    /**
     * The delete is issued before the favorites reload; their results come back only through the
     * observers.
     */
    private fun deleteVideoAndRefresh(item: VideoOnline) {
        videoViewModel.deleteVideo(item)
        videoViewModel.getVideosFavorites()
    }

    /**
     * Fetches online when there is no local catalog at all, even offline, or when the last fetch
     * is at least a week old and a network is available. The timestamp is written before the
     * request, so a fetch that ends in Error still delays the next automatic one by a week.
     */
    private fun onLocalCatalogChanged(serversData: List<*>) {
        if (serversData.isEmpty() || (updateOnlineCatalogServers() && requireContext().isNetworkAvailable())) {
            // Guardar la hora de la última actualización del catálogo
            val ctx = ContextApp.context
            ctx.prefs.edit().putLong(ctx.updateServer, System.currentTimeMillis()).apply()
            videoViewModel.getCatalogServersOnline()
        }
    }

    /**
     * With no stored value the default 0 makes now minus lastUpdate huge, so the result is true. A
     * fetch saved three days earlier gives about 259200000, which is below the threshold, so the
     * result is false.
     */
    private fun updateOnlineCatalogServers(): Boolean {
        val ctx = ContextApp.context
        val lastUpdate = ctx.prefs.getLong(ctx.updateServer, 0)
        val now = System.currentTimeMillis()
        // Una semana en milisegundos
        return now - lastUpdate >= 604800000L
    }

    override fun onResume() {
        super.onResume()

        if (!isAdded) return

        // With the flag set, reloadOnlineVideos clears it, so later resumes take the direct
        // branch. Both branches show the footer until handleVideosUpdate hides it.
        if (ContextApp.instance.loadOnlineVideos) {
            mBinding.footerContainer?.visibility = View.VISIBLE

            // Usar un pequeño delay antes de recargar
            android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                reloadOnlineVideos()
            }, 1000)
        } else {
            mBinding.footerContainer?.visibility = View.VISIBLE
            videoViewModel.getVideosOnline()
        }
    }

    private fun reloadOnlineVideos() {
        ContextApp.instance.loadOnlineVideos = false
        videoViewModel.getVideosOnline()
    }

    override fun onDeleteVideo(videoOnlineEntity: VideoOnline) {
        super.onDeleteVideo(videoOnlineEntity)
        showDeleteConfirmationDialog(videoOnlineEntity)
    }

    /**
     * The delete runs only from the dialog's confirm callback; cancelling does nothing.
     */
    private fun showDeleteConfirmationDialog(video: VideoOnline) {
        if (!isAdded || activity == null) return

        requireContext().showConfirmDialog(
            getString(R.string.delete_video_title),
            getString(R.string.delete_video_content),
            getString(R.string.delete),
            getString(R.string.cancel)
        ) { deleteVideoAndRefresh(video) }
    }

    /**
     * The video's fields are packed in constructor order and handed to DecodingEmbed under the
     * extra key "IxviRio", which the receiving side must read with the same key.
     */
    private fun startVideoPlayback(video: VideoOnline) {
        val ixviRio = IxviRio(
            video.url,
            video.title,
            video.img,
            video.uId,
            video.server,
            video.position,
            video.duration,

            )

        val intent = Intent(requireContext(), DecodingEmbed::class.java).apply {
            putExtra("IxviRio", ixviRio)
        }
        startActivity(intent)
    }

    /**
     * Without a network, only the error dialog appears. With cast mode on, only videos from a
     * supported server start playback and the rest get the options dialog; with it off, every
     * video plays.
     */
    override fun onPlayVideo(videoOnlineEntity: VideoOnline) {
        super.onPlayVideo(videoOnlineEntity)
        if (!requireContext().isNetworkAvailable()) {
            showConnectionErrorDialog()
            return
        }

        if (ContextApp.context.isPlayCast()) {
            handleCastPlayback(videoOnlineEntity)
        } else {
            startVideoPlayback(videoOnlineEntity)
        }
    }

    private fun handleCastPlayback(video: VideoOnline) {
        if (isServerSupported(video.server)) {
            startVideoPlayback(video)
        } else {
            showServerUnavailableDialog(video)
        }
    }

    private fun showServerUnavailableDialog(video: VideoOnline) {
        // Shown only while attached and while the activity is not finishing, so no dialog is
        // raised on a closing screen.
        if (isAdded && activity?.isFinishing != true) {
            requireContext().showVideoOptionsDialog(
                video.id.toString(),
                video.title,
                video.url,
                video.img
            )
        }
    }

    /**
     * The match is a case-insensitive substring test against each listed name. For example,
     * "VOE-HD" contains "voe" once case is ignored, so it counts as supported.
     */
    private fun isServerSupported(server: String): Boolean {
        val supportedServers = listOf(
            "d000d", "voe", "streamlare", "streamwish", "wolfstream",
            "vidhidevip", "cdnwish", "sfastwish", "vidhidepre", "vidhd"
        )
        return supportedServers.any { server.contains(it, ignoreCase = true) }
    }

    override fun onWatchTV(videoOnlineEntity: VideoOnline) {
        super.onWatchTV(videoOnlineEntity)
        // The URI built from the video's id, title, url and image is opened with ACTION_VIEW, and
        // FLAG_ACTIVITY_NEW_TASK starts the target in its own task.
        val intent = Intent(
            Intent.ACTION_VIEW,
            openTelvofen(
                videoOnlineEntity.id.toString(),
                videoOnlineEntity.title,
                videoOnlineEntity.url,
                videoOnlineEntity.img
            )
        ).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }

        // When no app handles the telvofen URI, the store page for that app opens instead.
        try {
            startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
            val marketUri = Uri.parse("https://play.google.com/store/apps/details?id=com.dordavex.telvofen")
            requireActivity().startActivity(Intent(Intent.ACTION_VIEW, marketUri))
        }
    }

    override fun onInfoVideo(videoOnlineEntity: VideoOnline) {
        super.onInfoVideo(videoOnlineEntity)
        showVideoInfoDialog(videoOnlineEntity)
    }

    /**
     * The passed item's isFavorite is changed in place before the view model call, so anything
     * holding that same instance sees the new flag at once.
     */
    override fun onFavoriteVideo(videoOnlineEntity: VideoOnline, shouldAdd: Boolean) {
        super.onFavoriteVideo(videoOnlineEntity, shouldAdd)
        videoOnlineEntity.isFavorite = shouldAdd
        if (shouldAdd) {
            videoViewModel.addFavorite(videoOnlineEntity)
        } else {
            videoViewModel.deleteFavorite(videoOnlineEntity)
        }
    }

    /**
     * The videos are requested first; the local catalog result then reaches onLocalCatalogChanged
     * through its observer.
     */
    private fun loadInitialData() {
        videoViewModel.getVideosOnline()
        videoViewModel.getLocalCatalogServers()
    }

    /**
     * Returns without showing when the fragment is detached, its state is already saved, or the
     * activity is finishing or destroyed, because showing a dialog after state is saved throws.
     * Any exception while showing leaves progressDialog null.
     */
    fun showProgressDialog() {
        try {
            if (!isAdded || isStateSaved || requireActivity().isFinishing || requireActivity().isDestroyed) {
                return
            }

            // Limpiar cualquier diálogo existente antes de crear uno nuevo
            hideProgressDialog()

            progressDialog = ProgressDialogFragment()
            // Added to the child fragment manager under the tag "loading", so its life is bound to
            // this fragment.
            progressDialog?.show(childFragmentManager, "loading")

        } catch (e: Exception) {
            progressDialog = null
        }
    }


    /**
     * Dismisses only a dialog that is visible and whose window is showing, using the state-loss
     * variant so the call also works after state is saved. Exceptions are swallowed, and the
     * reference is always cleared, so the next show starts fresh.
     */
    fun hideProgressDialog() {
        try {
            // Verificar si el fragmento de diálogo actual está vivo y visible
            if (isAdded && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
                progressDialog?.let { dialog ->
                    if (dialog.isVisible && dialog.dialog?.isShowing == true) {
                        dialog.dismissAllowingStateLoss()
                    }
                }
            }
        } catch (e: Exception) {
        } finally {
            // Siempre nullificar la referencia
            progressDialog = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is detached before the binding is dropped, so the RecyclerView no longer
        // holds it; any later use of mBinding throws.
        mBinding.recyclerView.adapter = null
        _binding = null
    }

}

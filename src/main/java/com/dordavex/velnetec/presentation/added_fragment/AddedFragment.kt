/*
 * Lists the device's local videos once media-read permission is granted, and lets the user play,
 * inspect or share each one. Video data comes from a LocalVideoViewModel shared with the activity.
 * Its isLoading and videos flows are collected while the view lives and pushed into a
 * LocalAdapter, which calls back through the OnClickListener overrides. Playback either opens
 * VideoPlayerActivity or, while casting, starts ServerPrivateService with the file path and hands
 * a local HTTP address to the cast manager. The cast manager is taken from MainActivity in
 * onCreate, a listener is added in onViewCreated and removed in onDestroyView, so onCreate must
 * run first.
 */
package com.dordavex.velnetec.presentation.added_fragment

import android.Manifest
import android.app.AlertDialog
import android.content.ContentUris
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dordavex.velnetec.R
import com.dordavex.velnetec.presentation.added_fragment.viewmodel.LocalVideoViewModel
import com.dordavex.velnetec.presentation.local_fragment.adapter.LocalAdapter
import com.dordavex.velnetec.presentation.local_fragment.adapter.OnClickListener
import com.dordavex.velnetec.presentation.local_fragment.model.VideoLocal
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import com.dordavex.velnetec.presentation.main_activity.MainActivity
import com.dordavex.velnetec.presentation.player_composable.VideoPlayerActivity
import com.dordavex.velnetec.presentation.service.Constants
import com.dordavex.velnetec.presentation.service.download_service.ServerPrivateService
import app.velnetec.utils.formatDuration
import app.ui.binding.AddedFragmentBinding
import app.ads.CastListener
import app.ads.CastManager
import app.ads.VideoData
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class AddedFragment : Fragment(), OnClickListener {

    private var _binding: AddedFragmentBinding? = null
    /**
     * Non-null access to the binding, valid only between onCreateView and onDestroyView. Reading
     * it outside that window throws.
     */
    private val mBinding get() = _binding!!

    private lateinit var mAdapter: LocalAdapter

    // View model
    private val mLocalVideoViewModel by lazy{
        // Scoped to the activity rather than this fragment, so the loaded list and loading flag
        // outlive this fragment's view and can be reused instead of reloaded.
        ViewModelProvider(requireActivity()).get(LocalVideoViewModel::class.java)
    }
    /**
     * Kept so the very same listener object can be removed from the manager in onDestroyView.
     */
    private var chromecastCallback: CastListener?= null
    /**
     * Copied from MainActivity in onCreate. If the activity has none it stays null, and the safe
     * calls below skip every cast action.
     */
    private var chromecastManager:CastManager?= null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        _binding = AddedFragmentBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup de componentes
        setupChromecastCallback()
        // The adapter must exist before the observers or the permission branch below call
        // setAdapterVideo.
        setupRecyclerView()
        setupObservers()
        mBinding.permissionButton.setOnClickListener {
            if (!checkPermission()) {
                requestRuntimePermission()
                // This counter is read from preferences here but never changed in this fragment.
                // Once it reaches 2, the fragment also checks whether the system has stopped
                // showing the dialog.
                if (ContextApp.context.prefs.getInt(ContextApp.context.tryNumberPermission, 0)>=2) {
                    checkPermissionBlocked()
                }
            } else {
                // Covers permission granted since the view was created, for example in system
                // settings: the prompt is hidden and loading starts.
                mBinding.permissionLayout.visibility = View.GONE
                mLocalVideoViewModel.startLoadingVideos()
            }
        }

        // Verificar permisos y cargar datos
        if (checkPermission()) {
            mBinding.permissionLayout.visibility = View.GONE
            val existingVideos = mLocalVideoViewModel.videos.value
            val isLoading = mLocalVideoViewModel.isLoading.value
            // There are three cases. An empty, idle list starts a load. A load already running
            // with nothing yet is left to the observers. An existing list is shown at once without
            // reloading.
            if (existingVideos.isEmpty() && !isLoading) {
                mLocalVideoViewModel.startLoadingVideos()
            } else if (existingVideos.isNotEmpty()) {
                mAdapter.setAdapterVideo(existingVideos.toList())
                mBinding.progressBar.visibility = View.GONE
            }
        }
    }

    private fun setupChromecastCallback() {
        chromecastCallback = object : CastListener{
            override fun showCastButton(show: Boolean) {

            }

            override fun showRemoteButton(show: Boolean) {
                (requireActivity() as? MainActivity)?.showRemoteButton(show)
            }

            override fun onCastConnected() {
            }

            override fun onCastDisconnected() {
                (requireActivity() as? MainActivity)?.dismissRemoteButton()
                (requireActivity() as? MainActivity)?.stopPrivateServer()
            }

            override fun onVideoPlaying(videoData: VideoData) {
            }

            override fun onStartPrivateServer() {
            }

        }.also { chromecastManager?.addListener(it) }
    }

    private fun setupRecyclerView() {
        mAdapter = LocalAdapter(ArrayList(), this)
        mBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
        }
    }

    private fun setupObservers() {
        // Observar estado de carga
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors run in the view lifecycle scope, so they stop with the view instead
            // of touching a released binding.
            mLocalVideoViewModel.isLoading.collect { isLoading ->
                mBinding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            }
        }

        // Observar lista de videos
        viewLifecycleOwner.lifecycleScope.launch {
            mLocalVideoViewModel.videos.collect { videos ->
                if (videos.isNotEmpty()) {
                    mAdapter.setAdapterVideo(videos.toList())
                }
            }
        }
    }

    private fun checkPermission(): Boolean {
        // From Android 13 (TIRAMISU) video access uses READ_MEDIA_VIDEO; older versions need
        // READ_EXTERNAL_STORAGE. requestRuntimePermission and checkPermissionBlocked repeat this
        // same choice.
        val namePermission = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_VIDEO
        }else{
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        return ContextCompat.checkSelfPermission(requireActivity(), namePermission) == PackageManager.PERMISSION_GRANTED
    }

    override fun onInfoVideo(videoLocal: VideoLocal) {
        super.onInfoVideo(videoLocal)

        // Convertir tamaño de bytes a MB
        val sizeInMB = videoLocal.size.toDouble()/1024.0/1024.0
        // String.format uses the default locale, so the decimal separator may be a comma.
        val sizeFormatted = String.format("%.1f",sizeInMB)

        // Formatear fecha
        val sdf = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
        // dateCreated is treated as seconds since the epoch and is converted to Long before being
        // multiplied by 1000 to get the milliseconds Date expects.
        val dateCreated = sdf.format(Date(videoLocal.dateCreated.toLong()*1000))

        // Construir HTML con el formato deseado
        val htmlMessage = StringBuilder()
        // Labels are bold and entries are separated by blank lines. Html.fromHtml turns the markup
        // into styled text for the dialog.
        htmlMessage.append("<br>")

        // Nombre
        htmlMessage.append("<b>").append(getString(R.string.name_text)).append(": </b> ")
            .append(videoLocal.title).append("<br><br>")

        // Carpeta
        htmlMessage.append("<b>").append(getString(R.string.folder)).append(": </b> ")
            .append(videoLocal.folderName).append("<br><br>")

        // Tamaño
        htmlMessage.append("<b>").append(getString(R.string.size)).append(": </b> ")
            .append(sizeFormatted).append(" ").append("MB").append("<br><br>")

        // Duración
        htmlMessage.append("<b>").append(getString(R.string.duration)).append(": </b> ")
            .append(formatDuration(videoLocal.duration)).append("<br><br>")

        // Fecha
        htmlMessage.append("<b>").append(getString(R.string.date)).append(": </b> ")
            .append(dateCreated).append("<br>")

        // Mostrar diálogo con formato HTML
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.title_info_video))
            .setMessage(Html.fromHtml(htmlMessage.toString()))
            .show()
    }

    private fun requestRuntimePermission() {
        val namePermission = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_VIDEO
        }else{
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        // The request goes through the activity, so the grant result is delivered to the
        // activity's onRequestPermissionsResult, not to this fragment.
        ActivityCompat.requestPermissions(requireActivity(), arrayOf(namePermission), 14)
    }


    override fun onPlayVideo(videoLocal: VideoLocal) {
        super.onPlayVideo(videoLocal)
        // When ContextApp reports no cast playback, the video plays on the device. Otherwise it is
        // served over the local network to the cast device.
        if (!ContextApp.context.isPlayCast()) {
            val intent = Intent(requireActivity(),VideoPlayerActivity::class.java)
            // Both path and video_img carry the content URI from artUri, not the file path. Mode 1
            // is passed through to the player as is.
            intent.putExtra("path", videoLocal.artUri.toString())
            intent.putExtra("video_img", videoLocal.artUri.toString())
            intent.putExtra("name", videoLocal.title)
            intent.putExtra("video_id", videoLocal.id)
            intent.putExtra("mode",1)
            startActivity(intent)
        }else{
            // The service is told which file path to serve before the cast manager is given the
            // URL that points at it.
            sendActionCommandUpdatePathServer(
                "ACTION_SERVICE_START_PRIVATE_SERVER",videoLocal
            )
            // The URL combines the device IP, the fixed server port and only the file's base name,
            // so a path ending in /Movies/clip.mp4 yields a URL ending in /clip.mp4.
            val serverAddress = "http://${ContextApp.context.getIpAddress()}:${Constants.SERVER_WEB_VELNETEC}/${File(videoLocal.path).name}"
            chromecastManager?.castLocalVideo(serverAddress, videoLocal)
        }
    }

    private fun checkPermissionBlocked() {
        val namePermission = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_VIDEO
        }else{
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        // A false result is taken to mean the dialog is blocked, and the user is sent to the app
        // settings. The caller's counter check guards this, since the same false also appears
        // before any request has been made.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),namePermission)) {
            settingsPermissionIntent()
        }
    }

    private fun settingsPermissionIntent() {
        Toast.makeText(requireActivity(),getString(R.string.messagePermision),Toast.LENGTH_LONG).show()
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // A "package:" URI with this app's name opens its own details page in system settings.
        val uri = Uri.fromParts("package", requireActivity().packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    private fun sendActionCommandUpdatePathServer(action: String, video:VideoLocal){
        val startIntent = Intent(requireContext(), ServerPrivateService::class.java)
        startIntent.action = action
        startIntent.putExtra("path_file", video.path)
        requireContext().startService(startIntent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before onViewCreated, so the manager is already set when
        // setupChromecastCallback registers the listener.
        val mainActivity = (requireActivity() as MainActivity)
        mainActivity.chromecastManager?.let {
            chromecastManager = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleanup
        mBinding.recyclerView.adapter = null
        // Unregistering stops cast events from reaching this fragment after its view is gone. A
        // new listener is added on the next onViewCreated.
        chromecastCallback?.let { chromecastManager?.removeListener(it) }
        chromecastCallback = null
        // Cleared last, because the lines above still read the binding.
        _binding = null
    }

    override fun onShareVideo(videoLocal: VideoLocal) {
        super.onShareVideo(videoLocal)
        // The shared URI is a MediaStore content URI built from the video id, not the file path.
        // Receiving apps read it through the content resolver using the read grant flag below.
        val fileUri: Uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoLocal.id.toLong())
        // Crear un Intent de tipo ACTION_SEND
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "video/*"
            putExtra(Intent.EXTRA_STREAM, fileUri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // Iniciar el Intent para mostrar la lista de aplicaciones disponibles
        startActivity(Intent.createChooser(shareIntent, "Compartir"))
    }
}

/*
 * Shows the online video list from a view model shared with the host activity in a RecyclerView,
 * and handles the adapter's per-item callbacks: play, open in an external app, delete, favorite
 * and show properties. onViewCreated registers an observer on the view model's videos LiveData,
 * which feeds the adapter, and then launches the first fetch on the IO dispatcher. Playback passes
 * the chosen entity to the decoding activity through static fields on MenuActivity, not intent
 * extras, so those fields are set before startActivity. The fragment is its own CoroutineScope;
 * its Job is created for each view and cancelled in onDestroyView.
 */
package com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.example.inkavideoplayer.ContextApp
import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.adapter.OnClickListener
import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.adapter.VideoAdapter
import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.repository.VideoOnlineEntity
import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.viewModel.VideoViewModel
import com.example.inkavideoplayer.R
import com.example.inkavideoplayer.databinding.FragmentOnlineBinding
import com.example.inkavideoplayer.decoding_activity
import com.example.inkavideoplayer.menuModule.MenuActivity

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OnlineFragment : Fragment(), OnClickListener, CoroutineScope {
    private lateinit var mBinding: FragmentOnlineBinding
    private lateinit var mAdapter: VideoAdapter
    private lateinit var mVideoViewModel: VideoViewModel
    /**
     * Created in onViewCreated and cancelled in onDestroyView, so a recreated view gets a fresh
     * Job; reading coroutineContext before the first assignment throws, because the property is
     * lateinit.
     */
    private lateinit var job: Job
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so other fragments of the same activity share this
        // VideoViewModel instance and its data.
        mVideoViewModel =
            ViewModelProvider(this.requireActivity())[VideoViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentOnlineBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer uses mAdapter, which is set on the next line; LiveData only delivers once
        // viewLifecycleOwner is started, which comes after onViewCreated returns.
        setupViewModel()
        setupRecyclerView()
        // The Job must exist before launch, because launch reads coroutineContext, which adds this
        // job to Dispatchers.IO.
        job = Job()
        launch (Dispatchers.IO) {
            // The result is not used here; the list reaches the screen through the videos
            // observer.
            mVideoViewModel.getVideosOnline()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the fetch if it is still running once the view is gone.
        job.cancel()
    }

    private fun setupRecyclerView() {
        // Starts empty; the observer fills it through updateData.
        mAdapter = VideoAdapter(ArrayList(), this)
        mBinding.rvVideo.apply {
            layoutManager = LinearLayoutManager(getActivity())
            adapter = mAdapter
        }
    }

    override fun onPlayVideo(videoOnlineEntity: VideoOnlineEntity) {
        super.onPlayVideo(videoOnlineEntity)
        // Without a connection neither branch below runs; only the error dialog is shown.
        if (isConectionInternet()) {
            // When playCast is false, any server plays and the host activity is finished. When it
            // is true, only servers whose name contains one of the listed substrings play, and the
            // host stays open.
            if (!ContextApp.context.playCast){
                val intent = Intent(
                    requireContext(),
                    decoding_activity::class.java
                )
                // The decoding activity reads these static fields, so they must be set before
                // startActivity; the saved position is stored as text.
                MenuActivity.current_url = videoOnlineEntity.url
                MenuActivity.current_name = videoOnlineEntity.title
                MenuActivity.current_image = videoOnlineEntity.img
                MenuActivity.current_id = videoOnlineEntity.u_id
                MenuActivity.current_server = videoOnlineEntity.server
                MenuActivity.current_position = videoOnlineEntity.lastPosition.toString()
                startActivity(intent)
                getActivity()?.finish()
            }else{
                // Case-sensitive substring checks: a server value matches if it contains any of
                // the seven strings anywhere in it.
                if(videoOnlineEntity.server.contains("d000d") || videoOnlineEntity.server.contains("voe") ||
                    videoOnlineEntity.server.contains("streamlare") || videoOnlineEntity.server.contains("streamwish") ||
                    videoOnlineEntity.server.contains("wolfstream") || videoOnlineEntity.server.contains("vidhidevip") ||
                    videoOnlineEntity.server.contains("cdnwish")){
                    val intent = Intent(
                        requireContext(),
                        decoding_activity::class.java
                    )
                    MenuActivity.current_url = videoOnlineEntity.url
                    MenuActivity.current_name = videoOnlineEntity.title
                    MenuActivity.current_image = videoOnlineEntity.img
                    MenuActivity.current_id = videoOnlineEntity.u_id
                    MenuActivity.current_server = videoOnlineEntity.server
                    MenuActivity.current_position = videoOnlineEntity.lastPosition.toString()
                    startActivity(intent)
                }else{
                    // When the server is not in the list, a dialog offers to open the video in the
                    // external app instead.
                    serverUnavailable(videoOnlineEntity.id.toString(), videoOnlineEntity.title,videoOnlineEntity.url ,videoOnlineEntity.img)
                }
            }
        }else{
            // The dialog needs an attached activity for its context, so nothing is shown while the
            // fragment is detached.
            if (activity != null){
                var builder = AlertDialog.Builder(
                    requireContext(), R.style.MaterialDialog
                )
                builder.setTitle("Error de conexión")
                builder.setMessage("No hay conexión a internet. Por favor, conéctese a internet para poder reproducir contenido online.")
                builder.setPositiveButton("Continuar") { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                }
                builder.show()
            }
        }
    }

    override fun onWatchTV(videoOnlineEntity: VideoOnlineEntity) {
        super.onWatchTV(videoOnlineEntity)
        // The id, title, url and image go as encoded query values of a custom-scheme link to an
        // external app.
        val deepLink = "telvofen://apps?id=" + videoOnlineEntity.id + "&episode_name=" + Uri.encode(videoOnlineEntity.title) + "&url=" + Uri.encode(videoOnlineEntity.url) + "&origin=velnetec&image_url=" + Uri.encode(videoOnlineEntity.img);
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
        // If no installed app handles the custom scheme, startActivity throws
        // ActivityNotFoundException and the store page for that app is opened instead.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            startActivity(intent)
        }catch (e: ActivityNotFoundException){
            val playIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.dordavex.telvofen")
            )
            startActivity(playIntent)
        }
    }

    override fun onDeleteVideo(videoOnlineEntity: VideoOnlineEntity) {
        super.onDeleteVideo(videoOnlineEntity)
        val builder = AlertDialog.Builder(requireContext(), R.style.MaterialDialog)
        builder.setTitle("Eliminar video")
            .setMessage("¿Estas seguro de eliminar este video?")
            .setPositiveButton("Si") { dialogInterface, _ ->
                mVideoViewModel.deleteVideo(videoOnlineEntity)
                mAdapter.deleteOnline(videoOnlineEntity)
                mVideoViewModel.getVideosFavorites_2()
                if (mAdapter.itemCount <= 0){
                    mVideoViewModel.getVideosOnline()
                }
                MenuActivity.recentViewModel.loadRecentVideos()
                dialogInterface.dismiss()
            }
            .setNegativeButton("No") { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .show()
    }

    override fun onAddFavorites(videoOnlineEntity: VideoOnlineEntity, isFavorite: Boolean) {
        super.onAddFavorites(videoOnlineEntity, isFavorite)
        // The entity is changed in place, so the adapter's copy carries the new flag too.
        videoOnlineEntity.favorite = isFavorite
        mVideoViewModel.actionToFavorite(videoOnlineEntity)
        mVideoViewModel.getVideosFavorites_2()
    }

    fun informationVideo(videoOnlineEntity: VideoOnlineEntity) {
        val builder = AlertDialog.Builder(requireContext())
            .setTitle("Propiedades")
        val name = "<b>Nombre: </b> " + videoOnlineEntity.title
        val direc = "<b>URL: </b>  " + videoOnlineEntity.url
        // The duration goes through ConvertirTiempo, so it appears as mm:ss or hh:mm:ss.
        val duracion = "<b>Duración: </b>  " + ConvertirTiempo(videoOnlineEntity.duration)
        val server = "<b>Servidor: </b>  " + videoOnlineEntity.server
        val message = "<br>" + name + "<br> <br>" + direc + "<br> <br>" + duracion + "<br> <br>" + server + "<br>"
        // Uses the one-argument fromHtml so the bold labels and line breaks render on every API
        // level.
        @Suppress("DEPRECATION")
        builder.setMessage(Html.fromHtml(message))
        builder.show()
    }

    override fun onInfoVideo(videoOnlineEntity: VideoOnlineEntity) {
        super.onInfoVideo(videoOnlineEntity)
        informationVideo(videoOnlineEntity)
    }

    private fun setupViewModel() {
        // A non-empty list replaces the adapter data and hides the empty view. An empty list only
        // shows the empty view and leaves the adapter contents as they are.
        mVideoViewModel.videos.observe(viewLifecycleOwner) { videoList ->
            if (videoList.isNotEmpty()) {
                mAdapter.updateData(videoList)
                mBinding.empty.visibility = View.GONE
            } else {
                mBinding.empty.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Turns milliseconds into a clock string. 3,725,000 ms gives 1 h, 62 % 60 = 2 min and 5 s, so
     * "01:02:05". 125,000 ms has no hours, so it gives "02:05". toInt keeps only the low 32 bits,
     * so values outside the Int range wrap around. Formatting uses the default locale.
     */
    fun ConvertirTiempo(dur: Long): String {
        val duracion_1000 = dur.toInt()
        var timeTotal: String
        val horas: Int
        val minutos: Int
        val segundos: Int
        horas = duracion_1000 / (1000 * 60 * 60)
        minutos = duracion_1000 / (1000 * 60) % 60
        segundos = duracion_1000 % (1000 * 60) / 1000
        timeTotal = if (horas > 0) {
            String.format("%02d:%02d:%02d", horas, minutos, segundos)
        } else {
            String.format("%02d:%02d", minutos, segundos)
        }
        return timeTotal
    }

    /**
     * Counts only the active network, whether or not it can actually reach the internet.
     */
    fun isConectionInternet(): Boolean {
        val connectivityManager: ConnectivityManager =
            requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val isConnected: Boolean
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            val activeNetwork = connectivityManager.activeNetwork ?: return false
            val capabilities =
                connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false

            isConnected = when {
                // Only Wi-Fi, cellular and Ethernet count; an active network with any other
                // transport returns false.
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }

        } else {
            @Suppress("DEPRECATION") val networkInfo =
                connectivityManager.activeNetworkInfo ?: return false
            // On older APIs a network that is still connecting also counts as connected.
            @Suppress("DEPRECATION")
            isConnected = networkInfo.isConnectedOrConnecting
        }
        return isConnected
    }

    /**
     * Built on each read, so every launch runs on the IO pool and is a child of the current job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    fun serverUnavailable(id_video: String, name_video: String, url_video: String, image_url: String) {
        // Skips the dialog while the activity is finishing, since showing it then could fail.
        if (!requireActivity().isFinishing) {
            // Crear el diseño personalizado
            val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.alert_not_server, null)
            val builder = AlertDialog.Builder(requireContext()).setView(dialogView)

            val btnUpdate: Button = dialogView.findViewById(R.id.btn_update)
            val btnExit: ImageButton = dialogView.findViewById(R.id.btn_exit)

            // Mostrar el AlertDialog y obtener referencia
            val dialog = builder.show()

            // The dialog stays open after this button is pressed. Unlike onWatchTV, all four
            // values are encoded here, including the id, and no new-task flag is added.
            btnUpdate.setOnClickListener {
                //Generar una url para redirigir al usuario a la app de telvofen

                val deepLink = "telvofen://apps?id=" + Uri.encode(id_video) + "&episode_name=" + Uri.encode(name_video) + "&url=" + Uri.encode(url_video) + "&origin=velnetec&image_url=" + Uri.encode(image_url);
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
                try {
                    startActivity(intent)
                }catch (e: ActivityNotFoundException){
                    val playIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.dordavex.telvofen")
                    )
                    startActivity(playIntent)
                }

            }

            btnExit.setOnClickListener {
                dialog.dismiss()
            }
        }
    }

}

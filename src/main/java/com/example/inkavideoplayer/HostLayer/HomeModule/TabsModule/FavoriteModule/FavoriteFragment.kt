/*
 * Shows the user's favorite online videos in a list and handles the actions the list raises
 * through OnClickListener: play, delete, toggle favorite and show info. The fragment gets the
 * ViewModel scoped to its activity in onCreate, attaches its observer in onViewCreated, and builds
 * the adapter right after that. Favorite changes go to the adapter first and then to the
 * ViewModel. Playback needs a network check. It then either hands the video to decoding_activity
 * through Intent extras or offers to open it in another app through a URI scheme.
 */
package com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.FavoriteModule

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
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
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.inkavideoplayer.ContextApp
import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.FavoriteModule.adapter.FavoriteAdapter
import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.adapter.OnClickListener
import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.repository.VideoOnlineEntity
import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.viewModel.VideoViewModel
import com.example.inkavideoplayer.R
import com.example.inkavideoplayer.databinding.FragmentFavoriteBinding
import com.example.inkavideoplayer.decoding_activity
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Also acts as a CoroutineScope on the IO dispatcher, whose lifetime is tied to the job field.
 */
class FavoriteFragment : Fragment(), OnClickListener, CoroutineScope {

    private lateinit var mBinding: FragmentFavoriteBinding
    private lateinit var mVideoViewModel: VideoViewModel
    private lateinit var mAdapter: FavoriteAdapter

    /**
     * Created in onViewCreated, so coroutineContext must not be read before the view exists, or
     * the lateinit access throws.
     */
    private lateinit var job: Job

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = FragmentFavoriteBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keyed to requireActivity(), so every fragment of the same activity that asks this
        // provider gets the same VideoViewModel instance.
        mVideoViewModel = ViewModelProvider(requireActivity()).get(VideoViewModel::class.java)

    }
    /**
     * Checks connectivity first. Only a connected device either launches the in-app player or
     * shows the external-app dialog.
     */
    override fun onPlayVideo(videoOnlineEntity: VideoOnlineEntity) {
        super.onPlayVideo(videoOnlineEntity)
        if (isConectionInternet()){
            // The in-app player is used when the server name contains "doo" or "voe", or when
            // playCast is off; any other server with playCast on goes to serverUnavailable.
            if (videoOnlineEntity.server.contains("doo") || videoOnlineEntity.server.contains("voe") || !ContextApp.context.playCast){
                val intent = Intent(requireContext(), decoding_activity::class.java)
                intent.putExtra("url", videoOnlineEntity.url)
                intent.putExtra("name", videoOnlineEntity.title)
                intent.putExtra("image_url", videoOnlineEntity.img)
                intent.putExtra("video_id", videoOnlineEntity.u_id)
                intent.putExtra("video_server", videoOnlineEntity.server)
                // lastPosition and the premium flag are passed as strings, so the receiving
                // activity has to parse them back.
                intent.putExtra("position", videoOnlineEntity.lastPosition.toString())
                if (ContextApp.context.isPremium) {
                    intent.putExtra("isPremium", "true")
                } else {
                    intent.putExtra("isPremium", "false")
                }
                startActivity(intent)
                // finishAffinity closes this activity and the ones below it in the task, so the
                // player becomes the only screen left and back does not return here.
                requireActivity().finishAffinity()
            }else{
                // The numeric id is converted to a string here, while the in-app path sends u_id
                // instead.
                val id = videoOnlineEntity.id.toString()
                val nameEpisode = videoOnlineEntity.title
                val urlVideo = videoOnlineEntity.url
                val imageUrl = videoOnlineEntity.img

                serverUnavailable(id, nameEpisode, urlVideo, imageUrl)
            }
        }else{
            // With no usable network the user only gets an error dialog, and nothing is launched.
            val mBuilder = AlertDialog.Builder(requireContext(),R.style.MaterialDialog)
            mBuilder.setTitle("Error de conexión")
            mBuilder.setMessage("No hay conexión a internet. Por favor, conéctese a internet para poder reproducir contenido online.")
            mBuilder.setPositiveButton("Aceptar") { dialogInterface, i -> dialogInterface.dismiss() }
            mBuilder.show()
        }
    }

    /**
     * Asks for confirmation. Only "Si" clears the favorite flag; "No" just closes the dialog.
     */
    override fun onDeleteVideo(videoOnlineEntity: VideoOnlineEntity) {
        super.onDeleteVideo(videoOnlineEntity)
        AlertDialog.Builder(requireContext(), R.style.MaterialDialog)
            .setTitle("Eliminar de favoritos")
            .setMessage("El video se eliminara de favoritos. ¿Desea continuar?")
            .setPositiveButton(
                "Si"
            ) { dialog, which ->
                videoOnlineEntity.favorite = false
                // The flag is changed on the same object before both calls, so the adapter row and
                // the ViewModel see the new value.
                mAdapter.update(videoOnlineEntity)
                mVideoViewModel.actionToFavorite(videoOnlineEntity)
                dialog.dismiss()
            }
            .setNegativeButton(
                "No"
            ) { dialog, which -> dialog.dismiss() }
            .show()
    }

    /**
     * Shows a dialog that offers to open the video in the telvofen app through its URI scheme.
     */
    fun serverUnavailable(id_video:String, name_video:String, url_video: String, image_url:String ){

        //Verificar si el contexto sigue activo
        if(!requireActivity().isFinishing){
            // The dialog runs only while the activity is not finishing, since showing a dialog on
            // a finishing activity can fail.
            val inflater = LayoutInflater.from(requireContext())
            val view = inflater.inflate(R.layout.alert_not_server, null)
            val alertDialog = AlertDialog.Builder(requireContext()).setView(view)
            val update = view.findViewById<Button>(R.id.btn_update)
            val exit = view.findViewById<ImageButton>(R.id.btn_exit)

            // show() returns the dialog instance, which the exit button's listener keeps so it can
            // dismiss it.
            val show = alertDialog.show()
            update.setOnClickListener {
                // Each value is passed through Uri.encode, so spaces, '&' or '=' in titles or URLs
                // cannot break the query string; the origin value is a constant and is not
                // encoded.
                val uri = Uri.parse("telvofen://apps?id="+Uri.encode(id_video)+"&episode_name="+Uri.encode(name_video)+"&url="+Uri.encode(url_video)+"&origin="+"velnetec"+"&image_url="+Uri.encode(image_url))
                val openURL = Intent(Intent.ACTION_VIEW, uri)
                // If no app handles the telvofen scheme, the store page opens instead.
                try {
                    startActivity(openURL)
                }
                catch (e: ActivityNotFoundException) {
                    // Open the play store
                    val uri = Uri.parse("https://play.google.com/store/apps/details?id=com.dordavex.telvofen")
                    // This fallback runs only when ActivityNotFoundException is thrown. The dialog
                    // stays open in both branches.
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }
            }
            exit.setOnClickListener {
                show.dismiss()
            }

        }


    }

    /**
     * Used for both adding and removing. isFavorite is copied onto the entity, the adapter row is
     * refreshed and then the ViewModel persists the change.
     */
    override fun onAddFavorites(videoOnlineEntity: VideoOnlineEntity, isFavorite: Boolean) {
        super.onAddFavorites(videoOnlineEntity, isFavorite)
        videoOnlineEntity.favorite = isFavorite
        mAdapter.update(videoOnlineEntity)
        mVideoViewModel.actionToFavorite(videoOnlineEntity)
    }

    /**
     * setupViewModel registers the observer before setupRecyclerView assigns mAdapter. The
     * observer's callback uses mAdapter, so it must not run before that assignment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewModel()
        setupRecyclerView()
        // Must come before launch, because launch reads coroutineContext, which in turn reads job.
        job = Job()
        // The coroutine only reads videosFavorites_2 on the IO dispatcher, and its result is not
        // used here.
        launch(Dispatchers.IO) {
            mVideoViewModel.videosFavorites_2
        }
    }


    private fun setupRecyclerView() {
        // The adapter starts with an empty list and is filled later by the videosFavorites
        // observer.
        if (activity != null) {
            mAdapter = FavoriteAdapter(ArrayList(), this)
            mBinding.rvVideo.apply {
                layoutManager = LinearLayoutManager(activity)
                adapter = mAdapter
            }
        }
    }

    private fun setupViewModel() {
        // Bound to viewLifecycleOwner, so the observer is tied to the fragment's view and not to
        // the fragment itself.
        mVideoViewModel.videosFavorites.observe(viewLifecycleOwner) { videoEntities ->
            when {
                // A non-empty list replaces the adapter's data and shows the list; an empty one
                // hides the list and shows the empty view.
                videoEntities.isNotEmpty() -> {
                    mAdapter.updateData(videoEntities)
                    mBinding.rvVideo.visibility = View.VISIBLE
                    mBinding.empty.visibility = View.GONE
                }
                else -> {
                    mBinding.rvVideo.visibility = View.GONE
                    mBinding.empty.visibility = View.VISIBLE
                }
            }
        }

    }

    /**
     * Shows name, URL, formatted duration and server. The bold labels and line breaks come from
     * the HTML that Html.fromHtml renders.
     */
    override fun onInfoVideo(videoOnlineEntity: VideoOnlineEntity) {
        super.onInfoVideo(videoOnlineEntity)
        val mBuilder = AlertDialog.Builder(requireContext())
        mBuilder.setTitle("Propiedades")
        val nombre = "<b>Nombre: </b> " + videoOnlineEntity.title
        val url = "<b>URL: </b>  " + videoOnlineEntity.url
        val lastDuration = "<b>Duración: </b>  " + ConvertirTiempo(videoOnlineEntity.duration)
        val server = "<b>Servidor: </b>  " + videoOnlineEntity.server
        mBuilder.setMessage(
            Html.fromHtml(
                "<br>" + nombre + "<br>"
                        + " <br>" + url + "<br>"
                        + " <br>" + lastDuration + "<br>"
                        + " <br>" + server + "<br>"
            )
        )
        mBuilder.show()

    }

    /**
     * Formats a duration in milliseconds as "HH:MM:SS", or as "MM:SS" when under an hour. For
     * example, 3725000 gives hr 1, min 62 % 60 = 2 and sec 5000 / 1000 = 5, so "01:02:05". 125000
     * gives "02:05".
     */
    fun ConvertirTiempo(value: Long): String {
        // The Long is narrowed to Int before any of the arithmetic below.
        val milliseconds = value.toInt()
        val hr = milliseconds / 3600000
        // The division gives total minutes, and % 60 removes the whole hours already counted in
        // hr.
        val min = milliseconds / 60000 % 60
        val sec = milliseconds % 60000 / 1000
        val text: String = if (hr > 0) {
            String.format(
                "%02d:%02d:%02d",
                hr,
                min,
                sec
            )
        } else {
            String.format("%02d:%02d", min, sec)
        }
        return text
    }

    /**
     * Reports a connection only for Wi-Fi, cellular or Ethernet transports on API 23 and up, and
     * falls back to the older NetworkInfo on earlier versions.
     */
    fun isConectionInternet(): Boolean {
        var conectado = false
        val connectivityManager =
            requireContext().getSystemService(AppCompatActivity.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // No active network, or no capabilities for it, returns false at once.
            val activeNetwork: Network = connectivityManager.activeNetwork ?: return false
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
            conectado = when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        } else { // Compatibilidad con SDKs inferiores
            // activeNetworkInfo can be null when nothing is connected, so the null check comes
            // before isConnectedOrConnecting.
            val networkInfo = connectivityManager.activeNetworkInfo
            conectado =
                networkInfo != null && networkInfo.isConnectedOrConnecting
        }
        return conectado
    }

}

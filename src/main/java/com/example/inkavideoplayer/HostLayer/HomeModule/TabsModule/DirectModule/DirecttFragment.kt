/*
 * Lists the user's direct videos in a RecyclerView and lets each row be played, deleted or
 * described. The video list comes from a DirectViewModel scoped to the host activity:
 * onViewCreated starts getVideosDirect_2 on an IO coroutine and observes getVideosDirect to fill
 * the adapter. The adapter reports taps through the OnListenerDirect callbacks. Playing a video
 * writes it into MenuActivity's static fields, starts a player activity with matching extras, then
 * finishes the task's activities. The binding must be inflated before setupRecyclerView, and job
 * must be set before any launch.
 */
package com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.DirectModule

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.example.inkavideoplayer.ContextApp
import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.DirectModule.adapter.DirectAdapter
import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.DirectModule.adapter.OnListenerDirect
import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.DirectModule.viewModel.DirectViewModel
import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.repository.VideoOnlineEntity
import com.example.inkavideoplayer.R
import com.example.inkavideoplayer.URLVideoPlayer
import com.example.inkavideoplayer.databinding.FragmentDirecttBinding
import com.example.inkavideoplayer.decoding_activity
import com.example.inkavideoplayer.menuModule.MenuActivity

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DirecttFragment: Fragment(),CoroutineScope, OnListenerDirect {

    private lateinit var mBinding: FragmentDirecttBinding
    private lateinit var mAdapter: DirectAdapter
    /**
     * Taken from the activity's ViewModelStore, so the same instance outlives this fragment's
     * recreation and is shared with any other fragment asking that activity for it.
     */
    private lateinit var mDirectVideos: DirectViewModel
    /**
     * Every coroutine launched from this fragment runs on the IO pool under job, so reading this
     * before job is assigned throws UninitializedPropertyAccessException.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job
    private lateinit var job: Job

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDirectVideos = ViewModelProvider(requireActivity()).get(DirectViewModel::class.java)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentDirecttBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is created first because the observer below may deliver a current value as
        // soon as it is attached.
        setupRecyclerView()

        // Created before launch, since launch reads coroutineContext and therefore job.
        job = Job()
        launch(Dispatchers.IO) { mDirectVideos.getVideosDirect_2() }

        // Bound to viewLifecycleOwner so updates stop when the view is destroyed. An empty list
        // only shows the empty view and does not clear rows the adapter already holds.
        mDirectVideos.getVideosDirect().observe(viewLifecycleOwner, { videos ->
            if (videos.isNotEmpty()) {
                mAdapter.updateDirectList(videos)
                mBinding.empty.visibility = View.GONE
            } else {
                mBinding.empty.visibility = View.VISIBLE
            }

        })
    }

    private fun setupRecyclerView(){
        // Starts with no rows; the observer supplies them through updateDirectList.
        mAdapter = DirectAdapter(mutableListOf(), this)
        mBinding.rvVideo.layoutManager = LinearLayoutManager(activity)
        mBinding.rvVideo.adapter = mAdapter
    }

    /**
     * The row's img value picks the player: exactly "directEmbed" opens decoding_activity, any
     * other value opens URLVideoPlayer. Both branches fill MenuActivity's static fields and the
     * extras the same way, except for the start position.
     */
    override fun onClickDirect(directVideo: VideoOnlineEntity) {
        super.onClickDirect(directVideo)

        //Llama a activity en pantalla completa segun tipo de video
        //Validar si es un video embed


        if (directVideo.img == "directEmbed"){
            //Invoca video embed
            val intent = Intent(context, decoding_activity::class.java)
            MenuActivity.origin = "test"
            MenuActivity.refer = "test"
            MenuActivity.current_name = directVideo.title
            MenuActivity.current_url = directVideo.url
            MenuActivity.current_image = "directDirect"
            MenuActivity.current_id = directVideo.u_id

            intent.putExtra("mode", 1)
            intent.putExtra("url", directVideo.url)
            intent.putExtra("video_id",directVideo.u_id)
            intent.putExtra("video_embebed",directVideo.url)
            intent.putExtra("video_image","directVideo")
            intent.putExtra("video_server","directVideo")
            intent.putExtra("server","directVideo")
            // Embedded videos always start from "0", while the other branch passes lastPosition as
            // text.
            intent.putExtra("position", "0")
            if (ContextApp.context.getIsPremium()){
                intent.putExtra("isPremium","false")
            }else{
                intent.putExtra("isPremium","false")
            }

            // finishAffinity then closes this activity and those below it in the task that share
            // its affinity, so the player is not stacked on top of this list.
            activity!!.startActivity(intent)
            activity!!.finishAffinity()

        }else{

            //Invoca video original
            val intent = Intent(context, URLVideoPlayer::class.java)
            MenuActivity.origin = "test"
            MenuActivity.refer = "test"
            MenuActivity.current_name = directVideo.title
            MenuActivity.current_url = directVideo.url
            MenuActivity.current_image = "directDirect"
            MenuActivity.current_id = directVideo.u_id

            intent.putExtra("mode", 1)
            intent.putExtra("url", directVideo.url)
            intent.putExtra("video_id", directVideo.u_id)
            intent.putExtra("video_embebed", directVideo.url)
            intent.putExtra("video_image", "directVideo")
            intent.putExtra("video_server", "directVideo")
            intent.putExtra("server", "directVideo")
            // For example, a lastPosition of 90000 is sent as the string "90000".
            intent.putExtra("position", directVideo.lastPosition.toString())

            if (ContextApp.context.getIsPremium()){
                intent.putExtra("isPremium","false")
            }else{
                intent.putExtra("isPremium","false")
            }
            activity!!.startActivity(intent)
            activity!!.finishAffinity()

        }
    }

    override fun onDeleteDirect(directVideo: VideoOnlineEntity) {
        super.onDeleteDirect(directVideo)
        // Nothing is removed until the user confirms with "Si"; "No" only closes the dialog.
        AlertDialog.Builder(requireContext(), R.style.MaterialDialog)
            .setTitle("Eliminar video")
            .setMessage("¿Estas seguro de eliminar este video?")
            .setPositiveButton("Si") { dialog, _ ->
                mDirectVideos.deleteVideo(directVideo)
                // The row is removed from the adapter directly rather than waiting for the
                // observer, so the list updates at once.
                mAdapter.deleteDirect(directVideo)
                // Once the last row is gone, the ViewModel is asked to load again through
                // getVideosDirect_2.
                if (mAdapter.itemCount <=0)
                {
                    mDirectVideos.getVideosDirect_2()
                }
                dialog.dismiss()

            }
            .setNegativeButton("No") { dialog, _ ->
                dialog.dismiss()
            }.show()
    }



    override fun onInfoDirect(directVideo: VideoOnlineEntity) {
        super.onInfoDirect(directVideo)
        informationVideo(directVideo)

    }

    /**
     * Turns milliseconds into clock text and drops the hour part when it is zero. For example,
     * 3725000 gives 1 hour, 62 % 60 = 2 minutes and 5000 / 1000 = 5 seconds, so "01:02:05", while
     * 125000 gives "02:05". The value is narrowed with toInt before dividing.
     */
    fun ConvertirTiempo(mValScrobbler: Long): String {

        var mValScrobbler = mValScrobbler
        var horas = 0
        var minutos = 0
        var segundos = 0
        horas = mValScrobbler.toInt() / 3600000
        minutos = mValScrobbler.toInt() / 60000 % 60
        segundos = mValScrobbler.toInt() % 60000 / 1000
        return if (horas > 0) {
            String.format("%02d:%02d:%02d", horas, minutos, segundos)
        } else {
            String.format("%02d:%02d", minutos, segundos)
        }
    }

    /**
     * Builds an HTML message with bold labels for name, URL, duration and server, separated by
     * blank lines. Html.fromHtml renders the b and br tags into styled text for the dialog.
     */
    fun informationVideo(videoOnlineEntity: VideoOnlineEntity) {
        val datos: AlertDialog.Builder = AlertDialog.Builder(requireContext()).setTitle("Propiedades")

        val Nombre: String = "<b>Nombre: </b> " + videoOnlineEntity.title
        val URL: String = "<b>URL: </b>  " + videoOnlineEntity.url
        val Duracion: String = "<b>Duración: </b>  " + ConvertirTiempo(videoOnlineEntity.duration)
        val Servidor: String = "<b>Servidor: </b>  " + videoOnlineEntity.server

        datos.setMessage(
            Html.fromHtml(
                "<br>"
                        + Nombre
                        + "<br> <br>"
                        + URL
                        + "<br> <br>"
                        + Duracion
                        + "<br> <br>"
                        + Servidor
                        + "<br>"
            )
        )
        // The dialog has no buttons, so it is closed by touching outside it or by pressing back.
        datos.show()
    }

}

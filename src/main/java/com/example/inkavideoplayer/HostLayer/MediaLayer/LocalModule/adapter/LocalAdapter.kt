/*
 * Shows local videos as video_item rows with a title, a duration, a size in MB and a Glide
 * thumbnail. Row taps and popup menu choices go to the listener. The visible list lives in
 * localVideos. searchVideo replaces it with a filtered list through setAdapterVideo, and every
 * change rebinds all rows. mContext is captured in onCreateViewHolder and later used by binding
 * and by the popup menu.
 */
package com.example.inkavideoplayer.HostLayer.MediaLayer.LocalModule.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.example.inkavideoplayer.HostLayer.MediaLayer.LocalModule.model.VideoLocal
import com.example.inkavideoplayer.R
import com.example.inkavideoplayer.databinding.VideoItemBinding

import java.util.Locale
import java.util.concurrent.TimeUnit

class LocalAdapter(private var localVideos:List<VideoLocal>, private val listener:OnClickListener) : RecyclerView.Adapter<LocalAdapter.ViewHolder>() {
    /**
     * Set in onCreateViewHolder, which RecyclerView calls before any bind of that holder. Reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext:Context

    /**
     * Keeps titles that contain the query, ignoring case. It returns true only for a non-empty
     * query that matches nothing; the current list is then set again unchanged. It returns false
     * for an empty query, which changes nothing, or when matches replaced the list. Because the
     * matches overwrite localVideos, a later search runs on the narrowed list. For example, with
     * "Beach", "Bear" and "Cat", the query "BEA" keeps the first two. A following "cat" then finds
     * nothing and returns true.
     */
    fun searchVideo(txtBuscar: String): Boolean {
        if (txtBuscar.isNotEmpty()) {
            // Both branches differ only in the locale used for lowercasing: the device default on
            // API 24 and up, ROOT below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // NEW Version
                val mlista = ArrayList<VideoLocal>()
                for (video in localVideos) {
                    if (video.title.lowercase(Locale.getDefault()).contains(txtBuscar.lowercase(Locale.getDefault()))) {
                        mlista.add(video)
                    }
                }
                if (mlista.isEmpty()) {
                    setAdapterVideo(localVideos)
                    this.notifyDataSetChanged()
                    return true
                }else {
                    setAdapterVideo(mlista)
                    this.notifyDataSetChanged()
                }
            }else { //Old Version
                val mlista = ArrayList<VideoLocal>()
                for (video in localVideos) {
                    if (video.title.lowercase(Locale.ROOT).contains(txtBuscar.lowercase(Locale.ROOT))) {
                        mlista.add(video)
                    }
                }
                if (mlista.isEmpty()) {
                    setAdapterVideo(localVideos)
                    this.notifyDataSetChanged()
                    return true
                }else {
                    setAdapterVideo(mlista)
                    this.notifyDataSetChanged()
                }
            }
        }
        return false
    }

    fun setAdapterVideo(video: List<VideoLocal>) {
        this.localVideos = video
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mContext = parent.context
        val v = LayoutInflater.from(mContext).inflate(R.layout.video_item, parent, false)
        return ViewHolder(v)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mVideo = this.localVideos[position]
        holder.setListener(mVideo)
        // Converts bytes to megabytes with one decimal: 5,242,880 gives "5.0". String.format uses
        // the default locale, so the separator may be a comma.
        val temp = (mVideo.size).toDouble()
        val tamano = String.format("%.1f", temp/1024.0/1024.0)
        holder.mBinding.videoTitle.text = mVideo.title
        holder.mBinding.videoDuration.text = formatTime(mVideo.duration)
        holder.mBinding.videoServer.text = "$tamano MB"
        // The favourite icon is hidden on every local row.
        holder.mBinding.icFav.visibility = View.GONE
        // The placeholder shows while the image loads, and ip_video replaces it if the load fails.
        // Both are set as default options on the request manager.
        val options = RequestOptions()
        options.placeholder(R.drawable.card_skeleton)
        options.error(R.drawable.ip_video)
        Glide.with(mContext)
            .setDefaultRequestOptions(options)
            .load(mVideo.artUri)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .into(holder.mBinding.videoImg)
    }
    @SuppressLint("DefaultLocale")
    private fun formatTime(miliseconds: Long):String{
        val hrs = TimeUnit.MILLISECONDS.toHours(miliseconds)
        // Subtracts the whole hours so that only minutes within the current hour remain.
        val min = TimeUnit.MILLISECONDS.toMinutes(miliseconds) - TimeUnit.HOURS.toMinutes(hrs)
        val sec = TimeUnit.MILLISECONDS.toSeconds(miliseconds) % 60
        return if (hrs > 0){
            String.format("%02d:%02d:%02d", hrs, min, sec)
        }else{
            String.format("%02d:%02d", min, sec)
        }
    }

    override fun getItemCount(): Int = this.localVideos.size

    inner class ViewHolder(v: View): RecyclerView.ViewHolder(v){
        val mBinding = VideoItemBinding.bind(v)

        @SuppressLint("SetTextI18n")
        fun setListener(videoLocal: VideoLocal){
            mBinding.root.setOnClickListener {
                listener.onPlayVideo(videoLocal)
            }

            // Popup Menu
            mBinding.videoOptions.setOnClickListener {
                // A new popup is built on each tap, anchored to the options button.
                val popupMenu = PopupMenu(mContext, mBinding.videoOptions)

                popupMenu.inflate(R.menu.menu_video_item)

                // Returning true marks the item as handled. Unknown ids return false so the event
                // is not consumed.
                popupMenu.setOnMenuItemClickListener {
                    when (it.itemId) {
                        R.id.play_video -> {
                            listener.onPlayVideo(videoLocal)
                        }
                        R.id.share -> {
                            listener.onShareVideo(videoLocal)
                        }
                        R.id.propiedades -> {
                            listener.onInfoVideo(videoLocal)
                        }
                        else -> return@setOnMenuItemClickListener false
                    }
                    true
                }
                popupMenu.show()
                // Force the popup to show the menu item icons via the internal helper
                val popup = PopupMenu::class.java.getDeclaredField("mPopup")
                // The field is private, so get would throw IllegalAccessException without this.
                popup.isAccessible = true
                val menuPopupHelper = popup.get(popupMenu)
                val setForceIcons = menuPopupHelper.javaClass.getDeclaredMethod("setForceShowIcon", Boolean::class.java)
                setForceIcons.invoke(menuPopupHelper, true)
            }
        }
    }
}

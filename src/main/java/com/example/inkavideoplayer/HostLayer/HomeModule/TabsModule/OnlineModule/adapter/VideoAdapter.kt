/*
 * Shows a mutable list of online videos in a RecyclerView, binding title, formatted duration,
 * server, favorite state and a Glide thumbnail to each row. Row taps, popup menu choices and
 * favorite clicks go to the OnClickListener with the bound entry. The adapter keeps the list it
 * was given and mutates it in place, sending the matching RecyclerView notification after each
 * change. Binding needs the context captured in onCreateViewHolder.
 */
package com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.repository.VideoOnlineEntity
import com.example.inkavideoplayer.R
import com.example.inkavideoplayer.databinding.VideoItemBinding

class
VideoAdapter(private val videoOnlineEntity:MutableList<VideoOnlineEntity>,private val listener:OnClickListener) : Adapter<ViewHolder>() {
    // Set in onCreateViewHolder; reading it before any holder exists throws
    // UninitializedPropertyAccessException.
    private lateinit var mContext: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mContext = parent.context
        val view = LayoutInflater.from(mContext).inflate(R.layout.video_item, parent, false)
        return VideoHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val videoEntity = videoOnlineEntity[position]
        val viewHolder = holder as VideoHolder

        // Listeners are reattached on every bind because a recycled holder may have shown another
        // entry; each lambda captures the entry bound here.
        viewHolder.setListener(videoEntity)

        viewHolder.mBinding.videoTitle.text = videoEntity.title
        viewHolder.mBinding.videoDuration.text = ConvertirTiempo(videoEntity.duration)
        viewHolder.mBinding.videoServer.text = videoEntity.server


        // Setting isChecked does not fire the click listener, so only a user click on icFav
        // reports a favorite change.
        viewHolder.mBinding.icFav.isChecked = videoEntity.isFavorite

        // The placeholder shows while loading, and the error drawable replaces it if img fails to
        // load.
        val requestOptions = RequestOptions().apply {
            placeholder(R.drawable.card_skeleton)
            error(R.drawable.ip_video)
        }

        Glide.with(mContext)
            .setDefaultRequestOptions(requestOptions)
            .load(videoEntity.img)
            .diskCacheStrategy(DiskCacheStrategy.ALL) // 🔥 cachea completamente
            .centerCrop()
            .into(viewHolder.mBinding.videoImg)
    }

    inner class VideoHolder(view: View) : ViewHolder(view) {
        val mBinding: VideoItemBinding = VideoItemBinding.bind(view)

        fun setListener(videoOnlineEntity: VideoOnlineEntity) {
            mBinding.root.setOnClickListener {
                listener.onPlayVideo(videoOnlineEntity)
            }

            mBinding.videoOptions.setOnClickListener {
                val popupMenu = PopupMenu(mContext, mBinding.videoOptions)
                popupMenu.inflate(R.menu.menu_video_item_bd)
                popupMenu.setOnMenuItemClickListener { menuItem: MenuItem ->
                    when (menuItem.itemId) {
                        R.id.delete_video -> {
                            listener.onDeleteVideo(videoOnlineEntity)
                            true
                        }
                        R.id.play_video -> {
                            listener.onPlayVideo(videoOnlineEntity)
                            true
                        }
                        R.id.propiedades -> {
                            listener.onInfoVideo(videoOnlineEntity)
                            true
                        }
                        R.id.watchontv -> {
                            listener.onWatchTV(videoOnlineEntity)
                            true
                        }
                        else -> false
                    }
                }
                popupMenu.show()
                // Force the popup to show the menu item icons
                val fieldMPopup =
                    PopupMenu::class.java.getDeclaredField("mPopup")
                // The field is private, so access must be enabled before reading it from this
                // popup instance.
                fieldMPopup.isAccessible = true
                val mPopup = fieldMPopup[popupMenu]
                mPopup.javaClass.getDeclaredMethod("setForceShowIcon", Boolean::class.java)
                    .invoke(mPopup, true)
            }
            mBinding.icFav.setOnClickListener{
                // CompoundButton toggles before calling the click listener, so isChecked here is
                // already the new favorite state.
                listener.onAddFavorites(videoOnlineEntity,this.mBinding.icFav.isChecked)
            }
        }
    }

    override fun getItemCount(): Int {
        return videoOnlineEntity.size
    }

    // Gives mm:ss, or hh:mm:ss from one hour on; e.g. 3,725,000 ms gives 1 h, 2 min, 5 s, shown as
    // 01:02:05, while 65,000 ms shows as 01:05.
    fun ConvertirTiempo(tiempoMs: Long):String{
        val tieml = tiempoMs.toInt()
        val horas = tieml / (1000 * 60 * 60)
        val minutos = (tieml / (1000 * 60)) % 60
        val segundos = ((tieml) % (1000 * 60)) / 1000

        val formato: String = if (horas > 0) {
            String.format("%02d:%02d:%02d", horas, minutos, segundos)
        } else {
            String.format("%02d:%02d", minutos, segundos)
        }
        return formato
    }

    // Replaces the contents in place, so the list object passed to the constructor changes too;
    // every row is then redrawn.
    fun updateData(newData: List<VideoOnlineEntity>) {
        videoOnlineEntity.clear()
        videoOnlineEntity.addAll(newData)
        notifyDataSetChanged()
    }

    fun getTotalVideoEntity(): Int {
        return videoOnlineEntity.size
    }

    // Entries with id 0 or already present by equals are ignored; otherwise the entry is appended
    // and announced at the last index, e.g. 3 when the list grows to 4.
    fun add(_videoOnlineEntity: VideoOnlineEntity) {
        if (_videoOnlineEntity.id == 0L || videoOnlineEntity.contains(_videoOnlineEntity))
            return
        videoOnlineEntity.add(_videoOnlineEntity)
        notifyItemInserted(videoOnlineEntity.size - 1)
    }

    // Matching uses VideoOnlineEntity's equals; a match is replaced by the passed object and only
    // that row rebinds, while no match changes nothing.
    fun update(_videoOnlineEntity: VideoOnlineEntity) {
        val index = videoOnlineEntity.indexOf(_videoOnlineEntity)
        Log.d("index",index.toString())
        if (index != -1) {
            videoOnlineEntity[index] = _videoOnlineEntity
            notifyItemChanged(index)
        }
    }

    // Removes the first equal entry and notifies its position so later rows shift up; an absent
    // entry changes nothing.
    fun deleteOnline(_favorite: VideoOnlineEntity) {
        val index = videoOnlineEntity.indexOf(_favorite)
        if (index != -1) {
            videoOnlineEntity.removeAt(index)
            notifyItemRemoved(index)
        }
    }
}

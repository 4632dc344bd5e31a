/*
 * Shows a caller-owned, mutable list of VideoOnlineEntity items as video_item rows in a
 * RecyclerView, and passes row taps, popup menu choices and the favorite toggle to an
 * OnClickListener. updateData, add, update and delete change that same list in place, and each one
 * sends the matching notify call so positions stay in step. onCreateViewHolder stores the context
 * that Glide and PopupMenu later use, so a holder must be created before any bind or menu click.
 * Durations pass through ConvertirTiempo before they are shown.
 */
package com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.FavoriteModule.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.PopupMenu

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.adapter.OnClickListener
import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.repository.VideoOnlineEntity
import com.example.inkavideoplayer.R
import com.example.inkavideoplayer.databinding.VideoItemBinding

class FavoriteAdapter(private val videoOnlineEntity: MutableList<VideoOnlineEntity>,
                      private val listener: OnClickListener) : RecyclerView.Adapter<FavoriteAdapter.ViewHolder>() {
    /**
     * Set on each onCreateViewHolder call. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext : Context

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(newData: List<VideoOnlineEntity>) {
        // This list is the constructor's list itself, so the caller's reference sees the
        // replacement too.
        videoOnlineEntity.clear()
        videoOnlineEntity.addAll(newData)
        notifyDataSetChanged() // Notificar al adaptador que los datos han cambiado
    }

    fun getTotalVideoEntity(): Int {
        return videoOnlineEntity.size
    }

    fun add(_videoOnlineEntity: VideoOnlineEntity) {
        // Entities with id 0 are skipped, and so are entities already present as judged by equals,
        // so repeated adds do not create duplicate rows.
        if (_videoOnlineEntity.id != 0L && !videoOnlineEntity.contains(_videoOnlineEntity)) {
            videoOnlineEntity.add(_videoOnlineEntity)
            // The item was appended, so its position is the last index, size - 1.
            notifyItemInserted(videoOnlineEntity.size - 1)
        }
    }

    fun update(_videoOnlineEntity: VideoOnlineEntity) {
        // indexOf uses equals and finds only the first match. An entity not in the list is ignored
        // and nothing is notified.
        val index = videoOnlineEntity.indexOf(_videoOnlineEntity)
        if (index != -1) {
            videoOnlineEntity[index] = _videoOnlineEntity
            notifyItemChanged(index)
        }
    }

    fun delete(_videoOnlineEntity: VideoOnlineEntity) {
        // Removal by index lets notifyItemRemoved report the exact position that was removed.
        val index = videoOnlineEntity.indexOf(_videoOnlineEntity)
        if (index != -1) {
            videoOnlineEntity.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mContext = parent.context
        val view = LayoutInflater.from(mContext).inflate(R.layout.video_item, parent, false)
        return ViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val videoEntity = videoOnlineEntity[position]
        holder.setListener(videoEntity)
        holder.mBinding.videoTitle.text = videoEntity.title
        // The duration is treated as milliseconds. See ConvertirTiempo.
        holder.mBinding.videoDuration.text = ConvertirTiempo(videoEntity.duration)
        holder.mBinding.videoServer.text = videoEntity.server
        holder.mBinding.icFav.isChecked = videoEntity.isFavorite
        // The error drawable replaces the image when the load of img fails.
        val requestOptions = RequestOptions()
        requestOptions.error(R.drawable.ic_play_orange)
        Glide.with(mContext)
            .setDefaultRequestOptions(requestOptions)
            .load(videoEntity.img)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .into(holder.mBinding.videoImg)
        // The fade runs on every bind, so rows that are rebound while scrolling fade in again.
        setFadeAnimation(holder.itemView)
    }

    fun ConvertirTiempo(duration: Long): String {
        // Worked example: 3,725,000 ms gives hours 1, minutes 62 % 60 = 2 and seconds 5,000 / 1000
        // = 5, so the result is "01:02:05". 125,000 ms gives hours 0, so only "02:05" is returned.
        val milliseconds = duration.toInt()
        val hours = milliseconds / (1000 * 60 * 60)
        val minutes = (milliseconds / (1000 * 60)) % 60
        val seconds = (milliseconds % (1000 * 60)) / 1000
        return if (hours > 0) java.lang.String.format("%02d:%02d:%02d", hours, minutes, seconds) else String.format("%02d:%02d", minutes, seconds)
    }

    private fun setFadeAnimation(view: View) {
        val anim = AlphaAnimation(0.0f, 1.0f)
        anim.duration = 600
        view.startAnimation(anim)
    }

    /**
     * The count always tracks the shared list, which the mutators above keep in step with their
     * notify calls.
     */
    override fun getItemCount(): Int = videoOnlineEntity.size

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mBinding : VideoItemBinding = VideoItemBinding.bind(view)
        @SuppressLint("NonConstantResourceId")
        fun setListener(videoOnlineEntity: VideoOnlineEntity) {
            // Listeners are set again on each bind, so every lambda captures the entity now bound
            // rather than one from a recycled row.
            mBinding.root.setOnClickListener {
                listener.onPlayVideo(videoOnlineEntity)
            }
            mBinding.videoOptions.setOnClickListener {
                val popupMenu = PopupMenu(mContext, mBinding.videoOptions)
                popupMenu.inflate(R.menu.menu_favorites)
                popupMenu.setOnMenuItemClickListener { menuItem: MenuItem ->
                    var isMenuClicked = false
                    // Only the three known ids return true. Any other item returns false and is
                    // left unhandled here.
                    when (menuItem.itemId) {
                        R.id.play_video -> {
                            listener.onPlayVideo(videoOnlineEntity)
                            isMenuClicked = true
                        }

                        R.id.delete_favorite -> {
                            listener.onDeleteVideo(videoOnlineEntity)
                            isMenuClicked = true
                        }

                        R.id.propiedades -> {
                            listener.onInfoVideo(videoOnlineEntity)
                            isMenuClicked = true
                        }
                    }
                    isMenuClicked
                }
                popupMenu.show()
                // Force the popup menu to show item icons via its hidden helper
                val popup = PopupMenu::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
                // The value read from the field is an internal helper object, and its class is
                // then searched for a setForceShowIcon method that takes a boolean.
                val menu: Any = popup.get(popupMenu)
                menu.javaClass
                    .getDeclaredMethod("setForceShowIcon", Boolean::class.java)
                    .invoke(menu, true)
            }
            mBinding.icFav.setOnClickListener {
                // Sends the current checked state of icFav with the entity. The adapter does not
                // change isFavorite itself, so the list changes only through the listener.
                listener.onAddFavorites(videoOnlineEntity, mBinding.icFav.isChecked)
            }
        }
    }
}

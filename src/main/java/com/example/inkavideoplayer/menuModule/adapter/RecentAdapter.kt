/*
 * Shows the recent videos in a RecyclerView, one playlist_item row per VideoOnlineEntity, with its
 * title, formatted duration, watch-progress preview and a Glide-loaded thumbnail. The adapter
 * works directly on the mutable list it is given. updateData replaces that list's contents and
 * dispatches a DiffUtil result, while delete removes one entry and notifies only that row. Each
 * ViewHolder sends taps to the listener as play and long presses as delete, and keeps its last
 * thumbnail target so the next bind can cancel it.
 */
package com.example.inkavideoplayer.menuModule.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.repository.VideoOnlineEntity
import com.example.inkavideoplayer.R
import com.example.inkavideoplayer.databinding.PlaylistItemBinding

class RecentAdapter(private var recenVideoEntity: MutableList<VideoOnlineEntity>,
                    private val listener: onClickListener) : RecyclerView.Adapter<RecentAdapter.ViewHolder>() {

    /**
     * Set in onCreateViewHolder and read by Glide in onBindViewHolder, which only ever runs on a
     * holder that was created first.
     */
    private lateinit var mContext: Context

    fun updateData(newList: List<VideoOnlineEntity>) {
        // The diff is computed before the list is cleared because the callback compares against
        // the current contents.
        val diffResult = DiffUtil.calculateDiff(RecentDiffCallback(recenVideoEntity, newList))
        this.recenVideoEntity.clear()
        this.recenVideoEntity.addAll(newList)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mContext = parent.context
        val view = LayoutInflater.from(mContext).inflate(R.layout.playlist_item, parent, false)
        return ViewHolder(view)
    }

    fun delete(_videoOnlineEntity: VideoOnlineEntity) {
        // indexOf matches by equals and finds the first match only; an entity that is not in the
        // list leaves the adapter unchanged.
        val index = recenVideoEntity.indexOf(_videoOnlineEntity)
        if (index != -1) {
            recenVideoEntity.removeAt(index)
            notifyItemRemoved(index)
        }
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Listeners are bound again on every bind because recycled holders otherwise keep a
        // previous row's entity.
        val recentEntity = recenVideoEntity[position]
        holder.setLister(recentEntity)
        holder.mBinding.playlistTitle.text = recentEntity.title
        holder.mBinding.videoDuration.text = ConvertirTiempo(recentEntity.duration)
        holder.mBinding.progressPreview.setDuration(recentEntity.duration.toLong())
        holder.mBinding.progressPreview.setPosition(recentEntity.lastPosition.toLong())
        /*Cargar RecentEntity.img con Glide como fondo del thumbnail*/
        Glide.with(mContext).clear(holder.thumbnailTarget)
        // Clearing the holder's previous target first stops a late load for a recycled row from
        // painting this row's thumbnail.
        holder.thumbnailTarget = Glide.with(mContext)
            .load(recentEntity.img)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .placeholder(R.drawable.card_skeleton)
            .error(R.drawable.ip_video)
            .into(object : CustomTarget<Drawable>() {
                // The drawable is applied as the view background rather than as its image content.
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    holder.mBinding.thumbnail.background = resource
                }
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    fun ConvertirTiempo(milliseconds: Long): String {
        // Example: 3,725,000 ms gives 3725 s, so 1 h, 2 min and 5 s, which formats as "01:02:05";
        // 125,000 ms gives "02:05".
        val totalSeconds = (milliseconds.toInt() / 1000)
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds / 60) % 60
        val seconds = (totalSeconds % 60)

        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    override fun getItemCount(): Int = recenVideoEntity.size




    /**
     * Inner so that click handlers can reach the adapter's listener.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mBinding = PlaylistItemBinding.bind(view)
        /**
         * Holds the Glide target of the current bind so that the next bind can clear it.
         */
        var thumbnailTarget: CustomTarget<Drawable>? = null
        fun setLister(recentEntity: VideoOnlineEntity) {
            mBinding.container.setOnClickListener { view ->  listener.onPlayVideo(recentEntity) }
            // Returning true consumes the long press, so it does not also count as a click.
            mBinding.container.setOnLongClickListener { view ->
                listener.onDeleteVideo(recentEntity)
                return@setOnLongClickListener true }
        }

    }
}

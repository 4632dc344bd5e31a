/*
 * Shows a list of VideoLocal items, each row with title, formatted duration, size in megabytes and
 * a Glide-loaded thumbnail. onCreateViewHolder stores the parent's context in mContext, which
 * binding and the popup menu later read. Row taps and popup choices pass through companion helpers
 * to the OnClickListener given at construction. setAdapterVideo swaps the whole list and redraws
 * every row.
 */
package com.dordavex.velnetec.presentation.local_fragment.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dordavex.velnetec.R
import com.dordavex.velnetec.presentation.local_fragment.model.VideoLocal
import app.ui.binding.ItemCheckBinding
import java.util.concurrent.TimeUnit

class LocalAdapter(
    private var localVideos: List<VideoLocal>,
    private var listener: OnClickListener
) : RecyclerView.Adapter<LocalAdapter.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * bind attaches to the view already inflated in onCreateViewHolder rather than inflating a
         * new one.
         */
        val mBinding: ItemCheckBinding = ItemCheckBinding.bind(view)

        fun setListener(videoLocal: VideoLocal) {
            // Listeners are reset on every bind, so a recycled holder always reports the video it
            // currently shows.
            mBinding.root.setOnClickListener { onItemClick(this@LocalAdapter, videoLocal, it) }
            mBinding.menuButton.setOnClickListener { onMoreClick(this@LocalAdapter, this, videoLocal, it) }
        }
    }

    private lateinit var mContext: Context

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val video = localVideos[position]
        holder.setListener(video)

        // Bytes become megabytes by dividing by 1024 * 1024, so 5,767,168 bytes gives 5.5 and
        // shows as 5.5 MB.
        val sizeInMB = video.size.toDouble() / (1024 * 1024)
        // String.format uses the default locale, so the decimal separator may be a comma.
        val formattedSize = String.format("%.1f", sizeInMB)

        holder.mBinding.apply {
            videoTitle.text = video.title
            videoDuration.text = formatTime(video.duration)
            videoServer.text = "$formattedSize MB"
            // The checkbox in this row layout is hidden for every local video.
            checkBox.visibility = View.GONE
        }

        val requestOptions = RequestOptions().apply {
            placeholder(R.drawable.default_art)
            error(R.drawable.art_error)
        }

        // The placeholder shows while the image loads and the error drawable shows if the load
        // fails. mContext must already be set by onCreateViewHolder.
        Glide.with(mContext)
            .setDefaultRequestOptions(requestOptions)
            .load(video.artUri)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .into(holder.mBinding.thumbnail)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mContext = parent.context
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_check, parent, false)
        )
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. For example, 3,725,000 ms gives
     * 01:02:05, while 125,000 ms has no hours and gives 02:05.
     */
    private fun formatTime(ms: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(ms)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(ms) - TimeUnit.HOURS.toMinutes(hours)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(ms) % 60
        return if (hours > 0) String.format("%02d:%02d:%02d", hours, minutes, seconds)
        else String.format("%02d:%02d", minutes, seconds)
    }

    override fun getItemCount(): Int = localVideos.size

    @SuppressLint("NotifyDataSetChanged")
    fun setAdapterVideo(video: List<VideoLocal>) {
        localVideos = video
        notifyDataSetChanged()
    }

    companion object {
        private fun onItemClick(adapter: LocalAdapter, video: VideoLocal, view: View) {
            adapter.listener.onPlayVideo(video)
        }

        private fun onMoreClick(adapter: LocalAdapter, holder: ViewHolder, videoLocal: VideoLocal, view: View) {
            // The popup is anchored to the row's own menu button, so it opens beside the tapped
            // row.
            PopupMenu(adapter.mContext, holder.mBinding.menuButton).apply {
                inflate(R.menu.actions_videos)
                setOnMenuItemClickListener { onMenuItemClick(adapter, videoLocal, it) }
                show()

                // Force the popup to show item icons through its hidden helper
                val field = PopupMenu::class.java.getDeclaredField("mPopup")
                field.isAccessible = true
                // This runs after show(). It reads PopupMenu's private mPopup field and calls
                // setForceShowIcon(true) on that object, and a missing field or method throws
                // here.
                val menuPopupHelper = field.get(this)

                menuPopupHelper.javaClass
                    .getDeclaredMethod("setForceShowIcon", Boolean::class.java)
                    .invoke(menuPopupHelper, true)
            }
        }

        private fun onMenuItemClick(adapter: LocalAdapter, video: VideoLocal, item: MenuItem): Boolean {
            // Returns true for the three known items to mark the click handled; any other id
            // returns false.
            return when (item.itemId) {
                R.id.menuShareVideo -> {
                    adapter.listener.onShareVideo(video)
                    true
                }
                R.id.menuInfoAction -> {
                    adapter.listener.onInfoVideo(video)
                    true
                }
                R.id.menuDeleteVideo -> {
                    adapter.listener.onPlayVideo(video)
                    true
                }
                else -> false
            }
        }
    }
}

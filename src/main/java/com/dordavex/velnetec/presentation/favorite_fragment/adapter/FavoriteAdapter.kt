/*
 * Shows a list of VideoOnline items as cards, forwarding taps, popup menu choices and favorite
 * checkbox clicks to the OnClickListener given at construction. Rows are drawn straight from the
 * mutable list the adapter receives. add, delete and updateData change that same list and then
 * send the matching RecyclerView notification. onCreateViewHolder stores the parent's context,
 * which each holder later uses to build its popup menu.
 */
package com.dordavex.velnetec.presentation.favorite_fragment.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.dordavex.velnetec.R
import app.velnetec.utils.formatDuration
import app.velnetec.utils.loadImageWithFallback
import app.ui.binding.ItemCheckBinding
import com.dordavex.velnetec.core.local.VideoOnline
import com.dordavex.velnetec.presentation.online_fragment.adapter.OnClickListener
import java.lang.reflect.Field

class FavoriteAdapter (
    private var videoOnlineEntity: MutableList<VideoOnline>,
    private var listener: OnClickListener
) : RecyclerView.Adapter<FavoriteAdapter.ViewHolder>() {

    /**
     * Assigned in onCreateViewHolder, and a holder exists only after that call, so the popup built
     * on a menu click finds it set.
     */
    private lateinit var mContext: Context

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mBinding = ItemCheckBinding.bind(view)
        /**
         * Called on every bind, so a recycled holder replaces its old listeners and each closure
         * captures the item now shown.
         */
        fun setListener(videoOnlineEntity: VideoOnline) {
            mBinding.root.setOnClickListener {
                listener.onPlayVideo(videoOnlineEntity)
            }

            mBinding.menuButton.setOnClickListener {
                val popup = PopupMenu(mContext, mBinding.menuButton)
                popup.inflate(R.menu.type_video)
                // Returns true for the three handled ids, which marks them consumed, and false for
                // any other id.
                popup.setOnMenuItemClickListener { item: MenuItem ->
                    when(item.itemId){

                        R.id.mnPlayFavorite -> {
                            listener.onPlayVideo(videoOnlineEntity)
                            true
                        }
                        R.id.mnPropertiesVideoFav -> {
                            listener.onInfoVideo(videoOnlineEntity)
                            true
                        }
                        R.id.mnDeleteFavorite -> {
                            listener.onDeleteVideo(videoOnlineEntity)
                            true
                        }
                        else -> false
                    }
                }
                popup.show()
                // Force the popup menu to show item icons
                val popupMenuClass: Field
                // Runs after show(): reads PopupMenu's private mPopup field by reflection and
                // calls setForceShowIcon(true) on the class of the object it holds.
                popupMenuClass = PopupMenu::class.java.getDeclaredField("mPopup")
                popupMenuClass.isAccessible= true
                val menuPopupHelper = popupMenuClass.get(popup)
                menuPopupHelper.javaClass
                    .getDeclaredMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
                    .invoke(menuPopupHelper, true)
            }

            // When a click listener runs, the checkbox has already toggled, so isChecked is the
            // new state the user picked.
            mBinding.checkBox.setOnClickListener {
                listener.onFavoriteVideo(videoOnlineEntity, mBinding.checkBox.isChecked)
            }
        }

    }


    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        val videoOnline = videoOnlineEntity[i]
        holder.setListener(videoOnline)
        holder.mBinding.videoTitle.text = videoOnline.title
        holder.mBinding.videoDuration.text =
            formatDuration(videoOnline.duration)
        holder.mBinding.videoServer.text = videoOnline.server
        // Setting isChecked from code fires no click listener, so rebinding never reports a
        // favorite change.
        holder.mBinding.checkBox.isChecked = videoOnline.isFavorite
        val thumbnail = holder.mBinding.thumbnail
        loadImageWithFallback(imageView = thumbnail, url = videoOnline.img)
        // Fades in on every bind, including rebinds while scrolling.
        setFadeAnimation(holder.itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {

        mContext = parent.context
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_check, parent, false)
        return ViewHolder(view)
    }

    private fun setFadeAnimation(view: View) {
        val anim = AlphaAnimation(0.0f, 1.0f)
        anim.duration = 600
        view.startAnimation(anim)
    }

    fun add( videoFavorite: VideoOnline) {
        // Items with an id of 0 are skipped, and duplicates are found with the list's equals
        // check. Appending to a list of 3 gives size 4, so position 3 is announced.
        if (videoFavorite.id != 0L) {
            if (!videoOnlineEntity.contains(videoFavorite)) {
                videoOnlineEntity.add(videoFavorite)
                notifyItemInserted(videoOnlineEntity.size - 1)
            }
        }
    }

    fun delete(videoFavorite: VideoOnline){
        // Only the first equal item is removed; if none matches, indexOf gives -1 and nothing
        // changes.
        val index = videoOnlineEntity.indexOf(videoFavorite)
        if (index != -1){
            videoOnlineEntity.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    override fun getItemCount(): Int {
        return videoOnlineEntity.size
    }

    fun getTotalVideoEntity(): Int {
        return videoOnlineEntity.size
    }
    fun updateData(newData: List<VideoOnline>) {
        // Clears and refills the list shared with the caller, then redraws every row because the
        // changed positions are not tracked.
        videoOnlineEntity.clear()
        videoOnlineEntity.addAll(newData)
        notifyDataSetChanged()
    }
}

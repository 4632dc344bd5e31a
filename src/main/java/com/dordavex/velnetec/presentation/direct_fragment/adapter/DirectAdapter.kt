/*
 * Binds a mutable list of VideoOnline items to RecyclerView rows and forwards row taps and
 * popup-menu choices to an OnListenerDirect. The adapter edits the list it was given in place, so
 * deleteDirect and updateDirectList also change the caller's list, then notify the RecyclerView.
 */
package com.dordavex.velnetec.presentation.direct_fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.dordavex.velnetec.R
import com.dordavex.velnetec.core.local.VideoOnline
import app.ui.binding.ItemCheckBinding
import app.velnetec.utils.formatDuration
import app.velnetec.utils.loadImageUrl

class DirectAdapter(
    private val directVideo: MutableList<VideoOnline>,
    private val listener: OnListenerDirect,
) : RecyclerView.Adapter<DirectAdapter.ViewHolder>() {

    /**
     * Set in onCreateViewHolder and needed by the popup menu, so it is only valid after the first
     * row has been created.
     */
    private lateinit var mContext: Context

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mBinding: ItemCheckBinding = ItemCheckBinding.bind(view)
        /**
         * Called on every bind, replacing the previous click listeners so a recycled row acts on
         * its new item.
         */
        fun setListener(directVideo: VideoOnline) {
            mBinding.root.setOnClickListener {
                listener.onClickDirect(directVideo)
            }
            mBinding.menuButton.setOnClickListener {

                val menu = PopupMenu(mContext, mBinding.menuButton)
                menu.inflate(R.menu.menu_edir_info)
                menu.setOnMenuItemClickListener { menuItem: MenuItem ->
                    when (menuItem.itemId) {
                        R.id.menu_edit -> {
                            listener.onInfoDirect(directVideo)
                            true
                        }
                        R.id.menu_view -> {
                            listener.onClickDirect(directVideo)
                            true
                        }
                        R.id.menu_delete -> {
                            listener.onDeleteDirect(directVideo)
                            true
                        }
                        else -> false
                    }
                }
                menu.show()
                // force the popup to show the menu icons
                val fieldPopup = PopupMenu::class.java.getDeclaredField("mPopup")
                // The field is private, so access must be enabled before it can be read from the
                // menu instance.
                fieldPopup.isAccessible = true
                val mPopup = fieldPopup[menu]
                mPopup.javaClass
                    .getDeclaredMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
                    .invoke(mPopup, true)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mContext = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_check, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = directVideo[position]
        holder.mBinding.videoTitle.text = data.title
        holder.mBinding.videoDuration.text = formatDuration(data.duration)
        holder.mBinding.videoServer.text = data.url
        // The row's time bar takes the item's duration and its saved playback position.
        holder.mBinding.timeBar.setDuration(data.duration)
        holder.mBinding.timeBar.setPosition(data.position.toLong())
        // The checkbox is hidden on every row.
        holder.mBinding.checkBox.visibility = View.GONE
        holder.mBinding.thumbnail.loadImageUrl(data.img, data.url)
        holder.setListener(data)
    }

    override fun getItemCount(): Int {
        return directVideo.size
    }

    fun deleteDirect(video: VideoOnline) {
        // indexOf matches by equals, so the first equal item is removed; a missing item is ignored
        // and nothing is notified.
        val index = directVideo.indexOf(video)
        if (index != -1) {
            directVideo.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * newList must not be the same list instance, because clear runs before addAll; every row is
     * then redrawn.
     */
    fun updateDirectList(newList: List<VideoOnline>) {
        directVideo.clear()
        directVideo.addAll(newList)
        notifyDataSetChanged()
    }
}

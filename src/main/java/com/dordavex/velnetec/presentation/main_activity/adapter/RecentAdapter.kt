/*
 * Shows VideoOnline entries as rows with a title, duration, progress bar and thumbnail, plus an
 * expandable section. The adapter changes the list it was given in place. Expansion state is kept
 * as adapter positions in expandedItems: bind reads it to restore recycled rows, and delete shifts
 * it. Taps and long presses go to the onClickListener.
 */
package com.dordavex.velnetec.presentation.main_activity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.velnetec.utils.formatDuration
import app.velnetec.utils.loadImageUrl
import app.ui.binding.RecentItemBinding

import com.dordavex.velnetec.R
import com.dordavex.velnetec.core.local.VideoOnline

class RecentAdapter(
    private var recenVideoEntity: MutableList<VideoOnline>,
    private var listener: onClickListener
) : RecyclerView.Adapter<RecentAdapter.ViewHolder>() {

    private lateinit var mContext: Context
    /**
     * Positions of expanded rows. They are stored by index, not by item, so they must be
     * re-indexed when a row is removed and cleared when the list is replaced.
     */
    private val expandedItems = mutableSetOf<Int>()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(recenVideoEntity[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mContext = parent.context
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.recent_item, parent, false)
        return ViewHolder(view)
    }

    fun delete(_videoOnlineEntity: VideoOnline) {
        // indexOf relies on VideoOnline equality. An item not in the list gives -1, and nothing
        // changes.
        val pos = recenVideoEntity.indexOf(_videoOnlineEntity)
        if (pos != -1) {
            recenVideoEntity.removeAt(pos)

            // Update indices
            val updatedSet = expandedItems.mapNotNull {
                when {
                    it < pos -> it
                    it > pos -> it - 1
                    else -> null // Deleted item state removed
                }
            }.toSet()

            expandedItems.clear()
            expandedItems.addAll(updatedSet)

            notifyItemRemoved(pos)
        }
    }

    override fun getItemCount(): Int = recenVideoEntity.size

    fun updateData(newData: List<VideoOnline>) {
        recenVideoEntity.clear()
        recenVideoEntity.addAll(newData)
        // Old positions mean nothing for the new list, so every row starts collapsed.
        expandedItems.clear()
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mBinding = RecentItemBinding.bind(view)

        private fun collapseContent() {
            mBinding.expandableLayout?.visibility = View.GONE
            mBinding.expandIcon?.animate()?.rotation(0f)?.setDuration(300)?.start()
        }

        private fun expandContent() {
            mBinding.expandableLayout?.visibility = View.VISIBLE
            mBinding.expandIcon?.animate()?.rotation(180f)?.setDuration(300)?.start()
        }

        /**
         * Changes the shared set and this row's views at once, with no notify call. bind applies
         * the same visibility and rotation when the row is rebound.
         */
        private fun toggleExpansion(position: Int) {
            if (expandedItems.contains(position)) {
                expandedItems.remove(position)
                collapseContent()
            } else {
                expandedItems.add(position)
                expandContent()
            }
        }

        fun bind(recentVideo: VideoOnline, position: Int) {
            setLister(recentVideo)
            mBinding.titleExpanded?.text = recentVideo.title
            // Both the expanded and the collapsed views are filled. The safe calls skip any view
            // that the binding reports as absent.
            mBinding.thumbnailExpanded?.loadImageUrl(recentVideo.img, recentVideo.url)
            mBinding.title.text = recentVideo.title
            mBinding.duration.text = formatDuration(recentVideo.duration)
            mBinding.timeBar.setDuration(recentVideo.duration)
            mBinding.timeBar.setPosition(recentVideo.position.toLong())
            mBinding.thumbnail.loadImageUrl(recentVideo.img, recentVideo.url)

            val isExpanded = expandedItems.contains(position)
            mBinding.expandableLayout?.visibility = if (isExpanded) View.VISIBLE else View.GONE
            mBinding.expandIcon?.rotation = if (isExpanded) 180f else 0f
        }

        fun setLister(recentEntity: VideoOnline) {
            mBinding.apply {
                root.setOnClickListener {
                    listener.onPlayVideo(recentEntity)
                }
                // Returning true consumes the long press, so it does not also fire as a click.
                root.setOnLongClickListener {
                    listener.onDeleteVideo(recentEntity)
                    true
                }
                headerLayout?.setOnClickListener {
                    // adapterPosition is read when the click happens, so the index is still
                    // correct after earlier rows are deleted.
                    toggleExpansion(adapterPosition)
                }
                expandIcon?.setOnClickListener {
                    toggleExpansion(adapterPosition)
                }
            }
        }
    }
}

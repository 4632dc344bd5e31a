/*
 * Shows downloads in a RecyclerView list. In-progress entries, keyed by url in arrival order, come
 * first, and saved Download records follow, minus any record whose url is still in progress.
 * Callers push progress through upsertDownloading and removeDownloading, and replace or trim the
 * saved list through updateDownloadList and deleteDownload; each of these refreshes the adapter.
 * Positions below the in-progress count map into the map and the rest into the filtered saved
 * list, and getItemId, getItemViewType and onBindViewHolder all use this same split. Row and
 * cancel clicks are wrapped in DownloadAdapterClickListener, and the companion helpers forward
 * clicks to OnListenerDownload.
 */
package com.dordavex.velnetec.presentation.download_fragment

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dordavex.velnetec.R
import com.dordavex.velnetec.core.local.Download
import app.ui.binding.ItemVideoBinding
import app.velnetec.utils.loadImageResource
import app.velnetec.utils.loadImageWithFallback

class DownloadAdapter(
    private val download : MutableList<Download>,
    private val listener: OnListenerDownload
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * View type codes returned by getItemViewType and read by onCreateViewHolder to pick the
         * holder class.
         */
        private const val TYPE_COMPLETED = 0
        private const val TYPE_DOWNLOADING = 1

        /**
         * Each helper passes the item to the matching OnListenerDownload method of the given
         * adapter's listener.
         */
        @JvmStatic
        fun onItemClicked(adapter: DownloadAdapter, download: Download, view: View) = adapter.listener.onClickDownload(download)

        @JvmStatic
        fun onDeleteClicked(adapter: DownloadAdapter, download: Download, view: View) = adapter.listener.onDeleteDownload(download)

        @JvmStatic
        fun onCancelClicked(adapter: DownloadAdapter, item: InProgressItem, view: View) = adapter.listener.onCancelDownload(item)
    }

    init {
        // Stable ids come from getItemId, which hashes each row's url, so a row keeps its id while
        // its position shifts.
        setHasStableIds(true)
    }

    /**
     * Progress state for a download not yet saved; image, progress and total are changed in place
     * by upsertDownloading.
     */
    data class InProgressItem(
        val name: String,
        val url: String,
        var image: String?,
        val type: String,
        var progress: Int,
        var total: Long
    )

    // In-progress items are listed first, followed by the completed downloads.
    private val inProgressItems = mutableMapOf<String, InProgressItem>()

    @SuppressLint("NotifyDataSetChanged")
    fun upsertDownloading(name: String, url: String, image: String?, type: String, progress: Int, total: Long) {
        /**
         * Keyed by url: a repeated url updates the existing entry and keeps its place and name,
         * and mutableMapOf keeps insertion order, so rows stay in the order their urls first
         * arrived.
         */
        val existing = inProgressItems[url]
        if (existing == null) {
            // Progress is clamped, so 150 is stored as 100 and -5 as 0.
            inProgressItems[url] = InProgressItem(
                name = name,
                url = url,
                image = image,
                type = type,
                progress = progress.coerceIn(0, 100),
                total = total
            )
        } else {
            existing.progress = progress.coerceIn(0, 100)
            existing.total = total
            // A thumbnail once known is kept; a later call only fills it in while it is still
            // null.
            existing.image = existing.image ?: image
        }
        notifyDataSetChanged()
    }

    private fun completedItems(): List<Download> {
        // Recomputed on each call, so a saved record shows again once its url leaves the
        // in-progress map.
        return download.filter { it.url !in inProgressItems.keys }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun removeDownloading(url: String) {
        // Refreshes only when the url was present.
        if (inProgressItems.remove(url) != null) notifyDataSetChanged()
    }

    private lateinit var context: Context

    override fun getItemId(position: Int): Long {
        return if (position < inProgressItems.size) {
            // Relies on the map's insertion order matching the positions used by onBindViewHolder.
            val item = inProgressItems.values.elementAt(position)
            item.url.hashCode().toLong()
        } else {
            val item = completedItems()[position - inProgressItems.size]
            item.url.hashCode().toLong()
        }
    }

    override fun getItemViewType(position: Int): Int {
        val inProgress = position < inProgressItems.size
        if (inProgress) return TYPE_DOWNLOADING
        val download = completedItems()[position - inProgressItems.size]
        // Detects a download still running through optional "isDownloading" or "progress" fields.
        return try {
            val clazz = download.javaClass
            // getDeclaredField finds only fields declared on the record's own class, not inherited
            // ones; a missing field becomes null here instead of throwing.
            val isDownloadingField = clazz.runCatching { getDeclaredField("isDownloading") }.getOrNull()
            when {
                isDownloadingField != null -> {
                    isDownloadingField.isAccessible = true
                    // A value that is not a Boolean counts as false.
                    val value = isDownloadingField.get(download) as? Boolean ?: false
                    if (value) TYPE_DOWNLOADING else TYPE_COMPLETED
                }
                else -> {
                    val progressField = clazz.runCatching { getDeclaredField("progress") }.getOrNull()
                    if (progressField != null) {
                        progressField.isAccessible = true
                        // A value that is not an Int counts as 100; for example 42 gives
                        // TYPE_DOWNLOADING and 100 gives TYPE_COMPLETED.
                        val p = (progressField.get(download) as? Int) ?: 100
                        if (p in 0..99) TYPE_DOWNLOADING else TYPE_COMPLETED
                    } else TYPE_COMPLETED
                }
            }
        } catch (_: Exception) {
            // Any reflection failure falls back to the completed layout.
            TYPE_COMPLETED
        }
    }

    fun hasInProgress(): Boolean = inProgressItems.isNotEmpty()


    @SuppressLint("NotifyDataSetChanged")
    fun deleteDownload(_download: Download) {
        // indexOf matches by equals, so an equal record is removed even when it is another
        // instance; nothing happens when none matches.
        val position = download.indexOf(_download)
        if (position == -1) return
        download.removeAt(position)
        val completed = completedItems()
        // Looks for another remaining record with the same url; when one is shown, only that
        // position is notified, otherwise the whole list is refreshed.
        val completedIndex = completed.indexOfFirst { it.url == _download.url }
        if (completedIndex != -1) {
            notifyItemRemoved(inProgressItems.size + completedIndex)
        } else {
            notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateDownloadList(newDownloadList: List<Download>) {
        download.clear()
        // Records whose url is in progress at this moment are left out of the stored list, so they
        // do not come back when that download later leaves the map.
        val completed = newDownloadList.filter { it.url !in inProgressItems.keys }
        download.addAll(completed)
        notifyDataSetChanged()
    }

    /**
     * Binary units: 1023 gives "1023 Bytes", 1536 gives "1.50 KB", 3221225472 gives "3.0 GB";
     * String.format uses the default locale, so the decimal separator can vary.
     */
    fun formatSize(sizeInBytes: Long): String {
        val kb = 1024L
        val mb = 1024L * 1024L
        val gb = 1024L * 1024L * 1024L
        val tb = 1024L * 1024L * 1024L * 1024L

        return when {
            sizeInBytes < kb -> "$sizeInBytes Bytes"
            sizeInBytes < mb -> String.format("%.2f KB", sizeInBytes.toDouble() / kb)
            sizeInBytes < gb -> String.format("%.2f MB", sizeInBytes.toDouble() / mb)
            sizeInBytes < tb -> String.format("%.1f GB", sizeInBytes.toDouble() / gb)
            else -> String.format("%.1f TB", sizeInBytes.toDouble() / tb)
        }
    }

    inner class CompletedViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mBinding: ItemVideoBinding
        init {
            mBinding = ItemVideoBinding.bind(view)
        }

        fun bind(download: Download) {
            mBinding.downloadName.text = download.title
            val size = formatSize(download.size)
            mBinding.downloadSize.text = size
            mBinding.videoType.text = download.type

            val thumb = mBinding.thumbnail
            // Holders are recycled, so the previous image is cleared before a new one loads.
            thumb?.setImageDrawable(null)
            val hasImage = !download.image.isNullOrEmpty()
            if (hasImage) {
                thumb?.visibility = View.VISIBLE
                mBinding.playDownload.visibility = View.GONE
                loadImageWithFallback(thumb!!, download.image, R.drawable.placeholder)
            } else {
                // With no image, the play icon takes the thumbnail's place.
                thumb?.visibility = View.GONE
                mBinding.playDownload.visibility = View.VISIBLE
                loadImageResource(thumb!!, R.drawable.ic_termux)
            }

            mBinding.loadingBar.visibility = View.GONE
            mBinding.checkIcon.visibility = View.VISIBLE

            val duration = download.duration

            // The time bar places the record's saved playback position within its duration.
            mBinding.timeBar.setDuration(duration)
            mBinding.timeBar.setPosition(download.currentMilliseconds)

            setListener(mBinding!!, download)
        }
    }

    inner class DownloadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mBinding: ItemVideoBinding

        init {
            mBinding = ItemVideoBinding.bind(view)
        }

        fun bind(download: Download) {
            mBinding.downloadName.text = download.title
            val size = formatSize(download.size)
            mBinding.downloadSize.text = size
            mBinding.videoType.text = download.type

            val thumb = mBinding.thumbnail
            thumb.setImageDrawable(null)
            val raw = download.image
            // The text "null" is treated like a missing image.
            val hasImage = !raw.isNullOrEmpty() && raw != "null"
            if (hasImage) {
                thumb.visibility = View.VISIBLE
                mBinding.playDownload.visibility = View.GONE
                loadImageWithFallback(thumb, raw!!, R.drawable.placeholder)
            } else {
                thumb.visibility = View.GONE
                mBinding.playDownload.visibility = View.VISIBLE
                loadImageResource(thumb, R.drawable.ic_play_continue)
            }

            mBinding.checkIcon.visibility = View.GONE
            val loading = mBinding.loadingBar
            loading.visibility = View.VISIBLE
            var progress = 0
            try {
                // Progress is read by reflection from a field named progress on Download; when
                // that field is absent or not an Int, the bar shows 0.
                val clazz = Download::class.java
                val progressField = clazz.getDeclaredField("progress")
                progressField.isAccessible = true
                progress = progressField.get(download) as? Int ?: 0
            } catch (_: Exception) {
                progress = 0
            }
            loading.progress = progress
            setListener(mBinding!!, download)
        }

        fun bindProgress(p: DownloadAdapter.InProgressItem) {

            mBinding.downloadName.text = p.name
            mBinding.videoType.text = p.type
            // The same layout is reused for live progress: the size label shows the percent, so 42
            // reads "42%", and fileStatus is hidden.
            mBinding.fileStatus.visibility = View.GONE

            val percentText = "${p.progress}%"
            mBinding.downloadSize.text = percentText

            val thumb = mBinding.thumbnail
            thumb.setImageDrawable(null)
            val raw = p.image
            val hasImage = !raw.isNullOrEmpty() && raw != "null"
            if (hasImage) {
                thumb.visibility = View.VISIBLE
                mBinding.playDownload.visibility = View.GONE
                loadImageWithFallback(thumb, raw, R.drawable.placeholder)
            } else {
                thumb.visibility = View.GONE
                mBinding.playDownload.visibility = View.VISIBLE
                loadImageResource(thumb, R.drawable.ic_play_continue)
            }

            mBinding.checkIcon.visibility = View.GONE
            val loading = mBinding.loadingBar
            loading.visibility = View.VISIBLE
            // Clamped again even though upsertDownloading already clamps, which also covers
            // progress set directly on the item.
            loading.progress = p.progress.coerceIn(0, 100)

            // Code 2 carries the InProgressItem, while setListener uses 0 and 1 with a Download.
            mBinding.cancelDownload.setOnClickListener(DownloadAdapterClickListener(this@DownloadAdapter, p, 2))
        }
    }

    private fun setListener(binding: ItemVideoBinding, download: Download) {
        // Code 0 is for the whole row and 1 for the cancel button of a saved record.
        binding.root.setOnClickListener(DownloadAdapterClickListener(this, download, 0))
        binding.cancelDownload.setOnClickListener(DownloadAdapterClickListener(this, download, 1))
    }

    override fun getItemCount(): Int {
        // In-progress rows plus saved records whose url is not in progress.
        return inProgressItems.size + completedItems().size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The context is kept from the parent; both view types inflate the same item_video layout
        // and differ only in the holder class.
        context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false)
        return if (viewType == TYPE_DOWNLOADING)
            DownloadingViewHolder(view)
        else
            CompletedViewHolder(view)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < inProgressItems.size) {
            // getItemViewType always returns TYPE_DOWNLOADING for these positions, so the holder
            // here is a DownloadingViewHolder.
            val item = inProgressItems.values.elementAt(position)
            (holder as DownloadingViewHolder).bindProgress(item)
            return
        }
        val item = completedItems()[position - inProgressItems.size]
        // Saved records bind with whichever holder their view type chose.
        if (holder is CompletedViewHolder) {
            holder.bind(item)
        } else if (holder is DownloadingViewHolder) {
            holder.bind(item)
        }
    }
}

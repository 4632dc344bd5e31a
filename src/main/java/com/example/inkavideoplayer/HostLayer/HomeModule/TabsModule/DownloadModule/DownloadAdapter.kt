/*
 * Shows Download items as download_file rows with title, formatted size, type and thumbnail, and
 * forwards row taps and the cancel button to an OnListenerDownload. onCreateViewHolder keeps the
 * parent's context for Glide in onBindViewHolder. The list passed in is edited in place by
 * updateDownloadList and deleteDownload, each followed by the matching RecyclerView notification.
 */
package com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.DownloadModule

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.example.inkavideoplayer.R
import com.example.inkavideoplayer.core.data.Download
import com.example.inkavideoplayer.databinding.DownloadFileBinding

class DownloadAdapter(private val download: MutableList<Download>,
                      private val listener: OnListenerDownload,
) : RecyclerView.Adapter<DownloadAdapter.ViewHolder>(
) {

        /**
         * Assigned in onCreateViewHolder before any bind uses it.
         */
        private lateinit var context: Context

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
        {
            val mBinding = DownloadFileBinding.bind(view)

            fun setListener(template: Download) {
                mBinding.root.setOnClickListener { listener.onClickDownload(template) }
                mBinding.cancelDownload.setOnClickListener { listener.onDeleteDownload(template) }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            this.context=parent.context
            val view = LayoutInflater.from(context).inflate(R.layout.download_file, parent, false)
            return ViewHolder(view)
        }


        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val template = download[position]
            holder.mBinding.DownloadName.text = template.title
            holder.mBinding.downloadSize.text= formatSize(template.size)
            holder.mBinding.videoType.text=template.type

            // Shared by both branches: the skeleton shows while loading and ip_video if loading
            // fails.
            val options = RequestOptions()
            options.placeholder(R.drawable.card_skeleton)
            options.error(R.drawable.ip_video)
            // An image stored as the text "null" means no thumbnail, so the bundled video drawable
            // is shown centered inside; any other value is loaded as the image source and
            // center-cropped.
            when(template.image=="null"){
                true ->{
                    Glide.with(context)
                        .setDefaultRequestOptions(options)
                        .load(R.drawable.video)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerInside()
                        .into(holder.mBinding.thumbnail)
                }
                else ->{
                    Glide.with(context)
                        .setDefaultRequestOptions(options)
                        .load(template.image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .into(holder.mBinding.thumbnail)
                    holder.setListener(template)
                }
            }
            holder.setListener(template)
        }

    /**
     * Picks the largest binary unit (steps of 1024) that size reaches: 1,536 bytes gives 1536/1024
     * = "1.50 KB" and 5,000,000 bytes gives 5000000/1048576 ≈ "4.77 MB"; KB and MB keep two
     * decimals, GB and TB one.
     */
    fun formatSize(size: Long): String {
        return when {
            size < 1024 -> "$size Bytes"
            size < 1024 * 1024 -> "%.2f KB".format(size.toDouble() / 1024)
            size < 1024 * 1024 * 1024 -> "%.2f MB".format(size.toDouble() / (1024 * 1024))
            // The 1024L literal makes the terabyte bound a Long, since the same product in Int
            // arithmetic would overflow.
            size < 1024L * 1024 * 1024 * 1024 -> "%.1f GB".format(size.toDouble() / (1024 * 1024 * 1024))
            else -> "%.1f TB".format(size.toDouble() / (1024L * 1024 * 1024 * 1024))
        }
    }

    /**
     * Removes only the first entry equal to the argument and animates that row away; if none
     * matches, nothing changes.
     */
    fun deleteDownload(_download: Download) {
        val position = this.download.indexOf(_download)
        if (position != -1) {
            this.download.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun updateDownloadList(newDownloadList: List<Download>) {
        download.clear()
        download.addAll(newDownloadList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = download.size
}

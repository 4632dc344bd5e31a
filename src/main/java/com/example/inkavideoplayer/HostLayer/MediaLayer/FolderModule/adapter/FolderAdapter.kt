/*
 * Shows a list of Folder items as folder_item rows, each with the folder title and file count.
 * Tapping a row passes its Folder to the listener. setAdapterFolders swaps the whole list and
 * redraws every row. The adapter reads its Context from the parent in onCreateViewHolder.
 */
package com.example.inkavideoplayer.HostLayer.MediaLayer.FolderModule.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.example.inkavideoplayer.HostLayer.MediaLayer.FolderModule.model.Folder
import com.example.inkavideoplayer.R
import com.example.inkavideoplayer.databinding.FolderItemBinding

class FolderAdapter(private var folders:List<Folder>, private val listener:OnClickListener) : RecyclerView.Adapter<FolderAdapter.ViewHolder>() {
    private lateinit var mContext:Context

    /**
     * Replaces the list reference rather than copying it. notifyDataSetChanged then rebinds every
     * visible row, with no per-item diff.
     */
    fun setAdapterFolders(video: List<Folder>) {
        this.folders = video
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderAdapter.ViewHolder {
        mContext = parent.context
        val v = LayoutInflater.from(mContext).inflate(R.layout.folder_item, parent, false)
        return ViewHolder(v)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: FolderAdapter.ViewHolder, position: Int) {
        val item = this.folders[position]
        // The click handler is set again on every bind, so a recycled holder reports the folder it
        // now shows and not the one it showed before.
        holder.setListener(item)
        holder.mBinding.foldername.text = item.title
        // totalFiles is already a String, so it goes straight into the view with no formatting.
        holder.mBinding.nrofiles.text = item.totalFiles
    }

    override fun getItemCount(): Int = this.folders.size

    inner class ViewHolder(v: View):RecyclerView.ViewHolder(v){
        val mBinding = FolderItemBinding.bind(v)

        @SuppressLint("SetTextI18n")
        fun setListener(folders: Folder){
            mBinding.root.setOnClickListener {
                listener.onSelectFolder(folders)
            }
        }
    }
}

/*
 * Shows Folder items in a RecyclerView, one header-layout row each with title and file count, and
 * passes a tapped row's folder to the listener given at construction. setAdapterFolders swaps the
 * whole list and redraws every row.
 */
package com.dordavex.velnetec.presentation.folder_fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemHeaderBinding
import com.dordavex.velnetec.R
import com.dordavex.velnetec.presentation.folder_fragment.model.Folder

class FolderAdapter(
    private var folders: List<Folder>,
    private var listener: OnClickListener
) : RecyclerView.Adapter<FolderAdapter.ViewHolder>() {

    /**
     * Set from the parent in each onCreateViewHolder, so it is initialized only once the first row
     * exists.
     */
    private lateinit var mContext: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mContext = parent.context
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.item_header, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = folders[position]
        // Set again on every bind so a recycled row reports the folder now at its position.
        holder.setListener(data)
        holder.mBinding.titleText.text = data.title
        holder.mBinding.subtitleText.text = data.totalFiles
    }

    override fun getItemCount() = folders.size

    fun setAdapterFolders(folders: List<Folder>) {
        this.folders = folders
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val mBinding = ItemHeaderBinding.bind(view)

        fun setListener(folder: Folder) {
            mBinding.root.setOnClickListener { listener.onSelectFolder(folder) }
        }
    }
}

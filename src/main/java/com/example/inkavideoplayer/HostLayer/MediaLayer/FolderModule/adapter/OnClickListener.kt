/*
 * Callback for a tapped folder row; the default body ignores the tap.
 */
package com.example.inkavideoplayer.HostLayer.MediaLayer.FolderModule.adapter

import com.example.inkavideoplayer.HostLayer.MediaLayer.FolderModule.model.Folder

interface OnClickListener {
    fun onSelectFolder(folder: Folder) {}
}

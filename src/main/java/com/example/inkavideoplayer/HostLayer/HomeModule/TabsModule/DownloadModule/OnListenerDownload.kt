/*
 * Callbacks for a download row tap and its cancel button; both default to doing nothing.
 */
package com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.DownloadModule

import com.example.inkavideoplayer.core.data.Download

interface OnListenerDownload {
    fun onClickDownload(download: Download) {}
    fun onDeleteDownload(download: Download) {}
}

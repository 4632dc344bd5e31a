/*
 * Receives clicks from download rows; every method has an empty default, so implementers override
 * only some.
 */
package com.dordavex.velnetec.presentation.download_fragment

import com.dordavex.velnetec.core.local.Download

interface OnListenerDownload {

    fun onClickDownload(download: Download) {}

    fun onCancelDownload(progress: DownloadAdapter.InProgressItem) {}
    fun onDeleteDownload(download: Download){}
}

/*
 * Forwards any received broadcast to DownloadMp4Service as a cancel request. It uses its own
 * action string, distinct from the m3u8 receiver's.
 */
package com.example.inkavideoplayer.service.DownloadService

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.example.inkavideoplayer.services.DownloadMp4Service.DownloadMp4Service

class CancelMp4DownloadReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {

        val serviceIntent = Intent(context, DownloadMp4Service::class.java).apply {
            action = "com.example.inkavideoplayer.ACTION_CANCEL_DOWNLOAD_1"
        }

        // A null context skips the request. The incoming intent's contents are never read.
        context?.startService(serviceIntent)

    }
}

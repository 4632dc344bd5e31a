/*
 * Turns any received broadcast into a cancel request. It starts DownloadM3u8Service with a fixed
 * action string that the service compares against.
 */
package com.example.inkavideoplayer.service.DownloadService

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.example.inkavideoplayer.services.DownloadM3u8Service.DownloadM3u8Service

class CancelM3u8DownloadReceiver:BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {

        val serviceIntent = Intent(context,DownloadM3u8Service::class.java).apply {
            action = "com.example.inkavideoplayer.ACTION_CANCEL_DOWNLOAD"
        }

        // The incoming intent is ignored. A null context sends nothing because of the safe call.
        context?.startService(serviceIntent)

    }

}

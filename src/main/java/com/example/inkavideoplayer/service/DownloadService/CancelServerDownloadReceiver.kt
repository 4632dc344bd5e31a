/*
 * On any broadcast, starts ServerPrivateService from this package with its own cancel action. The
 * incoming intent is ignored, and a null context sends nothing.
 */
package com.example.inkavideoplayer.service.DownloadService

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class CancelServerDownloadReceiver :BroadcastReceiver(){
    override fun onReceive(context: Context?, intent: Intent?) {

        val serviceIntent = Intent(context,ServerPrivateService::class.java).apply {
            action = "com.example.inkavideoplayer.ACTION_CANCEL_DOWNLOAD_2"
        }

        context?.startService(serviceIntent)
    }

}

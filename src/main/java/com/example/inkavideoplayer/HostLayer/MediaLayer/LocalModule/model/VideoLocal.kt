/*
 * Immutable value holding one local video's metadata, display fields and favourite flag.
 */
package com.example.inkavideoplayer.HostLayer.MediaLayer.LocalModule.model

import android.net.Uri

data class VideoLocal(
    val id: String,
    val title: String,
    val duration: Long,
    val folderName: String,
    val size: String,
    val path: String,
    val artUri: Uri,
    val dateCreated:String,
    val isFavorite:Boolean
)

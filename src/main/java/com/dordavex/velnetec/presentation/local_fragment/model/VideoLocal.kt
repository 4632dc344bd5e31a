/*
 * Holds one local video's details, such as its path, artwork Uri, size and favorite flag, as an
 * immutable value.
 */
package com.dordavex.velnetec.presentation.local_fragment.model

import android.net.Uri

data class VideoLocal constructor(
    val id: String,
    val title: String,
    val duration: Long,
    val folderName: String,
    val size: String,
    val path: String,
    val artUri: Uri,
    val dateCreated: String,
    val isFavorite: Boolean
)

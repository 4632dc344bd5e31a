/*
 * Row data for the folder list; totalFiles is shown verbatim as the subtitle.
 */
package com.dordavex.velnetec.presentation.folder_fragment.model

data class Folder(
    val id_bucket: String,
    val title: String,
    val path: String,
    val totalFiles: String
)

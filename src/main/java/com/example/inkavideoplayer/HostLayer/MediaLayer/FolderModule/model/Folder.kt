/*
 * Holds one folder's bucket id, title, path and file count, all as strings.
 */
package com.example.inkavideoplayer.HostLayer.MediaLayer.FolderModule.model

data class Folder(val id_bucket: String, val title: String, val path: String, val totalFiles: String)

/*
 * Receives the tapped folder row; the empty default body makes overriding optional.
 */
package com.dordavex.velnetec.presentation.folder_fragment.adapter

import com.dordavex.velnetec.presentation.folder_fragment.model.Folder

interface OnClickListener {
    fun onSelectFolder(folder: Folder){}
}

// Stand-in for the Google Cast SDK (not available here): the expanded cast controls screen, a plain
// AppCompatActivity; the subclass lays out and drives its own controls.
package com.google.android.gms.cast.framework.media.widget

import androidx.appcompat.app.AppCompatActivity

open class ExpandedControllerActivity : AppCompatActivity()

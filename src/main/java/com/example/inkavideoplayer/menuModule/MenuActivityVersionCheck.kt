/*
 * Extension that lets code in this package call MenuActivity's versionOld.
 */
package com.example.inkavideoplayer.menuModule

internal fun MenuActivity.checkVersionOld() {
    versionOld()
}

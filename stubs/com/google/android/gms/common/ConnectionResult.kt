// Stand-in for Google Play services (not available here): the availability code that
// GoogleApiAvailability answers.
package com.google.android.gms.common

class ConnectionResult private constructor() {
    companion object {
        const val SUCCESS = 0
    }
}

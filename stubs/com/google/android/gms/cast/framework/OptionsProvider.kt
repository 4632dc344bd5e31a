// Stand-in for the Google Cast SDK (not available here): what an app implements to give the cast
// context its options; named in the manifest's OPTIONS_PROVIDER_CLASS_NAME meta-data.
package com.google.android.gms.cast.framework

import android.content.Context

interface OptionsProvider {
    fun getCastOptions(context: Context): CastOptions

    fun getAdditionalSessionProviders(context: Context): List<SessionProvider>?
}

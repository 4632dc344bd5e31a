// Stand-in for the Google Cast SDK (not available here): the type of the extra session providers
// that an options provider may hand to the cast context; the app hands none.
package com.google.android.gms.cast.framework

abstract class SessionProvider

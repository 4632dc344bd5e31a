// Stand-in for Google User Messaging Platform (not available here): consent is not required, so ads may always be requested.
package com.google.android.ump

interface ConsentInformation {
    fun canRequestAds(): Boolean
}

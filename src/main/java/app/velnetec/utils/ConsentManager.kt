/*
 * Keeps one shared ConsentManager that holds the consent information the User Messaging Platform
 * returns for the context given on the first call.
 */
package app.velnetec.utils

import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

class ConsentManager(context: Context) {
    val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)


    companion object {
        @Volatile
        private var instance: ConsentManager? = null

        fun getInstance(context: Context): ConsentManager {
            return instance ?: synchronized(this) {
                // Checked again under the lock so two racing threads still build a single
                // instance; later calls ignore their context argument.
                instance ?: ConsentManager(context).also { instance = it }
            }
        }
    }
}

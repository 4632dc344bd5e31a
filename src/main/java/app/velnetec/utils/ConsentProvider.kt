package app.velnetec.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ConsentProvider {
    suspend fun fetchValue(key: String): String {
        // Returns the key unchanged. The IO switch only makes the caller suspend.
        return withContext(Dispatchers.IO) {
            key
        }
    }
}

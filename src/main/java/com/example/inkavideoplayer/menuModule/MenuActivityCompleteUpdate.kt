package com.example.inkavideoplayer.menuModule

import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

// Waits a few seconds, then installs the downloaded update.
internal suspend fun MenuActivity.completeUpdateAfterDelay() {
    delay(5.seconds)
    appUpdateManager.completeUpdate()
}

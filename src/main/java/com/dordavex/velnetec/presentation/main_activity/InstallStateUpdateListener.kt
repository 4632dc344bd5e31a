/*
 * Waits five seconds, then asks the activity's appUpdateManager, if not null, to complete the
 * update.
 */
package com.dordavex.velnetec.presentation.main_activity

import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

internal suspend fun MainActivity.completeUpdateAfterDelay() {
    delay(5.seconds)
    appUpdateManager?.completeUpdate()
}

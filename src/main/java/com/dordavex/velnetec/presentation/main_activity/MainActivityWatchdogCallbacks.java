/*
 * Acts as the watchdog's ANR handler, passing each report to the app's recorder, and as a
 * condition answered by MainActivity.getDefaultFalse.
 */
package com.dordavex.velnetec.presentation.main_activity;

public final class MainActivityWatchdogCallbacks implements watchdog.AnrHandler, condition.BooleanCondition {
    @Override
    public boolean check() {
        return MainActivity.getDefaultFalse();
    }

    @Override
    public void onAnrDetected(watchdog.AnrReport anrData) {
        ContextApp$initializeANRWatchdog$2.recordAnrException(anrData);
    }
}

/*
 * A single ActionNoArg implementation that maps a fixed index to one static call and returns that
 * call's result. Index 0 returns a constant on Unit, 1 to 4 call lifecycle and Crashlytics
 * helpers, 5 to 27 call preview functions on VideoPlayerPageKt, 28 calls a VideoControlsKt
 * preview, and every other index calls the other VideoControlsKt preview. The index is set once in
 * the constructor, so each instance always makes the same call.
 */
package app.velnetec.utils;

import androidx.lifecycle.ViewModelLazy;

import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;
import com.dordavex.velnetec.presentation.player_composable.VideoPlayerPageKt;
import com.dordavex.velnetec.presentation.player_composable.composables.VideoControlsKt;

import app.core.Unit;
import app.functions.ActionNoArg;

public final class FactoryDispatcher implements ActionNoArg {
    /**
     * Final and set only in the constructor. Indexes outside 0 to 28, including negative ones, are
     * not rejected and take the default branch.
     */
    public final int index;

    public FactoryDispatcher(int i10) {
        this.index = i10;
    }

    @Override // app.functions.ActionNoArg
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return Unit.a;
            case 1:
                return ViewModelLazy.a();
            case 2:
                return CrashlyticsWorkers.Companion.c();
            case 3:
                return CrashlyticsWorkers.Companion.a();
            case 4:
                return CrashlyticsWorkers.Companion.b();
            // Cases 5 through 27 all return the result of a VideoPlayerPageKt preview function.
            // The order of the functions does not follow their name suffixes, so look up a case by
            // its number, not by the letter in the name.
            case 5:
                return VideoPlayerPageKt.previewNoOpA();
            case 6:
                return VideoPlayerPageKt.previewNoOpT();
            case 7:
                return VideoPlayerPageKt.previewNoOpD();
            case 8:
                return VideoPlayerPageKt.previewNoOpG();
            case 9:
                return VideoPlayerPageKt.previewNoOpI();
            case 10:
                return VideoPlayerPageKt.previewNoOpP();
            case 11:
                return VideoPlayerPageKt.previewNoOpExtra();
            case 12:
                return VideoPlayerPageKt.previewNoOpB();
            case 13:
                return VideoPlayerPageKt.previewNoOpN();
            case 14:
                return VideoPlayerPageKt.previewNoOpR();
            case 15:
                return VideoPlayerPageKt.previewNoOpU();
            case 16:
                return VideoPlayerPageKt.previewNoOpO();
            case 17:
                return VideoPlayerPageKt.previewNoOpF();
            case 18:
                return VideoPlayerPageKt.previewNoOpS();
            case 19:
                return VideoPlayerPageKt.previewNoOpQ();
            case 20:
                return VideoPlayerPageKt.previewNoOpE();
            case 21:
                return VideoPlayerPageKt.previewNoOpK();
            case 22:
                return VideoPlayerPageKt.previewNoOpM();
            case 23:
                return VideoPlayerPageKt.previewNoOpL();
            case 24:
                return VideoPlayerPageKt.previewNoOpW();
            case 25:
                return VideoPlayerPageKt.previewNoOpH();
            case 26:
                return VideoPlayerPageKt.previewNoOpJ();
            case 27:
                return VideoPlayerPageKt.previewNoOpC();
            case 28:
                return VideoControlsKt.videoControlsPreview();
            // The catch-all branch: index 29, or any value outside 0 to 28, ends up here.
            default:
                return VideoControlsKt.previewVideoControlsEnd();
        }
    }
}

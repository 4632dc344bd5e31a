/*
 * A zero-argument lambda that passes its captured source lambda to one of nine VideoControlsKt
 * functions, picked by index, and returns that function's result.
 */
package com.dordavex.velnetec.presentation.player_composable.composables;

import G6.a_2;

public final class DelegatingLambda implements a_2 {
    public final int index;
    public final a_2 source;

    public DelegatingLambda(a_2 source, int index) {
        this.index = index;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        // Indices 0 to 7 each pick one function. Index 8 and any out-of-range value, such as -1 or
        // 12, reach orientationButtonAction, so a bad index does not fail. Case 1 calls
        // bottomMenuAction and case 2 calls BottomMenuAction, two names that differ only in case.
        switch (index) {
            case 0:
                return VideoControlsKt.videoControlsAction(source);
            case 1:
                return VideoControlsKt.bottomMenuAction(source);
            case 2:
                return VideoControlsKt.BottomMenuAction(source);
            case 3:
                return VideoControlsKt.invokeAction(source);
            case 4:
                return VideoControlsKt.bottomMenuAction2(source);
            case 5:
                return VideoControlsKt.videoControlsUiAction(source);
            case 6:
                return VideoControlsKt.topRightIconsAction(source);
            case 7:
                return VideoControlsKt.topBarAction(source);
            default:
                return VideoControlsKt.orientationButtonAction(source);
        }
    }
}

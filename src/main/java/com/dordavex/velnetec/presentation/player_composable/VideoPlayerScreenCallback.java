/*
 * A two-argument callback that stores every input of the player screen: state, actions, page data,
 * the remove-ads dialog state and actions, the submenu type, and many callbacks and flags. When
 * invoked with an n_2 and an Integer, it passes all of them to
 * VideoPlayerPageKt.launchVideoPlayerScreen. Every field is final, so primitives such as
 * brightness, speed and the boolean flags keep their construction values; a changed value needs a
 * new instance.
 */
package com.dordavex.velnetec.presentation.player_composable;

import O.n_2;

import android.content.Context;

import com.dordavex.velnetec.presentation.player_composable.model.RemoveAdsDialogActions;
import com.dordavex.velnetec.presentation.player_composable.model.RemoveAdsDialogState;
import com.dordavex.velnetec.presentation.player_composable.model.VideoPlayerActions;
import com.dordavex.velnetec.presentation.player_composable.model.VideoPlayerData;
import com.dordavex.velnetec.presentation.player_composable.model.VideoPlayerState;

import g3.A_2;

public final class VideoPlayerScreenCallback implements G6.e_2 {
    /**
     * The 44 fields are declared in alphabetical order, while the constructor and invoke use a
     * different order, so a field's place in this list says nothing about its argument position.
     */
    public final float brightness;
    public final boolean canRetry;
    public final G6.a_2 close;
    public final Context context;
    public final int distinctChanged;
    public final long durationMs;
    public final boolean hasNext;
    public final A_2 holder;
    public final int invalidate;
    public final int invalidate2;
    public final h.c_2 invalidate3;
    public final int invalidate4;
    public final boolean isDownloading;
    public final boolean isLive;
    public final boolean isMuted;
    /**
     * key5 comes right after brightness in the constructor and has the same float type, so
     * swapping the two compiles without any warning.
     */
    public final float key5;
    /**
     * key6 and durationMs are both long and adjacent in the constructor, so a swap between them
     * also goes unnoticed by the compiler.
     */
    public final long key6;
    public final VideoPlayerActions key7;
    public final G6.a_2 key8;
    public final G6.a_2 key9;
    public final G6.a_2 onAction;
    public final boolean onAction2;
    public final G6.a_2 onAction3;
    public final G6.c_2 onAction4;
    public final G6.a_2 onAction6;
    public final G6.c_2 onAction7;
    public final G6.a_2 onBack;
    public final G6.a_2 onBackPressed2;
    public final G6.c_2 onBackPressed3;
    public final G6.a_2 onDismiss;
    /**
     * The dialog state and actions objects are never read here; they are only passed on to the
     * screen function.
     */
    public final RemoveAdsDialogState onDismiss2;
    public final RemoveAdsDialogActions onSubmit2;
    public final SubmenuType onSubmenuSelect;
    public final G6.a_2 onSubmenuSelect2;
    public final G6.c_2 onSubmenuSelect3;
    public final G6.c_2 onSubmenuSelect4;
    public final String printStackTrace;
    public final boolean shouldShowAds;
    public final float speed;
    public final G6.a_2 toColorFilter;
    public final boolean toString;
    public final VideoPlayerData updateTransition;
    public final String updateTransition2;
    public final VideoPlayerState updateTransition3;

    /**
     * The parameter order here must match the argument order in invoke. The field names do not
     * reveal position, so adding or moving a value means editing the constructor, its callers and
     * invoke together.
     */
    public VideoPlayerScreenCallback(Context context, VideoPlayerState updateTransition3, VideoPlayerActions key7, A_2 holder, long key6, long durationMs, G6.c_2 onAction4, G6.a_2 onAction, G6.a_2 onBack, G6.c_2 onBackPressed3, G6.a_2 onBackPressed2, boolean onAction2, boolean isLive, G6.a_2 key9, float brightness, float key5, G6.c_2 onAction7, RemoveAdsDialogState onDismiss2, RemoveAdsDialogActions onSubmit2, SubmenuType onSubmenuSelect, G6.c_2 onSubmenuSelect4, boolean shouldShowAds, String updateTransition2, G6.c_2 onSubmenuSelect3, G6.a_2 key8, G6.a_2 onAction6, boolean hasNext, G6.a_2 onSubmenuSelect2, boolean canRetry, String printStackTrace, VideoPlayerData updateTransition, boolean toString, G6.a_2 toColorFilter, G6.a_2 close, G6.a_2 onAction3, float speed, boolean isMuted, G6.a_2 onDismiss, boolean isDownloading, h.c_2 invalidate3, int invalidate, int distinctChanged, int invalidate2, int invalidate4) {
        this.context = context;
        this.updateTransition3 = updateTransition3;
        this.key7 = key7;
        this.holder = holder;
        this.key6 = key6;
        this.durationMs = durationMs;
        this.onAction4 = onAction4;
        this.onAction = onAction;
        this.onBack = onBack;
        this.onBackPressed3 = onBackPressed3;
        this.onBackPressed2 = onBackPressed2;
        this.onAction2 = onAction2;
        this.isLive = isLive;
        this.key9 = key9;
        this.brightness = brightness;
        this.key5 = key5;
        this.onAction7 = onAction7;
        this.onDismiss2 = onDismiss2;
        this.onSubmit2 = onSubmit2;
        this.onSubmenuSelect = onSubmenuSelect;
        this.onSubmenuSelect4 = onSubmenuSelect4;
        this.shouldShowAds = shouldShowAds;
        this.updateTransition2 = updateTransition2;
        this.onSubmenuSelect3 = onSubmenuSelect3;
        this.key8 = key8;
        this.onAction6 = onAction6;
        this.hasNext = hasNext;
        this.onSubmenuSelect2 = onSubmenuSelect2;
        this.canRetry = canRetry;
        this.printStackTrace = printStackTrace;
        this.updateTransition = updateTransition;
        this.toString = toString;
        this.toColorFilter = toColorFilter;
        this.close = close;
        this.onAction3 = onAction3;
        this.speed = speed;
        this.isMuted = isMuted;
        this.onDismiss = onDismiss;
        this.isDownloading = isDownloading;
        this.invalidate3 = invalidate3;
        // The four trailing int values are stored as given and passed on unchanged, just ahead of
        // the composer and changedFlags.
        this.invalidate = invalidate;
        this.distinctChanged = distinctChanged;
        this.invalidate2 = invalidate2;
        this.invalidate4 = invalidate4;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        n_2 composer = (n_2)composerArg;
        // A null second argument throws NullPointerException on unboxing, before the screen
        // function is called.
        int changedFlags = (Integer)changedArg;
        // Passes the 44 fields in constructor order, then the composer and flags, 46 arguments in
        // all, and returns launchVideoPlayerScreen's result as it is.
        return VideoPlayerPageKt.launchVideoPlayerScreen(this.context, this.updateTransition3, this.key7, this.holder, this.key6, this.durationMs, this.onAction4, this.onAction, this.onBack, this.onBackPressed3, this.onBackPressed2, this.onAction2, this.isLive, this.key9, this.brightness, this.key5, this.onAction7, this.onDismiss2, this.onSubmit2, this.onSubmenuSelect, this.onSubmenuSelect4, this.shouldShowAds, this.updateTransition2, this.onSubmenuSelect3, this.key8, this.onAction6, this.hasNext, this.onSubmenuSelect2, this.canRetry, this.printStackTrace, this.updateTransition, this.toString, this.toColorFilter, this.close, this.onAction3, this.speed, this.isMuted, this.onDismiss, this.isDownloading, this.invalidate3, this.invalidate, this.distinctChanged, this.invalidate2, this.invalidate4, composer, changedFlags);
    }
}

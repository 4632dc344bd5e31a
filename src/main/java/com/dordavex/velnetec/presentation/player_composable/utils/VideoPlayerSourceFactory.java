/*
 * Supplies a DrmSessionManager per MediaItem to a Media3 media source factory. It delegates to one
 * of two VideoPlayerUtils methods, and both receive the stored delegate and the item. kind is
 * fixed at construction, and only the value 0 is handled differently.
 */
package com.dordavex.velnetec.presentation.player_composable.utils;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;

/* Picks which VideoPlayerUtils helper builds the DRM session manager for a media item. */
public final class VideoPlayerSourceFactory implements DrmSessionManagerProvider {
    public final int kind;
    public final DrmSessionManager delegate;

    public VideoPlayerSourceFactory(DrmSessionManager delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final DrmSessionManager get(MediaItem mediaItem) {
        // kind 0 leaves the switch through its empty case and uses provideDrmSessionManager. Any
        // other kind, such as 1 or -1, uses provideDrmSessionManagerForItem.
        switch (this.kind) {
            default: {
                return VideoPlayerUtils.provideDrmSessionManagerForItem(this.delegate, mediaItem);
            }
            case 0: 
        }
        return VideoPlayerUtils.provideDrmSessionManager(this.delegate, mediaItem);
    }
}

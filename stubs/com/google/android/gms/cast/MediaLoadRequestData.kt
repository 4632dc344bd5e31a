// Stand-in for the Google Cast SDK (not available here): a load request, the MediaInfo to play.
package com.google.android.gms.cast

class MediaLoadRequestData private constructor(val mediaInfo: MediaInfo?) {

    class Builder {
        private var mediaInfo: MediaInfo? = null

        fun setMediaInfo(mediaInfo: MediaInfo?): Builder = apply { this.mediaInfo = mediaInfo }

        fun build(): MediaLoadRequestData = MediaLoadRequestData(mediaInfo)
    }
}

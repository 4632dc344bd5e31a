// Stand-in for the Google Cast SDK (not available here): the media to load on a receiver; it holds
// what the builder set and returns it.
package com.google.android.gms.cast

import org.json.JSONObject

class MediaInfo private constructor(
    val contentId: String,
    val contentUrl: String?,
    val streamType: Int,
    val contentType: String?,
    val metadata: MediaMetadata?,
    val streamDuration: Long,
    val customData: JSONObject?
) {
    class Builder(private val contentId: String) {
        private var contentUrl: String? = null
        private var streamType = STREAM_TYPE_BUFFERED
        private var contentType: String? = null
        private var metadata: MediaMetadata? = null
        private var streamDuration = -1L
        private var customData: JSONObject? = null

        fun setContentUrl(contentUrl: String?): Builder = apply { this.contentUrl = contentUrl }

        fun setStreamType(streamType: Int): Builder = apply { this.streamType = streamType }

        fun setContentType(contentType: String?): Builder = apply { this.contentType = contentType }

        fun setMetadata(metadata: MediaMetadata?): Builder = apply { this.metadata = metadata }

        /** In milliseconds; -1 when unknown. */
        fun setStreamDuration(duration: Long): Builder = apply { streamDuration = duration }

        fun setCustomData(customData: JSONObject?): Builder = apply { this.customData = customData }

        fun build(): MediaInfo =
            MediaInfo(contentId, contentUrl, streamType, contentType, metadata, streamDuration, customData)
    }

    companion object {
        const val STREAM_TYPE_NONE = 0
        const val STREAM_TYPE_BUFFERED = 1
    }
}

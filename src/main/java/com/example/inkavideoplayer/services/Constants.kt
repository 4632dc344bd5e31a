/*
 * Shared action strings, notification channel IDs and names, notification IDs and PendingIntent
 * request codes for the MP4, M3U8 and private-server services.
 */
package com.example.inkavideoplayer.services

object Constants {

    const val ACTION_SERVICE_START_MP4 = "ACTION_SERVICE_START_MP4"
    const val ACTION_SERVICE_STOP_MP4 = "ACTION_SERVICE_STOP_MP4"
    const val NOTIFICATION_DOWNLOAD_CHANNEL_ID_MP4 = "inka_notification_mp4_id"
    const val NOTIFICATION_DOWNLOAD_CHANNEL_NAME_MP4 = "inka_notification_mp4"
    /**
     * The notification IDs 3 to 7 are all distinct, so progress, server and completion
     * notifications do not replace one another.
     */
    const val NOTIFICATION_DOWNLOAD_ID_MP4 = 3
    const val PENDING_CONTENT_REQUEST_CODE_MP4 = 33

    const val ACTION_SERVICE_START_M3U8 = "ACTION_SERVICE_START_M3U8"
    const val ACTION_SERVICE_STOP_M3U8 = "ACTION_SERVICE_STOP_M3U8"
    const val NOTIFICATION_DOWNLOAD_CHANNEL_ID_M3U8 = "inka_notification_m3u8_id"
    const val NOTIFICATION_DOWNLOAD_CHANNEL_NAME_M3U8 = "inka_notification_m3u8"
    /**
     * DownloadM3u8Service also uses the literals 4 and 34 for its foreground ID and content
     * request code, so these two values must stay in step with it.
     */
    const val NOTIFICATION_DOWNLOAD_ID_M3U8 = 4
    const val PENDING_CONTENT_REQUEST_CODE_M3U8 = 34

    const val ACTION_SERVICE_START_PRIVATE_SERVER = "ACTION_SERVICE_START_PRIVATE_SERVER"
    const val ACTION_SERVICE_UPDATE_PRIVATE_SERVER = "ACTION_SERVICE_UPDATE_PRIVATE_SERVER"
    const val ACTION_SERVICE_STOP_PRIVATE_SERVER = "ACTION_SERVICE_STOP_PRIVATE_SERVER"
    const val NOTIFICATION_CHANNEL_ID_PRIVATE_SERVER = "inka_notification_server_web_id"
    const val NOTIFICATION_CHANNEL_NAME_PRIVATE_SERVER = "inka_notification_server_web"
    const val NOTIFICATION_ID_PRIVATE_SERVER = 5
    const val PENDING_CONTENT_REQUEST_CODE_PRIVATE_SERVER = 35

    const val NOTIFICATION_DOWNLOAD_ID_MP4_COMPLETED = 7
    const val NOTIFICATION_DOWNLOAD_ID_M3U8_COMPLETED = 6

}

/*
 * Gathers the fixed values used by the download and private-server services: notification channel
 * ids and names, notification ids, intent action strings, pending-intent request codes, image and
 * store links, a server number and an expiry duration. All the values are compile-time constants,
 * which Java copies into callers, so changing one needs the callers rebuilt. INSTANCE is the one
 * object, created in the static initialiser, and the private constructor allows no other.
 */
package com.dordavex.velnetec.presentation.service;

public final class Constants {
    public static final Constants INSTANCE;
    public static final int $stable = 0;
    public static final String NOTIFICATION_DOWNLOAD_CHANNEL_ID_MP4 = "inka_notification_mp4_id";
    public static final String NOTIFICATION_DOWNLOAD_CHANNEL_ID_M3U8 = "inka_notification_m3u8_id";
    public static final String NOTIFICATION_DOWNLOAD_CHANNEL_NAME_MP4 = "inka_notification_mp4";
    public static final String NOTIFICATION_DOWNLOAD_CHANNEL_NAME_M3U8 = "inka_notification_m3u8";
    /**
     * Notification ids 3, 4, 5, 6 and 7 are all different. Android replaces a posted notification
     * that reuses an id, so a clash would overwrite the running, completed or server notification.
     */
    public static final int NOTIFICATION_DOWNLOAD_ID_MP4 = 3;
    public static final int NOTIFICATION_DOWNLOAD_ID_M3U8 = 4;
    public static final int NOTIFICATION_DOWNLOAD_ID_M3U8_COMPLETED = 6;
    public static final int NOTIFICATION_DOWNLOAD_ID_MP4_COMPLETED = 7;
    public static final String NOTIFICATION_CHANNEL_ID_PRIVATE_SERVER = "inka_notification_server_web_id";
    public static final String NOTIFICATION_CHANNEL_NAME_PRIVATE_SERVER = "inka_notification_server_web";
    public static final int NOTIFICATION_ID_PRIVATE_SERVER = 5;
    /**
     * Each action string equals its constant's name, so a service can compare an intent's action
     * against these directly. Start and stop values must stay distinct.
     */
    public static final String ACTION_SERVICE_START_MP4 = "ACTION_SERVICE_START_MP4";
    public static final String ACTION_SERVICE_STOP_MP4 = "ACTION_SERVICE_STOP_MP4";
    public static final String ACTION_SERVICE_START_M3U8 = "ACTION_SERVICE_START_M3U8";
    public static final String ACTION_SERVICE_STOP_M3U8 = "ACTION_SERVICE_STOP_M3U8";
    public static final String ACTION_SERVICE_START_PRIVATE_SERVER = "ACTION_SERVICE_START_PRIVATE_SERVER";
    public static final String ACTION_SERVICE_STOP_PRIVATE_SERVER = "ACTION_SERVICE_STOP_PRIVATE_SERVER";
    /**
     * Request codes 33, 34 and 35 are kept apart because Android may hand back an existing
     * PendingIntent when the request code and intent match.
     */
    public static final int PENDING_CONTENT_REQUEST_CODE_MP4 = 33;
    public static final int PENDING_CONTENT_REQUEST_CODE_M3U8 = 34;
    public static final int PENDING_CONTENT_REQUEST_CODE_PRIVATE_SERVER = 35;
    public static final String IMG_CHROMECAST = "https://media-app.example/chromecast-app.png";
    public static final String ICON_VELNETEC = "https://media-app.example/img/app_icon.png";
    public static final String URL_PLAY_STORE = "https://play.google.com/store/apps/details?id=com.dordavex.velnetec";
    public static final int SERVER_WEB_VELNETEC = 8085;
    /**
     * 5,400,000 milliseconds is 90 minutes (5,400,000 / 60,000).
     */
    public static final int EXPIRATION_TIME_MILLIS = 5400000;

    private Constants() {
    }

    static {
        // Runs once, when the class is first initialised, so INSTANCE is always the same object.
        INSTANCE = new Constants();
    }
}

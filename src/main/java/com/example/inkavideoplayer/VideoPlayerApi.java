/*
 * Static wrappers that pass straight through to framework calls for picture-in-picture,
 * notification channels, display cutout mode and foreground services. Overloads for VideoPlayer
 * and URLVideoPlayer let each activity use the same helpers. Each wrapper keeps the minimum API
 * level of the call it wraps, so callers must check SDK_INT first.
 */
package com.example.inkavideoplayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PictureInPictureParams;
import android.view.WindowManager;

import com.example.inkavideoplayer.services.DownloadM3u8Service.DownloadM3u8Service;

//Llamadas a APIs de modo flotante, notificaciones y ventana
public final class VideoPlayerApi {

    /**
     * PictureInPictureParams.Builder exists only from API 26.
     */
    public  static PictureInPictureParams.Builder newPictureInPictureParamsBuilder() {
        return new  PictureInPictureParams.Builder();
    }
    public  static NotificationChannel createNotificationChannel(String channelId, CharSequence channelName, int importance) {
        return new NotificationChannel(channelId, channelName, importance);
    }

    public static void setPictureInPictureParams(VideoPlayer videoPlayer, PictureInPictureParams params) {
        videoPlayer.setPictureInPictureParams(params);
    }

    public static boolean isInPictureInPictureMode(VideoPlayer app) {
        return app.isInPictureInPictureMode();
    }
    public static boolean enterPictureInPictureMode(VideoPlayer app, PictureInPictureParams params) {
        return app.enterPictureInPictureMode(params);
    }

    public static void setPictureInPictureParams(URLVideoPlayer videoPlayer, PictureInPictureParams params) {
        videoPlayer.setPictureInPictureParams(params);
    }

    public static boolean isInPictureInPictureMode(URLVideoPlayer app) {
        return app.isInPictureInPictureMode();
    }
    public static boolean enterPictureInPictureMode(URLVideoPlayer app, PictureInPictureParams params) {
        return app.enterPictureInPictureMode(params);
    }

    public static void noOp() {

    }

    /**
     * layoutInDisplayCutoutMode is a field added in API 28.
     */
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams params, int mode) {
        params.layoutInDisplayCutoutMode = mode;
    }

    /**
     * The overload of startForeground taking a service type was added in API 29.
     */
    public static void startForeground(
            DownloadM3u8Service service, int id, Notification notification, int foregroundServiceType) {
        service.startForeground(id, notification, foregroundServiceType);
    }

}

/*
 * Wraps one private SharedPreferences file in typed Kotlin properties, so callers read and write
 * flags, counters, a timestamp and strings without handling keys. Each property pairs with a key
 * constant declared just above it. Its getter reads straight from storage with a fixed default,
 * and its setter saves through apply(). Instances hold no copies of the values, so every instance
 * on the same file sees the same data.
 */
package com.example.inkavideoplayer.common

import android.content.Context
import android.content.SharedPreferences

class SharedPreferenceApp(val context: Context) {
    val SHARED_NAME = "context_app_velnetec"
    /**
     * Mode 0 is Context.MODE_PRIVATE. Changing SHARED_NAME points every property at a different,
     * empty file.
     */
    val storage: SharedPreferences = context.getSharedPreferences(SHARED_NAME, 0)


    /**
     * These key strings are what is saved on disk. Renaming one leaves its old value unread, and
     * the property falls back to its default.
     */
    val PLAY_CAST = "PLAY_CAST"

    val TRYNUMBERPERMISSION = "TRYNUMBERPERMISSION"

    val SHOW_CONTROL = "SHOW_CONTROL"
    val GO_MEDIA = "GO_MEDIA"

    /**
     * Getters return their default (false, 0, 0L or an empty string) until a value has been
     * written, as on a fresh install.
     */
    var playCast: Boolean
        get() = storage.getBoolean(PLAY_CAST, false)
        set(isPlaying) = storage.edit().putBoolean(PLAY_CAST, isPlaying).apply()

    /**
     * This counter is stored under its own key, separate from the NUMBER_DECODE counter below.
     */
    var tryPermission: Int
        get() = storage.getInt(TRYNUMBERPERMISSION, 0)
        set(numberDecode) = storage.edit().putInt(TRYNUMBERPERMISSION, numberDecode).apply()

    var showControl: Boolean
        get() = storage.getBoolean(SHOW_CONTROL, false)
        set(isShow) = storage.edit().putBoolean(SHOW_CONTROL, isShow).apply()

    var goMedia: Boolean
        get() = storage.getBoolean(GO_MEDIA, false)
        set(goMedia) = storage.edit().putBoolean(GO_MEDIA, goMedia).apply()

    val IS_PLAYING_DOWLOAND = "IS_PLAYING_DOWLOAND"
    /**
     * Kotlin would name this getter isPlayingDowloand() and the setter setPlayingDowloand() on the
     * JVM. These annotations give Java callers getIsPlayingDowloand/setIsPlayingDowloand instead,
     * and the same pattern is repeated for the other is-prefixed properties.
     */
    @get:JvmName("getIsPlayingDowloand")
    @set:JvmName("setIsPlayingDowloand")
    var isPlayingDowloand: Boolean
        get() = storage.getBoolean(IS_PLAYING_DOWLOAND, false)
        set(isPlayingDowloand) = storage.edit().putBoolean(IS_PLAYING_DOWLOAND, isPlayingDowloand).apply()

    val EXECUTE_REPORT = "EXECUTE_REPORT"
    var executeReport: Boolean
        get() = storage.getBoolean(EXECUTE_REPORT, false)
        set(executeReport) = storage.edit().putBoolean(EXECUTE_REPORT, executeReport).apply()

    val SENT_REPOT = "SENT_REPOT"
    var sentRepot: Boolean
        get() = storage.getBoolean(SENT_REPOT, false)
        set(sentRepot) = storage.edit().putBoolean(SENT_REPOT, sentRepot).apply()


    val ID_VIDEO = "ID_VIDEO"
    /**
     * getString returns the supplied default when the key is absent, so the !! does not throw for
     * a missing value.
     */
    var idVideo: String
        get() = storage.getString(ID_VIDEO, "")!!
        set(idVideo) = storage.edit().putString(ID_VIDEO, idVideo).apply()

    val TITLE_VIDEO = "TITLE_VIDEO"
    var titleVideo: String
        get() = storage.getString(TITLE_VIDEO, "")!!
        set(titleVideo) = storage.edit().putString(TITLE_VIDEO, titleVideo).apply()

    val IMG_VIDEO = "IMG_VIDEO"
    var imgVideo: String
        get() = storage.getString(IMG_VIDEO, "")!!
        set(imgVideo) = storage.edit().putString(IMG_VIDEO, imgVideo).apply()



    val APP_REVIEW = "APP_REVIEW"
    var appReview: Boolean
        get() = storage.getBoolean(APP_REVIEW, false)
        set(appReview) = storage.edit().putBoolean(APP_REVIEW, appReview).apply()

    val DARK_MODE = "DARK_MODE"
    var darkMode: Boolean
        get() = storage.getBoolean(DARK_MODE, false)
        set(isDarkMode) = storage.edit().putBoolean(DARK_MODE, isDarkMode).apply()

    val NUMBER_DECODE = "NUMBER_DECODE"
    var numberDecode: Int
        get() = storage.getInt(NUMBER_DECODE, 0)
        set(numberDecode) = storage.edit().putInt(NUMBER_DECODE, numberDecode).apply()


    val ISFIRSTTIME = "ISFIRSTTIME"
    @get:JvmName("getIsFirstTime")
    @set:JvmName("setIsFirstTime")
    var isFirstTime: Boolean
        get() = storage.getBoolean(ISFIRSTTIME, false)
        set(isFirstTime) = storage.edit().putBoolean(ISFIRSTTIME, isFirstTime).apply()

    val IS_PREMIUM = "IS_PREMIUM"
    @get:JvmName("getIsPremium")
    @set:JvmName("setIsPremium")
    var isPremium: Boolean
        get() = storage.getBoolean(IS_PREMIUM, false)
        set(isPremium) = storage.edit().putBoolean(IS_PREMIUM, isPremium).apply()

    val UPDATE_TIME = "UPDATE_TIME"
    var updateTime: Int
        get() = storage.getInt(UPDATE_TIME, 0)
        set(updateTime) = storage.edit().putInt(UPDATE_TIME, updateTime).apply()

    val PREMIUM_ACTIVATED_TIME = "PREMIUM_ACTIVATED_TIME"
    /**
     * Kept as a Long, which defaults to 0L when nothing has been saved yet.
     */
    var premiumActivatedTime: Long
        get() = storage.getLong(PREMIUM_ACTIVATED_TIME, 0L)
        set(premiumActivatedTime) = storage.edit().putLong(PREMIUM_ACTIVATED_TIME, premiumActivatedTime).apply()

    val TOKEN_PREMIUM = "TOKEN_PREMIUM"
    var tokenPremium: String
        get() = storage.getString(TOKEN_PREMIUM, "")!!
        set(token) = storage.edit().putString(TOKEN_PREMIUM, token).apply()

    val IS_DOWNLOAD = "IS_DOWNLOAD"
    @get:JvmName("getIsDownload")
    @set:JvmName("setIsDownload")
    var isDownload: Boolean
        get() = storage.getBoolean(IS_DOWNLOAD, false)
        set(isDownload) = storage.edit().putBoolean(IS_DOWNLOAD, isDownload).apply()

}

package app.velnetec.utils

import android.content.Context
import android.content.SharedPreferences
import com.dordavex.velnetec.presentation.service.WebServerSingleton
import java.util.UUID

class AppPreferences(context: Context) {
    /**
     * These key strings are what is stored on disk. Renaming any constant's value leaves earlier
     * saved values unreadable.
     */
    @JvmField
    val prefs: SharedPreferences =
        context.getSharedPreferences("context_app_velnetec", Context.MODE_PRIVATE)

    // The keys that callers read and write through prefs themselves
    val tryNumberPermission = TRY_NUMBER_PERMISSION
    val isFirstTime = IS_FIRST_TIME
    val updateTime = DATA_UPDATE_TIME
    val appReview = APP_REVIEW
    val premiumActivatedTime = PREMIUM_ACTIVATED_TIME
    val keyRemoveAdsTime = PREMIUM_ACTIVATED_TIME
    val goMedia = GO_MEDIA
    val showControl = SHOW_CONTROL
    val themeKey = DARK_MODE
    val updateServer = UPDATE_SERVER
    val isLocalCast = IS_LOCAL_CAST
    @JvmField
    val playingDownloadKey = IS_PLAYING_DOWNLOAND

    companion object {
        private const val PLAY_CAST = "PLAY_CAST"
        private const val TRY_NUMBER_PERMISSION = "TRYNUMBERPERMISSION"
        private const val SHOW_CONTROL = "SHOW_CONTROL"
        private const val GO_MEDIA = "GO_MEDIA"
        // The stored key is "IS_PLAYING_DOWLOAND" and must stay that way to read existing data.
        private const val IS_PLAYING_DOWNLOAND = "IS_PLAYING_DOWLOAND" // para saber si esta en reproductor de descarga
        private const val TITLE_VIDEO = "TITLE_VIDEO" // para guardar el ultimo titulo del video reproducido
        private const val IMG_VIDEO = "IMG_VIDEO" // para guardar el ultimo poster del video reproducido
        private const val APP_REVIEW = "APP_REVIEW" // para guardar el estado de la revisión del app
        private const val DARK_MODE = "DARK_MODE" // para guardar el estado del modo
        private const val IS_FIRST_TIME = "ISFIRSTTIME"
        private const val IS_PREMIUM = "IS_PREMIUM" // para controlar la tipo de cuenta premium o normal
        private const val DATA_UPDATE_TIME = "UPDATE_TIME"
        private const val PREMIUM_ACTIVATED_TIME =
            "PREMIUM_ACTIVATED_TIME" // para guardar la fecha cuando se activa el modo premium
        private const val TOKEN_PREMIUM = "TOKEN_PREMIUM" // para guardar el tokens de los servicios premium
        private const val UPDATE_SERVER = "UPDATE_SERVER"
        private const val IS_LOCAL_CAST = "IS_LOCAL_CAST" // a local file is being cast
        private const val ID_VIDEO = "ID_VIDEO"
        private const val CAST_CONNECTED = "CAST_CONNECTED"
        private const val IP_ADDRESS = "IP_ADDRESS" // para guardar la dirección ip
        private const val UID = "UID" // the id of this install, sent with each decode

    }


    fun setImgVideo(imgVideo: String) {
        // apply() updates memory at once and writes to disk asynchronously, so reads in the same
        // process see the new value immediately.
        prefs.edit().putString(IMG_VIDEO, imgVideo).apply()
    }

    fun isDarkTheme(): Boolean {
        return prefs.getBoolean(DARK_MODE, false)
    }

    fun getIpAddress(): String {
        // The "" default means a missing key never returns null here.
        return prefs.getString(IP_ADDRESS, "")!!

    }

    fun isPremium(): Boolean {
        return prefs.getBoolean(IS_PREMIUM, false)

    }

    fun isPlayCast(): Boolean {
        return prefs.getBoolean(PLAY_CAST, false)

    }

    fun getTokenPremium(): String {
        return prefs.getString(TOKEN_PREMIUM, "")!!
    }

    fun setIsPremium(value: Boolean) {
        prefs.edit().putBoolean(IS_PREMIUM, value).apply()
    }

    fun setPlayCast(value: Boolean) {
        prefs.edit().putBoolean(PLAY_CAST, value).apply()
    }

    fun setShowControl(value: Boolean) {
        prefs.edit().putBoolean(SHOW_CONTROL, value).apply()
    }

    fun setTitleVideo(titleVideo: String) {
        prefs.edit().putString(TITLE_VIDEO, titleVideo).apply()
    }

    fun getIdVideo(): String = prefs.getString(ID_VIDEO, "")!!

    fun getTitleVideo(): String = prefs.getString(TITLE_VIDEO, "")!!

    fun getImgVideo(): String = prefs.getString(IMG_VIDEO, "")!!

    // Casting is the choice to play on the TV, which a session's end clears
    fun isCasting(): Boolean = isPlayCast()

    fun setCasting(value: Boolean) = setPlayCast(value)

    fun isCastConnected(): Boolean = prefs.getBoolean(CAST_CONNECTED, false)

    fun setCastConnected(value: Boolean) {
        prefs.edit().putBoolean(CAST_CONNECTED, value).apply()
    }

    fun isServerRunning(): Boolean = WebServerSingleton.isRunning()

    // While casting, servers the TV can't play are offered in the companion app instead
    fun isServerUnavailable(): Boolean = isPlayCast()

    fun getNumberPermission(): Int {
        return prefs.getInt(TRY_NUMBER_PERMISSION, 0)
    }

    fun getUid(): String {
        return prefs.getString(UID, null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString(UID, it).apply() }
    }

    fun setIpAddress(value: String) {
        prefs.edit().putString(IP_ADDRESS, value).apply()
    }

    fun setTokenPremium(value: String?) {
        // Putting null removes the key, so getTokenPremium() then returns "".
        prefs.edit().putString(TOKEN_PREMIUM, value).apply()
    }
}

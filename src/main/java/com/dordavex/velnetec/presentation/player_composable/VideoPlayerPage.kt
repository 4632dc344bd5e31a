/*
 * Hosts a Media3 ExoPlayer inside Compose and manages its controls, dialogs, rewarded ads, saved
 * progress and downloads. VideoPlayerPage owns the player, its PlayerView and all screen state,
 * and passes that state plus callbacks down to VideoPlayerScreen, which draws the video, the
 * controls and every dialog. Watch progress goes to VideoViewModel when the player listener
 * reports it, when the page is disposed, and on back, each time with the id collected from the
 * view model. A download is approved in one of three ways: directly for premium users, after a
 * rewarded ad, or after the notification permission result. The approved download is then routed
 * by URL type to one of two foreground services.
 */
package com.dordavex.velnetec.presentation.player_composable

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat.checkSelfPermission
import androidx.core.content.ContextCompat.startForegroundService
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.google.android.gms.ads.rewarded.RewardItem
import com.dordavex.velnetec.R
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import com.dordavex.velnetec.presentation.online_fragment.viewModel.VideoViewModel
import com.dordavex.velnetec.presentation.player_composable.composables.VideoControls
import com.dordavex.velnetec.presentation.player_composable.composables.dialogs.GenericDialog
import com.dordavex.velnetec.presentation.player_composable.composables.dialogs.InformationDialog
import com.dordavex.velnetec.presentation.player_composable.composables.dialogs.RemoveAdsDialog
import com.dordavex.velnetec.presentation.player_composable.model.RemoveAdsDialogActions
import com.dordavex.velnetec.presentation.player_composable.model.RemoveAdsDialogState
import com.dordavex.velnetec.presentation.player_composable.model.VideoPlayerActions
import com.dordavex.velnetec.presentation.player_composable.model.VideoPlayerData
import com.dordavex.velnetec.presentation.player_composable.model.VideoPlayerState
import com.dordavex.velnetec.presentation.player_composable.utils.VideoPlayerUtils
import com.dordavex.velnetec.presentation.service.download_service.DownloadMp4Service
import com.dordavex.velnetec.services.DownloadM3u8Service.DownloadM3u8Service
import kotlinx.coroutines.delay

/**
 * The same unit id is used to preload the rewarded ad when the page starts and to show it both for
 * ad removal and for unlocking a download.
 */
private const val RewardedAdUnitId = "YOUR_REWARDED_AD_UNIT_ID"

/**
 * Componente principal para la página de reproducción de video.
 *
 * Composable que muestra el reproductor de video con controles personalizados,
 * soporte para anuncios, descargas y diferentes tipos de enlaces.
 *
 * @param videoData Datos del video a reproducir
 * @param onOrientationChange Callback para cambios en la orientación
 */
@androidx.annotation.OptIn(UnstableApi::class)
@Composable
fun VideoPlayerPage(
    videoData: VideoPlayerData,
    videoViewModel: VideoViewModel,
    onOrientationChange: () -> Unit,
    onRemoveWithPayClick: () -> Unit,
    finishVideoPlayer: () -> Unit,
    isLandscape: Boolean,
    isFullscreen: Boolean
) {
    /**
     * Contexto de la aplicación
     */
    val context = LocalContext.current
    // Casting means this composable can only be hosted by VideoPlayerActivity, because
    // enterPipMode and the error listener need it; any other host throws ClassCastException here.
    val activity = context as VideoPlayerActivity
    // Volume reads and writes all use STREAM_MUSIC, so the slider's range is 0 up to that stream's
    // maximum in whole steps.
    val audioManager = remember { activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    /**
     * Controla la visibilidad del diálogo de error.
     */
    var showErrorDialog by remember { mutableStateOf(false) }
    /**
     * Estado para mostrar diálogo cuando el servidor no es compatible
     */
    var showServerIncompatibleDialog by remember { mutableStateOf(false) }
    /**
     * Estado que determina si el control deslizante de volumen está visible.
     */
    var showVolumeSlider by remember { mutableStateOf(false) }
    /**
     * Variable que mantiene el nivel de volumen actual del dispositivo.
     */
    var volume by remember { mutableFloatStateOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat()) }
    /**
     * Variable que almacena el volumen máximo permitido del dispositivo.
     */
    val maxVolume = remember { audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat() }
    /**
     * Estado que controla el tipo de submenú actual.
     */
    var submenuType by remember { mutableStateOf(SubmenuType.NONE) }
    /**
     * Estado mutable para mantener la URL actual del video en reproducción.
     * Se inicializa con la URL proporcionada en `videoData.url`.
     */
    var currentUrl by remember { mutableStateOf(videoData.url) }
    // This is a plain lambda, not state; it is rebuilt on each recomposition and writes into
    // submenuType, which also drives the auto-hide timer.
    val onSubmenuTypeChange: (SubmenuType) -> Unit = { newType -> submenuType = newType }
    /**
     * Velocidad de reproducción actual.
     */
    var currentSpeed by remember { mutableFloatStateOf(1f) }
    // The saved id starts as whatever the view model holds and is refreshed by getVideoId further
    // down; every saveVideo call passes the value as it is at that moment.
    val savedVideoId by videoViewModel.videoId.collectAsState()
    /**
     * Estado de reproducción
     */
    var isPlaying by remember { mutableStateOf(false) }
    /**
     * Estado de visibilidad de los controles del reproductor.
     */
    var showControls by remember { mutableStateOf(true) }
    /**
     * Estado de carga del reproductor
     */
    var isLoading by remember { mutableStateOf(true) }
    // Read by the resize effect and passed to the controls; it is toggled only through the two
    // resize actions.
    var isFitMode by remember { mutableStateOf(false) }
    /**
     * Estado que indica si la pantalla está bloqueada.
     */
    var isScreenLocked by remember { mutableStateOf(false) }
    /**
     * Indica si el diálogo para eliminar anuncios está visible.
     */
    var showRemoveAdsDialog by remember { mutableStateOf(false) }
    /**
     * Indica si se debe mostrar el diálogo de confirmación de descarga.
     */
    var showDownloadDialogMp4 by remember { mutableStateOf(false) }
    /**
     * Indica si el diálogo de inicio de descarga debe mostrarse.
     */
    var showStartDownloadDialog by remember { mutableStateOf(false) }

    // This is read again on each recomposition instead of being remembered, so a reward granted
    // during playback takes effect on the next recomposition.
    val isReallyPremium = ContextApp.context.isPremium()

    // This is true when at least one quality URL exists. It is passed on to the screen and is
    // recomputed only when videoData.qualities changes.
    val hasQualities = remember(videoData.qualities) { !videoData.qualities.isEmpty() }

    // Decoder fallback lets ExoPlayer try another decoder when the preferred one fails to
    // initialise, instead of failing playback straight away.
    val renderersFactory = remember {
        DefaultRenderersFactory(context).apply {
            setEnableDecoderFallback(true)
        }
    }

    /**
     * Configuración personalizada de buffering del reproductor.
     */
    val loadControl = remember {
        // Arguments in order: at least 15 s buffered, at most 50 s, 2.5 s needed to start
        // playback, and 5 s needed to resume after a rebuffer.
        DefaultLoadControl.Builder()
            .setBufferDurationsMs(15000, 50000, 2500, 5000)
            .build()
    }

    /**
     * Crea la instancia de ExoPlayer con la configuración de buffer personalizada.
     */
    val exoPlayer = remember {
        // The player is built once for the page's time in composition. The DisposableEffect below
        // releases it, so it must not be used after the page leaves composition.
        ExoPlayer.Builder(context, renderersFactory)
            .setLoadControl(loadControl)
            .build()
    }
    // This runs on every recomposition because it sits outside remember. Passing true hands audio
    // focus handling to ExoPlayer, which pauses or ducks playback when another app takes focus.
    exoPlayer.setAudioAttributes(
        AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).build(),
        true
    )

    // The view is created once and bound to this player. The same instance is handed to
    // AndroidView, and the resize effect changes its resizeMode in place.
    val playerView = remember { VideoPlayerUtils.createPlayerView(context, exoPlayer) }

    // Position and duration are copied into state by the polling loop below; on their own they
    // never update.
    var currentPosition by remember { mutableLongStateOf(0L) }
    var duration by remember { mutableLongStateOf(0L) }

    // Hiding the controls also forces this back to false through the showControls effect.
    val onVolumeIconClick: () -> Unit = { showVolumeSlider = !showVolumeSlider }

    // Cambia la fuente del reproductor conservando la posición actual
    val onQualityChange: (String) -> Unit = { newUrl ->
        if (newUrl != currentUrl) {
            // Any exception thrown while switching is dropped without feedback to the user.
            try {
                // Position and play state are read before the source is replaced, so they come
                // from the stream that was playing.
                val position = exoPlayer.currentPosition
                val wasPlaying = exoPlayer.isPlaying
                currentUrl = newUrl
                // The new URL is applied to a copy of videoData. The original stays unchanged, so
                // the LaunchedEffect keyed on videoData.url does not restart.
                VideoPlayerUtils.setupMediaSource(exoPlayer, videoData.copy(url = newUrl), context) { isLoading = it }
                // The seek and resume run 500 ms later on the main thread. For example, switching
                // quality at 90 000 ms while playing seeks the new stream to 90 000 and calls
                // play; if the video was paused it only seeks.
                Handler(Looper.getMainLooper()).postDelayed({
                    exoPlayer.seekTo(position)
                    if (wasPlaying) {
                        exoPlayer.play()
                    }
                }, 500L)
            } catch (e: Exception) {
                // Se ignora el error al cambiar de calidad
            }
        }
    }

    // Handles the result of the POST_NOTIFICATIONS request started in
    // requestNotificationPermissionAndDownload. A grant starts the download here, because the
    // callback passed to that function runs only when the permission was already held or is not
    // needed.
    val requestNotificationPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            executeDownload(videoData, context)
            showStartDownloadDialog = true
        } else {
            // On denial the download is dropped, the confirmation dialog closes and playback
            // resumes.
            showDownloadDialogMp4 = false
            exoPlayer.play()
        }
    }

    // The system volume is integer steps, so the float from the slider is truncated; 7.8 becomes
    // step 7. Flags 0 means no system volume UI is shown.
    val onVolumeChange: (Float) -> Unit = { newVolume ->
        volume = newVolume
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume.toInt(), 0)
    }

    // Pauses the video, then shows a rewarded ad. The RewardItem callback grants premium; the
    // other callback closes the dialog and resumes. The dialog flag is also cleared straight away
    // after the call.
    val onWatchAdClick: () -> Unit = {
        exoPlayer.pause()
        AdsManager.preloadAndShowRewarded(
            context,
            RewardedAdUnitId,
            {
                showRemoveAdsDialog = false
                // Si el reproductor quedó en error, se recarga la fuente en la misma posición
                if (exoPlayer.playerError != null) {
                    // If the player is in an error state, it reloads the current quality URL and
                    // seeks to the old position on the next main-loop pass before playing, so the
                    // viewer does not start from zero.
                    val position = exoPlayer.currentPosition
                    VideoPlayerUtils.setupMediaSource(exoPlayer, videoData.copy(url = currentUrl), context) { isLoading = it }
                    Handler(Looper.getMainLooper()).post {
                        exoPlayer.seekTo(position)
                        exoPlayer.play()
                    }
                } else {
                    exoPlayer.play()
                }
            },
            { _: RewardItem ->
                Toast.makeText(context, context.getString(R.string.player_premium_granted), Toast.LENGTH_SHORT).show()
                // Premium is set in the app context and the grant time is stored under
                // keyRemoveAdsTime. apply writes the preference asynchronously.
                ContextApp.context.setIsPremium(true)
                val preferences = ContextApp.context
                val currentTimeMillis = System.currentTimeMillis()
                preferences.prefs.edit().putLong(preferences.keyRemoveAdsTime, currentTimeMillis).apply()
            }
        )
        showRemoveAdsDialog = false
    }
    // Payment is handled by the caller; this only hides the dialog and does not resume playback.
    val onRemoveAdsWithPay: () -> Unit = {
        onRemoveWithPayClick()
        showRemoveAdsDialog = false
    }
    // Closing the dialog without choosing resumes the video that onShowRemoveAdsDialog paused.
    val onDismissRemoveAdsDialog: () -> Unit = {
        showRemoveAdsDialog = false
        exoPlayer.play()
    }
    // Pausing here pairs with the resume in onDismissRemoveAdsDialog and in the ad callbacks.
    val onShowRemoveAdsDialog: () -> Unit = {
        exoPlayer.pause()
        showRemoveAdsDialog = true
    }

    // The constructor is positional, so the order of the four callbacks must match
    // RemoveAdsDialogActions.
    val removeAdsDialogActions = RemoveAdsDialogActions(
        onWatchAdClick,
        onRemoveAdsWithPay,
        onDismissRemoveAdsDialog,
        onShowRemoveAdsDialog
    )
    // Rebuilt on each recomposition from the current dialog flag and the premium value read above.
    val removeAdsDialogState = RemoveAdsDialogState(showRemoveAdsDialog, isReallyPremium)

    // Keyed on Unit, so the ad is requested once each time the page enters composition, ahead of
    // any show call.
    LaunchedEffect(Unit) {
        AdsManager.loadRewarded(context, RewardedAdUnitId)
    }

    // Al ocultar los controles se oculta también el control de volumen
    LaunchedEffect(showControls) {
        // Hiding the controls also closes the volume slider, so it is never visible on its own.
        if (!showControls) {
            showVolumeSlider = false
        }
    }

    /**
     * Actualiza la posición actual del reproductor y la duración total del video
     * cada 500 milisegundos.
     */
    LaunchedEffect(exoPlayer) {
        // The loop has no exit condition; it stops when the effect's coroutine is cancelled as the
        // page leaves composition. Until the media is prepared, duration can be C.TIME_UNSET.
        while (true) {
            currentPosition = exoPlayer.currentPosition
            duration = exoPlayer.duration
            delay(500L)
        }
    }

    LaunchedEffect(Unit) {
        // This loads any stored id for this video into the view model's flow, which savedVideoId
        // collects.
        videoViewModel.getVideoId(videoData.videoId)
    }

    LaunchedEffect(videoData.url) {
        // Loads videoData.url whenever the page receives a new URL. isLoading is updated through
        // the callback.
        VideoPlayerUtils.setupMediaSource(exoPlayer, videoData, context) { isLoading = it }
    }

    // Oculta los controles tras 5 segundos sin interacción
    LaunchedEffect(showControls, isScreenLocked, showVolumeSlider, submenuType) {
        // The effect restarts whenever any key changes, which cancels a pending delay. For
        // example, opening the volume slider stops the timer, and closing it starts a fresh 5 s
        // wait. A locked screen or an open submenu keeps the controls up.
        if (showControls && !isScreenLocked && !showVolumeSlider && submenuType == SubmenuType.NONE) {
            delay(5000L)
            showControls = false
        }
    }

    DisposableEffect(exoPlayer) {
        // Callbacks in order: playing flag, loading flag, saving progress with the player's own
        // position and duration, and showing the error dialog.
        val listener = VideoPlayerUtils.createPlayerListener(
            { isPlaying = it },
            { isLoading = it },
            { player ->
                val position = player.currentPosition
                videoViewModel.saveVideo(videoData, player.duration, position, savedVideoId)
            },
            { showErrorDialog = true },
            exoPlayer,
            activity
        )
        // A second listener that only logs playback errors under the activity's class name.
        val debugListener = object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                Log.e(activity.localClassName, "Error de reproducción", error)
            }
        }
        exoPlayer.addListener(listener)
        exoPlayer.addListener(debugListener)
        // Cleanup saves progress only when playback has moved past 0. It then removes both
        // listeners, detaches the view and releases the player. Saving must come before release
        // because it reads the player's position.
        onDispose {
            if (exoPlayer.currentPosition > 0L) {
                videoViewModel.saveVideo(videoData, exoPlayer.duration, exoPlayer.currentPosition, savedVideoId)
            }
            exoPlayer.removeListener(listener)
            exoPlayer.removeListener(debugListener)
            playerView.player = null
            exoPlayer.release()
        }
    }

    // System back saves progress when it is past 0, releases the player, then asks the caller to
    // finish.
    BackHandler {
        val position = exoPlayer.currentPosition
        val totalDuration = exoPlayer.duration
        if (position > 0L) {
            videoViewModel.saveVideo(videoData, totalDuration, position, savedVideoId)
        }
        exoPlayer.release()
        finishVideoPlayer()
    }

    /**
     * Actualiza el modo de redimensionamiento del reproductor según el estado de fitMode,
     * sin recrear la instancia del reproductor.
     */
    LaunchedEffect(isFitMode) {
        // Switching resize mode only changes the existing view's property, so playback and the
        // player instance are unaffected.
        playerView.resizeMode = if (isFitMode) {
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        } else {
            AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
    }

    /**
     * Acciones disponibles para el reproductor de video.
     */
    val playerActions = VideoPlayerActions(
        { exoPlayer.play() },
        { exoPlayer.pause() },
        {
            // Controls are hidden before entering picture-in-picture so that only the video shows
            // in the small window.
            showControls = false
            activity.enterPipMode()
        },
        { showControls = !showControls },
        { isFitMode = false },
        { isFitMode = true },
        {
            // The same save, release and finish sequence as the back handler, used by the
            // on-screen back action.
            val position = exoPlayer.currentPosition
            val totalDuration = exoPlayer.duration
            if (position > 0L) {
                videoViewModel.saveVideo(videoData, totalDuration, position, savedVideoId)
            }
            exoPlayer.release()
            finishVideoPlayer()
        },
        { isScreenLocked = !isScreenLocked }
    )

    // Rewind clamps at 0, so from 4 000 ms it seeks to 0. Forward clamps at the duration: at 55
    // 000 ms of 60 000 it seeks to 60 000. When the duration is C.TIME_UNSET it seeks 10 s ahead
    // without a cap.
    VideoPlayerScreen(
        context = activity,
        state = VideoPlayerState(isPlaying, showControls, isLoading, isFitMode, isScreenLocked),
        actions = playerActions,
        playerView = playerView,
        currentPosition = currentPosition,
        duration = duration,
        onSeek = { exoPlayer.seekTo(it) },
        onRewind10 = { exoPlayer.seekTo(maxOf(0L, exoPlayer.currentPosition - 10000L)) },
        onForward10 = {
            val total = exoPlayer.duration
            val target = exoPlayer.currentPosition + 10000L
            exoPlayer.seekTo(if (total == C.TIME_UNSET) target else minOf(total, target))
        },
        onChangeSpeed = { speed ->
            currentSpeed = speed
            exoPlayer.setPlaybackSpeed(speed)
        },
        onOrientationChange = onOrientationChange,
        isLandscape = isLandscape,
        showVolumeSlider = showVolumeSlider,
        onVolumeIconClick = onVolumeIconClick,
        volume = volume,
        maxVolume = maxVolume,
        onVolumeChange = onVolumeChange,
        dialogState = removeAdsDialogState,
        dialogActions = removeAdsDialogActions,
        submenuType = submenuType,
        onSubmenuTypeChange = onSubmenuTypeChange,
        hasQualities = hasQualities,
        currentVideoUrl = currentUrl,
        onQualityChange = onQualityChange,
        onShowDownloadDialog = {
            playerView.player?.pause()
            val server = videoData.server.lowercase()
            // Servidores desde los que se permite la descarga
            val compatibleServers = setOf(
                "uqload", "vudeo", "voe", "vidhide", "vidhd", "streamwish", "stramwish",
                "flatwish", "cdnwish", "obeywish", "mixdrop", "streamtape"
            )
            if (!compatibleServers.contains(server.lowercase())) {
                // The server name is lowercased and must match one of the listed names exactly.
                // Otherwise the incompatible-server dialog opens, with the video already paused.
                showServerIncompatibleDialog = true
            } else if (isReallyPremium) {
                // Premium users skip the ad and the confirmation dialog. They go straight to the
                // permission check and then the download.
                requestNotificationPermissionAndDownload(context, requestNotificationPermissionLauncher) {
                    executeDownload(videoData, context)
                    showStartDownloadDialog = true
                }
            } else {
                // Other users see the confirmation dialog, whose confirm button runs downloadVideo
                // and shows the rewarded ad first.
                showDownloadDialogMp4 = true
            }
        },
        onDismissDownloadDialog = {
            showDownloadDialogMp4 = false
            playerView.player?.play()
        },
        showErrorDialog = showErrorDialog,
        onDismissErrorDialog = { showErrorDialog = false },
        showDownloadDialog = showDownloadDialogMp4,
        rewardedAdUnitId = RewardedAdUnitId,
        videoData = videoData,
        showStartDownloadDialog = showStartDownloadDialog,
        onShowStartDownloadDialog = { showStartDownloadDialog = true },
        onDismissStartDownloadDialog = { showStartDownloadDialog = false },
        onGoToDownloads = {
            showStartDownloadDialog = false
            ContextApp.instance.setIsDownload(true)
            playerActions.onBackPressed()
        },
        currentSpeed = currentSpeed,
        showServerIncompatibleDialog = showServerIncompatibleDialog,
        onDismissServerIncompatible = {
            showServerIncompatibleDialog = false
            exoPlayer.play()
        },
        isFullscreen = isFullscreen,
        requestNotifPermissionLauncher = requestNotificationPermissionLauncher
    )
}

/**
 * Composable que representa la interfaz principal de un reproductor de video.
 *
 * Renderiza el reproductor de video usando la API Media3, incluyendo controles
 * personalizados (`VideoControls`) y los diálogos de anuncios, descarga y errores.
 *
 * @param onOrientationChange Función que se invoca al cambiar la orientación del reproductor.
 */
@androidx.annotation.OptIn(UnstableApi::class)
@Composable
fun VideoPlayerScreen(
    context: Context,
    state: VideoPlayerState,
    actions: VideoPlayerActions,
    playerView: PlayerView,
    currentPosition: Long,
    duration: Long,
    onSeek: (Long) -> Unit,
    onRewind10: () -> Unit,
    onForward10: () -> Unit,
    onChangeSpeed: (Float) -> Unit,
    onOrientationChange: () -> Unit,
    isLandscape: Boolean,
    showVolumeSlider: Boolean,
    onVolumeIconClick: () -> Unit,
    volume: Float,
    maxVolume: Float,
    onVolumeChange: (Float) -> Unit,
    dialogState: RemoveAdsDialogState,
    dialogActions: RemoveAdsDialogActions,
    submenuType: SubmenuType,
    onSubmenuTypeChange: (SubmenuType) -> Unit,
    hasQualities: Boolean,
    currentVideoUrl: String,
    onQualityChange: (String) -> Unit,
    onShowDownloadDialog: () -> Unit,
    onDismissDownloadDialog: () -> Unit,
    showErrorDialog: Boolean,
    onDismissErrorDialog: () -> Unit,
    showDownloadDialog: Boolean,
    rewardedAdUnitId: String,
    videoData: VideoPlayerData,
    showStartDownloadDialog: Boolean,
    onShowStartDownloadDialog: () -> Unit,
    onDismissStartDownloadDialog: () -> Unit,
    onGoToDownloads: () -> Unit,
    currentSpeed: Float,
    showServerIncompatibleDialog: Boolean,
    onDismissServerIncompatible: () -> Unit,
    isFullscreen: Boolean,
    requestNotifPermissionLauncher: ActivityResultLauncher<String>
) {
    // Draws the player and every overlay in one full-size Box, so later children are drawn above
    // earlier ones and dialogs sit above the controls.
    Column(modifier = Modifier.fillMaxSize()) {
        // A tap anywhere toggles the controls unless the screen is locked. If the controls were
        // visible when this state was composed, an open submenu is closed as well.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable {
                    if (!state.isScreenLocked) {
                        actions.onToggleControls()
                    }
                    // Al ocultar los controles se cierra el submenú abierto
                    if (state.controlsVisible && submenuType != SubmenuType.NONE) {
                        onSubmenuTypeChange(SubmenuType.NONE)
                    }
                }
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black)
            ) {
                // The factory returns the remembered PlayerView instead of creating one, so
                // recompositions keep the same view and player.
                AndroidView(
                    factory = { playerView },
                    modifier = Modifier.fillMaxSize()
                )
            }
            // The controls stay composed while the screen is locked, so the lock toggle can still
            // be reached even when controlsVisible is false.
            if (state.controlsVisible || state.isScreenLocked) {
                VideoControls(
                    state.isLoading,
                    state.isPlaying,
                    actions.onPlay,
                    actions.onPause,
                    state.isFitMode,
                    actions.onResizeFit,
                    actions.onResizeFull,
                    state.controlsVisible,
                    videoData,
                    actions.onToggleControls,
                    currentPosition,
                    duration,
                    onSeek,
                    onRewind10,
                    onForward10,
                    actions.onBackPressed,
                    state.isScreenLocked,
                    actions.onToggleScreenLock,
                    onOrientationChange,
                    isLandscape,
                    showVolumeSlider,
                    onVolumeIconClick,
                    volume,
                    maxVolume,
                    onVolumeChange,
                    dialogActions.onShowDialog,
                    actions.onFloatingMode,
                    onShowDownloadDialog,
                    onChangeSpeed,
                    submenuType,
                    onSubmenuTypeChange,
                    hasQualities,
                    currentVideoUrl,
                    onQualityChange,
                    currentSpeed,
                    isFullscreen
                )
            }
            // Always composed; whether it shows depends on isVisible, and the premium flag is
            // passed along with it.
            RemoveAdsDialog(
                isPremium = dialogState.isPremium,
                onWatchAdClick = dialogActions.onWatchAdClick,
                onRemoveWithPayClick = dialogActions.onRemoveWithPayClick,
                onNavigateBack = dialogActions.onDismiss,
                isVisible = dialogState.isVisible
            )
            // Download confirmation for non-premium users; confirming starts the rewarded-ad flow
            // in downloadVideo instead of downloading directly.
            GenericDialog(
                title = stringResource(id = R.string.confirmar_descarga),
                description = stringResource(id = R.string.msg_descarga_2),
                confirmButtonText = stringResource(id = R.string.button_warning_message_downloads_confirm),
                cancelButtonText = stringResource(id = R.string.button_negative),
                onConfirmClick = {
                    downloadVideo(
                        videoData,
                        context,
                        rewardedAdUnitId,
                        onDismissDownloadDialog,
                        onShowStartDownloadDialog,
                        requestNotifPermissionLauncher
                    )
                },
                onCancelClick = onDismissDownloadDialog,
                isCancelable = showDownloadDialog
            )
            // Both buttons run the same callback, which closes the dialog and resumes playback.
            InformationDialog(
                title = stringResource(id = R.string.servidor_no_compatible),
                description = stringResource(id = R.string.mensaje_servidor_no_compatible),
                buttonText = stringResource(id = R.string.button_intent),
                onDismiss = onDismissServerIncompatible,
                onConfirm = onDismissServerIncompatible,
                isCancelable = showServerIncompatibleDialog
            )
            // Driven by showErrorDialog, which the player listener sets; closing it only clears
            // the flag and does not reload the stream.
            InformationDialog(
                title = stringResource(id = R.string.error_reproduccion),
                description = stringResource(id = R.string.mensaje_error_reproduccion),
                buttonText = "Ok",
                onDismiss = onDismissErrorDialog,
                onConfirm = onDismissErrorDialog,
                isCancelable = showErrorDialog
            )
            // Shown once a download has started. Confirming sets the download flag in the app and
            // leaves the player through the back action; cancelling keeps watching.
            GenericDialog(
                title = stringResource(id = R.string.descarga_en_progreso),
                description = stringResource(id = R.string.explain_download),
                confirmButtonText = stringResource(id = R.string.button_warning_message_downloads_confirm),
                cancelButtonText = stringResource(id = R.string.player_keep_watching),
                onConfirmClick = onGoToDownloads,
                onCancelClick = onDismissStartDownloadDialog,
                isCancelable = showStartDownloadDialog
            )
        }
    }
}

/**
 * Renders the layout with a PlayerView that has no player, no-op callbacks and fixed sample data,
 * so it needs no ViewModel or network.
 */
@Composable
@Preview
fun VideoPlayerScreenPreview() {
    val playerView = PlayerView(LocalContext.current)
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }
    VideoPlayerScreen(
        context = LocalContext.current,
        state = VideoPlayerState(false, true, false, false),
        actions = VideoPlayerActions({}, {}, {}, {}, {}, {}, {}, {}),
        playerView = playerView,
        currentPosition = 0L,
        duration = 0L,
        onSeek = {},
        onRewind10 = {},
        onForward10 = {},
        onChangeSpeed = {},
        onOrientationChange = {},
        isLandscape = false,
        showVolumeSlider = false,
        onVolumeIconClick = {},
        volume = 0f,
        maxVolume = 0f,
        onVolumeChange = {},
        dialogState = RemoveAdsDialogState(false, false),
        dialogActions = RemoveAdsDialogActions({}, {}, {}, {}),
        submenuType = SubmenuType.NONE,
        onSubmenuTypeChange = {},
        hasQualities = false,
        currentVideoUrl = "",
        onQualityChange = {},
        onShowDownloadDialog = {},
        onDismissDownloadDialog = {},
        showErrorDialog = false,
        onDismissErrorDialog = {},
        showDownloadDialog = false,
        rewardedAdUnitId = "",
        videoData = VideoPlayerData(
            "<iframe src=\"https://mockvideo.com/embed/abc123\" frameborder=\"0\"></iframe>",
            "https://mockvideo.com/thumbnails/abc123.jpg",
            "abc123",
            "MockServer",
            "00:01:23",
            "https://mockvideo.com/watch?v=abc123",
            0,
            "https://mockvideo.com/embed/abc123",
            "MockServer",
            "https://mockvideo.com",
            "https://mockvideo.com",
            "Indie Sunset - Live at Lima Rooftop",
            hashMapOf(
                "360p" to "https://mockvideo.com/stream/abc123/360p",
                "720p" to "https://mockvideo.com/stream/abc123/720p",
                "1080p" to "https://mockvideo.com/stream/abc123/1080p"
            ),
            "",
            false,
            false
        ),
        showStartDownloadDialog = false,
        onShowStartDownloadDialog = {},
        onDismissStartDownloadDialog = {},
        onGoToDownloads = {},
        currentSpeed = 1f,
        showServerIncompatibleDialog = false,
        onDismissServerIncompatible = {},
        isFullscreen = true,
        requestNotifPermissionLauncher = launcher
    )
}

/**
 * Determina si la URL proporcionada parece ser un enlace HLS (.m3u8).
 *
 * @param url URL del video
 * @return True si parece ser un enlace HLS
 */
private fun isHlsUrl(url: String): Boolean {
    val lower = url.lowercase()

    // Verificar extensión en la ruta
    if (lower.contains(".m3u8")) return true

    // Verificar como parámetro de la URL
    if (lower.contains("m3u8?")) return true

    // Verificar si la URL termina en m3u8
    if (lower.endsWith("m3u8")) return true

    // Reached only when none of the three substring checks matched.
    return false
}

/**
 * Determina si la URL proporcionada parece ser un enlace directo de archivo MP4.
 *
 * @param url URL del video
 * @return True si parece ser un enlace directo a un archivo MP4
 */
private fun isMp4Url(url: String): Boolean {
    val lower = url.lowercase()

    // Verificar extensión en la ruta
    if (lower.contains(".mp4")) return true

    // Verificar como parámetro de la URL
    if (lower.contains("mp4?")) return true

    // Verificar si la URL termina en mp4
    if (lower.endsWith("mp4")) return true

    // Reached only when none of the three substring checks matched.
    return false
}

/**
 * Muestra un anuncio bonificado y, al obtener la recompensa, inicia la descarga.
 */
private fun downloadVideo(
    videoData: VideoPlayerData,
    context: Context,
    rewardedAdUnitId: String,
    onDismissDownloadDialog: () -> Unit,
    onShowStartDownloadDialog: () -> Unit,
    requestNotifPermissionLauncher: ActivityResultLauncher<String>,
) {
    // The RewardItem callback closes the confirmation dialog, then checks the permission and
    // downloads. The other callback only closes the dialog, which also resumes playback, so no
    // download starts without the reward.
    AdsManager.preloadAndShowRewarded(
        context,
        rewardedAdUnitId,
        { onDismissDownloadDialog() },
        { _: RewardItem ->
            onDismissDownloadDialog()
            // If the permission must be requested, this callback is not run. The download then
            // starts from the launcher's result in VideoPlayerPage.
            requestNotificationPermissionAndDownload(context, requestNotifPermissionLauncher) {
                executeDownload(videoData, context)
                onShowStartDownloadDialog()
            }
        }
    )
}

/**
 * Función unificada para solicitar permiso de notificación y ejecutar descarga
 */
private fun requestNotificationPermissionAndDownload(
    context: Context,
    requestNotificationPermissionLauncher: ActivityResultLauncher<String>,
    onPermissionGranted: () -> Unit
) {
    // Verificar si se requiere permiso de notificación (solo para Android 13+)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // On Android 13 and above the download proceeds here only if the permission is already
        // held; otherwise the request is launched and its result handler takes over.
        if (checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted()
        } else {
            requestNotificationPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
        }
    } else {
        // Para versiones anteriores a Android 13, proceder directamente
        onPermissionGranted()
    }
}

/**
 * Ejecuta la descarga utilizando el servicio apropiado según el tipo de URL disponible
 */
private fun executeDownload(
    data: VideoPlayerData,
    context: Context
) {
    // Priority order: an HLS main URL, then an MP4 main URL, then any m3u8 quality link, then MP4
    // by default. In every case the service receives data.url, not a quality URL.
    val url = data.url
    // Si la URL principal es HLS (.m3u8), usar servicio M3U8
    if (isHlsUrl(url)) {
        sendActionCommandDownloadm3u8Service(context, "ACTION_SERVICE_START_M3U8", data)
        return
    }

    // Si la URL principal es MP4, usar servicio MP4
    if (isMp4Url(url)) {
        sendActionCommandDownloadmp4Service(context, "ACTION_SERVICE_START_MP4", data)
        return
    }

    // Si alguna calidad es un enlace m3u8, usar servicio M3U8
    if (data.qualities.any { it.value.contains("m3u8", ignoreCase = true) }) {
        sendActionCommandDownloadm3u8Service(context, "ACTION_SERVICE_START_M3U8", data)
        return
    }

    // En otro caso, usar servicio MP4 por defecto
    sendActionCommandDownloadmp4Service(context, "ACTION_SERVICE_START_MP4", data)
}

/**
 * Extras use the "_m3u8" suffix keys. From Android 8.0 the service is started as a foreground
 * service, which must then call startForeground soon after.
 */
private fun sendActionCommandDownloadm3u8Service(
    context: Context,
    action: String,
    data: VideoPlayerData
) {
    val intent = Intent(context, DownloadM3u8Service::class.java).apply {
        this.action = action
        putExtra("url_m3u8", data.url)
        putExtra("name_m3u8", data.name)
        putExtra("image_m3u8", data.videoImage)
        putExtra("origin_m3u8", data.origin)
        putExtra("referer_m3u8", data.referer)
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        startForegroundService(context, intent)
    } else {
        context.startService(intent)
    }
}

/**
 * Extras use the "_mp4" suffix keys, and the referer is stored under "refer_mp4". The start path
 * matches the M3U8 sender.
 */
private fun sendActionCommandDownloadmp4Service(
    context: Context,
    action: String,
    data: VideoPlayerData
) {
    val intent = Intent(context, DownloadMp4Service::class.java).apply {
        this.action = action
        putExtra("url_mp4", data.url)
        putExtra("name_mp4", data.name)
        putExtra("image_mp4", data.videoImage)
        putExtra("origin_mp4", data.origin)
        putExtra("refer_mp4", data.referer)
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        startForegroundService(context, intent)
    } else {
        context.startService(intent)
    }
}

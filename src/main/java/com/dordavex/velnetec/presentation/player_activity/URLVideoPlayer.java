/*
 * Full-screen video playback screen: it reads the stream URL, title, start position, headers and
 * quality map from its Intent, builds one ExoPlayer, and layers its own controls over the
 * PlayerView. onCreate must build the player first, through playvideoDirec or playvideoEmbed
 * chosen by the "mode" extra, because the listeners it then attaches call methods on the player
 * field. HLS and DASH sources get a ClearKey DRM session manager; other URLs play as a single
 * progressive item. Two rewarded interstitial ads are preloaded: one sets the premium flag and the
 * other gates downloads, which go to foreground services. onDestroy saves the stop position
 * through the view model on a background coroutine.
 */
package com.dordavex.velnetec.presentation.player_activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Rational;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.LocalMediaDrmCallback;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.slider.Slider;
import com.dordavex.velnetec.R;
import com.dordavex.velnetec.core.local.VideoOnline;
import com.dordavex.velnetec.presentation.main_activity.ContextApp;
import com.dordavex.velnetec.presentation.main_activity.MainActivity;
import com.dordavex.velnetec.presentation.online_fragment.viewModel.VideoViewModel;
import com.dordavex.velnetec.presentation.player_activity.adapters.calidadAdapter;
import com.dordavex.velnetec.presentation.service.download_service.DownloadMp4Service;
import com.dordavex.velnetec.presentation.service.download_service.ServerPrivateService;
import com.dordavex.velnetec.services.DownloadM3u8Service.DownloadM3u8Service;

import app.velnetec.utils.AppPreferences;
import app.velnetec.utils.AppUtilsKtKt;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * Keeps every view reference and playback flag in package-private fields, which the anonymous
 * listeners built in onCreate read and flip. menu is inverted: true means the options panel is
 * closed and the next menu tap opens it.
 */
public class URLVideoPlayer extends AppCompatActivity {

    // Servidores compatibles
    private static final Set<String> SERVERS_COMPATIBLES = new HashSet<>(Arrays.asList("uqload", "vudeo","voe","vidhide", "stramwish", "flatwish", "cdnwish", "obeywish", "mixdrop"));

    ImageView videoMenu, blockscreenbtn, check_icon, close, vol_btn, btn_noads;
    ProgressBar progressBar;
    LinearLayout exit_video, options, expandBtn;
    /**
     * Taken from the "server" extra and read only in loadAdsToDownload, which calls toLowerCase on
     * it, so a premium user's download needs this extra to be present.
     */
    String server;
    TextView tittle, txt_expandir;
    PlayerView playerView;
    SimpleExoPlayer player;
    Player.Listener pl_listener;
    /**
     * The URL handed to the player, and the source that startServiceValidation passes to the
     * download services, which it picks by matching substrings of this URL.
     */
    String URL, image_url, video_server;
    ImageView changeOrient;
    /**
     * false while landscape is requested and true while portrait is; the orientation button flips
     * it together with its icon.
     */
    boolean vertical = false;
    /**
     * true while the controls are locked; the lock button hides the bars when it sets this flag
     * and shows them again when it clears it.
     */
    boolean blockScreen = false;
    /**
     * Starts true, meaning the menu is closed; every path that calls ocultarOpc then sets it back
     * to true.
     */
    boolean menu = true;
    LinearLayout barraPlay, barraTitlle, barraDuration,velocidades, velocityBtn,ly_vol, pipBtn;
    CircularProgressIndicator circularProgressIndicator;
    /**
     * 1 selects playvideoDirec, a player with no custom headers; any other value, including the
     * default 0, selects playvideoEmbed.
     */
    int modePlay = 0;
    /**
     * onCreate replaces both defaults with the "referer" and "origin" extras, and these can be
     * null; headers() calls contains on referer, so embedded playback needs the referer extra.
     */
    String referer = "";
    String origin = "";
    /**
     * Copied from the picture-in-picture state in onPictureInPictureModeChanged. If it is true
     * when onStop runs, the activity stopped while in the PiP window, so onStop releases the
     * player and removes the task.
     */
    Boolean isCrossChecked = false;
    /**
     * Set to true by the state listener in playvideoEmbed the first time it sees STATE_READY.
     * loadAdsToDownload refuses to start a download while this is false.
     */
    Boolean isSuccessLoad = false;
    RecyclerView rv_calidades;
    /**
     * Maps each quality label to its stream URL and comes from the "calidades" extra, so it may be
     * null. qualityBtn hands it to calidadAdapter.
     */
    HashMap<String,String> calidades = new HashMap<String, String>();
    /**
     * true only when the quality map is non-null and non-empty; the menu hides qualityBtn when
     * this is false.
     */
    Boolean calidad = false;
    calidadAdapter calAdapter;
    LinearLayout qualityBtn,subBtn;
    /**
     * URL of the current quality. It starts as the embed URL, changeQuality replaces it, and it
     * goes to the adapter on each opening of the quality list.
     */
    String quality_url;
    String app_name = "";
    /**
     * Set when the embed player reaches STATE_READY while playWhenReady is false, meaning the
     * media is loaded but paused.
     */
    Boolean notresume = false;
    /**
     * true while the video is zoomed to fill the view and false while it is fitted; the expand
     * button flips it.
     */
    Boolean fitmode = false;
    String video_embebed,u_id,imgVideo,videoName;
    Boolean isPlaying = false;
    MediaSessionCompat mediaSessionCompat;
    /**
     * Builder that setPipMode reads. Both the PiP button and onUserLeaveHint assign a new one
     * right before they call setPipMode, because setPipMode dereferences it.
     */
    PictureInPictureParams.Builder picture;
    /**
     * Speed chips for 0.5x, 0.75x, 1x, 1.25x, 1.5x and 2x, in that order. chVel3 (1x) starts bold
     * and white to match the player's default speed.
     */
    TextView chVel1,chVel2,chVel3,chVel4,chVel5,chVel6;
    LinearLayout downloadBtn;
    Slider seek_vol;
    /**
     * Both fields hold the audio system service. audioManager drives the volume slider and audio
     * focus.
     */
    AudioManager audioManager,aManager;
    int result;
    /**
     * Start offset in milliseconds, given as a string; the progressive branches of the play
     * methods seek to it before prepare.
     */
    String position;
    boolean showvol = false;
    boolean showbrillo = false;
    /**
     * Ad for the premium offer; the second ad gates downloads. Each field is null until its load
     * succeeds and again after the ad is shown, fails, or the activity is destroyed.
     */
    private RewardedInterstitialAd rewardedInterstitialAd;
    private RewardedInterstitialAd rewardedInterstitialAd2;
    private VideoViewModel videoViewModel;
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;
    /**
     * Number of saved rows for this video's uid, delivered asynchronously by the LiveData observer
     * set up in onCreate; onDestroy reads it to choose between insert and update.
     */
    Integer countById;
    /**
     * In-memory copy of the activation time that setPremiumFor90Minutes also writes to
     * preferences.
     */
    private long premiumActivatedTime;

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started. When the user denies the permission, the system notification
     * settings screen for this package opens instead.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        if (!isGranted) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            startActivity(intent);
        }
    });

    /**
     * Launches the request only when POST_NOTIFICATIONS is denied. startServiceValidation calls
     * this only on API 33 and up, where the permission exists at runtime.
     */
    private void checkNotificationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    /**
     * Order matters here: the views are bound first, then a player is built by one of the play
     * methods, and only after that are pl_listener and the controls wired, since several of them
     * dereference player.
     */
    @SuppressLint({"ClickableViewAccessibility", "MissingInflatedId"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.urlvideoplayer);

        // When the app is in the foreground and the private server service is running, that
        // service is sent its stop action before playback starts. In the background the check is
        // skipped and only a toast is shown.
        if (isAppInForeground()) {
            if (isServiceRunning(ServerPrivateService.class)) {
                sendActionCommandServer4Service("ACTION_SERVICE_STOP_PRIVATE_SERVER");
            }
        } else {
            Toast.makeText(this, getString(R.string.mensaje_app_background), Toast.LENGTH_SHORT).show();
        }

        // The view model is scoped to this activity and answers the history queries used for
        // progress saving.
        videoViewModel = new ViewModelProvider(this).get(VideoViewModel.class);
        SharedPreferences prefs = getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        app_name = prefs.getString("app_name", "");
        // May be null. A random fallback is applied further down, after the count query below has
        // already been issued with this value.
        u_id = getIntent().getStringExtra("video_id");
        video_embebed = getIntent().getStringExtra("video_embebed");
        imgVideo = getIntent().getStringExtra("video_image");
        video_server = getIntent().getStringExtra("video_server");
        server = getIntent().getStringExtra("server");
        URL = getIntent().getStringExtra("url");
        playerView = findViewById(R.id.story_video_view);
        progressBar = findViewById(R.id.videoProgress);
        barraPlay = findViewById(R.id.barra_player);
        tittle = findViewById(R.id.tv_tittle);
        exit_video = findViewById(R.id.btn_exit_video);
        changeOrient = findViewById(R.id.btn_change_orient);
        blockscreenbtn = findViewById(R.id.btn_block_screen);
        barraTitlle = findViewById(R.id.barra_titulo);
        barraDuration = findViewById(R.id.barra_duracion);
        videoMenu = findViewById(R.id.btn_show_menu);
        velocityBtn = findViewById(R.id.li_btn_velocidad);
        subBtn = findViewById(R.id.li_btn_subtitle);
        options = findViewById(R.id.ly_player_menu);
        velocidades = findViewById(R.id.chip_cont);
        qualityBtn = findViewById(R.id.li_btn_quality);
        downloadBtn = findViewById(R.id.btn_sd);
        chVel1 = findViewById(R.id.ch_vel1);
        chVel2 = findViewById(R.id.ch_vel2);
        chVel3 = findViewById(R.id.ch_vel3);
        chVel4 = findViewById(R.id.ch_vel4);
        chVel5 = findViewById(R.id.ch_vel5);
        chVel6 = findViewById(R.id.ch_vel6);

        videoViewModel.getCountByUid(u_id);

        // Keeps the latest count in a field, so that onDestroy can tell whether a history row
        // already exists for this uid.
        videoViewModel.getCountByUidLive().observe(this, count -> {
            countById = count;
        });
        if(imgVideo==null){
            imgVideo = "";
        }
        circularProgressIndicator = findViewById(R.id.circularProgressIndicator);
        check_icon = findViewById(R.id.btn_check);
        pipBtn = findViewById(R.id.li_btn_pip);
        rv_calidades = findViewById(R.id.rv_quality);

        vol_btn = findViewById(R.id.volume_icon);
        btn_noads = findViewById(R.id.btn_sin_ads);
        ly_vol = findViewById(R.id.ly_seek_vol);
        seek_vol = findViewById(R.id.seek_vol);
        expandBtn = findViewById(R.id.btn_expand);
        txt_expandir = findViewById(R.id.tv_expand);
        // The collapse icon stands for the landscape state that is requested just below; the
        // orientation button swaps icon and orientation together.
        changeOrient.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_colapse_25));

        btn_noads.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_sinads));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        Set<String> serverList = new HashSet<>();
        serverList.add("uqload");
        serverList.add("vudeo");
        serverList.add("ok");
        serverList.add("streamtape");
        serverList.add("mixdrop");

        // Pauses the player before opening the premium dialog, so the video does not keep playing
        // behind it; the player already exists by the time the user can tap this button.
        if (btn_noads != null) {
            btn_noads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    player.pause();
                    alertPremium();
                }
            });
        }

        // A non-empty premium token hides the no-ads button.
        if (!ContextApp.context.getTokenPremium().isEmpty() && btn_noads != null) {
            btn_noads.setVisibility(View.GONE);
        }

        // Resets vertical so that the orientation toggle starts from landscape, the orientation
        // requested just above.
        vertical = false;
        close = findViewById(R.id.close_exo);
        chVel3.setTypeface(null, Typeface.BOLD);
        chVel3.setTextColor(getResources().getColor(R.color.white));
        position = getIntent().getStringExtra("position");
        // A missing "mode" extra gives 0, which leads to the embedded-player path further down.
        modePlay = getIntent().getIntExtra("mode", 0);
        referer = getIntent().getStringExtra("referer");
        origin = getIntent().getStringExtra("origin");
        image_url = getIntent().getStringExtra("image_url");
        // Back goes to MainActivity rather than to whatever started this screen, then finishes;
        // exit_video reuses this same callback through the dispatcher.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Intent intent = new Intent(URLVideoPlayer.this, MainActivity.class);
                setResult(Activity.RESULT_OK);
                startActivity(intent);
                finish();
            }
        });

        // Opening the volume slider first closes the menu if it is open (menu false) and clears
        // showbrillo; tapping again hides the slider. Both branches change showvol only when
        // ly_vol exists.
        if (vol_btn != null) {
            vol_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!showvol) {
                        if (!menu) {
                            ocultarOpc();
                            menu = true;
                        }
                        if (showbrillo) {
                            showbrillo = false;
                        }
                        if (ly_vol != null) {
                            ly_vol.setVisibility(View.VISIBLE);
                            showvol = true;
                        }
                    } else {
                        if (ly_vol != null) {
                            ly_vol.setVisibility(View.GONE);
                            showvol = false;
                        }
                    }
                }
            });
        }

        // Switches between zoom, which crops to fill the view, and fit, which letterboxes, and
        // updates the label text to match the new mode.
        if(expandBtn!=null){
            expandBtn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if(!fitmode){
                       playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                       txt_expandir.setText(getString(R.string.estirar_video));
                       fitmode=true;
                    }else{
                        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                        txt_expandir.setText(getString(R.string.ajustar));
                        fitmode=false;
                    }
                }
            });
        }


        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // The slider covers 0 to the music stream's maximum index and starts at the current index.
        // For example, with a maximum of 15 and a current index of 7, the thumb starts at 7. Each
        // change writes (int) value, dropping any fraction, with flags 0, so no system volume UI
        // appears.
        if (seek_vol != null && audioManager != null) {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            seek_vol.setValueTo(maxVolume);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float initialVolume = Math.min(currentVolume, maxVolume);
            seek_vol.setValue(initialVolume);

            seek_vol.addOnChangeListener(new Slider.OnChangeListener() {
                @Override
                public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) value, 0);
                }
            });
        }

        // Ducking drops the player to 20% volume; a transient or permanent loss pauses it; a
        // regained focus restores full volume and resumes. onResume requests focus with this
        // listener, and onPause and onDestroy abandon it.
        audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        player.setVolume(0.2F);
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        player.pause();
                        break;
                    case AudioManager.AUDIOFOCUS_GAIN:
                        player.setVolume(1.0F);
                        player.play();
                        break;
                    default:
                        break;
                }
            }
        };


        // Both ads start loading now so that they have time to arrive before the user taps the
        // premium or download buttons; each load stores its ad asynchronously.
        loadRewardedAd();
        loadRewardedAd2();

        // The download services receive this value as the thumbnail extra, so it is made non-null
        // here.
        if (image_url == null) {
            image_url = "no_url";
        }
        // The fallback uid is a random integer from 0 to 9998, so a video without an id gets a
        // fresh history key on each launch.
        if (u_id == null) {
            u_id = String.valueOf(new Random().nextInt(9999));
        }

        // Agregamos opcion no mostrar barra de navegación 4102

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // aManager is looked up here but not read anywhere else in this class.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        aManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // In direct mode the title is built from the uid, for example "directVideo-42". onDestroy
        // tests for the "directVideo" prefix to tag the saved row as "direct" rather than
        // "online".
        if (modePlay == 1) {
            playvideoDirec(URL);
            videoName = "directVideo-" + u_id;
            tittle.setText(videoName.replace(".mp4", ""));
        } else {
            // Without a "name" extra the title joins the server extra and the uid, for example
            // "abc" and "17" give "abc17".
            videoName = getIntent().getStringExtra("name");
            if (videoName == null) {
                videoName = getIntent().getStringExtra("server") + u_id;
            }
            playvideoEmbed(URL);
            quality_url = URL;
            tittle.setText(videoName);
            // The cast requires the extra to be a HashMap<String, String>; a missing extra gives
            // null, which leaves calidad false and hides the quality button.
            calidades = (HashMap<String, String>) getIntent().getSerializableExtra("calidades");
            if (calidades != null && !calidades.isEmpty()) {
                if (calidades != null && calidades.size() != 0) {
                    calidad = true;
                }
            }
        }

        // When the controller auto-hides, the custom menu closes with it and menu goes back to
        // true, so the next menu tap opens the panel again instead of closing it.
        playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                if (visibility == View.GONE) {
                    ocultarOpc();
                    menu = true;
                }
            }
        });

        // Each tap builds a fresh adapter with the current quality_url, so a quality picked
        // through changeQuality is shown when the list opens next.
        qualityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                options.setVisibility(View.GONE);
                rv_calidades.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(URLVideoPlayer.this, LinearLayoutManager.VERTICAL, false);
                rv_calidades.setLayoutManager(layoutManager);
                rv_calidades.setNestedScrollingEnabled(false);
                calAdapter = new calidadAdapter(calidades, URLVideoPlayer.this, quality_url);
                rv_calidades.setAdapter(calAdapter);
            }
        });

        // Keeps the screen on only while the player is buffering or ready with playWhenReady set,
        // shows the spinner over the hidden play bar during buffering, and reverses both once
        // ready.
        pl_listener = new Player.Listener() {
            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED || !playWhenReady) {
                    playerView.setKeepScreenOn(false);
                } else { // STATE_READY, STATE_BUFFERING
                    playerView.setKeepScreenOn(true);
                }
                if (playbackState == Player.STATE_BUFFERING) {
                    progressBar.setVisibility(View.VISIBLE);
                    barraPlay.setVisibility(View.INVISIBLE);
                }
                if (playbackState == Player.STATE_READY) {
                    progressBar.setVisibility(View.INVISIBLE);
                    barraPlay.setVisibility(View.VISIBLE);
                    blockscreenbtn.setClickable(true);
                }
            }
        };

        // This dereferences player, so it must run after playvideoDirec or playvideoEmbed above
        // has assigned it.
        player.addListener(pl_listener);

        exit_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        // The icon is set before the orientation request so that both always show the same state,
        // and vertical records which orientation was requested last.
        changeOrient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vertical) {
                    changeOrient.setImageDrawable(ContextCompat.getDrawable(URLVideoPlayer.this, R.drawable.ic_fullscreen_colapse_25));
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                    vertical = false;
                } else {
                    changeOrient.setImageDrawable(ContextCompat.getDrawable(URLVideoPlayer.this, R.drawable.ic_fullscreen_extend_25));
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    vertical = true;
                }
            }
        });

        // Locking hides the bars, the orientation button and the options panel, and slides the
        // speed chips away. Unlocking restores the bars and the orientation button but leaves the
        // options panel closed. The quality list is hidden on lock only when no qualities exist.
        blockscreenbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (blockScreen) {
                    blockscreenbtn.setImageDrawable(ContextCompat.getDrawable(URLVideoPlayer.this, R.drawable.ic_locked_48));
                    barraPlay.setVisibility(View.VISIBLE);
                    barraTitlle.setVisibility(View.VISIBLE);
                    barraDuration.setVisibility(View.VISIBLE);
                    changeOrient.setVisibility(View.VISIBLE);
                    videoMenu.setClickable(true);
                    blockScreen = false;
                } else {
                    blockscreenbtn.setImageDrawable(ContextCompat.getDrawable(URLVideoPlayer.this, R.drawable.ic_locked_off_48));
                    if (barraPlay != null) {
                        barraPlay.setVisibility(View.GONE);
                    }
                    if (barraTitlle != null) {
                        barraTitlle.setVisibility(View.GONE);
                    }
                    if (barraDuration != null) {
                        barraDuration.setVisibility(View.GONE);
                    }
                    if (changeOrient != null) {
                        changeOrient.setVisibility(View.GONE);
                    }
                    if (options != null) {
                        options.setVisibility(View.GONE);
                    }
                    if (velocidades != null) {
                        velocidades.startAnimation(AnimationUtils.loadAnimation(URLVideoPlayer.this, R.anim.aim_sub_translatex));
                        velocidades.setClickable(false);
                    }
                    if (!calidad && rv_calidades != null) {
                        rv_calidades.setVisibility(View.GONE);
                    }
                    blockScreen = true;
                }
            }
        });

        // Opening the menu animates its items in, makes them clickable, and raises the controller
        // timeout to 5000 ms so that it stays up while the user picks; ocultarOpc brings it back
        // to 1300 ms. The quality entry is animated only when calidad is true and is removed
        // otherwise.
        videoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menu) {
                    if (options != null) {
                        options.setVisibility(View.VISIBLE);
                    }
                    if (velocityBtn != null) {
                        velocityBtn.startAnimation(AnimationUtils.loadAnimation(URLVideoPlayer.this, R.anim.aim_sub_out));
                    }
                    if (pipBtn != null) {
                        pipBtn.startAnimation(AnimationUtils.loadAnimation(URLVideoPlayer.this, R.anim.aim_sub_out));
                    }
                    if (expandBtn != null) {
                        expandBtn.startAnimation(AnimationUtils.loadAnimation(URLVideoPlayer.this, R.anim.aim_sub_out));
                    }
                    if (downloadBtn != null) {
                        downloadBtn.startAnimation(AnimationUtils.loadAnimation(URLVideoPlayer.this, R.anim.aim_sub_out));
                    }
                    if (downloadBtn != null) {
                        downloadBtn.setClickable(true);
                    }
                    if (qualityBtn != null) {
                        qualityBtn.setClickable(true);
                    }
                    if (velocityBtn != null) {
                        velocityBtn.setClickable(true);
                    }
                    if (playerView != null) {
                        playerView.setControllerShowTimeoutMs(5000);
                    }
                    if (ly_vol != null) {
                        ly_vol.setVisibility(View.GONE);
                    }
                    showvol = false;
                    showbrillo = false;
                    if (calidad) {
                        if (qualityBtn != null) {
                            qualityBtn.startAnimation(AnimationUtils.loadAnimation(URLVideoPlayer.this, R.anim.aim_sub_out));
                        }
                    } else {
                        if (qualityBtn != null) {
                            qualityBtn.setVisibility(View.GONE);
                        }
                    }
                    menu = false;
                } else {
                    ocultarOpc();
                    menu = true;
                }
            }
        });

        // A MediaSessionCompat connected to the player lets the PiP window's play and pause
        // controls act on this player. The builder must be assigned before setPipMode, which reads
        // it.
        pipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PictureInPictureParams exists from API 26 (O), so only older devices get the
                // toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mediaSessionCompat = new MediaSessionCompat(URLVideoPlayer.this, getPackageName(), null, null);
                    MediaSessionConnector mediaSessionConnector1 = new MediaSessionConnector(mediaSessionCompat);
                    mediaSessionConnector1.setPlayer(player);
                    mediaSessionCompat.setActive(true);
                    picture = new PictureInPictureParams.Builder();
                    setPipMode();
                } else {
                    Toast.makeText(URLVideoPlayer.this, getString(R.string.pip_no_config), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Swaps the options panel for the speed chips and sets menu to false so that the next menu
        // tap closes them through ocultarOpc. The chip listener is rebound on every tap, and each
        // bind replaces the earlier one.
        velocityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (options != null) {
                    options.startAnimation(AnimationUtils.loadAnimation(URLVideoPlayer.this, R.anim.aim_sub_in));
                    options.setVisibility(View.GONE);
                }
                velocidades.startAnimation(AnimationUtils.loadAnimation(URLVideoPlayer.this, R.anim.aim_sub_out));
                velocidades.setClickable(true);
                menu = false;

                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each case sets one playback speed and makes only its own chip white and
                        // bold, so the highlighted chip always matches the speed. For example,
                        // tapping ch_vel4 sets 1.25x and dims the other five chips.
                        switch (view.getId()) {
                            case R.id.ch_vel1:
                                PlaybackParameters vel1 = new PlaybackParameters(0.5f);
                                player.setPlaybackParameters(vel1);
                                chVel1.setTextColor(getResources().getColor(R.color.white));
                                chVel2.setTextColor(getResources().getColor(R.color.white_off));
                                chVel3.setTextColor(getResources().getColor(R.color.white_off));
                                chVel4.setTextColor(getResources().getColor(R.color.white_off));
                                chVel5.setTextColor(getResources().getColor(R.color.white_off));
                                chVel6.setTextColor(getResources().getColor(R.color.white_off));
                                chVel1.setTypeface(null, Typeface.BOLD);
                                chVel2.setTypeface(null, Typeface.NORMAL);
                                chVel3.setTypeface(null, Typeface.NORMAL);
                                chVel4.setTypeface(null, Typeface.NORMAL);
                                chVel5.setTypeface(null, Typeface.NORMAL);
                                chVel6.setTypeface(null, Typeface.NORMAL);
                                break;
                            case R.id.ch_vel2:
                                PlaybackParameters vel2 = new PlaybackParameters(0.75f);
                                player.setPlaybackParameters(vel2);
                                chVel1.setTextColor(getResources().getColor(R.color.white_off));
                                chVel2.setTextColor(getResources().getColor(R.color.white));
                                chVel3.setTextColor(getResources().getColor(R.color.white_off));
                                chVel4.setTextColor(getResources().getColor(R.color.white_off));
                                chVel5.setTextColor(getResources().getColor(R.color.white_off));
                                chVel6.setTextColor(getResources().getColor(R.color.white_off));
                                chVel1.setTypeface(null, Typeface.NORMAL);
                                chVel2.setTypeface(null, Typeface.BOLD);
                                chVel3.setTypeface(null, Typeface.NORMAL);
                                chVel4.setTypeface(null, Typeface.NORMAL);
                                chVel5.setTypeface(null, Typeface.NORMAL);
                                chVel6.setTypeface(null, Typeface.NORMAL);
                                break;
                            case R.id.ch_vel3:
                                PlaybackParameters vel3 = new PlaybackParameters(1f);
                                player.setPlaybackParameters(vel3);
                                chVel1.setTextColor(getResources().getColor(R.color.white_off));
                                chVel2.setTextColor(getResources().getColor(R.color.white_off));
                                chVel3.setTextColor(getResources().getColor(R.color.white));
                                chVel4.setTextColor(getResources().getColor(R.color.white_off));
                                chVel5.setTextColor(getResources().getColor(R.color.white_off));
                                chVel6.setTextColor(getResources().getColor(R.color.white_off));
                                chVel1.setTypeface(null, Typeface.NORMAL);
                                chVel2.setTypeface(null, Typeface.NORMAL);
                                chVel3.setTypeface(null, Typeface.BOLD);
                                chVel4.setTypeface(null, Typeface.NORMAL);
                                chVel5.setTypeface(null, Typeface.NORMAL);
                                chVel6.setTypeface(null, Typeface.NORMAL);
                                break;
                            case R.id.ch_vel4:
                                PlaybackParameters vel4 = new PlaybackParameters(1.25f);
                                player.setPlaybackParameters(vel4);
                                chVel1.setTextColor(getResources().getColor(R.color.white_off));
                                chVel2.setTextColor(getResources().getColor(R.color.white_off));
                                chVel3.setTextColor(getResources().getColor(R.color.white_off));
                                chVel4.setTextColor(getResources().getColor(R.color.white));
                                chVel5.setTextColor(getResources().getColor(R.color.white_off));
                                chVel6.setTextColor(getResources().getColor(R.color.white_off));
                                chVel1.setTypeface(null, Typeface.NORMAL);
                                chVel2.setTypeface(null, Typeface.NORMAL);
                                chVel3.setTypeface(null, Typeface.NORMAL);
                                chVel4.setTypeface(null, Typeface.BOLD);
                                chVel5.setTypeface(null, Typeface.NORMAL);
                                chVel6.setTypeface(null, Typeface.NORMAL);
                                break;
                            case R.id.ch_vel5:
                                PlaybackParameters vel5 = new PlaybackParameters(1.5f);
                                player.setPlaybackParameters(vel5);
                                chVel1.setTextColor(getResources().getColor(R.color.white_off));
                                chVel2.setTextColor(getResources().getColor(R.color.white_off));
                                chVel3.setTextColor(getResources().getColor(R.color.white_off));
                                chVel4.setTextColor(getResources().getColor(R.color.white_off));
                                chVel5.setTextColor(getResources().getColor(R.color.white));
                                chVel6.setTextColor(getResources().getColor(R.color.white_off));
                                chVel1.setTypeface(null, Typeface.NORMAL);
                                chVel2.setTypeface(null, Typeface.NORMAL);
                                chVel3.setTypeface(null, Typeface.NORMAL);
                                chVel4.setTypeface(null, Typeface.NORMAL);
                                chVel5.setTypeface(null, Typeface.BOLD);
                                chVel6.setTypeface(null, Typeface.NORMAL);
                                break;
                            case R.id.ch_vel6:
                                PlaybackParameters vel6 = new PlaybackParameters(2.0f);
                                player.setPlaybackParameters(vel6);
                                chVel1.setTextColor(getResources().getColor(R.color.white_off));
                                chVel2.setTextColor(getResources().getColor(R.color.white_off));
                                chVel3.setTextColor(getResources().getColor(R.color.white_off));
                                chVel4.setTextColor(getResources().getColor(R.color.white_off));
                                chVel5.setTextColor(getResources().getColor(R.color.white_off));
                                chVel6.setTextColor(getResources().getColor(R.color.white));
                                chVel1.setTypeface(null, Typeface.NORMAL);
                                chVel2.setTypeface(null, Typeface.NORMAL);
                                chVel3.setTypeface(null, Typeface.NORMAL);
                                chVel4.setTypeface(null, Typeface.NORMAL);
                                chVel5.setTypeface(null, Typeface.NORMAL);
                                chVel6.setTypeface(null, Typeface.BOLD);
                                break;
                        }
                    }
                };

                chVel1.setOnClickListener(onClickListener);
                chVel2.setOnClickListener(onClickListener);
                chVel3.setOnClickListener(onClickListener);
                chVel4.setOnClickListener(onClickListener);
                chVel5.setOnClickListener(onClickListener);
                chVel6.setOnClickListener(onClickListener);
            }
        });

        // Closes the menu first and then goes through the download gate, which checks load state,
        // premium token and server.
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarOpc();
                loadAdsToDownload();
            }
        });
    }

    /**
     * The returned Intent carries no extras, so callers must add at least "url" and "mode";
     * otherwise onCreate has nothing to play.
     */
    public static Intent makeIntent(Context context) {
        return new Intent(context, URLVideoPlayer.class);
    }

    /**
     * Resets the menu, the speed chips, the quality list and the volume slider to their hidden
     * state and shortens the controller timeout to 1300 ms. It leaves menu unchanged, so callers
     * set it back to true themselves.
     */
    private void ocultarOpc() {
        velocidades.startAnimation(AnimationUtils.loadAnimation(URLVideoPlayer.this, R.anim.aim_sub_translatex));
        qualityBtn.startAnimation(AnimationUtils.loadAnimation(URLVideoPlayer.this, R.anim.aim_sub_translatex));
        options.startAnimation(AnimationUtils.loadAnimation(URLVideoPlayer.this, R.anim.aim_sub_translatex));
        if (options != null) {
            options.setVisibility(View.GONE);
        }
        velocidades.setClickable(false);
        videoMenu.setClickable(true);
        playerView.setControllerShowTimeoutMs(1300);
        if (rv_calidades != null) {
            rv_calidades.setVisibility(View.GONE);
        }
        if (ly_vol != null) {
            ly_vol.setVisibility(View.GONE);
        }
        showvol = false;
        showbrillo = false;
    }

    /**
     * Builds a player with library defaults and no custom headers, then picks a source by URL
     * extension. An empty extension, such as for a URL without one, falls to the progressive
     * branch.
     */
    private void playvideoDirec(String url) {
        String formato = MimeTypeMap.getFileExtensionFromUrl(url);
        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        // This callback answers key requests with the fixed bytes given here rather than
        // contacting a license server.
        LocalMediaDrmCallback localMediaDrmCallback = new LocalMediaDrmCallback("{\"keys\":[{\"kty\":\"oct\",\"k\":\"key\",\"kid\":\"idkey\"}],\"type\":\"temporary\"}".getBytes());
        // Clear samples may play before keys arrive, and a single session is used; HLS and DASH
        // sources receive this manager through their provider lambda.
        DrmSessionManager drmSessionManager = new DefaultDrmSessionManager.Builder()
                .setPlayClearSamplesWithoutKeys(true)
                .setMultiSession(false)
                .setKeyRequestParameters(new HashMap<>())
                .setUuidAndExoMediaDrmProvider(C.CLEARKEY_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER)
                .build(localMediaDrmCallback);
        MediaItem mediaItem = null;

        switch (formato) {
            case "m3u8":
                HlsMediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                        .setDrmSessionManagerProvider(mediaItem1 -> drmSessionManager)
                        .createMediaSource(MediaItem.fromUri(url));
                player.setMediaSource(mediaSource);
                // The stream branches start from the beginning; the position extra is applied only
                // in the progressive branch.
                player.setPlayWhenReady(true);
                player.prepare();
                player.play();
                break;
            case "mpd":
                DashMediaSource dashMediaSource = new DashMediaSource.Factory(dataSourceFactory)
                        .setDrmSessionManagerProvider(mediaItem1 -> drmSessionManager)
                        .createMediaSource(MediaItem.fromUri(url));
                player.setMediaSource(dashMediaSource);
                player.setPlayWhenReady(true);
                player.prepare();
                player.play();
                break;
            default:
                mediaItem = MediaItem.fromUri(url);
                player.addMediaItem(mediaItem);
                playerView.setClipToOutline(true);
                playerView.setControllerShowTimeoutMs(1300);
                // The position extra is taken as milliseconds, so "90000" starts playback 90 s in;
                // without the extra playback starts at 0.
                long seekValue = position != null ? Long.parseLong(position) : 0L;
                player.seekTo(seekValue);
                player.prepare();
                player.setPlayWhenReady(true);
                break;
        }

        // This listener runs in addition to pl_listener, which onCreate adds after this method
        // returns; both apply the same screen-on and spinner rules.
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED || !playWhenReady) {
                    playerView.setKeepScreenOn(false);
                } else { // STATE_READY, STATE_BUFFERING
                    playerView.setKeepScreenOn(true);
                }
                if (playbackState == Player.STATE_BUFFERING) {
                    progressBar.setVisibility(View.VISIBLE);
                    barraPlay.setVisibility(View.INVISIBLE);
                }
                if (playbackState == Player.STATE_READY) {
                    progressBar.setVisibility(View.INVISIBLE);
                    barraPlay.setVisibility(View.VISIBLE);
                    blockscreenbtn.setClickable(true);
                }
            }
        });
    }


    /**
     * Passes the current URL, title and thumbnail to the HLS download service. From API 26 up it
     * is started as a foreground service, as background starts of services are restricted there.
     */
    private void sendActionCommandDownloadm3u8Service(String action) {
        Intent intent_service = new Intent(this, DownloadM3u8Service.class);
        intent_service.setAction(action);
        intent_service.putExtra("url_m3u8", URL);
        intent_service.putExtra("name_m3u8", videoName);
        intent_service.putExtra("image_m3u8", image_url);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent_service);
        } else {
            startService(intent_service);
        }
    }

    /**
     * Same pattern as the HLS service but with the MP4 service's own extra keys, and it adds the
     * origin and referer values.
     */
    private void sendActionCommandDownloadmp4Service(String action) {
        Intent intent_service = new Intent(this, DownloadMp4Service.class);
        intent_service.setAction(action);
        // The MP4 service sends origin and referer as the request headers of the download.
        intent_service.putExtra("origin_mp4", origin);
        intent_service.putExtra("refer_mp4", referer);
        intent_service.putExtra("url_mp4", URL);
        intent_service.putExtra("name_mp4", videoName);
        intent_service.putExtra("image_mp4", image_url);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent_service);
        } else {
            startService(intent_service);
        }
    }

    /**
     * Sends only the action string; onCreate uses it to stop the private server service before
     * playback begins.
     */
    private void sendActionCommandServer4Service(String action) {
        Intent intent_service = new Intent(this, ServerPrivateService.class);
        intent_service.setAction(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(this, intent_service);
        } else {
            startService(intent_service);
        }
    }

    /**
     * A new Intent tears this instance down instead of reusing it: the player is released, the
     * task removed, and the Intent started again so that onCreate runs from scratch.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        player.release();
        finishAndRemoveTask();
        startActivity(intent);
    }

    /**
     * isCrossChecked is true here only while in picture-in-picture, so stopping from PiP, such as
     * dismissing the window, ends playback and removes the task.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (isCrossChecked) {
            player.release();
            finishAndRemoveTask();
        }
    }

    /**
     * In PiP the player keeps playing; otherwise a pause happens only on API 24 and up, the level
     * that provides isInPictureInPictureMode. Audio focus is given up in every case.
     */
    @Override
    public void onPause() {
        super.onPause();
        if ((player != null) && player.getPlayWhenReady()) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
                if (isInPictureInPictureMode()) {
                    player.setPlayWhenReady(true);
                } else {
                    player.setPlayWhenReady(false);
                    player.getPlaybackState();
                }
            }
        }

        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        }

    }

    /**
     * The PiP window is set to 16:9. enterPictureInPictureMode throws IllegalStateException when
     * PiP cannot start, and then the method returns without adding the layout listener. Devices
     * without the PiP feature get a toast instead.
     */
    private void setPipMode() {
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            Rational ratio = new Rational(16, 9);
            picture.setAspectRatio(ratio);

            try {
                enterPictureInPictureMode(picture.build());
            } catch (IllegalStateException exception) {
                return;
            }

            // Each later layout change of the player view passes its new bounds to
            // updatePipParams.
            playerView.addOnLayoutChangeListener(this::updatePipParams);
        } else {
            Toast.makeText(this, getString(R.string.pip_no_config), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Layout passes that leave the bounds unchanged are ignored. Otherwise the view's on-screen
     * rectangle becomes the source hint, which the system uses to animate in and out of the PiP
     * window; it is applied only while in PiP on API 26 and up.
     */
    private void updatePipParams(View view, int left, int top, int right, int bottom,
                int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (left == oldLeft && right == oldRight && top == oldTop && bottom == oldBottom) {
            return;
        }

        Rect sourceRectHint = new Rect();
        playerView.getGlobalVisibleRect(sourceRectHint);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isInPictureInPictureMode()) {
                setPictureInPictureParams(new PictureInPictureParams.Builder().setSourceRectHint(sourceRectHint).build());
            }
        }
    }

    /**
     * Hides the custom bars while in PiP and restores them on exit. If the lifecycle is only
     * CREATED, the activity is stopped, for example when the PiP window was closed, so the player
     * is released and the task removed.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, @NonNull Configuration newConfig) {
        isCrossChecked = isInPictureInPictureMode;
        if (isInPictureInPictureMode) {
            hideHub();
            playerView.hideController();
        } else {
            showHub();
            playerView.showController();
        }

        if (this.getLifecycle().getCurrentState() == Lifecycle.State.CREATED) {
            player.release();
            finishAndRemoveTask();
        }
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    }

    /**
     * Every view is null-checked here, whereas showHub dereferences its views directly.
     */
    public void hideHub() {
        if (barraPlay != null) {
            barraPlay.setVisibility(View.GONE);
        }
        if (barraTitlle != null) {
            barraTitlle.setVisibility(View.GONE);
        }
        if (barraDuration != null) {
            barraDuration.setVisibility(View.GONE);
        }
        if (changeOrient != null) {
            changeOrient.setVisibility(View.GONE);
        }
        if (options != null) {
            options.setVisibility(View.GONE);
        }
        if (blockscreenbtn != null) {
            blockscreenbtn.setVisibility(View.GONE);
        }
    }

    /**
     * Undoes hideHub but leaves the options panel closed, as the menu button reopens it.
     */
    public void showHub() {
        barraPlay.setVisibility(View.VISIBLE);
        barraTitlle.setVisibility(View.VISIBLE);
        barraDuration.setVisibility(View.VISIBLE);
        changeOrient.setVisibility(View.VISIBLE);
        blockscreenbtn.setVisibility(View.VISIBLE);
    }

    /**
     * Re-applies the immersive flags, since the system can clear them while the activity is
     * paused, and regains audio focus with the listener built in onCreate. For one particular
     * app_name value the duration bar is hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(app_name.equals("sportflix")){
            barraDuration.setVisibility(View.INVISIBLE);
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        if (player != null) {
            player.getPlaybackState();
        }
        if (audioManager != null) {
            audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * Runs when the user leaves the screen, for example with the home button. Here it re-enters
     * PiP only when the activity is already in PiP, rebuilding the media session and the params
     * builder before setPipMode.
     */
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isInPictureInPictureMode()) {
                mediaSessionCompat = new MediaSessionCompat(URLVideoPlayer.this, getPackageName(), null, null);
                MediaSessionConnector mediaSessionConnector1 = new MediaSessionConnector(mediaSessionCompat);
                mediaSessionConnector1.setPlayer(player);
                mediaSessionCompat.setActive(true);
                picture = new PictureInPictureParams.Builder();
                setPipMode();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            // Progress is saved only when playback has moved past position 0. The player is
            // always released and nulled.
            if (player.getCurrentPosition() > 0) {
                // Both values are read before release, since the player can no longer report them
                // afterwards; getDuration gives C.TIME_UNSET, a negative value, when the length is
                // unknown.
                long stopPosition = player.getCurrentPosition();
                long totalDuration = player.getDuration();
                // One timestamp is captured so that both time fields of the row carry the same
                // destroy time.
                final long now = System.currentTimeMillis();
                // When the shared download flag is set, no progress is written for this session.
                if(!ContextApp.instance.getIsVideoDowloand()) {
                    // Guarda el progreso del video en segundo plano
                    Function2<CoroutineScope, Continuation<? super Unit>, Object> saveProgress = (scope, continuation) -> {
                        // A new history row is inserted only when the count observed for this uid
                        // is zero and the duration is known (C.TIME_UNSET, below 0, until it is).
                        // Otherwise the existing row gets the new stop position and duration.
                        // countById is filled asynchronously by the LiveData observer in onCreate
                        // and is null until that first emission.
                        if (countById != null && countById == 0 && totalDuration > 0) {
                            // Fields used include the title, embed URL, image, duration and
                            // server, with "direct" or "online" taken from the title prefix. For
                            // example, stopping at 125000 ms of a 600000 ms video stores "125000"
                            // as the stop position.
                            VideoOnline video = new VideoOnline(videoName, video_embebed, imgVideo, totalDuration, video_server, false, now, videoName.contains("directVideo") ? "direct" : "online", String.valueOf(stopPosition), u_id, 0, now);
                            videoViewModel.addVideo(video);
                        } else {
                            videoViewModel.updateTime(u_id, stopPosition, totalDuration);
                        }
                        return Unit.INSTANCE;
                    };
                    // GlobalScope with the IO dispatcher keeps the database write off the main
                    // thread and does not cancel it with the activity. The lambda reads fields
                    // such as countById and videoName when it runs.
                    BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, saveProgress);
                }
            }
            player.release();
            player = null;
        }

        // Dropping the ad references lets the ads and their callbacks, which point back at this
        // activity, be collected.
        if (rewardedInterstitialAd != null) {
            rewardedInterstitialAd = null;
        }

        if (rewardedInterstitialAd2 != null) {
            rewardedInterstitialAd2 = null;
        }

        // Focus is given up after super.onDestroy; the listener it removes was built in onCreate.
        super.onDestroy();

        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * The player's media source factory sends the referer, origin and user-agent from headers(),
     * and the load control buffers 5 to 10 s, starting or resuming after 5 s. The HLS and DASH
     * branches build their sources from a plain DefaultHttpDataSource.Factory, so those headers
     * reach only the progressive branch and changeQuality.
     */
    public void playvideoEmbed(String urls_servers) {
        player = new SimpleExoPlayer.Builder(this)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(headers()))
                .setTrackSelector(new DefaultTrackSelector(this))
                .setLoadControl(new DefaultLoadControl.Builder().setBufferDurationsMs(5000, 10000, 5000, 5000).build())
                .build();
        playerView.setPlayer(player);
        String formato = MimeTypeMap.getFileExtensionFromUrl(urls_servers);
        LocalMediaDrmCallback localMediaDrmCallback = new LocalMediaDrmCallback("{\"keys\":[{\"kty\":\"oct\",\"k\":\"key\",\"kid\":\"idkey\"}],\"type\":\"temporary\"}".getBytes());
        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
        DrmSessionManager drmSessionManager = new DefaultDrmSessionManager.Builder()
                .setPlayClearSamplesWithoutKeys(true)
                .setMultiSession(false)
                .setKeyRequestParameters(new HashMap<>())
                .setUuidAndExoMediaDrmProvider(C.CLEARKEY_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER)
                .build(localMediaDrmCallback);
        MediaItem mediaItem = null;

        switch (formato) {
            case "m3u8":
                HlsMediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                        .setDrmSessionManagerProvider(mediaItem1 -> drmSessionManager)
                        .createMediaSource(MediaItem.fromUri(urls_servers));
                player.setMediaSource(mediaSource);
                player.setPlayWhenReady(true);
                player.prepare();
                player.play();
                break;
            case "mpd":
                DashMediaSource dashMediaSource = new DashMediaSource.Factory(dataSourceFactory)
                        .setDrmSessionManagerProvider(mediaItem1 -> drmSessionManager)
                        .createMediaSource(MediaItem.fromUri(urls_servers));
                player.setMediaSource(dashMediaSource);
                player.setPlayWhenReady(true);
                player.prepare();
                player.play();
                break;
            default:
                mediaItem = MediaItem.fromUri(urls_servers);
                player.addMediaItem(mediaItem);
                playerView.setClipToOutline(true);
                playerView.setControllerShowTimeoutMs(1300);
                // An unparsable or empty position starts at 0; for example "abc" gives 0 and
                // "90000" gives 90 s.
                long seekValue = 0L;
                if (position != null && !position.isEmpty()) {
                    try {
                        seekValue = Long.parseLong(position);
                    } catch (NumberFormatException e) {
                        seekValue = 0L;
                    }
                }
                player.seekTo(seekValue);
                player.prepare();
                player.setPlayWhenReady(true);
                break;
        }

        // Besides the shared screen-on and spinner rules, reaching READY sets isPlaying and
        // isSuccessLoad, the flag that unlocks downloads.
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED || !playWhenReady) {
                    playerView.setKeepScreenOn(false);
                } else { // STATE_READY, STATE_BUFFERING
                    playerView.setKeepScreenOn(true);
                }
                if (playbackState == Player.STATE_BUFFERING) {
                    progressBar.setVisibility(View.VISIBLE);
                    barraPlay.setVisibility(View.INVISIBLE);
                }
                if (playbackState == Player.STATE_READY) {
                    isPlaying = true;
                    progressBar.setVisibility(View.INVISIBLE);
                    barraPlay.setVisibility(View.VISIBLE);
                    blockscreenbtn.setClickable(true);
                    AppPreferences context = ContextApp.context;
                    // A video that reached READY makes the app ask for a review at the next start.
                    context.prefs.edit().putBoolean(context.getAppReview(), true).apply();
                    isSuccessLoad = true;
                }
                if (playbackState == Player.STATE_READY && !playWhenReady) {
                    notresume = true;
                }
            }
        });
    }

    /**
     * Replaces the media item with the chosen quality's URL and resumes at the same offset, for
     * example 73000 ms when switched at 1:13. Going through setMediaItem keeps the player's
     * header-carrying source factory. It also hides the quality list.
     */
    public void changeQuality(String url) {
        quality_url = url;
        long timestamp = player.getCurrentPosition();
        MediaItem mediaItem = MediaItem.fromUri(url);
        player.setMediaItem(mediaItem);
        player.seekTo(timestamp);
        player.prepare();
        player.setPlayWhenReady(true);
        player.addListener(pl_listener);
        playerView.setPlayer(player);
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED || !playWhenReady) {
                    playerView.setKeepScreenOn(false);
                } else { // STATE_READY, STATE_BUFFERING
                    playerView.setKeepScreenOn(true);
                }
                if (playbackState == Player.STATE_BUFFERING) {
                    progressBar.setVisibility(View.VISIBLE);
                    barraPlay.setVisibility(View.INVISIBLE);
                }
                if (playbackState == Player.STATE_READY) {
                    progressBar.setVisibility(View.INVISIBLE);
                    barraPlay.setVisibility(View.VISIBLE);
                    blockscreenbtn.setClickable(true);
                }
            }
        });
        rv_calidades.setVisibility(View.GONE);
    }

    /**
     * Must run after referer is set from the Intent, because contains is called on it. The
     * returned factory sends these three headers on every request it serves.
     */
    public DataSource.Factory headers() {
        HashMap<String, String> header = new HashMap<>();
        // Any referer mentioning vudeo is overwritten with fixed values. This changes the referer
        // and origin fields themselves, which the MP4 download later sends as its headers.
        if (referer.contains("vudeo")) {
            referer = "https://vudeo.ws/";
            origin = "https://vudeo.ws";
        }
        header.put("Referer", referer);
        header.put("Origin", origin);
        header.put("user-agent", "Mozilla");
        return new DefaultHttpDataSource.Factory().setDefaultRequestProperties(header);
    }

    /**
     * Matches the full class name against the running services the system reports, which since API
     * 26 lists only this app's own services.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when a process named after this package has foreground importance, the signal onCreate
     * uses to decide whether to stop the private server service.
     */
    private boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        if (getPackageName().equals(appProcess.processName)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * The reward amount is not used; every earned reward leads to the same premium activation.
     */
    private void granted60MinutesPremium(int amount) {
        setPremiumFor90Minutes();
    }

    /**
     * True once at least duration milliseconds have passed since startTime; for example start
     * 1000, duration 500 and now 1500 give true.
     */
    private boolean hasExpired(long startTime, long duration) {
        return System.currentTimeMillis() - startTime >= duration;
    }

    /**
     * Only the activation time is stored, in memory and under the premium activation key. No
     * duration is written here.
     */
    private void setPremiumFor90Minutes() {
        ContextApp.context.setIsPremium(true);
        long now = System.currentTimeMillis();
        premiumActivatedTime = now;
        AppPreferences context = ContextApp.context;
        context.prefs.edit().putLong(context.getPremiumActivatedTime(), now).apply();

    }

    /**
     * Reloads the premium ad before the dialog appears so that one is likely ready by the time the
     * user taps. If the activity is finishing, no dialog is built, since showing one would need a
     * live window.
     */
    private void alertPremium() {

        loadRewardedAd();

        if (!URLVideoPlayer.this.isFinishing()) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View dialogView = inflater.inflate(R.layout.alert_ads, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(dialogView);
            Button watchAd = dialogView.findViewById(R.id.btn_watch_ad);

            View btnLogin = dialogView.findViewById(R.id.btn_login);

            AlertDialog alertDialog = builder.create();

            // The transparent background lets the custom layout show its own shape, and the
            // immersive flags keep the system bars hidden while the dialog is up.
            alertDialog.setOnShowListener(dialog -> {
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            });

            // Leaves the player for MainActivity with the "noads" extra and finishes this screen,
            // so onDestroy saves progress.
            btnLogin.setOnClickListener(v -> {
                Intent intent = new Intent(URLVideoPlayer.this, MainActivity.class);
                intent.putExtra("noads", true);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                URLVideoPlayer.this.finish();
            });

            // Users who already have the premium flag get a disabled, greyed watch button. The
            // others wait 3000 ms after tapping before the dialog closes and the ad shows.
            if (ContextApp.context.isPremium()) {
                watchAd.setEnabled(false);
                watchAd.setClickable(false);
                watchAd.setBackgroundColor(ContextCompat.getColor(URLVideoPlayer.this, R.color.white_off_background));
                watchAd.setTextColor(ContextCompat.getColor(URLVideoPlayer.this, R.color.white_off));
            } else {
                watchAd.setOnClickListener(view -> new Handler(Looper.getMainLooper()).postDelayed(() -> watchAdFromPremium(alertDialog), 3000L));
            }

            alertDialog.show();
        }
    }

    /**
     * The dialog is dismissed before the ad shows so that it does not stay on top of the
     * full-screen ad.
     */
    private void watchAdFromPremium(AlertDialog alertDialog) {
        alertDialog.dismiss();
        showAdRewarded();
    }

    /**
     * Refuses with a toast until the embed player has reached READY. Users without a premium token
     * see the ad dialog. Token holders go straight to the services when the server is in
     * SERVERS_COMPATIBLES, and see an info dialog otherwise.
     */
    private void loadAdsToDownload() {
        if (!isSuccessLoad) {
            Toast.makeText(this, getString(R.string.message_wait_player), Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty premium token means no purchase. Those users must go through the rewarded ad
        // before downloading, while users who bought premium skip it.
        if (ContextApp.context.getTokenPremium().isEmpty()) {
            alertDownloadWatchAd();
        } else {
            if (SERVERS_COMPATIBLES.contains(server.toLowerCase())) {
                startServiceValidation();
            } else {
                String message;
                String link;
                String positive;
                message = getString(R.string.server_no_compatible);
                link = getString(R.string.lbl_no_server_video);
                positive = getString(R.string.btn_positive_server_alert);
                AppUtilsKtKt.showInfoDialog(this, message, link, positive, () -> null);
            }

        }
    }

    /**
     * Pauses playback behind the dialog. Confirming shows the download ad, which leads to the
     * download, and cancelling resumes playback.
     */
    private void alertDownloadWatchAd() {
        player.pause();

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
        builder.setTitle(getString(R.string.lbl_title_alert_verificate));
        builder.setMessage(getString(R.string.lbl_message_verificate_no_premium));
        builder.setPositiveButton(getString(R.string.txt_btn_positive_verificate_no_resolve), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showAdRewardedDownload();
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.text_button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                player.play();
                dialogInterface.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Adapter for the reward callback, whose RewardItem is not needed to start the download.
     */
    private void startValidationAfterAd(RewardItem rewardItem) {
        startServiceValidation();
    }

    /**
     * The two checks are independent: a URL with "m3u8" or "hls", or one starting with either
     * listed host, goes to the HLS service, and one containing "mp4" goes to the MP4 service. A
     * URL such as ".../hls/a.mp4" starts both, and a URL matching neither starts nothing.
     */
    private void startServiceValidation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkNotificationPermission();
        }
        if (URL.contains("hls") || URL.contains("m3u8") || URL.startsWith("https://streamtape") || URL.startsWith("https://vudeo")) {
            AppUtilsKtKt.showInfoDialog(this, getString(R.string.lbl_title_start_download), getString(R.string.lbl_mensaje_start_downlaod), getString(R.string.btn_positive_server_alert), () -> null);
            sendActionCommandDownloadm3u8Service("ACTION_SERVICE_START_M3U8");
        }
        if (URL.contains("mp4")) {
            AppUtilsKtKt.showInfoDialog(this, getString(R.string.lbl_title_start_download), getString(R.string.lbl_mensaje_start_downlaod), getString(R.string.btn_positive_server_alert), () -> null);
            sendActionCommandDownloadmp4Service("ACTION_SERVICE_START_MP4");
        }
    }

    /**
     * Loading is asynchronous: the callback later stores the ad, or clears the field on failure,
     * which showAdRewarded reports with a toast.
     */
    private void loadRewardedAd() {
        RewardedInterstitialAd.load(
                this,
                "YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build(),
                new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd ad) {
                        rewardedInterstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        rewardedInterstitialAd = null;
                    }
                }
        );
    }

    /**
     * Same pattern for the download ad; if it never loads, showAdRewardedDownload downloads
     * without an ad.
     */
    private void loadRewardedAd2() {
        RewardedInterstitialAd.load(
                this,
                "YOUR_REWARDED_DOWNLOAD_AD_UNIT_ID",
                new AdRequest.Builder().build(),
                new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd ad) {
                        rewardedInterstitialAd2 = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        rewardedInterstitialAd2 = null;
                    }
                }
        );
    }

    /**
     * With no loaded ad, the user gets an error toast and nothing else. Dismissing the ad clears
     * it, confirms with a toast and resumes playback. Earning the reward sets the premium flag.
     */
    private void showAdRewarded() {

        if (rewardedInterstitialAd == null) {
            Toast.makeText(this, getString(R.string.cargada_ad_message_error), Toast.LENGTH_SHORT).show();
            return;
        }
        rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                rewardedInterstitialAd = null;
                Toast.makeText(URLVideoPlayer.this, getString(R.string.verificate_watch_premium_message), Toast.LENGTH_LONG).show();
                player.play();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                rewardedInterstitialAd = null;
            }

            @Override
            public void onAdShowedFullScreenContent() {
            }
        });

        // The reward callback runs only when the user earns the reward, so closing the ad early
        // does not activate premium.
        rewardedInterstitialAd.show(this, rewardItem -> granted60MinutesPremium(rewardItem.getAmount()));
    }

    /**
     * A missing ad or a failure to show it leads straight to the download. Otherwise the download
     * starts when the user earns the reward, and closing the ad before that starts nothing.
     */
    private void showAdRewardedDownload() {
        if (rewardedInterstitialAd2 == null) {
            startServiceValidation();
            return;
        }
        rewardedInterstitialAd2.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                rewardedInterstitialAd2 = null;

            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                rewardedInterstitialAd2 = null;
                startServiceValidation();
            }

            @Override
            public void onAdShowedFullScreenContent() {
            }
        });

        // Starting from the reward callback rather than from dismissal means the download begins
        // while the ad may still be on screen.
        rewardedInterstitialAd2.show(this, this::startValidationAfterAd);
    }

}

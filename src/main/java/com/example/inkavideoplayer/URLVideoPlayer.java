/*
 * Full-screen ExoPlayer activity that plays the URL passed in its launching Intent, either through
 * a plain direct path (mode 1) or through an embed path that adds request headers, resumes from a
 * saved position and can switch between quality URLs. onCreate reads the extras, builds the
 * player, attaches a shared state listener and wires the overlay controls for speed, quality,
 * screen lock, orientation, volume, resize, picture-in-picture and download. Fields such as menu,
 * showvol, blockScreen and isCrossChecked are shared state that these handlers and the lifecycle
 * callbacks read and flip. Playback progress goes to the local video table on a background thread
 * on back, pause and destroy, and each time embed playback becomes ready. Downloads go to one of
 * two download services, gated by a rewarded ad unless a premium token is stored; a second
 * rewarded ad sets a timed premium flag.
 */
package com.example.inkavideoplayer;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.util.Log;
import android.util.Rational;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.repository.VideoOnlineEntity;
import com.example.inkavideoplayer.adapters.calidadAdapter;
import com.example.inkavideoplayer.db.DatabaseRepository;
import com.example.inkavideoplayer.menuModule.MenuActivity;
import com.example.inkavideoplayer.service.DownloadService.ServerPrivateService;
import com.example.inkavideoplayer.services.DownloadM3u8Service.DownloadM3u8Service;
import com.example.inkavideoplayer.services.DownloadMp4Service.DownloadMp4Service;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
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
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.slider.Slider;
import com.google.common.io.Files;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The fields are set in onCreate and then used by many anonymous listeners; because player is
 * created inside onCreate and dereferenced in onPause, onDestroy and the back handler without a
 * check, it must exist before any of those run.
 */
public class URLVideoPlayer extends AppCompatActivity {

    /**
     * Read from the "MySharedPref" preferences with "" as default, so onResume can call equals on
     * it.
     */
    String app_name;
    /**
     * Starts as "" but onCreate overwrites it with the "referer" extra; headers() calls contains
     * on it, so the embed path needs this extra to be present.
     */
    String referer = "";
    String origin = "";
    /**
     * id_video is the database key for progress rows; onCreate replaces a missing extra with a
     * random number.
     */
    String id_video,video_embebed,video_server,image_url;
    PlayerView playerView;
    /**
     * Built by playvideoEmbed or playvideoDirec in onCreate, then shared by every handler,
     * listener and lifecycle callback.
     */
    SimpleExoPlayer player;
    /**
     * The state listener built in onCreate; changeQuality registers it again after swapping the
     * media item.
     */
    Player.Listener pl_listener;
    int result;
    ProgressBar progressBar;
    LinearLayout barraPlay;
    LinearLayout barraTitlle, downloadBtn;
    /**
     * Mirrors picture-in-picture mode as set by onPictureInPictureModeChanged; while true the
     * bottom bar is hidden and onStop releases the player and finishes.
     */
    Boolean isCrossChecked=false;
    /**
     * Set only by the READY branch of the listener added in playvideoEmbed; loadAdsToDownload
     * refuses to start a download until it is true.
     */
    Boolean isSuccessLoad=false;
    LinearLayout barraDuration, options;
    LinearLayout ly_vol,qualityBtn;
    LinearLayout pipBtn;
    LinearLayout subBtn, exit_video,velocidades;
    ImageView blockscreenbtn,btn_noads;
    AudioManager am,audioManager;
    /**
     * Quality label to URL map from the "calidades" extra; onCreate replaces this empty map with
     * the extra, which can be null.
     */
    HashMap<String, String> calidades = new HashMap<>();
    /**
     * True only when calidades is non-null and non-empty; decides whether the menu shows the
     * quality button or removes it.
     */
    Boolean calidad=false;
    String videoName;
    /**
     * URL that is playing now, handed to the quality adapter and updated by changeQuality.
     */
    String quality_url;
    String message;
    TextView tittle;
    ImageView check_icon;
    ImageView close;
    ImageView changeOrient, videoMenu, vol_btn;

    //Variables de control
    String URL;
    String embed_url;
    /**
     * menu is true while the options panel is closed, so the next menu tap opens it; vertical
     * tracks the orientation that the toggle last requested.
     */
    boolean vertical = false, blockScreen = false, menu = true;
    /**
     * Created right before setPipMode, which reads it.
     */
    PictureInPictureParams.Builder picture;
    MediaSessionCompat mediaSessionCompat;
    CircularProgressIndicator circularProgressIndicator;
    /**
     * 1 selects the direct playback path in onCreate; any other value, including the default 0,
     * selects the embed path.
     */
    int modePlay = 0;
    /**
     * Resume position in milliseconds as a string; the progressive branches parse it with
     * Long.parseLong, so it must be a decimal number there or a NumberFormatException is thrown.
     */
    String position;
    /**
     * Ad that gates downloads; null until loadRewardedAd2 succeeds and again once it is dismissed
     * or fails to show.
     */
    private RewardedInterstitialAd rewardedInterstitialAd2;
    /**
     * Ad that grants timed premium; null until loadRewardedAd succeeds and again after dismissal
     * or a failed show.
     */
    private RewardedInterstitialAd rewardedInterstitialAd;
    TextView msgModel;
    TextView titleModel;
    TextView cerrar_model;
    LinearLayout modelDescargas;
    TextView chVel1, chVel2, chVel3, chVel4, chVel5, chVel6;
    DatabaseRepository databaseRepository;
    LinearLayout velocityBtn;
    LinearLayout expandBtn;
    TextView txt_expandir;
    String  imgVideo;
    String  server;
    calidadAdapter calAdapter;
    RecyclerView rv_calidades;
    Slider seek_vol;
    /**
     * Set when embed playback is ready but paused.
     */
    Boolean notresume=false;
    /**
     * True while the video is shown in zoom resize mode, false in fit mode.
     */
    Boolean fitmode=false;
    /**
     * showvol is true while the volume slider panel is visible; both flags are reset whenever the
     * options menu opens or closes.
     */
    boolean showvol = false,showbrillo = false;
    /**
     * Time in epoch milliseconds when rewarded premium was last granted, also stored through
     * ContextApp.
     */
    private long premiumActivatedTime = 0;


    /**
     * Registered at field initialisation because registerForActivityResult has to be called before
     * the activity is started; checkNotificationPermission launches it.
     */
    private ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean isGranted) {
                    // A refusal sends the user to this app's notification settings page instead of
                    // asking again.
                    if (!isGranted) {
                        // For Android 13 and above, guide user to enable notifications in settings
                        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                        startActivity(intent);
                    }
                }
            });



    /**
     * Passed to requestAudioFocus each time the shared listener sees STATE_READY; the duck case
     * lowers volume to 0.2 and the gain case sets it back to 1.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                public void onAudioFocusChange(int focusChange) {

                    AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                    switch (focusChange) {

                        case AudioManager.AUDIOFOCUS_GAIN:
                            // restore full volume
                            player.setVolume(1f);
                            break;

                        case AudioManager.AUDIOFOCUS_LOSS:
                            // Lost focus for an unbounded amount of time: stop playback
                            player.stop();
                            break;

                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            // Lost focus for a short time, but we have to stop
                            // playback. We don't release the media player because playback
                            // is likely to resume
                            player.pause();
                            break;

                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            // Lost focus for a short time, but it's ok to keep playing
                            // at an attenuated level
                            player.setVolume(0.2f);
                            break;
                    }
                }
            };

    /**
     * Setup order matters: extras are read before the player is built, the player is built before
     * pl_listener is added, and the UI handlers assume that all the views found here exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cargar el archivo de diseño de la actividad.
        setContentView(R.layout.activity_urlvideo_player);
        // Sends a stop action to the private server service before any playback setup.
        sendActionCommandServer4Service("ACTION_SERVICE_STOP_PRIVATE_SERVER");


        SharedPreferences sharedPreferences = getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);

        // Default "" keeps app_name non-null for the equals check in onResume.
        app_name = sharedPreferences.getString("app_name","");

        //Traemos los datos que nos envia el Intent
        id_video = getIntent().getStringExtra("video_id");
        video_embebed = getIntent().getStringExtra("video_embebed");
        imgVideo = getIntent().getStringExtra("video_image");
        video_server = getIntent().getStringExtra("video_server");
        server = getIntent().getStringExtra("server");
        // The "url" extra is the source for playback and later for the download services.
        URL = getIntent().getStringExtra("url");
        // Inicialización de vistas y componentes UI
        playerView = findViewById(R.id.URLplayer_view); //Vista de reproductor de video
        progressBar = findViewById(R.id.progrssive_bar); //Barra de progreso circular
        barraPlay = findViewById(R.id.barra_play); //Barra inferior
        tittle = findViewById(R.id.tx_videoName); //nombre del video
        exit_video = findViewById(R.id.exit_video); // volver atras
        changeOrient = findViewById(R.id.bt_orientation); //cambiar la orientacion
        blockscreenbtn = findViewById(R.id.bt_screenlocked); //bloquear la pantalla
        barraTitlle = findViewById(R.id.barra_titulo); //barra de arriba
        barraDuration = findViewById(R.id.barra_duration);
        videoMenu = findViewById(R.id.menu_video); //boton de las otras opciones
        velocityBtn = findViewById(R.id.velocity_option); //boton que despliega las velocidades
        subBtn = findViewById(R.id.subBtn);
        options = findViewById(R.id.options);
        velocidades = findViewById(R.id.velocidades);
        qualityBtn = findViewById(R.id.quality_btn); //boton de la calidad
        downloadBtn = findViewById(R.id.download_btn); //boton de la descarga del video
        chVel1 = findViewById(R.id.vel1); //boton de la velocidad 0.5
        chVel2 = findViewById(R.id.vel2); //boton de la velocidad 0.75
        chVel3 = findViewById(R.id.vel3); //boton de la velocidad 1
        chVel4 = findViewById(R.id.vel4); //boton de la velocidad 1.25
        chVel5 = findViewById(R.id.vel5); //boton de la velocidad 1.5
        chVel6 = findViewById(R.id.vel6); //boton de la velocidad 2
        modelDescargas = findViewById(R.id.model_descargas);
        titleModel = findViewById(R.id.tv_title_model);
        msgModel = findViewById(R.id.tv_msg_model);
        cerrar_model = findViewById(R.id.cerrar_model);
        circularProgressIndicator = findViewById(R.id.circularProgressBar);

        check_icon = findViewById(R.id.check);

        pipBtn = findViewById(R.id.pipMode);
        rv_calidades = findViewById(R.id.rv_calidad);
        vol_btn = findViewById(R.id.btn_vol_video_url);
        btn_noads = findViewById(R.id.btn_noads);
        ly_vol = findViewById(R.id.ly_vol);
        seek_vol = findViewById(R.id.seek_vol);
        expandBtn = findViewById(R.id.expBtn);
        txt_expandir = findViewById(R.id.txt_expandir);

        // Starts with the landscape icon to match the landscape orientation requested just after.
        changeOrient.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_changeorientation));
        btn_noads.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.noad));

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);

        Set<String> servers = new HashSet<>();
        servers.add("uqload");
        servers.add("vudeo");
        servers.add("ok");
        servers.add("streamtape");
        servers.add("mixdrop");

        // Tapping the no-ads button pauses playback before opening the premium dialog, and the
        // ad's dismiss callback resumes it.
        if(btn_noads!=null){
            btn_noads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    player.pause();
                    alertPremium();
                }
            });
        }

        // A non-empty premium token hides the no-ads button; isEmpty is called on the value
        // returned, so it has to be non-null.
        if(!ContextApp.context.getTokenPremium().isEmpty()){
            if(btn_noads!=null)btn_noads.setVisibility(View.GONE);
        }

        // Matches the landscape orientation requested above, so the first orientation tap switches
        // to portrait.
        vertical = false;
        close = findViewById(R.id.close_ad);


        //Elegir la velocidad normal por defecto
        chVel3.setTypeface(null, Typeface.BOLD);
        chVel3.setTextColor(getResources().getColor(R.color.orange));

        // position and mode are read here because playvideoEmbed and playvideoDirec read position
        // when they seek.
        position = getIntent().getStringExtra("position");
        modePlay = getIntent().getIntExtra("mode", 0);

        // Read before playvideoEmbed runs, because its media source factory calls headers(), which
        // uses these values.
        referer =getIntent().getStringExtra("referer");
        origin =getIntent().getStringExtra("origin");

        embed_url = getIntent().getStringExtra("embed_url");
        image_url = getIntent().getStringExtra("image_url");

        cerrar_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modelDescargas.setVisibility(View.GONE);
            }
        });



        // Back saves duration and position while the player is still alive, opens MenuActivity
        // with NEW_TASK and CLEAR_TOP and finishes; the exit button calls this same path.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                long duracion = player.getDuration();
                long posicion = player.getCurrentPosition();
                guardarBD(duracion,posicion);
                Intent intent = new Intent(URLVideoPlayer.this, MenuActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        //volumen
        if(vol_btn!=null){
            vol_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!showvol){
                        if (!menu) {
                            ocultarOpc();
                            menu = true;
                        }
                        if(showbrillo)showbrillo=false;
                        if(ly_vol!=null){
                            ly_vol.setVisibility(View.VISIBLE);
                            showvol = true;
                        }
                    }else {
                        if(ly_vol!=null) {
                            ly_vol.setVisibility(View.GONE);
                            showvol = false;
                        }
                    }
                }
            });
        }

        // Toggles between zoom, which fills the view and crops, and fit, which shows the whole
        // frame; the label shows the action the next tap will take.
        if (expandBtn != null) {
            expandBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!fitmode){
                        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                        txt_expandir.setText("Retraer");
                        fitmode=true;
                    }else {
                        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                        txt_expandir.setText("Expandir");
                        fitmode=false;
                    }

                }
            });
        }



        // The slider mirrors the music stream: its maximum is the device's maximum stream volume
        // and each change is truncated to an int, e.g. 7.8 on a 0–15 range sets level 7; flag 0
        // shows no system volume UI.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if(seek_vol!=null){
            if(audioManager != null){
                seek_vol.setValue(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));/* obtencion de la intensidad inicial de volumen */
                // configuracion del maximo al rango del volumen en el dispositivo
                seek_vol.setValueTo(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

                // Se añade un evento OnChangeListener al elemento Slider seekBar
                seek_vol.addOnChangeListener(new Slider.OnChangeListener() {
                    @SuppressLint("ServiceCast")
                    @Override
                    /*Se escribe dentro del metodo las acciones a realizar*/
                    public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,(int)value,0);
                    }
                });
            }
        }

        // Both rewarded ads start loading now so they may be ready when the user taps download or
        // no-ads.
        loadRewardedAd();
        loadRewardedAd2();

        // The "no_url" placeholder is what the download services receive when no image extra was
        // sent.
        if(image_url==null){
            image_url = "no_url";
        }

        databaseRepository = new DatabaseRepository(this);
        // Without an id extra a random one from 0 to 9998 is used, so the progress row for such a
        // video has a key that differs between launches.
        if (id_video==null){
            Random random = new Random();
            id_video = String.valueOf(random.nextInt(9999));
        }
        // Configuración de la ventana en modo pantalla completa e inmersiva
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);

        // Configura la actividad en modo horizontal
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);

        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Direct mode names the video "directVideo-<id>", e.g. id 42 gives "directVideo-42";
        // guardarBD stores rows whose name contains "directVideo" with type "direct".
        if(modePlay == 1){
            playvideoDirec(URL);
            videoName = "directVideo-"+id_video;
            tittle.setText(videoName.replace(".mp4",""));
        }else {
            // Obtener información sobre el video a través de un Intent
            videoName = getIntent().getStringExtra("name");
            if(videoName==null){
                videoName = getIntent().getStringExtra("server")+id_video;
            }

            // playvideoEmbed creates player, so it must run before pl_listener is added below;
            // quality_url starts as the base URL.
            playvideoEmbed(URL); //poniendo la base
            quality_url = URL;
            tittle.setText(videoName);
            // Obtener calidades de video a través de un Intent
            calidades = (HashMap<String, String>) getIntent().getSerializableExtra("calidades");

            //Habilitar el boton de calidad si hay calidades
            if (calidades != null && !calidades.isEmpty()) {
                if (calidades.size() != 0) {
                    calidad = true;
                }

            }
        }

        // Configuración de eventos y listeners de UI
        playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) { //eventos y acciones cuando cambie la visibilida del controlador del reproducdor
                if(visibility ==8){ // cuando el controlador se oculta
                    ocultarOpc();
                    menu = true;
                }
            }
        });

        // Each tap builds a new vertical adapter from calidades and the current quality_url and
        // hides the options panel in favour of the list.
        qualityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                options.setVisibility(View.GONE);
                rv_calidades.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(URLVideoPlayer.this, RecyclerView.VERTICAL, false);
                rv_calidades.setLayoutManager(layoutManager);
                rv_calidades.setNestedScrollingEnabled(false);
                calAdapter = new calidadAdapter(calidades,URLVideoPlayer.this,quality_url);
                rv_calidades.setAdapter(calAdapter);
            }
        });

         /*Listener del reproductor*/
        pl_listener = new Player.Listener() {
            @Override
            public void onPlayerError(PlaybackException error) {
                // El reproductor ha encontrado un error
                Player.Listener.super.onPlayerError(error);
                modelDescargas.setVisibility(View.VISIBLE);
                titleModel.setText("Error de reproducción");
                msgModel.setText("No hemos podido cargar el video del servidor externo. Por favor, inténtalo más tarde.");
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);

                // The screen stays on only while the player is buffering or ready and
                // playWhenReady is true; idle, ended or paused lets it sleep.
                if ((playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED || !playWhenReady)) {
                    playerView.setKeepScreenOn(false);
                } else {
                    playerView.setKeepScreenOn(true);
                }

                if (playbackState == Player.STATE_BUFFERING) {
                    // El reproductor se encuentra en estado de buffering
                    progressBar.setVisibility(View.VISIBLE);
                    barraPlay.setVisibility(View.INVISIBLE);
                }

                if (playbackState == Player.STATE_READY) {
                    progressBar.setVisibility(View.INVISIBLE);
                    barraPlay.setVisibility(View.VISIBLE);
                    blockscreenbtn.setClickable(true);
                }

                // Focus is requested again on every transition into READY, including after each
                // rebuffer.
                if (playbackState == Player.STATE_READY) {
                    result = am.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                }

                // Runs after the state branches and decides the bottom bar last: hidden in
                // picture-in-picture, visible otherwise, even while buffering.
                if (isCrossChecked) {
                    barraPlay.setVisibility(View.INVISIBLE);
                } else {
                    barraPlay.setVisibility(View.VISIBLE);
                }

            }
        };

        player.addListener(pl_listener);

        // Configuración de botones y listeners de UI
        exit_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        changeOrient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // vertical records the orientation last requested, and the icon is swapped to show
                // the other choice.
                if (vertical) {
                    changeOrient.setImageDrawable(ContextCompat.getDrawable(URLVideoPlayer.this, R.drawable.ic_changeorientation));
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                    vertical = false;
                } else {
                    changeOrient.setImageDrawable(ContextCompat.getDrawable(URLVideoPlayer.this, R.drawable.ic_changehorizontal));
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    vertical = true;
                }
            }
        });

        // Locking hides the bars, orientation and options and makes the speed panel non-clickable;
        // unlocking restores the bars and orientation button but leaves options closed.
        blockscreenbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (blockScreen) {
                    blockscreenbtn.setImageDrawable(ContextCompat.getDrawable(URLVideoPlayer.this, R.drawable.ic_unlock));
                    barraPlay.setVisibility(View.VISIBLE);
                    barraTitlle.setVisibility(View.VISIBLE);
                    barraDuration.setVisibility(View.VISIBLE);
                    changeOrient.setVisibility(View.VISIBLE);
                    videoMenu.setClickable(true);

                    blockScreen = false;
                } else {
                    blockscreenbtn.setImageDrawable(ContextCompat.getDrawable(URLVideoPlayer.this, R.drawable.ic_lock));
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

                        velocidades.startAnimation(AnimationUtils.loadAnimation(URLVideoPlayer.this, R.anim.disspear));
                        velocidades.setClickable(false);

                    }
                    // The quality list is hidden here only when there are no qualities; with
                    // qualities it keeps its current visibility.
                    if (!calidad) {
                        if (rv_calidades != null) {
                            rv_calidades.setVisibility(View.GONE);
                        }
                    }
                    blockScreen = true;
                }
            }
        });

        // First tap opens options with animations, makes its buttons clickable, lengthens the
        // controller timeout to 5000 ms and closes the volume panel; second tap closes everything
        // through ocultarOpc.
        videoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (menu) {
                    if (options != null) {
                        options.setVisibility(View.VISIBLE);
                    }
                    if (velocityBtn != null) {
                        velocityBtn.startAnimation(AnimationUtils.loadAnimation(URLVideoPlayer.this, R.anim.open_butom));
                    }

                    if (pipBtn != null) {
                        pipBtn.startAnimation(AnimationUtils.loadAnimation(URLVideoPlayer.this, R.anim.open_butom));
                    }
                    if (expandBtn != null) {
                        expandBtn.startAnimation(AnimationUtils.loadAnimation(URLVideoPlayer.this, R.anim.open_butom));
                    }
                    if (downloadBtn != null) {
                        downloadBtn.startAnimation(AnimationUtils.loadAnimation(URLVideoPlayer.this, R.anim.open_butom));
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

                    // Without qualities the quality button is removed from the layout instead of
                    // animated.
                    if (calidad) {
                        if (qualityBtn != null) {
                            qualityBtn.startAnimation(AnimationUtils.loadAnimation(URLVideoPlayer.this, R.anim.open_butom));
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

        // Requires SDK above 26; a media session connected to the player is activated before
        // entering picture-in-picture so system media controls can drive playback.
        pipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT > 26) {
                    mediaSessionCompat = new MediaSessionCompat(URLVideoPlayer.this, getPackageName());
                    MediaSessionConnector connector = new MediaSessionConnector(mediaSessionCompat);
                    connector.setPlayer(player);
                    mediaSessionCompat.setActive(true);
                    picture = new PictureInPictureParams.Builder();
                    setPipMode();
                } else {
                    Toast.makeText(URLVideoPlayer.this, "La versión de tu dispositivo no es compatible para ventana flotante", Toast.LENGTH_SHORT).show();
                }
            }

        });

        // Hides options, shows the speed panel, and binds one shared listener to all six speed
        // entries; each tap here builds and binds a new listener.
        velocityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (options != null) {
                    options.startAnimation(AnimationUtils.loadAnimation(URLVideoPlayer.this, R.anim.close_butom));
                    options.setVisibility(View.GONE);
                }

                velocidades.startAnimation(AnimationUtils.loadAnimation(URLVideoPlayer.this, R.anim.open_butom));
                velocidades.setClickable(true);
                menu = false;

                View.OnClickListener listener = new View.OnClickListener() {
                    PlaybackParameters param;

                    @Override
                    public void onClick(View v) {
                        // The clicked id picks the speed: vel1 to vel6 give 0.5, 0.75, 1, 1.25,
                        // 1.5 and 2; the chosen entry turns orange and bold, all others white and
                        // normal.
                        switch (v.getId()) {
                            case R.id.vel1:
                                param = new PlaybackParameters(0.5f);
                                player.setPlaybackParameters(param);

                                chVel1.setTextColor(getResources().getColor(R.color.orange));
                                chVel2.setTextColor(getResources().getColor(R.color.white));
                                chVel3.setTextColor(getResources().getColor(R.color.white));
                                chVel4.setTextColor(getResources().getColor(R.color.white));
                                chVel5.setTextColor(getResources().getColor(R.color.white));
                                chVel6.setTextColor(getResources().getColor(R.color.white));

                                //Negrita
                                chVel1.setTypeface(null, Typeface.BOLD);
                                chVel2.setTypeface(null, Typeface.NORMAL);
                                chVel3.setTypeface(null, Typeface.NORMAL);
                                chVel4.setTypeface(null, Typeface.NORMAL);
                                chVel5.setTypeface(null, Typeface.NORMAL);
                                chVel6.setTypeface(null, Typeface.NORMAL);

                                break;
                            case R.id.vel2:
                                param = new PlaybackParameters(0.75f);
                                player.setPlaybackParameters(param);

                                chVel1.setTextColor(getResources().getColor(R.color.white));
                                chVel2.setTextColor(getResources().getColor(R.color.orange));
                                chVel3.setTextColor(getResources().getColor(R.color.white));
                                chVel4.setTextColor(getResources().getColor(R.color.white));
                                chVel5.setTextColor(getResources().getColor(R.color.white));
                                chVel6.setTextColor(getResources().getColor(R.color.white));

                                //Negrita
                                chVel1.setTypeface(null, Typeface.NORMAL);
                                chVel2.setTypeface(null, Typeface.BOLD);
                                chVel3.setTypeface(null, Typeface.NORMAL);
                                chVel4.setTypeface(null, Typeface.NORMAL);
                                chVel5.setTypeface(null, Typeface.NORMAL);
                                chVel6.setTypeface(null, Typeface.NORMAL);
                                break;
                            case R.id.vel3:
                                param = new PlaybackParameters(1f);
                                player.setPlaybackParameters(param);

                                chVel1.setTextColor(getResources().getColor(R.color.white));
                                chVel2.setTextColor(getResources().getColor(R.color.white));
                                chVel3.setTypeface(null, Typeface.BOLD);
                                chVel3.setTextColor(getResources().getColor(R.color.orange));

                                chVel4.setTextColor(getResources().getColor(R.color.white));
                                chVel5.setTextColor(getResources().getColor(R.color.white));
                                chVel6.setTextColor(getResources().getColor(R.color.white));

                                //Negrita
                                chVel1.setTypeface(null, Typeface.NORMAL);
                                chVel2.setTypeface(null, Typeface.NORMAL);
                                chVel4.setTypeface(null, Typeface.NORMAL);
                                chVel5.setTypeface(null, Typeface.NORMAL);
                                chVel6.setTypeface(null, Typeface.NORMAL);
                                break;
                            case R.id.vel4:
                                param = new PlaybackParameters(1.25f);
                                player.setPlaybackParameters(param);

                                chVel1.setTextColor(getResources().getColor(R.color.white));
                                chVel2.setTextColor(getResources().getColor(R.color.white));
                                chVel3.setTextColor(getResources().getColor(R.color.white));
                                chVel4.setTextColor(getResources().getColor(R.color.orange));

                                chVel5.setTextColor(getResources().getColor(R.color.white));
                                chVel6.setTextColor(getResources().getColor(R.color.white));

                                //Negrita
                                chVel1.setTypeface(null, Typeface.NORMAL);
                                chVel2.setTypeface(null, Typeface.NORMAL);
                                chVel3.setTypeface(null, Typeface.NORMAL);
                                chVel4.setTypeface(null, Typeface.BOLD);
                                chVel5.setTypeface(null, Typeface.NORMAL);
                                chVel6.setTypeface(null, Typeface.NORMAL);
                                break;

                            case R.id.vel5:
                                param = new PlaybackParameters(1.5f);
                                player.setPlaybackParameters(param);

                                chVel1.setTextColor(getResources().getColor(R.color.white));
                                chVel2.setTextColor(getResources().getColor(R.color.white));
                                chVel3.setTextColor(getResources().getColor(R.color.white));
                                chVel4.setTextColor(getResources().getColor(R.color.white));
                                chVel5.setTextColor(getResources().getColor(R.color.orange));

                                chVel6.setTextColor(getResources().getColor(R.color.white));

                                //Negrita
                                chVel1.setTypeface(null, Typeface.NORMAL);
                                chVel2.setTypeface(null, Typeface.NORMAL);
                                chVel3.setTypeface(null, Typeface.NORMAL);
                                chVel4.setTypeface(null, Typeface.NORMAL);
                                chVel5.setTypeface(null, Typeface.BOLD);
                                chVel6.setTypeface(null, Typeface.NORMAL);
                                break;

                            case R.id.vel6:
                                param = new PlaybackParameters(2f);
                                player.setPlaybackParameters(param);
                                chVel1.setTextColor(getResources().getColor(R.color.white));
                                chVel2.setTextColor(getResources().getColor(R.color.white));
                                chVel3.setTextColor(getResources().getColor(R.color.white));
                                chVel4.setTextColor(getResources().getColor(R.color.white));
                                chVel5.setTextColor(getResources().getColor(R.color.white));
                                chVel6.setTextColor(getResources().getColor(R.color.orange));

                                //Negrita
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

                chVel1.setOnClickListener(listener);
                chVel2.setOnClickListener(listener);
                chVel3.setOnClickListener(listener);
                chVel4.setOnClickListener(listener);
                chVel5.setOnClickListener(listener);
                chVel6.setOnClickListener(listener);

            }
        });


        // Closes the options panel, then goes through the ad and premium gate before any download
        // starts.
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarOpc();
                loadAdsToDownload();
            }
        });


    }

    /**
     * On API 33 and up the notification permission request is launched first, but the services
     * below start without waiting for its result.
     */
    private void startServiceValidation(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkNotificationPermission();
        }

        // A URL containing "hls" or "m3u8", or starting with either of two hard-coded https host
        // prefixes, goes to the m3u8 service; e.g. ".../master.m3u8" matches here but not the mp4
        // check.
        if(URL.contains("hls") || URL.contains("m3u8") || URL.startsWith("https://streamtape") || URL.startsWith("https://vudeo")){
            modelDescargas.setVisibility(View.VISIBLE);
            sendActionCommandDownloadm3u8Service("ACTION_SERVICE_START_M3U8");
        }

        // Checked independently of the m3u8 test, so a URL containing both "m3u8" and "mp4" starts
        // both services, and one containing neither starts none and leaves the panel hidden.
        if(URL.contains("mp4")){
            modelDescargas.setVisibility(View.VISIBLE);
            sendActionCommandDownloadmp4Service("ACTION_SERVICE_START_MP4");
        }
    }

    /**
     * Starts the m3u8 download service with the URL, title and image under its own extra keys; the
     * action string tells the service what to do.
     */
    private void sendActionCommandDownloadm3u8Service(String action){
        // Send a message to the service to pass the video name and metadata
        Intent serviceIntentM3u8 = new Intent(this, DownloadM3u8Service.class);
        serviceIntentM3u8.setAction(action);
        serviceIntentM3u8.putExtra("url_m3u8", URL);
        serviceIntentM3u8.putExtra("name_m3u8", videoName);
        serviceIntentM3u8.putExtra("image_m3u8", image_url);
        startService(serviceIntentM3u8);
    }

    /**
     * Used in onCreate to send the stop action to the private server service.
     */
    private void sendActionCommandServer4Service(String action){
        Intent intentStartServer = new Intent(this, ServerPrivateService.class);
        intentStartServer.setAction(action);
        startService(intentStartServer);
    }

    /**
     * origin and referer are handed over through static fields on MenuActivity, not as extras, and
     * are set before the service starts.
     */
    private void sendActionCommandDownloadmp4Service(String action){
        // Send a message to the service to pass the video name and metadata
        Intent serviceIntent = new Intent(this, DownloadMp4Service.class);
        serviceIntent.setAction(action);
        MenuActivity.origin = this.origin;
        MenuActivity.refer = this.referer;
        serviceIntent.putExtra("url_mp4", URL);
        serviceIntent.putExtra("name_mp4", videoName);
        serviceIntent.putExtra("image_mp4", image_url);
        startService(serviceIntent);
    }


    /**
     * Launches the request only when permission is currently denied; the launcher's callback
     * handles a refusal.
     */
    private void checkNotificationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    /**
     * True once at least durationMillis have passed since startTime, e.g. start 1000, now 5000,
     * duration 3000 gives 4000 ≥ 3000, true.
     */
    private boolean hasExpired(long startTime, long durationMillis) {
        Long currentTime = System.currentTimeMillis();
        return (currentTime - startTime) >= durationMillis;
    }

    /**
     * Builds the embed player: its default media source factory sends the headers() properties,
     * and the load control buffers at least 5 s, at most 10 s, and needs 5 s before starting or
     * resuming after a rebuffer.
     */
    public void playvideoEmbed(String Url) { //funcion para la reprodccion
        player = new SimpleExoPlayer.Builder(this)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(headers()))
                .setTrackSelector(new DefaultTrackSelector(this))
                .setLoadControl(new DefaultLoadControl.Builder()
                        .setBufferDurationsMs(5000, 10000, 5000, 5000)
                        .build())
                .build();

        playerView.setPlayer(player);
        // Guava takes the text after the last dot of the last path part, so "a/index.m3u8" gives
        // "m3u8" but "a/index.m3u8?t=1" gives "m3u8?t=1" and falls to the progressive branch.
        String extension = Files.getFileExtension(Url);
        // A ClearKey license built from a JSON template is served locally by
        // LocalMediaDrmCallback, so no license server is contacted; clear samples may play before
        // keys are loaded.
        byte[] keyBytes = String.format("{\"keys\":[{\"kty\":\"oct\",\"k\":\"%s\",\"kid\":\"%s\"}],\"type\":\"temporary\"}", "key", "idkey")
                .getBytes();
        LocalMediaDrmCallback drmCallback = new LocalMediaDrmCallback(keyBytes);
        // The HLS and DASH branches read through this plain factory, not headers(), so only the
        // progressive branch sends the custom headers.
        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
        DrmSessionManager drmSessionManager = new DefaultDrmSessionManager.Builder()
                .setPlayClearSamplesWithoutKeys(true)
                .setMultiSession(false)
                .setKeyRequestParameters(new HashMap<>())
                .setUuidAndExoMediaDrmProvider(C.CLEARKEY_UUID,FrameworkMediaDrm.DEFAULT_PROVIDER)
                .build(drmCallback);


        // HLS and DASH sources are built directly with the DRM manager and start from the
        // beginning, ignoring position.
        if (extension.equals("m3u8")) {
            HlsMediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                    .setDrmSessionManagerProvider(mediaItem -> drmSessionManager)
                    .createMediaSource(MediaItem.fromUri(Url));

            player.setMediaSource(mediaSource);
            player.setPlayWhenReady(true);
            player.prepare();
            player.play();
        } else if (extension.equals("mpd")) {
            DashMediaSource mediaSource = new DashMediaSource.Factory(dataSourceFactory)
                    .setDrmSessionManagerProvider(mediaItem -> drmSessionManager)
                    .createMediaSource(MediaItem.fromUri((Url)));

            player.setMediaSource(mediaSource);
            player.setPlayWhenReady(true);
            player.prepare();
            player.play();
        } else {
            MediaItem mediaItem = MediaItem.fromUri(Url);
            player.addMediaItem(mediaItem);
            playerView.setClipToOutline(true);
            playerView.setControllerShowTimeoutMs(1300);

            Long seekTo = Long.parseLong(position);
            // Posicionar el reproductor en el punto donde se dejó de reproducir el video anteriormente
            player.seekTo(seekTo);

            player.prepare();
            player.setPlayWhenReady(true);
        }


        // Beyond the shared UI updates, reaching READY saves progress, sets the app review flag
        // and marks the load as successful, which unlocks downloads.
        player.addListener(new Player.Listener() {

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
                if ((playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED || !playWhenReady)) {
                    playerView.setKeepScreenOn(false);
                } else {
                    playerView.setKeepScreenOn(true);
                }

                if (playbackState == Player.STATE_BUFFERING) {
                    // El reproductor se encuentra en estado de buffering
                    progressBar.setVisibility(View.VISIBLE);
                    barraPlay.setVisibility(View.INVISIBLE);
                }

                if (playbackState == Player.STATE_READY) {

                    // Runs on every READY transition, so progress is written again after each
                    // rebuffer, not only once.
                    long duracion = player.getDuration();
                    long posicion = player.getCurrentPosition();
                    progressBar.setVisibility(View.INVISIBLE);
                    barraPlay.setVisibility(View.VISIBLE);
                    blockscreenbtn.setClickable(true);
                    guardarBD(duracion,posicion);
                    ContextApp.context.setAppReview(true);
                    isSuccessLoad = true;

                }
                // Ready while playWhenReady is false means loaded but paused.
                if (playbackState == Player.STATE_READY && !playWhenReady) {
                    notresume = true;
                }
            }
        });

    }

    /**
     * Swaps to another quality URL keeping the position: the current position is read first,
     * setMediaItem replaces the item, then seek and prepare resume there; e.g. at 95000 ms the new
     * stream starts at 95000 ms.
     */
    public void changeQuality(String url) {
        quality_url = url;
        Long posicion = player.getCurrentPosition();

        MediaItem mediaItem = MediaItem.fromUri(url);
        player.setMediaItem(mediaItem);
        player.seekTo(posicion);
        player.prepare();
        player.setPlayWhenReady(true);

        // Registers pl_listener and a new state listener on each call, then hides the quality
        // list.
        player.addListener(pl_listener);
        playerView.setPlayer(player);
        // Ahora agregas el escuchador después de preparar el reproductor
        player.addListener(new Player.Listener() {

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
                if ((playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED || !playWhenReady)) {
                    playerView.setKeepScreenOn(false);
                } else {
                    playerView.setKeepScreenOn(true);
                }

                if (playbackState == Player.STATE_BUFFERING) {
                    // El reproductor se encuentra en estado de buffering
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
     * Plays the disappear animation on the speed, quality and options views, restores the 1300 ms
     * controller timeout and hides the quality list and volume panel; callers set menu back to
     * true.
     */
    private void ocultarOpc() {
        velocidades.startAnimation(AnimationUtils.loadAnimation(URLVideoPlayer.this, R.anim.disspear));
        qualityBtn.startAnimation(AnimationUtils.loadAnimation(URLVideoPlayer.this, R.anim.disspear));

        options.startAnimation(AnimationUtils.loadAnimation(URLVideoPlayer.this, R.anim.disspear));
        if (options != null) {
            options.setVisibility(View.GONE);
        }
        velocidades.setClickable(false);
        videoMenu.setClickable(true);
        // Restores the short timeout that the menu raised to 5000 ms.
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
     * Direct player: default builder with no custom headers or buffer settings, the same extension
     * switch and local ClearKey setup, and a listener that only updates UI, so it neither saves
     * progress nor sets isSuccessLoad.
     */
    private void playvideoDirec(String Url) {

        String extension = Files.getFileExtension(Url);
        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();

        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        //construir de acuerdo a la extension video


        byte[] keyBytes = String.format("{\"keys\":[{\"kty\":\"oct\",\"k\":\"%s\",\"kid\":\"%s\"}],\"type\":\"temporary\"}", "key", "idkey")
                .getBytes();
        LocalMediaDrmCallback drmCallback = new LocalMediaDrmCallback(keyBytes);
        DrmSessionManager drmSessionManager = new DefaultDrmSessionManager.Builder()
                .setPlayClearSamplesWithoutKeys(true)
                .setMultiSession(false)
                .setKeyRequestParameters(new HashMap<>())
                .setUuidAndExoMediaDrmProvider(C.CLEARKEY_UUID,FrameworkMediaDrm.DEFAULT_PROVIDER)
                .build(drmCallback);

        if (extension.equals("m3u8")) {
            HlsMediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                    .setDrmSessionManagerProvider(mediaItem -> drmSessionManager)
                    .createMediaSource(MediaItem.fromUri(Url));
            player.setMediaSource(mediaSource);
            player.setPlayWhenReady(true);
            player.prepare();
            player.play();


        } else if (extension.equals("mpd")) {
            DashMediaSource mediaSource = new DashMediaSource.Factory(dataSourceFactory)
                    .setDrmSessionManagerProvider(mediaItem -> drmSessionManager)
                    .createMediaSource(MediaItem.fromUri((Url)));
            player.setMediaSource(mediaSource);
            player.setPlayWhenReady(true);
            player.prepare();
            player.play();

        } else {

            MediaItem mediaItem = MediaItem.fromUri(Url);
            player.addMediaItem(mediaItem);
            playerView.setClipToOutline(true);
            playerView.setControllerShowTimeoutMs(1300);

            // As in the embed path, the progressive branch needs position to parse as a long.
            Long seekTo = Long.parseLong(position);
            // Posicionar el reproductor en el punto donde se dejó de reproducir el video anteriormente
            player.seekTo(seekTo);
            player.prepare();
            player.setPlayWhenReady(true);
        }


        player.addListener(new Player.Listener() {

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
                if ((playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED || !playWhenReady)) {
                    playerView.setKeepScreenOn(false);
                } else {
                    playerView.setKeepScreenOn(true);
                }

                if (playbackState == Player.STATE_BUFFERING) {
                    // El reproductor se encuentra en estado de buffering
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
     * Builds the HTTP factory used by the embed player; every request carries Referer, Origin and
     * a fixed user-agent, and a referer containing one hard-coded host is replaced by fixed values
     * for both headers.
     */
    public DataSource.Factory headers() {
        Map<String, String> headers = new HashMap<>();

        // This rewrites the fields themselves, so the later download services see the replaced
        // values too.
        if (referer.contains("vudeo")) {
            referer = "https://vudeo.ws/";
            origin = "https://vudeo.ws";
        }

        headers.put("Referer", referer);
        headers.put("Origin", origin);
        headers.put("user-agent", "Mozilla");

        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory()
                .setDefaultRequestProperties(headers);
        return dataSourceFactory;
    }

    /**
     * Saves progress before releasing; after release the player must not be used again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the last position when the activity is destroyed, then releases the player.
        long duracion = player.getDuration();
        long posicion = player.getCurrentPosition();
        guardarBD(duracion,posicion);
        player.release();
    }


    /**
     * Unless ContextApp reports a download flag, writes on a new thread to keep database work off
     * the main thread: unknown ids are inserted with duration and a "direct" or "online" type,
     * known ids get position and timestamp updated.
     */
    private void guardarBD(Long duracion, Long posicion) {

        if(!ContextApp.instance.getIsVideoDowloand()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Long dateNow = new Date().getTime();

                    VideoOnlineEntity video;
                    // A count of zero for id_video means no row exists yet, so the first save
                    // inserts and later saves update.
                    if (ContextApp.instanceDatabase.videoDao().getCountByUId(id_video) == 0) {
                        video = new VideoOnlineEntity(0L,id_video,videoName,video_embebed,imgVideo,duracion,video_server,false, 0L,videoName.contains("directVideo") ? "direct" : "online", dateNow.toString());
                        Log.d("testfraposavedirect",video.toString());
                        ContextApp.instanceDatabase.videoDao().addVideo(video);
                    }else {
                        ContextApp.instanceDatabase.videoDao().updateLastPosition(id_video,video_embebed,video_server,posicion, dateNow);
                    }
                }
            }).start();
        }else {
            Log.d("testfraposavedirect","llego aqui no");
        }
    }


    /**
     * Saves progress on every pause, then on API 24 and up keeps playing only in
     * picture-in-picture and pauses otherwise.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // background playback
        long duracion = player.getDuration();
        long posicion = player.getCurrentPosition();
        guardarBD(duracion,posicion);
        // On API below 24 the player keeps its playWhenReady state here.
        if (player != null) {
            if (player.getPlayWhenReady()) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    if (isInPictureInPictureMode()) {
                        player.setPlayWhenReady(true);
                    } else {
                        player.setPlayWhenReady(false);

                        player.getPlaybackState();
                    }

                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // For one specific app name the duration bar is hidden whenever the activity resumes.
        if (app_name.equals("sportflix")) {
            barraDuration.setVisibility(View.INVISIBLE);
        }

        // Immersive flags are applied again because the system can clear them while the activity
        // is in the background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
        if (player != null) {
            player.getPlaybackState();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping while in picture-in-picture releases the player and removes the task, so the
        // window closes together with playback.
        if (isCrossChecked) {
            player.release();
            finishAndRemoveTask();
        }
    }

    /**
     * Creates a bare Intent; onCreate still needs the caller to add url and, for the embed path,
     * referer and position.
     */
    public static Intent makeIntent(Context context) {
        return new Intent(context, URLVideoPlayer.class);
    }

    /**
     * Shows the premium-time ad; without a loaded ad only a retry toast appears. Dismissal clears
     * the reference so the ad is not shown twice and resumes playback.
     */
    private void showAdRewarded (){
        if (rewardedInterstitialAd == null) {
            Toast.makeText(this, "Ocurrió un error. Por favor, inténtalo de nuevo.", Toast.LENGTH_SHORT).show();
            return;
        }

        rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                rewardedInterstitialAd = null;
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
        // Show the ad if it's ready.
        rewardedInterstitialAd.show(this, item -> {
            // Recompensar al usuario con acceso premium
            Toast.makeText(this, "Has ganado 90 minutos para ver contenido sin anuncios.", Toast.LENGTH_LONG).show();
            granted60MinutesPremium(item.getAmount());
        });
    }

    /**
     * Download gate: with no loaded ad, or when showing fails, the download starts at once;
     * otherwise it starts only when the reward is earned, and dismissing without reward starts
     * nothing.
     */
    private void showAdRewardedDownload (){
        if (rewardedInterstitialAd2 == null) {
            startServiceValidation();
        } else {
            rewardedInterstitialAd2.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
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
            // Show the ad if it's ready.
            rewardedInterstitialAd2.show(this, item -> {
                startServiceValidation();
            });
        }

    }


    private void granted60MinutesPremium(int amountR) {
        // Activar el acceso premium
        setPremiumFor90Minutes();
    }

    /**
     * Marks premium in ContextApp and stores the activation time so elapsed premium time can be
     * measured later.
     */
    private void setPremiumFor90Minutes() {
        // Activar el acceso premium
        ContextApp.context.setIsPremium(true);
        premiumActivatedTime = System.currentTimeMillis(); // Tiempo en milisegundos

        // Guardar premiumActivatedTime en SharedPreferences
        ContextApp.context.setPremiumActivatedTime(premiumActivatedTime);
    }

    /**
     * Loads the premium ad with the unit id from resources; a failed load leaves the field null,
     * which showAdRewarded reports with a toast.
     */
    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedInterstitialAd.load(this, getString(R.string.RewardedAd),
                adRequest, new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd ad) {
                        rewardedInterstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        rewardedInterstitialAd = null;
                    }
                });
    }

    /**
     * Same as loadRewardedAd for the download ad; null after failure makes showAdRewardedDownload
     * start the download directly.
     */
    private void loadRewardedAd2() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedInterstitialAd.load(this, getString(R.string.RewardedAdDownload),
                adRequest, new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd ad) {
                        rewardedInterstitialAd2 = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        rewardedInterstitialAd2 = null;
                    }
                });
    }

    /**
     * Pauses playback and asks before showing the download ad; cancelling resumes playback. The
     * positive path calls equals on server, so the "server" extra must be present.
     */
    private void alertDownloadWatchAd (){
        player.pause();
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MaterialDialog);
        builder.setTitle("Descargas ");
        builder.setMessage("Para desbloquear esta función, es necesario visualizar un anuncio recompensado.");
        builder.setPositiveButton("Ver anuncio", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // The server value "ok" gets an unavailable-server message instead of the ad.
                if(!server.equals("ok")){
                    showAdRewardedDownload();
                }else {
                    titleModel.setText("Servidor no disponible");
                    msgModel.setText("Los servidores disponibles en Velnetec son:\n Uqload, Vudeo, Voe, Vidhide, Stramwish, Flatwish, Cdnwish, Obeywish, Mixdrop. ");
                    modelDescargas.setVisibility(View.VISIBLE);
                }
            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                player.play();
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Starts a fresh premium-ad load, then shows the custom remove-ads dialog unless the activity
     * is finishing, since a dialog on a finishing activity cannot be shown.
     */
    private void alertPremium() {
        loadRewardedAd ();
        if(isFinishing()){
            return;
        }
        //Se configura la vista del dialog con un layout xml personalizado
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.alert_removeads, null);

        //Se crea el dialog a mostrar con el diseño xml configurado
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setView(viewDialog);

        Button btn_ads = viewDialog.findViewById(R.id.btn_remodeads);

        Button btn_premium = viewDialog.findViewById(R.id.btn_remove);

        AlertDialog alertDialog = builder.show();

        // Transparent window background so only the custom layout's own shape is visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The premium button opens MenuActivity with the "noads" extra and finishes this player.
        btn_premium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(URLVideoPlayer.this, MenuActivity.class);
                intent.putExtra("noads",true);
                startActivity(intent);
                overridePendingTransition (R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        });

        // If premium is already active the ad button is greyed out and disabled; otherwise tapping
        // it waits 3000 ms before dismissing the dialog and showing the ad.
        if (ContextApp.context.getIsPremium()) {
            btn_ads.setEnabled(false);
            btn_ads.setClickable(false);
            btn_ads.setBackgroundColor(ContextCompat.getColor(this, R.color.gnt_gray));
            btn_ads.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            btn_ads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            alertDialog.dismiss();
                            showAdRewarded();
                        }
                    }, 3000);
                }
            });
        }

    }

    /**
     * Downloads need a successful load first; without a premium token the ad dialog is shown, with
     * one the download starts directly unless server is "ok".
     */
    private void loadAdsToDownload() {
        if(isSuccessLoad){
            if(ContextApp.context.getTokenPremium().isEmpty()){
                alertDownloadWatchAd();
            }else {
                if(!server.equals("ok")){
                    startServiceValidation();
                }else {
                    titleModel.setText("Servidor no disponible");
                    msgModel.setText("Los servidores disponibles en Velnetec son:\n Uqload, Vudeo, Voe, Vidhide, Stramwish, Flatwish, Cdnwish, Obeywish, Mixdrop. ");
                    modelDescargas.setVisibility(View.VISIBLE);
                }
            }
        } else {
            Toast.makeText(this, "Espere hasta que cargue el video.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Records the mode in isCrossChecked for the listener and onStop, hides or restores the
     * overlay, and when the lifecycle is only CREATED, releases the player and removes the task;
     * super is called last.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        isCrossChecked = isInPictureInPictureMode;
        if (isInPictureInPictureMode) {
            hideHub();
            playerView.hideController();
        } else {
            showHub();
            playerView.showController();
        }

        if (getLifecycle().getCurrentState() == Lifecycle.State.CREATED) {
            player.release();
            finishAndRemoveTask();
        }
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    }

    /**
     * Requests a 16:9 window, stores the params and enters through VideoPlayerApi; the layout
     * listener then updates the source rect hint whenever the player view's bounds change while in
     * picture-in-picture.
     */
    private void setPipMode() {
        Rational rational = new Rational(16, 9);
        picture.setAspectRatio(rational);
        setPictureInPictureParams(picture.build());
        VideoPlayerApi.enterPictureInPictureMode(this, picture.build());
        playerView.addOnLayoutChangeListener((view, i, i1, i2, i3, i4, i5, i6, i7) -> {
            // The first four values are the new left, top, right and bottom and the last four the
            // old ones, so any moved edge triggers the update.
            if (i != i4 || i2 != i6 || i1 != i5 || i3 != i7) {
                Rect rect = new Rect();
                playerView.getGlobalVisibleRect(rect);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isInPictureInPictureMode()){
                    setPictureInPictureParams(new PictureInPictureParams.Builder().setSourceRectHint(rect).build());
                }
            }
        });

    }

    /**
     * Restores the overlay hidden by hideHub, including the lock button.
     */
    public void showHub() {
        barraPlay.setVisibility(View.VISIBLE);
        barraTitlle.setVisibility(View.VISIBLE);
        barraDuration.setVisibility(View.VISIBLE);
        changeOrient.setVisibility(View.VISIBLE);
        blockscreenbtn.setVisibility(View.VISIBLE);

    }

    /**
     * Hides every overlay element, including the lock button and message panel, so the small
     * window shows only video.
     */
    public void hideHub() {
        if(barraPlay!=null) {
            barraPlay.setVisibility(View.GONE);
        }
        if(barraTitlle!=null) {
            barraTitlle.setVisibility(View.GONE);
        }
        if(barraDuration!=null) {
            barraDuration.setVisibility(View.GONE);
        }
        if(changeOrient!=null) {
            changeOrient.setVisibility(View.GONE);
        }
        if(options!=null) {
            options.setVisibility(View.GONE);
        }
        if(blockscreenbtn!=null) {
            blockscreenbtn.setVisibility(View.GONE);
        }
        if(modelDescargas!=null) {
            modelDescargas.setVisibility(View.GONE);
        }
    }


    /**
     * Below API 26 nothing happens; otherwise a new media session is set up and the params applied
     * again only when already in picture-in-picture.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O ) {
            return;
        }

        if (isInPictureInPictureMode()) {
            mediaSessionCompat = new MediaSessionCompat(this, getPackageName());
            MediaSessionConnector mediaSessionConnector = new MediaSessionConnector(mediaSessionCompat);
            mediaSessionConnector.setPlayer(player);
            mediaSessionCompat.setActive(true);
            picture = new PictureInPictureParams.Builder();
            setPipMode();
        }
    }

    /**
     * A new intent releases this player, removes the task and starts the player again with that
     * intent instead of reusing this instance.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        player.release();
        finishAndRemoveTask();
        startActivity(intent);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }
}

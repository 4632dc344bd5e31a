/*
 * Runs a full-screen ExoPlayer for the single media URI passed in the "path" extra and starts it
 * at a saved position, taken from the intent or read from the local database. Overlay controls
 * handle volume, playback speed, zoom, orientation, screen lock and picture-in-picture. onCreate
 * reads the extras, calls playLocalVideo to build and start the player, and then attaches
 * listeners that need that player. guardarBD saves the position on a background thread when the
 * user backs out and each time playback becomes ready. Boolean flags shared by the click handlers
 * and lifecycle callbacks (menu, showvol, showbrillo, blockScreen, vertical, fitmode, PipMode,
 * isCrossChecked) track which panels and modes are active, so each handler can close the others.
 */
package com.example.inkavideoplayer;

import android.app.PictureInPictureParams;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Rational;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.repository.VideoOnlineEntity;
import com.example.inkavideoplayer.menuModule.MenuActivity;
import com.example.inkavideoplayer.models.MediaFile;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.material.slider.Slider;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class VideoPlayer extends AppCompatActivity {
   PlayerView playerView;
   SimpleExoPlayer player;
   ArrayList<MediaFile> mVideoFiles=new ArrayList<>();

    String path;
    String videoTitle;
    String videoImg;
    String video_id;
    /**
     * True while portrait is requested; it selects the orientation icon and the 2:3 rather than
     * 16:9 picture-in-picture ratio in setPipMode.
     */
    boolean vertical=false;
    /**
     * True while the controls are locked; the lock handler hides or restores the bars by this
     * flag.
     */
    boolean blockScreen=false;
    /**
     * Start position in milliseconds. It comes from the intent or the database, onPause overwrites
     * it outside picture-in-picture, and onResume seeks to it.
     */
    long videoposition=0;
    TextView tittle;
    LinearLayout exit_video;
    ImageView changeOrient, blockscreenbtn;
    LinearLayout barraTitlle, barraPlay, barraDuration,model_descargas;
    ConcatenatingMediaSource cms;
    LinearLayout videoMenu;
    LinearLayout velocityBtn;
    LinearLayout options;
    LinearLayout velocidades;
    TextView chVel1,chVel2,chVel3,chVel4,chVel5,chVel6;
    /**
     * True means the options panel is closed, so the next videoMenu tap opens it; every path that
     * hides the panel sets it back to true.
     */
    boolean menu=true;
    long duration;
    Window window;
    MediaSessionCompat mediaSessionCompat;
    PictureInPictureParams.Builder picture;
    /**
     * Set once setPipMode has asked for picture-in-picture and cleared when the window leaves that
     * mode; the PiP button acts only while it is false.
     */
    Boolean PipMode=false;
    LinearLayout pipBtn;
    /**
     * Mirrors the current picture-in-picture state as reported to onPictureInPictureModeChanged;
     * onStop and the state listener in onCreate branch on it.
     */
    Boolean isCrossChecked=false;
    /**
     * True while RESIZE_MODE_ZOOM is applied, false for RESIZE_MODE_FIT.
     */
    Boolean fitmode=false;
    LinearLayout expandBtn;
    TextView txt_expandir;

    ImageView vol_btn;
    LinearLayout ly_vol;
    LinearLayout ly_brillo;
    /**
     * The volume and brightness panels track their visibility in these flags; opening the volume
     * panel closes the brightness one so they never stack.
     */
    boolean showvol=false;
    boolean showbrillo=false;

AudioManager am;
Slider seek_vol;
    AudioManager audioManager;
    ImageView close;
    private int brightness;
    ContentResolver cResolver;
    /**
     * Maps audio focus changes onto the player: full volume on gain, stop on permanent loss, pause
     * on short loss, and volume 0.2 when ducking is allowed.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                public void onAudioFocusChange(int focusChange) {

                    AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                    switch (focusChange) {

                        case AudioManager.AUDIOFOCUS_GAIN:
                            // resume playback
                            player.setVolume(1.0f);
                            break;

                        case AudioManager.AUDIOFOCUS_LOSS:
                            // Lost focus for an unbounded amount of time: stop playback
                            player.stop();
                            break;

                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            // Lost focus for a short time: pause playback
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be looked up before playLocalVideo and the listeners below run, because
        // all of them use these fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        //Inicializacion de vistas
        playerView = findViewById(R.id.exoplayer_view);
        tittle = findViewById(R.id.tx_videoName);
        exit_video = findViewById(R.id.exit_video);
        changeOrient = findViewById(R.id.bt_orientation);
        blockscreenbtn = findViewById(R.id.bt_screenlocked);
        barraTitlle = findViewById(R.id.barra_titulo);
        barraPlay = findViewById(R.id.barra_play);
        barraDuration = findViewById(R.id.barra_duration);
        videoMenu = findViewById(R.id.menu_video);
        velocityBtn = findViewById(R.id.velocity_option);
        options = findViewById(R.id.options);
        velocidades = findViewById(R.id.velocidades);
        model_descargas=findViewById(R.id.model_descargas);
        pipBtn = findViewById(R.id.pipMode);
        chVel1 = findViewById(R.id.vel1);
        chVel2 = findViewById(R.id.vel2);
        chVel3 = findViewById(R.id.vel3);
        chVel4 = findViewById(R.id.vel4);
        chVel5 = findViewById(R.id.vel5);
        chVel6 = findViewById(R.id.vel6);
        // Marks the 1.0x label as selected at start, matching the player's default speed before
        // any choice is made in the speed panel.
        chVel3.setTypeface(null,Typeface.BOLD);
        vol_btn = findViewById(R.id.btn_vol);
        ly_vol= findViewById(R.id.ly_vol);
        ly_brillo= findViewById(R.id.ly_brillo);
        chVel3.setTextColor(getResources().getColor(R.color.orange));
        seek_vol= findViewById(R.id.seek_vol);
        expandBtn = findViewById(R.id.expBtn);
        txt_expandir= findViewById(R.id.txt_expandir);
        close= findViewById(R.id.close_ad);
        //Inicializacion de icono de orientacion;
        changeOrient.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_changeorientation));
        // The activity starts in landscape; the size listener in playLocalVideo switches to
        // portrait for videos taller than wide.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        vertical=false;

//Inicializacion de datos del video
        path = getIntent().getStringExtra("path");
        video_id = getIntent().getStringExtra("video_id");
        // With no "videoposition" extra, the last stored position is read from the database on a
        // separate thread. A value stored before onResume runs is applied by its seek.
        String Position =  getIntent().getStringExtra("videoposition");
        if(Position==null){
            new Thread(new Runnable() {
                @Override
                public void run() {
                   videoposition= ContextApp.instanceDatabase.videoDao().getLastPosition(video_id);
                }
            }).start();
        }else{
            // The extra must be a decimal count of milliseconds such as "125000"; any other text
            // makes parseLong throw NumberFormatException.
            videoposition= Long.parseLong(Position);
        }




// Back press saves the progress and goes to the menu. Duration and position are read before
// release because guardarBD runs later on another thread and the released player can no longer be
// queried.
getOnBackPressedDispatcher().addCallback(this,new OnBackPressedCallback(true) {
    @Override
    public void handleOnBackPressed() {
        long d = player.getDuration();
        long p = player.getCurrentPosition();
        guardarBD(d, p);
        player.release();
        Intent i= new Intent(VideoPlayer.this,MenuActivity.class);
        startActivity(i);
        finish();
    }

});
        videoTitle =  getIntent().getStringExtra("video_title");
        tittle.setText(videoTitle);
        videoImg =  getIntent().getStringExtra("video_img");
//Inicializacion de controles del menu
vol_btn.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        if(showvol==false){
            if(menu==false){
                ocultarOpc();
                menu=true;
            }
            if(showbrillo){
                ly_brillo.setVisibility(View.GONE);
                showbrillo=false;
            }
            ly_vol.setVisibility(View.VISIBLE);
            showvol=true;
        }else{
            ly_vol.setVisibility(View.GONE);
            showvol=false;
        }
    }
});
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if(seek_vol!= null && audioManager!=null){
            // The slider works in raw STREAM_MUSIC volume steps up to getStreamMaxVolume. For
            // example, with a maximum of 15 a slider value of 7.6 is cast to step 7. Flag 0 keeps
            // the system volume popup hidden.
            seek_vol.setValue(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            seek_vol.setValueTo(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            seek_vol.addOnChangeListener(new Slider.OnChangeListener() {
                @Override
                public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) value, 0);
                }
            });
        }

        // Switches between zoom, which fills the view and crops, and fit, which shows the whole
        // frame; the label names the mode the next tap applies.
        expandBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(fitmode==false){
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                    txt_expandir.setText("Retraer");
                    fitmode=true;
                }else{
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    txt_expandir.setText("Expandir");
                    fitmode=false;
                }
            }
        });
//Inicializacion de vista
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        //INICIALIZAR REPRODUCCION DE VIDEO.
        if (video_id == null) video_id = String.valueOf(new Random().nextInt(9999));
     // playLocalVideo creates the player, so it must run before the duration read and the
     // player.addListener call below.
     playLocalVideo();
     duration=player.getDuration();
// When the controller hides, the options and speed panels and the volume and brightness panels
// close and the 1300 ms timeout returns, the same steps as ocultarOpc plus resetting menu.
playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
    @Override
    public void onVisibilityChange(int visibility) {
        if(visibility== View.GONE){
            options.startAnimation(AnimationUtils.loadAnimation(VideoPlayer.this, R.anim.disspear));
            velocidades.startAnimation(AnimationUtils.loadAnimation(VideoPlayer.this, R.anim.disspear));
         velocidades.setClickable(false);
         options.setVisibility(View.GONE);
         videoMenu.setClickable(true);
         playerView.setControllerShowTimeoutMs(1300);
         menu=true;
         ly_vol.setVisibility(View.GONE);
         showvol=false;
         ly_brillo.setVisibility(View.GONE);
         showbrillo=false;
        }
    }
});
     // Runs alongside the state listener added in playLocalVideo. In picture-in-picture the play
     // bar stays hidden. Otherwise state 2, ExoPlayer's STATE_BUFFERING, hides the controller and
     // blocks taps until another state arrives.
     player.addListener(new Player.Listener() {
         @Override
         public void onPlayerStateChanged(boolean playWhenReady, @Player.State int playbackState) {
             Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
             if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED || !playWhenReady) {
                 playerView.setKeepScreenOn(false);
             } else { // STATE_READY, STATE_BUFFERING, true
                 playerView.setKeepScreenOn(true);
             }
             if(isCrossChecked){
                 barraPlay.setVisibility(View.INVISIBLE
                 );
             }else{
                 barraPlay.setVisibility(View.VISIBLE);
                 if (playbackState == 2) {
                     playerView.hideController();
                     playerView.setClickable(false);
                 } else {
                     playerView.showController();
                     playerView.setClickable(true);
                 }
             }
         }
     });

//Inicialización de botones

 exit_video.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Sends the exit button through the back dispatcher so it saves the position and opens
            // the menu exactly as the back key does.
            getOnBackPressedDispatcher().onBackPressed();
        }
    });
        // Flips between landscape and portrait; the icon and the vertical flag change with it so
        // setPipMode picks the matching ratio.
        changeOrient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vertical){
                    changeOrient.setImageDrawable(ContextCompat.getDrawable(VideoPlayer.this, R.drawable.ic_changeorientation));
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                    vertical=false;
                }else{
                    changeOrient.setImageDrawable(ContextCompat.getDrawable(VideoPlayer.this, R.drawable.ic_changehorizontal));
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    vertical=true;
                }
            }
        });
        // Locking hides the bars, the orientation button and every panel. Unlocking restores the
        // bars and the orientation button but leaves the options and speed panels closed until
        // they are opened again.
        blockscreenbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (blockScreen){
                    blockscreenbtn.setImageDrawable(ContextCompat.getDrawable(VideoPlayer.this, R.drawable.ic_lock));
                    barraPlay.setVisibility(View.VISIBLE);
                    barraTitlle.setVisibility(View.VISIBLE);
                    barraDuration.setVisibility(View.VISIBLE);
                    changeOrient.setVisibility(View.VISIBLE);
                    videoMenu.setClickable(true);
                    blockScreen=false;
                }else{
                    blockscreenbtn.setImageDrawable(ContextCompat.getDrawable(VideoPlayer.this, R.drawable.ic_unlock));
                    barraPlay.setVisibility(View.GONE);
                    barraTitlle.setVisibility(View.GONE);
                    barraDuration.setVisibility(View.GONE);
                    changeOrient.setVisibility(View.GONE);
                    options.setVisibility(View.GONE);
                    velocidades.startAnimation(AnimationUtils.loadAnimation(VideoPlayer.this, R.anim.disspear));
                    velocidades.setClickable(false);
                    ly_vol.setVisibility(View.GONE);
                    showvol=false;
                    ly_brillo.setVisibility(View.GONE);
                    showbrillo=false;

                    blockScreen=true;
                }
            }
        });
        // Opening the options raises the controller timeout to 5000 ms so the menu stays up long
        // enough to use; closing goes through ocultarOpc, which restores 1300 ms.
        videoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menu){
                    options.setVisibility(View.VISIBLE);
                    velocityBtn.startAnimation(AnimationUtils.loadAnimation(VideoPlayer.this, R.anim.open_butom));
                    pipBtn.startAnimation(AnimationUtils.loadAnimation(VideoPlayer.this, R.anim.open_butom));
                    expandBtn.startAnimation(AnimationUtils.loadAnimation(VideoPlayer.this, R.anim.open_butom));
                    velocityBtn.setClickable(true);
                    expandBtn.setClickable(true);
                    playerView.setControllerShowTimeoutMs(5000);
                    ly_vol.setVisibility(View.GONE);
                    showvol=false;
                    ly_brillo.setVisibility(View.GONE);
                    showbrillo=false;
                    menu=false;
                }else{
                    ocultarOpc();
                    menu=true;
                }
            }
        });

    //IMPLEMENTACION DEL MODO FLOTANTE
pipBtn.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
       // SDK_INT greater than 26 means API 27 or later. The media session connector links the
       // player to a session so system controls can drive playback while in picture-in-picture.
       if (PipMode ==false && Build.VERSION.SDK_INT > 26) {
           mediaSessionCompat = new MediaSessionCompat(VideoPlayer.this, getPackageName());
           MediaSessionConnector mediaSessionConnector = new MediaSessionConnector(mediaSessionCompat);
           mediaSessionConnector.setPlayer(player);
           mediaSessionCompat.setActive(true);
           picture = VideoPlayerApi.newPictureInPictureParamsBuilder();
           setPipMode();
     }else{
           Toast.makeText(VideoPlayer.this, "La versión de tu dispositivo no es compatible para ventana flotante", Toast.LENGTH_SHORT).show();
       }
    }
});
//Control velocidad del reproductor
        velocityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the options panel with the speed panel. The one shared listener is
                // attached again to all six labels on each tap.
                options.startAnimation(AnimationUtils.loadAnimation(VideoPlayer.this, R.anim.close_butom));
                options.setVisibility(View.GONE);
                velocidades.startAnimation(AnimationUtils.loadAnimation(VideoPlayer.this, R.anim.open_butom));
                velocidades.setClickable(true);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each label sets a fixed speed (vel1 to vel6 give 0.5, 0.75, 1.0, 1.25,
                        // 1.5 and 2.0) and turns its own label orange and bold and the rest white
                        // and normal. For example, vel4 plays 60 s of media in 48 s.
                        PlaybackParameters param;
                        switch (view.getId()) {
                            case R.id.vel1:
                                param = new PlaybackParameters(0.5f);
                                player.setPlaybackParameters(param);
                                chVel1.setTextColor(getResources().getColor(R.color.orange));
                                chVel2.setTextColor(getResources().getColor(R.color.white));
                                chVel3.setTextColor(getResources().getColor(R.color.white));
                                chVel4.setTextColor(getResources().getColor(R.color.white));
                                chVel5.setTextColor(getResources().getColor(R.color.white));
                                chVel6.setTextColor(getResources().getColor(R.color.white));
                                chVel1.setTypeface(null,Typeface.BOLD);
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
                                chVel1.setTypeface(null,Typeface.NORMAL);
                                chVel2.setTypeface(null, Typeface.BOLD);
                                chVel3.setTypeface(null, Typeface.NORMAL);
                                chVel4.setTypeface(null, Typeface.NORMAL);
                                chVel5.setTypeface(null, Typeface.NORMAL);
                                chVel6.setTypeface(null, Typeface.NORMAL);
                                break;
                            case R.id.vel3:
                                param = new PlaybackParameters(1.0f);
                                player.setPlaybackParameters(param);
                                chVel1.setTextColor(getResources().getColor(R.color.white));
                                chVel2.setTextColor(getResources().getColor(R.color.white));
                                chVel3.setTypeface(null,Typeface.BOLD);
                                chVel3.setTextColor(getResources().getColor(R.color.orange));
                                chVel4.setTextColor(getResources().getColor(R.color.white));
                                chVel5.setTextColor(getResources().getColor(R.color.white));
                                chVel6.setTextColor(getResources().getColor(R.color.white));
                                chVel1.setTypeface(null,Typeface.NORMAL);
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
                                chVel1.setTypeface(null,Typeface.NORMAL);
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
                                chVel1.setTypeface(null,Typeface.NORMAL);
                                chVel2.setTypeface(null, Typeface.NORMAL);
                                chVel3.setTypeface(null, Typeface.NORMAL);
                                chVel4.setTypeface(null, Typeface.NORMAL);
                                chVel5.setTypeface(null, Typeface.BOLD);
                                chVel6.setTypeface(null, Typeface.NORMAL);
                                break;
                            case R.id.vel6:
                                param = new PlaybackParameters(2.0f);
                                player.setPlaybackParameters(param);
                                chVel1.setTextColor(getResources().getColor(R.color.white));
                                chVel2.setTextColor(getResources().getColor(R.color.white));
                                chVel3.setTextColor(getResources().getColor(R.color.white));
                                chVel4.setTextColor(getResources().getColor(R.color.white));
                                chVel5.setTextColor(getResources().getColor(R.color.white));
                                chVel6.setTextColor(getResources().getColor(R.color.orange));
                                chVel1.setTypeface(null,Typeface.NORMAL);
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


    }

    /**
     * Closes the options and speed panels and the volume and brightness panels and restores the
     * short 1300 ms controller timeout. Callers set menu back to true themselves.
     */
    private void ocultarOpc() {
        options.startAnimation(AnimationUtils.loadAnimation(VideoPlayer.this, R.anim.disspear));
        velocidades.startAnimation(AnimationUtils.loadAnimation(VideoPlayer.this, R.anim.disspear));
        velocidades.setClickable(false);
        options.setVisibility(View.GONE);
        videoMenu.setClickable(true);
        playerView.setControllerShowTimeoutMs(1300);
        ly_vol.setVisibility(View.GONE);
        showvol=false;
        ly_brillo.setVisibility(View.GONE);
        showbrillo=false;
    }

    //Guardado de la posicion del video en la base de datos local;
    private void guardarBD(Long duration, Long position) {
        // Writes on a background thread because it calls the database DAO. When getIsVideoDowloand
        // is false and no row exists for video_id, it inserts a new entry, but only if title and
        // path are non-null. Otherwise it updates the stored position and timestamp. After each
        // write it reloads the recent list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(ContextApp.instance.getIsVideoDowloand()==false){
                    // The timestamp is the current time in epoch milliseconds; the insert stores
                    // it as a decimal string, while the update passes the number.
                    Long tsLong = new Date().getTime();
                    if(ContextApp.instanceDatabase.videoDao().getCountByUId(video_id)==0){
                        if(tsLong!= null && videoTitle!= null && path!= null) {
                            VideoOnlineEntity videoOnlineEntity = new VideoOnlineEntity(0L,video_id,videoTitle, path, videoImg, duration,path,false,position,"dowloand",tsLong.toString());
                            ContextApp.instanceDatabase.videoDao().addVideo(videoOnlineEntity);
                            MenuActivity.recentViewModel.loadRecentVideos();
                        }
                    }else{
                        ContextApp.instanceDatabase.videoDao().updateLastPosition(video_id,path,path,position,tsLong);
                        MenuActivity.recentViewModel.loadRecentVideos();
                    }
                }else{
                    Long tsLong = new Date().getTime();
                    ContextApp.instanceDatabase.videoDao().updateLastPosition(video_id,path,path,position,tsLong);
                    MenuActivity.recentViewModel.loadRecentVideos();
                }
            }
        }).start();

    }
    private void playLocalVideo() {
        //INICIALIZAR PLAYER_LOCAL
        player = new SimpleExoPlayer.Builder(this).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                Player.Listener.super.onVideoSizeChanged(videoSize);
                // Only taller-than-wide videos change the orientation. For example, 1080x1920
                // switches to portrait, while 1920x1080 leaves the current orientation alone.
                if(videoSize.width<videoSize.height){
                    changeOrient.setImageDrawable(ContextCompat.getDrawable(VideoPlayer.this, R.drawable.ic_changehorizontal));
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    vertical=true;
                }
            }
        });
        playerView.setPlayer(player);
        MediaItem item = MediaItem.fromUri(path);
        playerView.setControllerShowTimeoutMs(1300);
        playerView.setKeepScreenOn(true);
        player.setMediaItem(item);
        player.seekTo(videoposition);
        player.prepare();
        player.play();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, @Player.State int playbackState) {
                Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
                // The screen stays awake only while playback is requested and the player is
                // neither idle nor ended.
                if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED || !playWhenReady) {
                    playerView.setKeepScreenOn(false);
                } else { // STATE_READY, STATE_BUFFERING, true
                    playerView.setKeepScreenOn(true);
                }
                // State 2 (STATE_BUFFERING) hides the play bar. State 3 (STATE_READY) shows it
                // again, enables the lock button and saves the position. The save therefore
                // happens each time playback becomes ready, including after seeks.
                if (playbackState == 2) barraPlay.setVisibility(View.INVISIBLE);
                if (playbackState == 3) {
                    ContextApp.context.setAppReview(true);
                    long d = player.getDuration();
                    long p = player.getCurrentPosition();
                    barraPlay.setVisibility(View.VISIBLE);
                    blockscreenbtn.setClickable(true);
                    guardarBD(d, p);
                }
            }
        });
        playError();


    }

    /**
     * Shows the model_descargas view when playback fails, then marks the player to play as soon as
     * it is ready.
     */
    private void playError() {
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(PlaybackException error) {
                model_descargas.setVisibility(View.VISIBLE);
            }
        });
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is kept only outside picture-in-picture, where onResume will seek back to
        // it. In picture-in-picture the video keeps running, so a stored value would jump it back.
        if (player != null && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && VideoPlayerApi.isInPictureInPictureMode(this))) {
            videoposition = player.getCurrentPosition();
        }
        // Pauses playback, then turns it back on when the window is in picture-in-picture (API 24
        // and later), so the small window keeps playing while the full-screen player stays paused.
        if (player != null && player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (VideoPlayerApi.isInPictureInPictureMode(this)) {
                    player.setPlayWhenReady(true);
                } else {
                    player.setPlayWhenReady(false);
                    player.getPlaybackState();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping while in picture-in-picture, such as when the floating window is dismissed,
        // releases the player and removes the task.
        if(isCrossChecked){
            player.release();
            finishAndRemoveTask();
        }
    }

    @Override
    protected void onResume() {
         super.onResume();
        // Bars hidden earlier can reappear after another screen has been shown, so the immersive
        // flags are set again on each resume.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Seeks to videoposition, which onPause updates outside picture-in-picture, so a resume
        // goes on from where the user left.
        if(player!= null) {
            player.seekTo(videoposition);
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
        }
        //Creacion de intent
    public static Intent makeIntent(Context context){
        // Carries no extras; the caller must add the ones onCreate reads, above all "path", before
        // starting the activity.
        Intent intent=new Intent(context,VideoPlayer.class);
        return  intent;
    }
//Metodos para entrar y salir del modo flotante
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, @NonNull Configuration newConfig){
        // Entering the mode hides the overlay bars and controller. Leaving it restores them and
        // clears PipMode so the button and onUserLeaveHint can enter again.
        isCrossChecked=isInPictureInPictureMode;
        if (isInPictureInPictureMode){
             hideHub();
             playerView.hideController();
         } else {
            showHub();
            playerView.showController();
            PipMode=false;
        }
        // A lifecycle state of CREATED means the activity is stopped; when that holds during this
        // callback, the player is released and the task removed.
        if (getLifecycle().getCurrentState()== Lifecycle.State.CREATED){
            player.release();
            finishAndRemoveTask();
        }
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    }
    private void setPipMode() {
        // Both checks run one after the other, so ratio ends as 2:3 in portrait and 16:9 in
        // landscape. The builder in picture must already be set by the caller.
        Rational ratio = null;

        if(vertical){
         ratio = new Rational(2, 3);
     }if (vertical==false){
            ratio = new Rational(16, 9);
      }
    picture.setAspectRatio(ratio);
    VideoPlayerApi.enterPictureInPictureMode(this,picture.build());
    PipMode=true;

    playerView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
    {
        // Only real bound changes refresh the hint. The view's visible rectangle on screen is sent
        // as the source rect hint for the transition into the floating window.
        if (left != oldLeft || right != oldRight || top != oldTop || bottom != oldBottom) {
            Rect sourceRectHint = new Rect();
            playerView.getGlobalVisibleRect(sourceRectHint);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VideoPlayerApi
                        .setPictureInPictureParams(
                                this,
                                VideoPlayerApi.newPictureInPictureParamsBuilder()
                                        .setSourceRectHint(sourceRectHint)
                                        .build());
            }
        }
    });
}


    /**
     * Restores the bars hidden by hideHub; the options panel is left closed.
     */
    public void showHub(){
        barraPlay.setVisibility(View.VISIBLE);
        barraTitlle.setVisibility(View.VISIBLE);
        barraDuration.setVisibility(View.VISIBLE);
        changeOrient.setVisibility(View.VISIBLE);
        blockscreenbtn.setVisibility(View.VISIBLE);
    }
    /**
     * Hides the bars, the options panel and the lock button so only the video shows in the small
     * window.
     */
    public void hideHub(){
        barraPlay.setVisibility(View.GONE);
        barraTitlle.setVisibility(View.GONE);
        barraDuration.setVisibility(View.GONE);
        changeOrient.setVisibility(View.GONE);
        options.setVisibility(View.GONE);
        blockscreenbtn.setVisibility(View.GONE);
    }
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // The user leaving the app, for example by pressing Home, enters picture-in-picture
        // automatically on API 27 and later, with the same session setup as the PiP button.
        if (Build.VERSION.SDK_INT > 26) {
            mediaSessionCompat = new MediaSessionCompat(VideoPlayer.this, getPackageName());
            MediaSessionConnector mediaSessionConnector = new MediaSessionConnector(mediaSessionCompat);
            mediaSessionConnector.setPlayer(player);
            mediaSessionCompat.setActive(true);
            picture = VideoPlayerApi.newPictureInPictureParamsBuilder();
            setPipMode();
        }
    }
   //Reinicia el reproductor con el nuevo intent.
   @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The current instance finishes and a new one starts with the incoming intent, so onCreate
        // runs again and reads its path and position extras.
        finish();
        startActivity(intent);
    }
}

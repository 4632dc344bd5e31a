/*
 * Plays one media item from the "path" intent extra in a full-screen ExoPlayer view, starting at a
 * stored position, and lays custom controls over it: a volume slider, an orientation toggle, a
 * screen lock, a zoom/fit toggle, a speed picker and picture-in-picture. onCreate reads the extras
 * and wires the listeners, then calls playLocalVideo, which builds the player, seeks, prepares and
 * starts it; listeners that touch the player are attached only after that call. The boolean fields
 * menu, showvol, showbrillo, vertical, blockScreen, PipMode and isCrossChecked hold overlay and
 * mode state that several listeners read and reset together. Progress is saved through
 * VideoViewModel on a background thread whenever the player becomes ready and on back press. The
 * lifecycle callbacks store the position in onPause, seek back to it in onResume, request and
 * abandon audio focus, and release the player and media session.
 */
package com.dordavex.velnetec.presentation.player_activity;

import android.annotation.SuppressLint;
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
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.Lifecycle;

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
import com.dordavex.velnetec.R;
import com.dordavex.velnetec.presentation.main_activity.ContextApp;
import com.dordavex.velnetec.presentation.main_activity.MainActivity;
import com.dordavex.velnetec.presentation.online_fragment.viewModel.VideoViewModel;
import com.dordavex.velnetec.core.local.VideoOnline;
import androidx.lifecycle.ViewModelProvider;

import java.util.Date;
import java.util.Random;

import app.velnetec.utils.AppUtilsKtKt;

/**
 * Full-screen player activity; every view field is bound in onCreate, and the player field is only
 * non-null after playLocalVideo has run.
 */
public class VideoPlayer extends AppCompatActivity {

    //UI
    LinearLayout exit_video;
    /**
     * The title, play and duration bars are hidden together by the screen lock and by hideHub, and
     * shown together by unlocking and by showHub.
     */
    LinearLayout barraTitlle;
    LinearLayout barraPlay;
    LinearLayout barraDuration;
    /**
     * Clicking videoMenu toggles the options panel according to the menu flag.
     */
    LinearLayout videoMenu;
    LinearLayout velocityBtn;
    /**
     * The speed panel that holds the six chVel labels; velocityBtn slides it up and the
     * controller-hide path slides it down.
     */
    LinearLayout velocidades;
    LinearLayout options;
    /**
     * Opens picture-in-picture when clicked.
     */
    LinearLayout pipBtn;
    ImageView changeOrient;
    ImageView blockscreenbtn;
    /**
     * Created in playLocalVideo; any callback that dereferences it assumes onCreate has already
     * reached that call.
     */
    SimpleExoPlayer player;
    PlayerView playerView;
    ConcatenatingMediaSource cms;
    /**
     * chVel1 to chVel6 select 0.5x, 0.75x, 1.0x, 1.25x, 1.5x and 2.0x; the selected one is drawn
     * blue and bold.
     */
    TextView tittle, chVel1, chVel2, chVel3, chVel4, chVel5, chVel6;
    ImageView vol_btn;
    AudioManager am;
    ImageView close;
    /**
     * The volume overlay; showvol tracks whether it is visible.
     */
    LinearLayout ly_vol;
    LinearLayout ly_brillo;
    ImageView btn_no_ad;
    LinearLayout expandBtn;
    TextView txt_expandir;
    /**
     * Its range is 0 to the maximum STREAM_MUSIC index, and each change is written straight to
     * that stream.
     */
    Slider seek_vol;
    private int brightness;

    /**
     * The listener passed to requestAudioFocus in onResume and to abandonAudioFocus in onStop and
     * onDestroy.
     */
    private  AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;
    /**
     * Built in the constructor; on loss it stops the player instead of pausing it, and on gain it
     * only restores the volume without resuming playback.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener;

    //Vars
    ContentResolver cResolver;
    Window window;
    /**
     * True while portrait is requested; setPipMode reads it to pick the picture-in-picture aspect
     * ratio.
     */
    boolean vertical = false;
    /**
     * True while the screen lock hides the bars.
     */
    boolean blockScreen = false;
    String videoTitle;
    String video_id, path;
    /**
     * videoposition is in milliseconds; it comes from the "videoposition" extra, is updated in
     * onPause outside picture-in-picture, and is the target of every seek in onResume.
     */
    long videoposition = 0, duration;
    /**
     * True means the options panel is closed, so the next menu click opens it; every path that
     * closes the panel sets it back to true.
     */
    boolean menu = true;
    MediaSessionCompat mediaSessionCompat;
    PictureInPictureParams.Builder picture;
    /**
     * Set by setPipMode and cleared when picture-in-picture ends; the PiP button shows a toast
     * instead of entering PiP while it is true.
     */
    Boolean PipMode=false;
    /**
     * Mirrors picture-in-picture state from onPictureInPictureModeChanged; while true the play bar
     * stays invisible and onStop releases the player and removes the task.
     */
    Boolean isCrossChecked = false;
    /**
     * True while the view uses RESIZE_MODE_ZOOM, false while it uses RESIZE_MODE_FIT.
     */
    Boolean fitmode = false;
    AudioManager audioManager;
    /**
     * showvol and showbrillo track the volume and brightness overlays, so opening one can close
     * the other.
     */
    boolean showvol = false;
    boolean showbrillo = false;
    /**
     * Stored as an empty string in the saved record when the "video_img" extra is absent.
     */
    String videoImg;
    private VideoViewModel videoViewModel;



    /**
     * The constructor runs before onCreate, so the listener's body reads the player field only
     * when a focus change arrives and not at construction time.
     */
    public VideoPlayer() {
        this.focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                // AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK drops the volume to 0.2 and AUDIOFOCUS_GAIN
                // puts it back to 1.0, so a duck followed by a gain returns to full volume.
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS:
                        // La aplicación ha perdido el control del audio
                        // Detiene la reproducción
                        player.stop();
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        // La aplicación ha perdido temporalmente el control del audio
                        // Pausa la reproducción

                        player.pause();
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        // La aplicación ha perdido temporalmente el control del audio,
                        // pero puede reducir el volumen en lugar de pausar o detener la reproducción
                        // Reduce el volumen del audio aquí
                        player.setVolume(0.2f);  // 0.2f representa el volumen al 20%
                        break;
                    case AudioManager.AUDIOFOCUS_GAIN:
                        // La aplicación ha recuperado el control del audio completo
                        player.setVolume(1.0f);  // Restaura el volumen al 100%
                        break;
                }
            }
        };

    }





    /**
     * Builds a VideoOnline record from the current title, path, image, the given duration and
     * position, and the current time, then hands it to the view model on a new thread so that
     * neither the back handler nor a player callback runs the save on the main thread. Nothing is
     * saved while videoTitle is null, which is the case when the "video_title" extra is missing.
     */
    private void guardarBD(Long duration, Long position){

        Thread save = new Thread(new Runnable() {
            @Override
            public void run() {

                ContextApp.instance.getIsVideoDowloand();
                Date date = new Date();
                // Milliseconds since the epoch, used for both timestamp fields of the record.
                long timestamp = date.getTime();
                if (videoTitle != null) {
                    String videoPath = path;
                    // The path fills two fields of the record, and the position is stored as its
                    // decimal string, for example 73500 becomes "73500".
                    videoViewModel.saveLocalVideo(new VideoOnline(videoTitle, videoPath, videoImg == null ? "" : videoImg,
                            duration, videoPath, false, timestamp, "dowloand", String.valueOf(position), video_id, 0, timestamp));
                }
            }
        });
        save.start();
    }




    /**
     * Registered by setPipMode; it fires on every layout pass, but the hint is rebuilt only when
     * at least one edge of the player view has moved.
     */
    private void onPlayerLayoutChange(View view, int left,
                                      int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (left != oldLeft || right != oldRight
                || top != oldTop || bottom != oldBottom) {
            Rect sourceRectHint = new Rect();

            // The view's visible bounds in window coordinates become the source rect hint, which
            // lets the system animate the PiP window from the place where the video is drawn.
            playerView.getGlobalVisibleRect(sourceRectHint);

            // PictureInPictureParams and setPictureInPictureParams require API 26, so older
            // devices skip the update.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PictureInPictureParams mParams = new PictureInPictureParams.Builder()
                        .setSourceRectHint(sourceRectHint)
                        .build();
                setPictureInPictureParams(mParams);

            }
        }
    }



    /**
     * The caller must create the picture builder first, as the PiP button and onUserLeaveHint both
     * do. A portrait video gets 2:3 (width2 = 2, height2 = 3) and a landscape one gets 16:9; the
     * 9:16 ratio built in aspectRatio is computed but is not the one applied when vertical is
     * true.
     */
    private void setPipMode(){
        int width = vertical ? 9 : 16;
        int height = vertical ? 16 : 9;
        int width2 = vertical ? 2 : 16;
        int height2 = vertical ? 3 : 9;
        Rational aspectRatio = new Rational(width, height);
        Rational aspectRatio2 = new Rational(width2, height2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            picture.setAspectRatio(vertical ? aspectRatio2 : aspectRatio);
            // The builder keeps the ratio set on it, and build() turns it into the params for this
            // entry.
            enterPictureInPictureMode(picture.build());
            PipMode=true;
            // Added after entering, so later resizes of the PiP window keep the source rect hint
            // in step with the view.
            playerView.addOnLayoutChangeListener(this::onPlayerLayoutChange);
        }

    }




    /**
     * Returns an explicit intent with no extras; playback needs "path" set on it, and "video_id",
     * "videoposition" (milliseconds as a string), "video_title" and "video_img" are read if
     * present.
     */
    public static Intent makeIntent(Context context) {
        return new Intent(context, VideoPlayer.class);
    }


    /**
     * The order matters: views are bound first, then the extras are read, then playLocalVideo
     * creates the player, and only after that do the controller, state and button listeners that
     * use player get attached.
     */
    @Override
    @SuppressLint("MissingInflatedId")
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        playerView = findViewById(R.id.player_view);
        tittle = findViewById(R.id.title_Video);
        exit_video = findViewById(R.id.exit_video);
        changeOrient = findViewById(R.id.changeOrient);
        blockscreenbtn = findViewById(R.id.blockscreenbtn);
        barraTitlle = findViewById(R.id.barraTitlle);
        barraPlay = findViewById(R.id.barraPlay);
        barraDuration = findViewById(R.id.barraDuration);
        videoMenu = findViewById(R.id.videoMenu);
        velocityBtn = findViewById(R.id.velocityBtn);
        options = findViewById(R.id.optionBtn);
        velocidades = findViewById(R.id.velocidades);
        pipBtn = findViewById(R.id.pipBtn4);
        chVel1 = findViewById(R.id.chVel1);
        chVel2 = findViewById(R.id.chVel2);
        chVel3 = findViewById(R.id.chVel3);
        chVel4 = findViewById(R.id.chVel4);
        chVel5 = findViewById(R.id.chVel5);
        chVel6 = findViewById(R.id.chVel6);
        // 1.0x is highlighted at start because a new player plays at normal speed.
        chVel3.setTypeface(null, Typeface.BOLD);
        vol_btn = findViewById(R.id.btn_vol);
        ly_vol = findViewById(R.id.ly_vol);
        ly_brillo = findViewById(R.id.ly_brillo);
        chVel3.setTextColor(getResources().getColor(R.color.colorAzul));
        seek_vol = findViewById(R.id.seek_vol);
        expandBtn = findViewById(R.id.expandbtn);
        txt_expandir = findViewById(R.id.ch_expand);
        close = findViewById(R.id.btn_close);
        btn_no_ad = findViewById(R.id.no_ad);
        // The no_ad button stays hidden for the whole session; nothing in this activity shows it
        // again.
        btn_no_ad.setVisibility(View.GONE);

        changeOrient.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_auto_rotation));
        // Starts in landscape; the player's onVideoSizeChanged switches to portrait once it sees a
        // taller-than-wide video.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        vertical = false;

        // Get Data
        path = getIntent().getStringExtra("path");
        videoViewModel = new ViewModelProvider(this).get(VideoViewModel.class);
        video_id = getIntent().getStringExtra("video_id");
        // Expected to be a decimal string of milliseconds; Long.parseLong throws
        // NumberFormatException on anything else, such as "12.5" or "".
        String vPos = getIntent().getStringExtra("videoposition");


        // Without the extra, playback starts from position 0.
        if (vPos == null) {
            Thread setPos = new Thread(new Runnable() {
                @Override
                public void run() {
                    videoposition = 0;
                }
            });
            setPos.start();
        } else {
            videoposition = Long.parseLong(getIntent().getStringExtra("videoposition"));
        }

        // Back press saves progress, returns to MainActivity and finishes; exit_video routes
        // through the same callback, so both paths behave the same.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Duration and position are read before any release, while the player still holds
                // them.
                long duration = player.getDuration();
                long position = player.getCurrentPosition();
                guardarBD(duration, position);
                // An id of six characters or fewer releases the player here; a longer id leaves
                // release to onDestroy. Generated ids have at most four digits, so they always
                // take this branch.
                if (video_id.length() <= 6) {
                    player.release();
                }


                    // MainActivity is started whatever the id, then this activity finishes.
                    Intent intent = new Intent(VideoPlayer.this, MainActivity.class);
                    startActivity(intent);

                finish();

            }
        });


        // May be null, in which case the title view is empty and guardarBD saves nothing.
        videoTitle = getIntent().getStringExtra("video_title");

        tittle.setText(videoTitle);
        videoImg = getIntent().getStringExtra("video_img");

//volume

        vol_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opening the volume panel first closes the options menu (when menu is false) and
                // the brightness panel, so at most one overlay is visible; a second click only
                // hides the volume panel.
                if (!showvol){
                    if (!menu)
                    {
                        ocultarOpc();
                        menu = true;
                    }

                    if (showbrillo)
                    {
                        ly_brillo.setVisibility(View.GONE);
                        showbrillo = false;
                    }

                    ly_vol.setVisibility(View.VISIBLE);
                    showvol = true;

                }

                else{
                    ly_vol.setVisibility(View.GONE);
                    showvol = false;
                }


            }
        });


       // Kept as a field because the slider listener and the focus request and abandon calls in
       // onResume, onStop and onDestroy all use it.
       audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // The slider starts at the current music volume index, and its upper bound is the stream's
        // maximum index.
        if (seek_vol != null && audioManager != null) {
            seek_vol.setValue(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            seek_vol.setValueTo(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

            seek_vol.addOnChangeListener(new Slider.OnChangeListener() {
                @Override
                public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
                    // The float is truncated to a whole volume index, for example 7.6 becomes 7;
                    // flag 0 changes the volume without showing the system volume UI.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) value, 0);
                }
            });
        }




        // Create a new OnAudioFocusChangeListener
        audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                // Handle audio focus changes

                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        // The audio focus has been granted

                        if (player != null) {
                            player.setVolume(1.0f);

                            // Set the volume to maximum (optional)
                            player.play();  // Start playing the audio
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        // The audio focus has been lost, and we will lose it for an extended period of time

                        if (player != null) {
                            player.pause();  // Pause the audio
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        // The audio focus has been lost temporarily, and we may regain it soon

                        if (player != null) {
                            player.pause();  // Pause the audio
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        // The audio focus has been lost temporarily, and we should reduce the volume but not pause

                        if (player != null) {
                            player.setVolume(0.2f);  // Reduce the volume
                        }
                        break;
                }
            }
        };


        // Toggles between ZOOM, which fills the view and crops overflowing edges, and FIT, which
        // shows the whole frame with bars; fitmode records which one is active.
        expandBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!fitmode){
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                    txt_expandir.setText(getString(R.string.ch_expandir));
                    fitmode = true;
                }

                else{
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    txt_expandir.setText(getString(R.string.mostar_completo));
                    fitmode = false;
                }



                }
        });




        // Hides the status and navigation bars; sticky immersive mode brings them back only
        // temporarily on a swipe, and onResume applies the same flags again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // A missing id becomes a random number from 0 to 9998, so it never has more than four
        // digits.
        if (video_id == null){
            video_id = String.valueOf(new Random().nextInt(9999));
        }


        // Creates and starts the player; every later line in onCreate that touches player depends
        // on this call.
        playLocalVideo();





        // Right after prepare the media has not loaded, so ExoPlayer normally reports C.TIME_UNSET
        // here; the durations that are saved come from fresh reads in the back handler and the
        // ready callback.
        duration = player.getDuration();
        // Whenever the controller hides, the options, speed, volume and brightness overlays are
        // collapsed and menu is reset to true, so the next menu click opens the panel again.
        playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                if (visibility == View.GONE) {

                    options.startAnimation(AnimationUtils.loadAnimation(VideoPlayer.this, R.anim.slide_down));
                    velocidades.startAnimation(AnimationUtils.loadAnimation(VideoPlayer.this, R.anim.slide_down));
                    velocidades.setClickable(false);
                    options.setVisibility(View.GONE);
                    videoMenu.setClickable(true);
                    // The 1300 ms auto-hide timeout is restored here after the options menu raised
                    // it to 5000 ms.
                    playerView.setControllerShowTimeoutMs(1300);
                    menu = true;
                    ly_vol.setVisibility(View.GONE);
                    showvol = false;
                    ly_brillo.setVisibility(View.GONE);
                    showbrillo = false;
                }
            }
        });


        // Add a listener to update the UI when the player state changes
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Update the UI based on the player state
                if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED || !playWhenReady) {
                    playerView.setKeepScreenOn(false);

                } else {
                    playerView.setKeepScreenOn(true);
                }
                // In picture-in-picture the play bar stays invisible; otherwise buffering hides
                // the controller and blocks clicks on the view until another state arrives.
                if (isCrossChecked) {
                    barraPlay.setVisibility(View.INVISIBLE);
                } else {
                    barraPlay.setVisibility(View.VISIBLE);
                    if (playbackState == Player.STATE_BUFFERING) {
                        playerView.hideController();
                        playerView.setClickable(false);
                    } else {
                        playerView.showController();
                        playerView.setClickable(true);
                    }
                }

            }
        });

        // Delegates to the back dispatcher so that the save, release and navigation in the back
        // callback run for this button too.
        exit_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        // Flips between user-landscape and portrait and updates vertical, which setPipMode reads
        // later.
        changeOrient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (vertical){
                    changeOrient.setImageDrawable(AppCompatResources.getDrawable(VideoPlayer.this, R.drawable.ic_auto_rotation));
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                    vertical = false;
                }
                else{
                    changeOrient.setImageDrawable(AppCompatResources.getDrawable(VideoPlayer.this, R.drawable.ic_portrait_rotation));
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    vertical = true;
                }
            }
        });

        // Locking hides the bars, the orientation button and every overlay but keeps
        // blockscreenbtn visible so the user can unlock; unlocking restores the bars and the
        // orientation button, while the options panel stays hidden.
        blockscreenbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (blockScreen){
                    blockscreenbtn.setImageDrawable(AppCompatResources.getDrawable(VideoPlayer.this, R.drawable.ic_lock_open));
                    barraPlay.setVisibility(View.VISIBLE);
                    barraTitlle.setVisibility(View.VISIBLE);
                    barraDuration.setVisibility(View.VISIBLE);
                    changeOrient.setVisibility(View.VISIBLE);
                    videoMenu.setClickable(true);
                    blockScreen = false;
                }
                else{
                    blockscreenbtn.setImageDrawable(AppCompatResources.getDrawable(VideoPlayer.this, R.drawable.ic_lock));
                    barraPlay.setVisibility(View.GONE);
                    barraTitlle.setVisibility(View.GONE);
                    barraDuration.setVisibility(View.GONE);
                    changeOrient.setVisibility(View.GONE);
                    options.setVisibility(View.GONE);
                    velocidades.startAnimation(AnimationUtils.loadAnimation(VideoPlayer.this, R.anim.slide_down));
                    velocidades.setClickable(false);
                    ly_vol.setVisibility(View.GONE);
                    showvol = false;
                    ly_brillo.setVisibility(View.GONE);
                    showbrillo = false;
                    blockScreen = true;
                }
            }
        });

        videoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Opening the menu raises the controller timeout to 5000 ms so it does not vanish
                // while an option is chosen, and it closes the volume and brightness overlays.
                if (menu){
                    options.setVisibility(View.VISIBLE);
                    velocityBtn.startAnimation(AnimationUtils.loadAnimation(VideoPlayer.this, R.anim.slide_up));
                    pipBtn.startAnimation(AnimationUtils.loadAnimation(VideoPlayer.this, R.anim.slide_up));
                    expandBtn.startAnimation(AnimationUtils.loadAnimation(VideoPlayer.this, R.anim.slide_up));
                    velocityBtn.setClickable(true);
                    expandBtn.setClickable(true);
                    playerView.setControllerShowTimeoutMs(5000);
                    menu = false;
                    ly_vol.setVisibility(View.GONE);
                    showvol = false;
                    ly_brillo.setVisibility(View.GONE);
                    showbrillo = false;
                }
                else{

                    // ocultarOpc closes everything, and menu is set back to true so the next click
                    // opens the menu again.
                    ocultarOpc();
                    menu = true;
                }

            }
        });

        pipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The check is strictly greater than O, so only API 27 and later enter
                // picture-in-picture from this button; API 26, older devices, and the case where
                // PiP is already active get the toast.
                if (!PipMode && Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {

                    // Gets a new media session compat
                    if (mediaSessionCompat != null) {
                        // Any session from an earlier PiP entry is released before a new one is
                        // created, so only one session stays active.
                        mediaSessionCompat.release();
                    }
                    // The tag is the package name; the two nulls leave the media button receiver
                    // component and intent unset.
                    mediaSessionCompat = new MediaSessionCompat(VideoPlayer.this, getPackageName(), null, null);

                    // Invoke setPlayer()
                    new MediaSessionConnector(mediaSessionCompat).setPlayer(player);

                    //Enable the media session
                    mediaSessionCompat.setActive(true);

                    //PiP parameters

                    picture = new PictureInPictureParams.Builder();

                     // picture must be set before this call, because setPipMode calls
                     // setAspectRatio on it.
                     setPipMode();



                } else {
                    Toast.makeText(VideoPlayer.this, getString(R.string.no_disponible_pip) , Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Hides the options panel, slides up the speed panel and binds one shared listener to all
        // six speed labels; the listener is rebound each time the button is clicked.
        velocityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                options.startAnimation(AnimationUtils.loadAnimation(VideoPlayer.this, R.anim.slide_down_normal));
                options.setVisibility(View.GONE);
                velocidades.startAnimation(AnimationUtils.loadAnimation(VideoPlayer.this, R.anim.slide_up));
                velocidades.setClickable(true);

                View.OnClickListener change = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each case sets the speed, colours the chosen label blue and the other
                        // five white, and bolds the chosen label. Cases 1 to 5 break and reach the
                        // reset below, which makes chVel6 normal; case 6 returns so its bold
                        // weight survives.
                        switch (view.getId()) {
                            case R.id.chVel1:
                                // The one-argument PlaybackParameters constructor changes only
                                // speed and keeps pitch at 1.0.
                                PlaybackParameters vel1 = new PlaybackParameters(0.5f);
                                player.setPlaybackParameters(vel1);
                                chVel1.setTextColor(getResources().getColor(R.color.colorAzul));
                                chVel2.setTextColor(getResources().getColor(R.color.blanco));
                                chVel3.setTextColor(getResources().getColor(R.color.blanco));
                                chVel4.setTextColor(getResources().getColor(R.color.blanco));
                                chVel5.setTextColor(getResources().getColor(R.color.blanco));
                                chVel6.setTextColor(getResources().getColor(R.color.blanco));
                                chVel1.setTypeface(null, Typeface.BOLD);
                                chVel2.setTypeface(null, Typeface.NORMAL);
                                chVel3.setTypeface(null, Typeface.NORMAL);
                                chVel4.setTypeface(null, Typeface.NORMAL);
                                chVel5.setTypeface(null, Typeface.NORMAL);
                                break;

                            case R.id.chVel2:
                                PlaybackParameters vel2 = new PlaybackParameters(0.75f);
                                player.setPlaybackParameters(vel2);
                                chVel1.setTextColor(getResources().getColor(R.color.blanco));
                                chVel2.setTextColor(getResources().getColor(R.color.colorAzul));
                                chVel3.setTextColor(getResources().getColor(R.color.blanco));
                                chVel4.setTextColor(getResources().getColor(R.color.blanco));
                                chVel5.setTextColor(getResources().getColor(R.color.blanco));
                                chVel6.setTextColor(getResources().getColor(R.color.blanco));
                                chVel1.setTypeface(null, Typeface.NORMAL);
                                chVel2.setTypeface(null, Typeface.BOLD);
                                chVel3.setTypeface(null, Typeface.NORMAL);
                                chVel4.setTypeface(null, Typeface.NORMAL);
                                chVel5.setTypeface(null, Typeface.NORMAL);
                                break;

                            case R.id.chVel3:
                                PlaybackParameters vel3 = new PlaybackParameters(1.0f);
                                player.setPlaybackParameters(vel3);
                                chVel1.setTextColor(getResources().getColor(R.color.blanco));
                                chVel2.setTextColor(getResources().getColor(R.color.blanco));
                                chVel3.setTextColor(getResources().getColor(R.color.colorAzul));
                                chVel4.setTextColor(getResources().getColor(R.color.blanco));
                                chVel5.setTextColor(getResources().getColor(R.color.blanco));
                                chVel6.setTextColor(getResources().getColor(R.color.blanco));
                                chVel1.setTypeface(null, Typeface.NORMAL);
                                chVel2.setTypeface(null, Typeface.NORMAL);
                                chVel3.setTypeface(null, Typeface.BOLD);
                                chVel4.setTypeface(null, Typeface.NORMAL);
                                chVel5.setTypeface(null, Typeface.NORMAL);

                                break;
                            case R.id.chVel4:
                                PlaybackParameters vel4 = new PlaybackParameters(1.25f);
                                player.setPlaybackParameters(vel4);
                                chVel1.setTextColor(getResources().getColor(R.color.blanco));
                                chVel2.setTextColor(getResources().getColor(R.color.blanco));
                                chVel3.setTextColor(getResources().getColor(R.color.blanco));
                                chVel4.setTextColor(getResources().getColor(R.color.colorAzul));
                                chVel5.setTextColor(getResources().getColor(R.color.blanco));
                                chVel6.setTextColor(getResources().getColor(R.color.blanco));
                                chVel1.setTypeface(null, Typeface.NORMAL);
                                chVel2.setTypeface(null, Typeface.NORMAL);
                                chVel3.setTypeface(null, Typeface.NORMAL);
                                chVel4.setTypeface(null, Typeface.BOLD);
                                chVel5.setTypeface(null, Typeface.NORMAL);
                                break;

                            case R.id.chVel5:
                                PlaybackParameters vel5 = new PlaybackParameters(1.5f);
                                player.setPlaybackParameters(vel5);
                                chVel1.setTextColor(getResources().getColor(R.color.blanco));
                                chVel2.setTextColor(getResources().getColor(R.color.blanco));
                                chVel3.setTextColor(getResources().getColor(R.color.blanco));
                                chVel4.setTextColor(getResources().getColor(R.color.blanco));
                                chVel5.setTextColor(getResources().getColor(R.color.colorAzul));
                                chVel6.setTextColor(getResources().getColor(R.color.blanco));

                                chVel1.setTypeface(null, Typeface.NORMAL);
                                chVel2.setTypeface(null, Typeface.NORMAL);
                                chVel3.setTypeface(null, Typeface.NORMAL);
                                chVel4.setTypeface(null, Typeface.NORMAL);
                                chVel5.setTypeface(null, Typeface.BOLD);
                                break;

                            case R.id.chVel6:
                                PlaybackParameters vel6 = new PlaybackParameters(2.0f);
                                player.setPlaybackParameters(vel6);
                                chVel1.setTextColor(getResources().getColor(R.color.blanco));
                                chVel2.setTextColor(getResources().getColor(R.color.blanco));
                                chVel3.setTextColor(getResources().getColor(R.color.blanco));
                                chVel4.setTextColor(getResources().getColor(R.color.blanco));
                                chVel5.setTextColor(getResources().getColor(R.color.blanco));
                                chVel6.setTextColor(getResources().getColor(R.color.colorAzul));
                                chVel1.setTypeface(null, Typeface.NORMAL);
                                chVel2.setTypeface(null, Typeface.NORMAL);
                                chVel3.setTypeface(null, Typeface.NORMAL);
                                chVel4.setTypeface(null, Typeface.NORMAL);
                                chVel5.setTypeface(null, Typeface.NORMAL);
                                chVel6.setTypeface(null, Typeface.BOLD);
                                return;
                        }
                        // Reached from every case except chVel6, whose return skips it.
                        chVel6.setTypeface(null, Typeface.NORMAL);
                    }
                };

                chVel1.setOnClickListener(change);
                chVel2.setOnClickListener(change);
                chVel3.setOnClickListener(change);
                chVel4.setOnClickListener(change);
                chVel5.setOnClickListener(change);
                chVel6.setOnClickListener(change);


            }
        });





    }

    /**
     * The current instance finishes and a fresh one starts with the new intent, so onCreate runs
     * again with the new extras instead of this player switching media.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finish();
        startActivity(intent);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        // isCrossChecked follows the mode so that the state listener and onStop can tell PiP apart
        // from full screen.
        isCrossChecked = isInPictureInPictureMode;

        // In the PiP window the overlays and controller are hidden; on return they are shown again
        // and PipMode is cleared so the button can re-enter PiP.
        if (isInPictureInPictureMode){
            hideHub();
            playerView.hideController();
        }
        else{
            showHub();
            playerView.showController();
            PipMode=false;
        }


        // A CREATED state at this point means the activity is already stopped when PiP ends, as
        // when the PiP window is closed instead of expanded; the player is then released and the
        // task removed.
        if (getLifecycle().getCurrentState().equals(Lifecycle.State.CREATED)) {
            player.release();
            finishAndRemoveTask();
        }

        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    }

    /**
     * Restores the bars, the orientation button and the lock button; the options panel stays
     * hidden.
     */
    public void showHub() {

        barraPlay.setVisibility(View.VISIBLE);
        barraTitlle.setVisibility(View.VISIBLE);
        barraDuration.setVisibility(View.VISIBLE);
        changeOrient.setVisibility(View.VISIBLE);

        blockscreenbtn.setVisibility(View.VISIBLE);

    }

    /**
     * Also hides the options panel and the lock button, leaving only the video in the PiP window.
     */
    public void hideHub() {

        barraPlay.setVisibility(View.GONE);
        barraTitlle.setVisibility(View.GONE);
        barraDuration.setVisibility(View.GONE);
        changeOrient.setVisibility(View.GONE);
        options.setVisibility(View.GONE);
        blockscreenbtn.setVisibility(View.GONE);
    }


    /**
     * Leaving through home or recents enters picture-in-picture on API 27 and later, using the
     * same session and params setup as the PiP button but without checking PipMode.
     */
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {

            if (mediaSessionCompat != null) {
                mediaSessionCompat.release();
            }
            mediaSessionCompat = new MediaSessionCompat(this, getPackageName(), null, null);

            // invoke setPlayer()


            new MediaSessionConnector(mediaSessionCompat).setPlayer(player);
            mediaSessionCompat.setActive(true);
            //PiP parameters

            picture = new PictureInPictureParams.Builder();

            setPipMode();

        }
    }



    /**
     * Attaches an error listener that shows an info dialog with a retry label; the dialog's action
     * returns null and does not restart playback.
     */
    private void  playError(){

         player.addListener(new Player.Listener() {
                @Override
                public void onPlayerError(PlaybackException error) {

                    AppUtilsKtKt.showInfoDialog(VideoPlayer.this, getString(R.string.perdidaDeCon), getString(R.string.error_glb), getString(R.string.btn_intentar), () -> null);

                }
            });

            // Start playing the video
            player.setPlayWhenReady(true);


    }

    /**
     * Builds a new player on each call, attaches the orientation listener, binds it to the view,
     * loads the item from path, seeks to videoposition, prepares and plays, then adds the state
     * and error listeners.
     */
    private void playLocalVideo(){

        player = new SimpleExoPlayer.Builder(VideoPlayer.this).build();

        player.addListener(new Player.Listener() {
            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                // Switch to portrait orientation for portrait videos
                if (videoSize.width < videoSize.height) {

                    // video is portrait
                    changeOrient.setImageDrawable(AppCompatResources.getDrawable(VideoPlayer.this, R.drawable.ic_portrait_rotation));
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    vertical = true;
                }

            }
        });
        playerView.setPlayer(player);

        // path must be non-null; it is the only media item the player ever gets.
        MediaItem mediaItem = MediaItem.fromUri(path);


        // The short 1300 ms timeout is the default that ocultarOpc and the controller-hide
        // listener restore.
        playerView.setControllerShowTimeoutMs(1300);
        playerView.setKeepScreenOn(true);

        player.setMediaItem(mediaItem);

        // Start playing the video from the specified position
        player.seekTo(videoposition);
        player.prepare();
        player.play();


        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED || !playWhenReady) {
                    playerView.setKeepScreenOn(false);

                } else {
                    playerView.setKeepScreenOn(true);
                }
                // The play bar is made invisible while buffering and shown again on READY.
                if (playbackState == Player.STATE_BUFFERING) {
                    barraPlay.setVisibility(View.INVISIBLE);
                }

                // READY is reached again after every seek or rebuffer, so progress is saved each
                // time, not only once.
                if (playbackState==Player.STATE_READY){
                    // Sets a boolean preference, under the key returned by getAppReview, once
                    // playback has reached READY.
                    ContextApp.context.prefs.edit().putBoolean(ContextApp.context.getAppReview(), true).apply();
                    long duration = player.getDuration();
                    long position = player.getCurrentPosition();
                    barraPlay.setVisibility(View.VISIBLE);
                    blockscreenbtn.setClickable(true);
                    // Saves the progress read from the player at this moment.
                    guardarBD(duration,position);
                }
            }
        });

        playError();
    }


    /**
     * Closes the options, speed, volume and brightness overlays and restores the 1300 ms
     * controller timeout; it leaves menu unchanged, so each caller sets it to true.
     */
    private  void ocultarOpc(){
        options.startAnimation(AnimationUtils.loadAnimation(VideoPlayer.this, R.anim.slide_down));
        velocidades.startAnimation(AnimationUtils.loadAnimation(VideoPlayer.this, R.anim.slide_down));
        velocidades.setClickable(false);
        options.setVisibility(View.GONE);
        videoMenu.setClickable(true);
        playerView.setControllerShowTimeoutMs(1300);
        ly_vol.setVisibility(View.GONE);
        showvol = false;
        ly_brillo.setVisibility(View.GONE);
        showbrillo = false;
    }


    @Override
    public void onPause() {
        super.onPause();
        // isInPictureInPictureMode needs API 24, so the version check comes first; in PiP the
        // position is not recorded, so onResume seeks to the last full-screen value.
        if (player != null && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode())) {
            videoposition = player.getCurrentPosition();
        }
        // Playback is paused first, then turned back on when the activity is in
        // picture-in-picture, so the video keeps playing in the PiP window but stops in every
        // other pause.
        if (player != null && player.getPlayWhenReady()) {

            player.setPlayWhenReady(false);
            player.getPlaybackState();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (isInPictureInPictureMode()) {
                    // Mantener la reproducción en segundo plano (opcional)
                    player.setPlayWhenReady(true);
                } else {
                    // Pausar la reproducción fuera del modo PiP
                    player.setPlayWhenReady(false);
                    player.getPlaybackState();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bars may have been restored while the activity was paused, so immersive mode is
        // applied again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            if (audioManager != null) {
                // With focus granted, audioFocusChangeListener resumes or pauses the player on
                // later focus changes.
                audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }

            if (player != null) {
                // videoposition starts from the intent extra and is updated in onPause outside PiP.
                // Every resume therefore seeks to that position, in milliseconds.
                player.seekTo(videoposition);
                player.setPlayWhenReady(true);
                player.getPlaybackState();
            }
        }

    /**
     * When the activity stops while isCrossChecked is true, the player is released and the task
     * removed, ending PiP playback; in every case audio focus is abandoned.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (isCrossChecked) {
            player.release();
            finishAndRemoveTask();
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        }

    }

    /**
     * Releases the player and the media session if they exist and abandons audio focus, covering
     * exits such as long ids on back press that do not release the player elsewhere.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        if (mediaSessionCompat != null) {
            mediaSessionCompat.release();
        }
            if (audioManager != null) {
                // Release the audio focus when your activity is destroyed
                audioManager.abandonAudioFocus(audioFocusChangeListener);
        }
    }














}

/*
 * Drives a remote Cast receiver from a phone screen. It takes the current Cast session's
 * RemoteMediaClient, shows the video's title and artwork, and maps the layout's play, pause, seek,
 * volume and timebar controls onto remote commands. A Handler polls the remote position once a
 * second to move the timebar and the elapsed-time text. The playback position is written to the
 * recent-videos store through updateLastPosition, both on back and when the receiver goes idle,
 * and each path then opens MainActivity and finishes. Session and media listeners are added and
 * removed across onCreate, onResume, onPause and onDestroy.
 */
package com.dordavex.velnetec.presentation.cast_activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import app.ads.ActionAdapter
import binding.ControlsBinding
import com.dordavex.velnetec.R
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import com.dordavex.velnetec.presentation.main_activity.MainActivity
import com.dordavex.velnetec.presentation.main_activity.viewModel.RecentViewModel
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.ui.TimeBar
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CastActivity : ExpandedControllerActivity() {
    private lateinit var mSessionManager: SessionManager
    private lateinit var mCastContext: CastContext
    /**
     * Set from the session start and resume callbacks below.
     */
    private var mCastSession: CastSession? = null
    private lateinit var castPlayer: CastPlayer
    private lateinit var mBinding: ControlsBinding
    /**
     * Public so the companion handlers can reach it. It is assigned once in onCreate from the
     * session current at that moment and is not refreshed later.
     */
    var remoteMediaClient: RemoteMediaClient? = null
    private lateinit var recentViewModel: RecentViewModel
    /**
     * Last position in ms seen while the receiver reported PLAYING; this cached value is what gets
     * saved when the receiver turns IDLE.
     */
    private var position: Long = 0
    /**
     * Kept so onDestroy can detach the same listener instance that configCastControls added.
     */
    private var mediaListener: RemoteMediaClient.Listener? = null


    /**
     * Registered in onCreate and onResume and removed in onPause. Only the start and resume
     * callbacks act; every other callback is empty.
     */
    private val mSessionManagerListener: SessionManagerListener<CastSession> =
        object : SessionManagerListener<CastSession> {
            override fun onSessionStarted(
                castSession: CastSession,
                sessionId: String
            ) {
                mCastSession = castSession
                // Flags app-wide that playback is going to a Cast device. Only a fresh start sets
                // it; a resumed session leaves the flag as it is.
                ContextApp.context.setPlayCast(true)
            }

            override fun onSessionResumed(
                castSession: CastSession,
                wasSuspended: Boolean
            ) {
                mCastSession = castSession
            }


            override fun onSessionSuspended(castSession: CastSession, i: Int) {}
            override fun onSessionEnding(castSession: CastSession) {}
            override fun onSessionResuming(castSession: CastSession, s: String) {}
            override fun onSessionStarting(castSession: CastSession) {}
            override fun onSessionResumeFailed(castSession: CastSession, i: Int) {}
            override fun onSessionStartFailed(castSession: CastSession, i: Int) {}
            override fun onSessionEnded(castSession: CastSession, error: Int) {}

        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bars follow the device's night mode, tested by isNightMode.
        @Suppress("UNCHECKED_CAST")
        enableEdgeToEdge(SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT, ActionAdapter(this, 3) as (Resources) -> Boolean))
        mBinding= ControlsBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        mSessionManager = CastContext.getSharedInstance(this).sessionManager
        mCastContext = CastContext.getSharedInstance(this)
        castPlayer = CastPlayer(mCastContext)

        // Precondition: a Cast session must already be current when this screen opens, otherwise
        // the !! throws and onCreate fails.
        remoteMediaClient =
            mCastContext.sessionManager.currentCastSession!!.remoteMediaClient
        mSessionManager.addSessionManagerListener(
            mSessionManagerListener,
            CastSession::class.java
        )


        recentViewModel = ViewModelProvider(this).get(
            RecentViewModel::class.java
        )


        configCastControls()
        // Any touch on the controls container hides the volume panel. Returning true consumes the
        // event, so it goes no further.
        findViewById<View>(R.id.cl_ccontainer_control).setOnTouchListener { v : View?, event : MotionEvent? ->
            mBinding.llVolumeControl.visibility = View.GONE
            true
        }

        // Polls once a second because the remote position is only estimated locally. The runnable
        // reposts itself, and the isFinishing/isDestroyed check is what ends the loop after the
        // screen closes.
        val handler = Handler()
        handler.post(object : Runnable {
            override fun run() {
                if (isFinishing || isDestroyed) return
                val currentPosition = remoteMediaClient!!.approximateStreamPosition
                mBinding.progressBarCast.setPosition(currentPosition)
                mBinding.tvCurrentControl.text = formatTime(currentPosition)
                handler.postDelayed(this, 1000)
            }
        })
        // On back, the position is saved first, then MainActivity is opened explicitly and this
        // screen finishes. The default back behaviour does not run.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true){
            override fun handleOnBackPressed() {

                // Stores the playback position in ms with the stream duration; the row's last-played
                // time is set by the update itself.
                updateLastPosition(remoteMediaClient!!.approximateStreamPosition)

                val intent=Intent(this@CastActivity, MainActivity::class.java)
                startActivity(intent)
                finish()

            }

        })
    }

    @SuppressLint("SetTextI18n")
    private fun configCastControls() {
        // Falls back to the icon drawable if the artwork URL from ContextApp fails to load.
        val requestOptions = RequestOptions()
        requestOptions.error(R.drawable.icono_naranja)
        Glide.with(this)
            .setDefaultRequestOptions(requestOptions)
            .load(ContextApp.context.getImgVideo())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .into(mBinding.ivImgControl)
        mBinding.ivBackControl.setOnClickListener(CastActivityClickListener(this, 0))

        // Shows the volume panel; the touch listener on the container hides it again.
        mBinding.ibVolumneControl.setOnClickListener{
            mBinding.llVolumeControl.visibility = View.VISIBLE
        }

        // This is set before the listener is attached, so the starting midpoint is not sent to the
        // receiver; only later changes are.
        mBinding.seekVolControl.progress = mBinding.seekVolControl.max / 2
        mBinding.seekVolControl.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Maps the bar onto the 0.0 to 1.0 volume range: with a max of 100, progress 25
                // sends 0.25.
                val volume: Double = progress.toDouble() / mBinding.seekVolControl.max
                remoteMediaClient?.setStreamVolume(volume)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })


        mBinding.tvTitleControl.text = ContextApp.context.getTitleVideo()

        // Both duration and position come from the remote media. If no media info is loaded yet,
        // the !! throws here.
        mBinding.progressBarCast.setDuration(remoteMediaClient?.mediaInfo?.streamDuration!!)
        mBinding.progressBarCast.setPosition(remoteMediaClient!!.approximateStreamPosition)

        mBinding.ivCastplay.setOnClickListener(CastActivityActionClickListener(mBinding, this, 0))

        mBinding.ivCastpause.setOnClickListener(CastActivityActionClickListener(mBinding, this, 1))

        // The duration text is set once; only the elapsed text is refreshed by the polling loop.
        mBinding.tvDurationControl.text = formatTime(remoteMediaClient?.mediaInfo?.streamDuration!!)

        mBinding.buttonRewind.setOnClickListener(CastActivityClickListener(this, 1))
        mBinding.buttonForward.setOnClickListener(CastActivityClickListener(this, 2))

        // Only the end of a scrub acts. Start and move leave the remote player alone, so dragging
        // gives no live seeking.
        mBinding.progressBarCast.addListener(object: TimeBar.OnScrubListener {
            override fun onScrubStart(timeBar: TimeBar, position: Long) {
            }

            override fun onScrubMove(timeBar: TimeBar, position: Long) {
            }
            override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
                // Seek the remote player to the scrubbed timebar position
                if (!canceled) remoteMediaClient?.seek(position)
            }
        })






        // Reacts to remote state changes. While PLAYING it caches the position; once the receiver
        // drops to IDLE, it hides the app's controls, saves the cached position and returns to
        // MainActivity.
        remoteMediaClient?.addListener(object: RemoteMediaClient.Listener {
            override fun onStatusUpdated() {
                val mediaStatus= remoteMediaClient?.playerState
                if(mediaStatus==MediaStatus.PLAYER_STATE_PLAYING){
                    position = remoteMediaClient!!.approximateStreamPosition
                }else if(mediaStatus==MediaStatus.PLAYER_STATE_IDLE){
                    ContextApp.context.setShowControl(false)
                    // Uses the value cached during playback rather than asking the client again at
                    // this point.
                    updateLastPosition(position)

                    val intent= Intent(this@CastActivity, MainActivity::class.java)
                    startActivity(intent)
                    finish()
                }

            }

            override fun onMetadataUpdated() {

            }

            override fun onQueueStatusUpdated() {

            }

            override fun onPreloadStatusUpdated() {

            }

            override fun onSendingRemoteMediaRequest() {

            }

            override fun onAdBreakStatusUpdated() {

            }
        }.also { mediaListener = it })

    }
    /**
     * Reads the duration on the calling thread, defaulting to 0 when no media info is present. The
     * write then runs on the IO dispatcher in a new scope that is not tied to this activity, so it
     * can outlive finish().
     */
    private fun updateLastPosition(position: Long) {
        val duration = remoteMediaClient?.mediaInfo?.streamDuration ?: 0L
        CoroutineScope(Dispatchers.IO).launch {
            // Straight to the repository: url and server stay as stored (null keeps them).
            recentViewModel.usesCases.updateTime.applicationLocalRepository
                .updateTime(ContextApp.context.getIdVideo(), position, duration, null, null)
        }
    }

    /**
     * Masks uiMode down to its night bits and compares them with YES; both NO and UNDEFINED give
     * false.
     */
    fun isNightMode(resources: Resources): Boolean =
        resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /**
     * Splits ms into h:m:s by subtracting whole hours from total minutes and taking total seconds
     * mod 60. For example, 3725000 gives 01:02:05, while 125000 has no hours and gives 02:05.
     */
    private fun formatTime(miliseconds: Long): String{
        val hours = TimeUnit.MILLISECONDS.toHours(miliseconds)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(miliseconds) - TimeUnit.HOURS.toMinutes(hours)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(miliseconds) % 60
        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    /**
     * Re-fetches the shared session manager and re-registers the session listener, pairing with
     * the removal in onPause.
     */
    override fun onResume() {
        super.onResume()
        mSessionManager = CastContext.getSharedInstance(this).sessionManager
        mSessionManager.addSessionManagerListener(
            mSessionManagerListener,
            CastSession::class.java
        )

    }

    override fun onDestroy() {
        // Detaches the media listener before teardown so the client stops calling into this
        // finished activity.
        mediaListener?.let { remoteMediaClient?.removeListener(it) }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mSessionManager = CastContext.getSharedInstance(this).sessionManager
        mSessionManager.removeSessionManagerListener(
            mSessionManagerListener,
            CastSession::class.java
        )
    }

    companion object {
        @JvmStatic
        fun onPlayClick(binding: ControlsBinding, activity: CastActivity, view: View) {
            binding.ivCastpause.visibility = View.VISIBLE
            binding.ivCastplay.visibility = View.GONE
            activity.remoteMediaClient?.play()
        }

        @JvmStatic
        fun onPauseClick(binding: ControlsBinding, activity: CastActivity, view: View) {
            binding.ivCastpause.visibility = View.GONE
            binding.ivCastplay.visibility = View.VISIBLE
            activity.remoteMediaClient?.pause()
        }

        @JvmStatic
        fun onBackClick(activity: CastActivity, view: View) {
            activity.onBackPressedDispatcher.onBackPressed()
        }

        @JvmStatic
        fun onRewindClick(activity: CastActivity, view: View) {
            activity.remoteMediaClient?.let {
                it.seek(it.approximateStreamPosition - 10000, RemoteMediaClient.RESUME_STATE_PLAY)
            }
        }

        @JvmStatic
        fun onForwardClick(activity: CastActivity, view: View) {
            activity.remoteMediaClient?.let {
                it.seek(
                    it.approximateStreamPosition + 10000,
                    RemoteMediaClient.RESUME_STATE_PLAY
                )
            }
        }
    }
}

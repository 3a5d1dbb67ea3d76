/*
 * Drives a custom control panel over a YouTube player. At construction it looks up the panel's
 * widgets, wires their clicks to play, pause and full-screen commands, and sets up fading of the
 * controls. As a player listener, it then mirrors player state, the elapsed second and the
 * duration back into the buttons, text views and time bar. The time bar's scrub gestures are
 * turned into seek calls. All of this is measured in whole seconds.
 */
package co.belvirex.app.productdetails.modules.videoplayer

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import co.belvirex.app.productdetails.R
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.TimeBar
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.utils.FadeViewHelper
import java.util.Formatter
import java.util.Locale

/**
 * playerUi must already contain every id looked up in setupViews, because init runs the lookups
 * immediately. fullScreenAction receives true when entering full screen and false when leaving it.
 */
internal class YoutubePlayerController(
    private val playerUi: View,
    private val youTubePlayer: YouTubePlayer,
    private val isScreenReaderEnabled: Boolean,
    private val fullScreenAction: (Boolean) -> Unit
) : AbstractYouTubePlayerListener() {

    /**
     * Reused for every time string; formatter writes into this builder, so the builder is cleared
     * before each format.
     */
    private val formatBuilder = StringBuilder()
    private val formatter = Formatter(formatBuilder, Locale.getDefault())

    private var fullscreen = false
    /**
     * Last state reported by onStateChange; null until the first callback arrives.
     */
    private var state: PlayerConstants.PlayerState? = null

    /**
     * Stays null when a screen reader is enabled, so tapping the panel then does nothing.
     */
    private var fadeViewHelper: FadeViewHelper? = null

    private lateinit var panelView: View

    private lateinit var playButton: ImageButton
    private lateinit var pauseButton: ImageButton
    private lateinit var enterFullScreenButton: ImageButton
    private lateinit var exitFullScreenButton: ImageButton
    private lateinit var timeBar: DefaultTimeBar
    private lateinit var videoCurrentTimeTextView: TextView
    private lateinit var videoDurationTextView: TextView

    init {
        setupView()
    }

    private fun setupView() {
        setupViews()
        setupClickListeners()
        setupFade()
    }

    private fun setupViews() {
        panelView = playerUi.findViewById(R.id.panel)

        videoCurrentTimeTextView = playerUi.findViewById(R.id.currentTimeTextView)
        videoDurationTextView = playerUi.findViewById(R.id.timeDurationTextView)
        timeBar = playerUi.findViewById(R.id.timeBar)

        playButton = playerUi.findViewById(R.id.playButton)
        pauseButton = playerUi.findViewById(R.id.pauseButton)
        enterFullScreenButton = playerUi.findViewById(R.id.enterFullScreenImageButton)
        exitFullScreenButton = playerUi.findViewById(R.id.exitFullScreenImageButton)

        // Picks the initial button: play when a screen reader is on, pause otherwise. Player
        // callbacks later override this choice.
        if (isScreenReaderEnabled) {
            showPlayButton()
        } else {
            showPauseButton()
        }
    }

    private fun setupClickListeners() {
        panelView.setOnClickListener {
            fadeViewHelper?.toggleVisibility()
        }

        playButton.setOnClickListener {
            youTubePlayer.play()
            showPauseButton()
        }

        pauseButton.setOnClickListener {
            youTubePlayer.pause()
            showPlayButton()
        }

        // Swaps the button before invoking the callback, then records the new mode in the flag.
        enterFullScreenButton.setOnClickListener {
            showExitFullScreenButton()
            fullScreenAction(true)
            fullscreen = true
        }

        exitFullScreenButton.setOnClickListener {
            showEnterFullScreenButton()
            fullScreenAction(false)
            fullscreen = false
        }
    }

    private fun setupFade() {
        if (!isScreenReaderEnabled) {
            // Registering the helper as a player listener lets it receive player events while it
            // fades controllerGroup; panel taps toggle it manually.
            FadeViewHelper(playerUi.findViewById(R.id.controllerGroup)).also {
                fadeViewHelper = it
                youTubePlayer.addListener(it)
            }
        }
    }

    /**
     * Serializes position writes coming from onCurrentSecond and the scrub callbacks on this
     * instance's monitor.
     */
    @Synchronized
    private fun updateSeekBarPosition(position: Long) {
        timeBar.setPosition(position)
    }

    private fun showExitFullScreenButton() {
        enterFullScreenButton.gone()
        exitFullScreenButton.visible()
    }

    private fun showEnterFullScreenButton() {
        enterFullScreenButton.visible()
        exitFullScreenButton.gone()
    }

    private fun showPauseButton() {
        playButton.gone()
        pauseButton.visible()
    }

    private fun showPlayButton() {
        playButton.visible()
        pauseButton.gone()
    }

    private fun getStringForTime(
        builder: StringBuilder,
        formatter: Formatter,
        timeSeconds: Long
    ): String {
        var tempTimeSeconds = timeSeconds
        tempTimeSeconds = (tempTimeSeconds * 1000 + 500) / 1000
        // Worked example: 3725 gives hours 1, minutes 2, seconds 5, formatted as "1:02:05"; 75
        // gives "01:15" because zero hours drops the hour field.
        val seconds = tempTimeSeconds % 60
        val minutes = tempTimeSeconds / 60 % 60
        val hours = tempTimeSeconds / 3600

        // Without this reset, Formatter would append to the previous string and the returned text
        // would grow with every call.
        builder.setLength(0)

        return if (hours > 0) {
            formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            formatter.format("%02d:%02d", minutes, seconds).toString()
        }
    }

    override fun onReady(youTubePlayer: YouTubePlayer) {
        // Nothing to do
    }

    /**
     * Only PAUSED, ENDED and PLAYING change the buttons; any other state, such as buffering,
     * leaves them as they are.
     */
    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
        this.state = state
        when (state) {
            PlayerConstants.PlayerState.PAUSED, PlayerConstants.PlayerState.ENDED -> {
                showPlayButton()
            }

            PlayerConstants.PlayerState.PLAYING -> {
                showPauseButton()
            }

            else -> Unit
        }
    }

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
        // Truncates toward zero, so 12.9 shows as 00:12 and moves the bar to 12, in the same
        // seconds unit as setDuration.
        val longValue = second.toLong()
        videoCurrentTimeTextView.text = getStringForTime(formatBuilder, formatter, longValue)
        updateSeekBarPosition(longValue)
    }

    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
        val longValue = duration.toLong()
        videoDurationTextView.text = getStringForTime(formatBuilder, formatter, longValue)
        timeBar.setDuration(longValue)
        // Scrub positions are in seconds because the duration was set in seconds; each is passed
        // straight to seekTo as a float.
        timeBar.addListener(object : TimeBar.OnScrubListener {
            override fun onScrubStart(timeBar: TimeBar, position: Long) {
                updateSeekBarPosition(position)
                youTubePlayer.seekTo(position.toFloat())
            }

            override fun onScrubMove(timeBar: TimeBar, position: Long) {
                updateSeekBarPosition(position)
                youTubePlayer.seekTo(position.toFloat())
            }

            override fun onScrubStop(
                timeBar: TimeBar,
                position: Long,
                canceled: Boolean
            ) {
                // A cancelled scrub leaves the bar where it was but still seeks the player to the
                // released position.
                if (!canceled) {
                    updateSeekBarPosition(position)
                }
                youTubePlayer.seekTo(position.toFloat())
            }

        })
    }

}

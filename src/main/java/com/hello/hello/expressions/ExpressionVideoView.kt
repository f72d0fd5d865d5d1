/*
 * Shows an expression as a still image and plays its video on a TextureView above that image.
 * loadExpression clears the old state, loads the image, starts the video download and installs a
 * surface listener. When the surface becomes available, that listener builds a MediaPlayer in
 * looping or tap-to-play mode and prepares it. Preparation and playback re-post themselves until a
 * player, a video URL and window attachment all exist, so the download and the surface may finish
 * in either order. The prepared listener starts playback, which hides the image and shows the
 * texture; releasePlayer and the tap-mode completion listener switch them back.
 */
package com.hello.hello.expressions

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.hello.application.R
import com.hello.hello.enums.ImageDensity
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.ui.NoOpSurfaceTextureListener
import com.hello.hello.models.realm.RExpression
import com.hello.hello.service.ConversationCellView
import com.hello.hello.service.UserPreferences
import java.io.IOException

class ExpressionVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private var player: MediaPlayer? = null
    private var expression: RExpression? = null
    private var expressionLoaded: Boolean = false
    private var videoUrl: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.expression_video_view, this)
    }

    /**
     * All three are needed: videoUrl stays null until the download succeeds, player stays null
     * until a surface exists and after detach, and a detached view has nothing to show.
     */
    private val isPlayerReady: Boolean
        get() {
            if (player == null || videoUrl == null || !isAttachedToWindow) {
                return false
            }
            return true
        }

    /**
     * The player is only stopped and released while it is playing, and the player field is not
     * cleared here; onDetachedFromWindow releases the player and clears the field.
     */
    fun releasePlayer() {
        try {
            if (player?.isPlaying == true) {
                player?.stop()
                player?.reset()
                player?.release()
            }
        } catch (ignored: IllegalStateException) {

        }

        findViewById<TextureView>(R.id.expressionVideoTexture).visibility = View.GONE
        findViewById<HImageView>(R.id.expressionVideoImage).visibility = View.VISIBLE
    }


    fun downloadExpressionVideo(looping: Boolean) {
        // The download runs only for a non-looping call while nothing is loaded yet; every call in
        // this class passes false. loadExpression resets expressionLoaded, so each new expression
        // triggers one download.
        if (!looping && !expressionLoaded) {
            ConversationCellView.instance.downloadExpression(expression, looping)
                    .onComplete { result, error ->
                        findViewById<ProgressBar>(R.id.expressionVideoProgress).visibility = View.GONE
                        // The progress bar is hidden on both outcomes. On error, videoUrl stays
                        // null, so the readiness checks keep failing and playback never starts.
                        if (error != null) {
                            Log.e(TAG, "Error downloading expression", error)
                        } else {
                            if (!looping) {
                                expressionLoaded = true
                            }
                            videoUrl = result
                        }
                    }
        }
    }


    override fun onDetachedFromWindow() {
        // Playback is released before detaching so the player stops with the view. The player
        // itself is released too; a new one is made when the surface is available again.
        releasePlayer()
        player?.release()
        player = null
        super.onDetachedFromWindow()
    }

    private fun startPlayback() {
        if (!isPlayerReady) {
            // Retries every 500 ms instead of failing, because the download callback and the
            // surface callback arrive in no fixed order.
            postDelayed({ startPlayback() }, 500)
            return
        }

        try {
            // Seeking to 0 makes each tap or completion replay the video from the start.
            player?.seekTo(0)

            findViewById<HImageView>(R.id.expressionVideoImage).visibility = View.GONE
            findViewById<TextureView>(R.id.expressionVideoTexture).visibility = View.VISIBLE

            player?.start()

        } catch (e: IllegalStateException) {
            // An IllegalStateException here means the player is in the wrong state to start. It is
            // prepared again after 50 ms, and its prepared listener then calls startPlayback once
            // more.
            postDelayed({ prepareMediaPlayer() }, 50)
        }

    }

    private fun prepareMediaPlayer() {
        if (!isPlayerReady) {
            postDelayed({ prepareMediaPlayer() }, 500)
            return
        }

        try {
            // reset returns a previously used player to the idle state, where setDataSource is
            // allowed. prepareAsync returns at once, and the prepared listener starts playback
            // later.
            player?.reset()
            player?.setDataSource(videoUrl)
            player?.prepareAsync()
        } catch (e: IOException) {
            Log.e(TAG, "Media player data source could not be set", e)
        } catch (e: IllegalStateException) {
            Log.e(TAG, "Error preparing video", e)
        }

    }

    private fun setupMediaPlayerForLoopPlay(texture: SurfaceTexture) {
        // In looping mode the click listener is removed, so taps do nothing.
        setOnClickListener(null)
        val mediaPlayer = MediaPlayer()
        mediaPlayer.setOnPreparedListener { startPlayback() }
        mediaPlayer.setOnCompletionListener { startPlayback() }
        mediaPlayer.isLooping = true
        mediaPlayer.setSurface(Surface(texture))
        // Volume is read from the sound preference once, when the player is built: 1.0 plays the
        // sound and 0.0 mutes it.
        val v = if (UserPreferences.getInstance().getSound()) 1.0f else 0.0f
        mediaPlayer.setVolume(v, v)
        player = mediaPlayer

    }

    private fun setupMediaPlayerForPlayNowAndOnClick(texture: SurfaceTexture) {
        // In tap mode a click restarts playback, and completion shows the still image again.
        setOnClickListener { startPlayback() }
        val mediaPlayer = MediaPlayer()
        mediaPlayer.setOnPreparedListener { startPlayback() }
        mediaPlayer.setOnCompletionListener {
            findViewById<HImageView>(R.id.expressionVideoImage).visibility = View.VISIBLE
            findViewById<TextureView>(R.id.expressionVideoTexture).visibility = View.GONE
        }
        mediaPlayer.setSurface(Surface(texture))
        val v = if (UserPreferences.getInstance().getSound()) 1.0f else 0.0f
        mediaPlayer.setVolume(v, v)
        player = mediaPlayer

    }

    fun loadExpression(expression: RExpression?, isLooping: Boolean = false) {
        this.expression = expression
        // Clearing these flags stops the previous expression's URL from being played for the new
        // one. For a null expression only this reset happens: no listener, image or download is
        // set up.
        expressionLoaded = false
        videoUrl = null

        var placeholderColor = ThemeColor.INPUT_BACKGROUND.getColor(context)
        if (expression != null) {
            findViewById<ProgressBar>(R.id.expressionVideoProgress).visibility = View.VISIBLE
            if (isLooping) {
                findViewById<HRoundedFrameLayout>(R.id.expressionVideoRoundedLayout).setBackgroundColor(resources.getColor(R.color.hBlack))
                placeholderColor = resources.getColor(R.color.hBlack)

                // The player is built only inside this callback, because it needs a Surface that
                // wraps the texture.
                findViewById<TextureView>(R.id.expressionVideoTexture).surfaceTextureListener = object : NoOpSurfaceTextureListener() {
                    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
                        setupMediaPlayerForLoopPlay(texture)
                        prepareMediaPlayer()
                    }
                }
            } else {
                findViewById<TextureView>(R.id.expressionVideoTexture).surfaceTextureListener = object : NoOpSurfaceTextureListener() {
                    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
                        setupMediaPlayerForPlayNowAndOnClick(texture)
                        prepareMediaPlayer()
                    }
                }

            }
            ContentImageLoader
                    .forView(findViewById<HImageView>(R.id.expressionVideoImage))
                    .setScaleType(ImageDensity._2X)
                    .loadExpression(expression.filename, placeholderColor, false)
            downloadExpressionVideo(false)
        }
    }

    /**
     * Always uses tap-to-play mode, since isLooping keeps its false default.
     */
    fun setViewData(expression: RExpression?) {
        loadExpression(expression)
    }

    companion object {
        private const val TAG = "ExpressionVideoView"
    }
}

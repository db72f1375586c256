/*
 * Bridges an ExoPlayer to Leanback's PlayerAdapter by listening to the player's state changes and
 * turning them into PlayerAdapter callback events for the attached glue. The flags mInitialized,
 * mHasDisplay and mBufferingStart together decide what isPrepared, isPlaying and the buffering
 * notification report. When the adapter is attached to a SurfaceHolderGlueHost, a surface callback
 * feeds surface creation and destruction into setDisplay. setDataSource resets the player and
 * prepares a new source. While progress updating is enabled, a Handler pushes position updates
 * every updatePeriod milliseconds, and the end of playback finishes the hosting activity with
 * RESULT_OK.
 */
package net.selrotia.info3.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.view.SurfaceHolder
import androidx.leanback.media.PlaybackGlueHost
import androidx.leanback.media.PlayerAdapter
import androidx.leanback.media.SurfaceHolderGlueHost
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.Tracks
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSourceFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource

class ExoPlayerFullAdapter(
    var mContext: Activity, // The context.
    val mPlayer: ExoPlayer // The player that plays the media.
) : PlayerAdapter(), Player.Listener {
    /**
     * Starts true from init, is set again on the first STATE_READY, and is cleared by
     * changeToUninitialized; position, duration, seek and play all check it.
     */
    var mInitialized // This player is prepared.
            : Boolean
    /**
     * Tracks whether a non-null SurfaceHolder is set; isPrepared needs it only when a
     * SurfaceHolderGlueHost is attached.
     */
    var mHasDisplay // SurfaceHolder is ready.
            : Boolean
    var audioStreamType = 0

    /**
     * True only while the last reported state was STATE_BUFFERING, because onPlayerStateChanged
     * clears it first on every call.
     */
    var mBufferingStart // Keeps the current state of buffering.

            : Boolean = false
    var mMediaSourceUri: Uri? = null
    var playbackTransportControlGlue: PlaybackTransportControlGlueFull? = null


    // SurfaceHolderGlueHost for applying surface changes.
    var mSurfaceHolderGlueHost: SurfaceHolderGlueHost? = null

    /**
     * Reports the position and buffered position, then re-posts itself, so it keeps firing until
     * setProgressUpdatingEnabled removes it.
     */
    val mRunnable: Runnable = object : Runnable {
        override fun run() {
            callback.onCurrentPositionChanged(this@ExoPlayerFullAdapter)
            callback.onBufferedPositionChanged(this@ExoPlayerFullAdapter)
            mHandler.postDelayed(this, updatePeriod.toLong())
        }
    }


    /**
     * The no-argument Handler binds to the constructing thread's Looper, so construction must
     * happen on a thread that has one.
     */
    val mHandler = Handler()

    fun getContext(): Context {
        return mContext
    }

    /**
     * Marks the adapter uninitialized before stopping, so listeners see it as unprepared and
     * buffering.
     */
    fun reset() {
        changeToUninitialized()
        mPlayer.stop()
    }

    /**
     * Acts only on the change away from initialized; notifyBufferingStartEnd then reports true
     * because mInitialized is false.
     */
    fun changeToUninitialized() {
        if (mInitialized) {
            mInitialized = false
            notifyBufferingStartEnd()
            if (mHasDisplay) {
                callback.onPreparedStateChanged(this)
            }
        }
    }

    /**
     * Reports buffering when the player buffers or is not yet initialized, so right after prepare
     * it reports true even with mBufferingStart false.
     */
    fun notifyBufferingStartEnd() {
        callback.onBufferingStateChanged(this, mBufferingStart || !mInitialized)
    }

    fun release() {
        changeToUninitialized()
        mHasDisplay = false
        mPlayer.release()
    }

    override fun onAttachedToHost(host: PlaybackGlueHost) {
        if (host is SurfaceHolderGlueHost) {
            mSurfaceHolderGlueHost = host as SurfaceHolderGlueHost
            (host as SurfaceHolderGlueHost).setSurfaceHolderCallback(VideoPlayerSurfaceHolderCallback())
        }
    }

    /**
     * Unhooks the surface callback before stopping and releasing, so later surface events do not
     * reach a released player.
     */
    override fun onDetachedFromHost() {
        if (mSurfaceHolderGlueHost != null) {
            mSurfaceHolderGlueHost!!.setSurfaceHolderCallback(null)
            mSurfaceHolderGlueHost = null
        }
        reset()
        release()
    }

    /**
     * Only a switch between having and not having a holder is applied; a second non-null holder
     * while one is set returns early.
     */
    fun setDisplay(surfaceHolder: SurfaceHolder?) {
        val lastSetSurfaceHasDisplay = mHasDisplay
        mHasDisplay = surfaceHolder != null
        if (lastSetSurfaceHasDisplay == mHasDisplay) {
            // The display surface has not been changed.
            return
        }
        mPlayer.setVideoSurfaceHolder(surfaceHolder)
        // Either direction changes what isPrepared returns, so listeners are told whenever the
        // player is already initialized.
        if (mHasDisplay) {
            if (mInitialized) {
                callback.onPreparedStateChanged(this@ExoPlayerFullAdapter)
            }
        } else {
            if (mInitialized) {
                callback.onPreparedStateChanged(this@ExoPlayerFullAdapter)
            }
        }
    }

    override fun setProgressUpdatingEnabled(enabled: Boolean) {
        // Removing first keeps repeated enable calls from queueing two copies of mRunnable.
        mHandler.removeCallbacks(mRunnable)
        if (!enabled) {
            return
        }
        mHandler.postDelayed(mRunnable, updatePeriod.toLong())
    }

    override fun isPlaying(): Boolean {
        // Buffering gives false even when playback is requested, since only STATE_READY counts.
        val isPlaying = mPlayer.playbackState == Player.STATE_READY && mPlayer.playWhenReady
        return mInitialized && isPlaying
    }

    /**
     * -1 stands for unknown while uninitialized.
     */
    override fun getDuration(): Long {
        return if (mInitialized) {
            mPlayer.duration
        } else -1
    }

    override fun getCurrentPosition(): Long {
        return if (mInitialized) {
            mPlayer.currentPosition
        } else -1
    }

    override fun play() {
        if (mInitialized && !isPlaying) {
            mPlayer.playWhenReady = true
            callback.onPlayStateChanged(this)
            // Pushes a position update right away rather than waiting for the next mRunnable tick.
            callback.onCurrentPositionChanged(this)
        }
    }

    override fun pause() {
        if (isPlaying) {
            mPlayer.playWhenReady = false
            callback.onPlayStateChanged(this)
        }
    }

    override fun seekTo(newPosition: Long) {
        if (!mInitialized) {
            return
        }
        mPlayer.seekTo(newPosition)
    }

    override fun getBufferedPosition(): Long {
        return mPlayer.bufferedPosition
    }

    fun setDataSource(uri: Uri?): Boolean {
        // Returns false without re-preparing when the URI equals the current one, including both
        // being null.
        if (if (mMediaSourceUri != null) mMediaSourceUri!!.equals(uri) else uri == null) {
            return false
        }
        mMediaSourceUri = uri
        prepareMediaForPlaying()
        return true
    }

    fun onCreateMediaSource(uri: Uri?): MediaSource {
        val userAgent = Util.getUserAgent(mContext, "yourApplicationName")
        val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(mContext, userAgent)
        val factory = DefaultMediaSourceFactory(mContext)
        factory.setDataSourceFactory(dataSourceFactory)
        // The uri must be non-null or the !! throws.
        return factory.createMediaSource(MediaItem.fromUri(uri!!))
    }

    private fun prepareMediaForPlaying() {
        // reset leaves mInitialized false, so buffering is reported until STATE_READY arrives.
        reset()
        if (mMediaSourceUri != null) {
            val mediaSource: MediaSource = onCreateMediaSource(mMediaSourceUri!!)
            mPlayer.prepare(mediaSource)
            notifyBufferingStartEnd()
            callback.onPlayStateChanged(this)
        }
    }

    override fun isPrepared(): Boolean {
        // Without a surface host only mInitialized matters; with one, a display must also be
        // present.
        return mInitialized && (mSurfaceHolderGlueHost == null || mHasDisplay)
    }

    fun setControlGlue(mPlaybackTransportControlGlue: PlaybackTransportControlGlueFull) {
        playbackTransportControlGlue = mPlaybackTransportControlGlue
    }

    inner class VideoPlayerSurfaceHolderCallback : SurfaceHolder.Callback {
        override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
            setDisplay(surfaceHolder)
        }

        override fun surfaceChanged(surfaceHolder: SurfaceHolder, format: Int, width: Int, height: Int) {
            // Do nothing.
        }

        override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
            setDisplay(null)
        }
    }

    fun onTimelineChanged(timeline: Timeline?, manifest: Any?) {
    }

    override fun onTracksChanged(tracks: Tracks) {
    }

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        mBufferingStart = false
        if (playbackState == Player.STATE_READY) {
            // Prepared is announced on the first READY only if no display is needed or one exists;
            // otherwise setDisplay announces it later.
            if (!mInitialized) {
                mInitialized = true
                if (mSurfaceHolderGlueHost == null || mHasDisplay) {
                    callback.onPreparedStateChanged(this)
                }
            }
        } else if (playbackState == Player.STATE_BUFFERING) {
            mBufferingStart = true
        } else if (playbackState == Player.STATE_ENDED) {
            callback.onPlayStateChanged(this)
            callback.onPlayCompleted(this)
            mContext.setResult(Activity.RESULT_OK, null)
            mContext.finish()
        }
        // Sent for every state, so the UI's buffering indicator follows each transition.
        notifyBufferingStartEnd()
    }

    fun onPositionDiscontinuity() {
    }

    /**
     * Period in milliseconds for mRunnable, about 62 updates per second.
     */
    val updatePeriod: Int
        get() = 16


    init {
        mInitialized = true

        mHasDisplay = false
        // Registers this adapter so onPlayerStateChanged receives the player's state changes.
        mPlayer.addListener(this)
    }


}

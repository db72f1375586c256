/*
 * Connects an ExoPlayer to Leanback's PlayerAdapter, so a transport control glue can drive
 * playback and receive progress and state updates. Player state callbacks update the buffering,
 * initialized and ended flags and pass them to the adapter callback. When playback ends, they also
 * move to the next item through the fragment's glue. A SurfaceHolderGlueHost supplies surface
 * events that setDisplay hands to the player, and a handler loop reports position while progress
 * updating is enabled.
 */
package net.selrotia.info3.utils

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.view.SurfaceHolder
import android.view.View
import android.widget.ImageView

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

import net.selrotia.info3.fragments.tv.PlaybackExoVideoFragment

class ExoPlayerAdapter(context: Context, player: Player, val video_animation: ImageView, val playbackExoVideoFragment: PlaybackExoVideoFragment) : PlayerAdapter(),
    Player.Listener {
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the adapter, so
     * the progress runnable runs on that thread.
     */
    val mHandler = Handler()
    /**
     * Keeps STATE_ENDED from calling next() more than once; a later STATE_READY clears it.
     */
    var isVideoEnded = false
    var mContext: Context = context
    /**
     * The cast throws ClassCastException at construction if the player is not an ExoPlayer.
     */
    val mPlayer: ExoPlayer = player as ExoPlayer
    var mMediaSourceUri: Uri? = null
    var mSurfaceHolderGlueHost: SurfaceHolderGlueHost? = null
    var audioStreamType = 0
    var mHasDisplay = false
    /**
     * Starts true, so READY takes the second branch in onPlayerStateChanged until
     * changeToUninitialized sets it false.
     */
    var mInitialized = true
    var mBufferingStart = false
    /**
     * Integer division gives 1000 / 60 = 16 ms, about 60 position reports per second.
     */
    val updatePeriod: Int
        get() = 1000 / 60
    val context: Context
        get() = mContext

    init {
        mPlayer.addListener(this)
    }

    /**
     * Passes surface creation and destruction to setDisplay; size and format changes are ignored.
     */
    inner class VideoPlayerSurfaceHolderCallback : SurfaceHolder.Callback {
        override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
            setDisplay(surfaceHolder)
        }

        override fun surfaceChanged(
            surfaceHolder: SurfaceHolder,
            format: Int,
            width: Int,
            height: Int
        ) {
        }

        override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
            setDisplay(null)
        }
    }

    /* Player.Listener Overrides */
    fun onTimelineChanged(timeline: Timeline?, manifest: Any?) {}
    override fun onLoadingChanged(isLoading: Boolean) {}
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Cleared on every state change, so only a BUFFERING state leaves the indicator on.
        mBufferingStart = false
        if(playbackState == Player.STATE_READY) {
            isVideoEnded = false
            playbackExoVideoFragment.mTransportControlGlue.updateTimeLine()
        }
        // The first READY after changeToUninitialized marks the adapter initialized. It reports
        // prepared only when there is no surface host or a surface already exists.
        if (playbackState == Player.STATE_READY && !mInitialized) {
            mInitialized = true
            if (mSurfaceHolderGlueHost == null || mHasDisplay) {
                callback.onPreparedStateChanged(this)
            }
        } else if (playbackState == Player.STATE_READY && mInitialized) {
            // Later READY states only hide the loading animation.
            video_animation.visibility = View.GONE
        } else if (playbackState == Player.STATE_BUFFERING) {
            mBufferingStart = true
        } else if(playbackState == Player.STATE_ENDED && !isVideoEnded) {
            // Moves to the next item once per ending.
            playbackExoVideoFragment.mTransportControlGlue.next()
            isVideoEnded = true
        }
        // Runs after every state change, so the buffering indicator always matches the latest
        // flags.
        notifyBufferingStartEnd()
    }

    override fun onTracksChanged(tracks: Tracks) {}

    /* end of Player.Listener overrides */
    fun notifyBufferingStartEnd() {
        // Reports buffering while the player is buffering or the adapter is uninitialized.
        callback.onBufferingStateChanged(
            this, mBufferingStart or !mInitialized
        )
    }

    override fun onAttachedToHost(host: PlaybackGlueHost) {
        // Only surface hosts get a surface callback; other hosts leave mSurfaceHolderGlueHost
        // null, which isPrepared treats as needing no display.
        if (host is SurfaceHolderGlueHost) {
            mSurfaceHolderGlueHost = host
            mSurfaceHolderGlueHost!!.setSurfaceHolderCallback(VideoPlayerSurfaceHolderCallback())
        }
    }

    override fun onDetachedFromHost() {
        if (mSurfaceHolderGlueHost != null) {
            mSurfaceHolderGlueHost!!.setSurfaceHolderCallback(null)
            mSurfaceHolderGlueHost = null
        }
        reset()
        release()
    }

    /**
     * Unhooks the surface callback like onDetachedFromHost but skips reset and release.
     */
    fun detachFromHost() {
        if (mSurfaceHolderGlueHost != null) {
            mSurfaceHolderGlueHost!!.setSurfaceHolderCallback(null)
            mSurfaceHolderGlueHost = null
        }
    }

    fun setDisplay(surfaceHolder: SurfaceHolder?) {
        val hadDisplay = mHasDisplay
        mHasDisplay = surfaceHolder != null
        // Returns when only the holder changed but its presence did not, so two surfaceCreated
        // calls without a destroy give the player the first holder only.
        if (hadDisplay == mHasDisplay) {
            return
        }
        mPlayer.setVideoSurfaceHolder(surfaceHolder)
        if (mHasDisplay) {
            if (mInitialized) {
                callback.onPreparedStateChanged(this)
            }
        } else {
            if (mInitialized) {
                callback.onPreparedStateChanged(this)
            }
        }
    }

    val mRunnable: Runnable = object : Runnable {
        override fun run() {
            callback.onCurrentPositionChanged(this@ExoPlayerAdapter)
            callback.onBufferedPositionChanged(this@ExoPlayerAdapter)
            // Re-posts itself every 16 ms until setProgressUpdatingEnabled removes it.
            mHandler.postDelayed(this, updatePeriod.toLong())
        }
    }

    override fun setProgressUpdatingEnabled(enabled: Boolean) {
        // Removing first keeps two enable calls from starting two loops.
        mHandler.removeCallbacks(mRunnable)
        if (!enabled) {
            return
        }
        mHandler.postDelayed(mRunnable, updatePeriod.toLong())
    }

    override fun isPlaying(): Boolean {
        val playbackState: Int = mPlayer.getPlaybackState()
        val playWhenReady: Boolean = mPlayer.getPlayWhenReady()
        // Playing requires initialized, READY and playWhenReady. A paused or buffering player
        // returns false.
        return mInitialized and ((playbackState == Player.STATE_READY) and playWhenReady)
    }

    override fun getDuration(): Long {
        // Returns -1 while uninitialized.
        return if (mInitialized) mPlayer.getDuration() else -1
    }

    override fun getCurrentPosition(): Long {
        return if (mInitialized) mPlayer.getCurrentPosition() else -1
    }

    override fun play() {
        // Does nothing when already playing or uninitialized.
        if (mInitialized && !isPlaying()) {
            mPlayer.setPlayWhenReady(true)
            callback.onPlayStateChanged(this)
            callback.onCurrentPositionChanged(this)
        }
    }

    override fun pause() {
        if (isPlaying()) {
            mPlayer.setPlayWhenReady(false)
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
        return mPlayer.getBufferedPosition()
    }

    fun setDataSource(uri: Uri?): Boolean {
        // Returns false when the URI is unchanged or both are null. A new non-null URI, or null
        // replacing a URI, is stored and prepared.
        if (if (mMediaSourceUri != null) mMediaSourceUri == uri else uri == null) {
            return false
        }
        mMediaSourceUri = uri
        prepareMediaForPlaying()
        return true
    }

    fun changeToUninitialized() {
        // The second call does nothing. The first reports buffering as true and, if a surface
        // exists, a prepared-state change.
        if (mInitialized) {
            mInitialized = false
            notifyBufferingStartEnd()
            if (mHasDisplay) {
                callback.onPreparedStateChanged(this)
            }
        }
    }

    fun reset() {}

    fun release() {}

    override fun isPrepared(): Boolean {
        // With a surface host, being prepared also requires a display.
        return mInitialized and if (mSurfaceHolderGlueHost == null) true else mHasDisplay
    }

    fun onCreateMediaSource(uri: Uri?): MediaSource {
        val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(
            mContext,
            Util.getUserAgent(mContext, "yourApplicationName")
        )
        val mediaSourceFactory = DefaultMediaSourceFactory(mContext)
            .setDataSourceFactory(dataSourceFactory)
        // A null uri throws NullPointerException here.
        return mediaSourceFactory.createMediaSource(MediaItem.fromUri(uri!!))
    }

    fun prepareMediaForPlaying() {
        reset()
        // Does nothing when no URI is set.
        if (mMediaSourceUri != null) {
            mPlayer.setMediaSource(onCreateMediaSource(mMediaSourceUri))
            mPlayer.prepare()
            notifyBufferingStartEnd()
            callback.onPlayStateChanged(this)
        }
    }
}

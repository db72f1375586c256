/*
 * Plays a list of videos through a leanback transport-control glue bound to an ExoPlayerAdapter,
 * adding skip and seek actions and switching clips in place without leaving the screen. next() and
 * previous() move index through articlesArr, show a transition animation and sound, choose the
 * short or long URL by videoType, rebind the fullVideo label's click handler and load the chosen
 * URL into impl's player. onKey sends left and right D-pad presses to those methods only while the
 * controls overlay is hidden. index is the shared cursor that all of these read and change.
 */
package net.selrotia.info3.utils

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.leanback.app.VideoSupportFragment
import androidx.leanback.media.PlaybackTransportControlGlue
import androidx.leanback.widget.Action
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.PlaybackControlsRow.FastForwardAction
import androidx.leanback.widget.PlaybackControlsRow.RewindAction
import androidx.leanback.widget.PlaybackControlsRow.SkipNextAction
import androidx.leanback.widget.PlaybackControlsRow.SkipPreviousAction
import androidx.media3.common.MediaItem
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSourceFactory
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory

import java.io.Serializable

import net.selrotia.info3.FullPlaybackActivity
import net.selrotia.info3.R
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.bean.VideoMobile

/**
 * index is the position of the clip now playing and must stay within 0 until articlesArr.size. A
 * non-null context is required, because init resolves the animation drawable and the sound from
 * it.
 */
class PlaybackTransportControlGlueCustom(
    context: Context?,
    var impl: ExoPlayerAdapter?,
    var articlesArr: ArrayList<VideoMobile>,
    var index: Int,
    var fullVideo: TextView,
    var video_animation: ImageView,
    var videoSupportFragment: VideoSupportFragment,
    var videoType: String,
    var profile: Profile
) :
    PlaybackTransportControlGlue<ExoPlayerAdapter?>(context, impl) {
    private lateinit var fastForwardAction: FastForwardAction
    private lateinit var rewindAction: RewindAction
    
    /**
     * This short sound plays on every clip change. It is created once in init and reused by each
     * start() call.
     */
    val mediaPlayer: MediaPlayer

    private lateinit var skipNextAction: SkipNextAction
    private lateinit var skipPreviousAction: SkipPreviousAction
    /**
     * All four actions are kept in fields so that onActionClicked can match them. They are
     * appended after the actions the base class adds, in the order previous, rewind, fast forward,
     * next.
     */
    override fun onCreatePrimaryActions(primaryActionsAdapter: ArrayObjectAdapter) {
        // Add skip, rewind and fast forward actions to the adapter.
        skipPreviousAction = SkipPreviousAction(context)
        rewindAction = RewindAction(context)
        fastForwardAction = FastForwardAction(context)
        skipNextAction = SkipNextAction(context)
        super.onCreatePrimaryActions(primaryActionsAdapter)
        primaryActionsAdapter.add(skipPreviousAction)

        primaryActionsAdapter.add(rewindAction)
        primaryActionsAdapter.add(fastForwardAction)
        primaryActionsAdapter.add(skipNextAction)

    }

    /**
     * Rewind and fast forward seek impl's player by 2000 ms. For example, at 10000 ms rewind goes
     * to 8000 and fast forward goes to 12000. The skip actions go to super, which routes them to
     * next() or previous().
     */
    override fun onActionClicked(action: Action) {
        // Adjust rewind and fast forward seek bars by +/- 2 seconds.
            when (action) {
                rewindAction -> {
                    impl!!.mPlayer.seekTo(impl!!.mPlayer.currentPosition - 1000 * 2)
                }
                fastForwardAction -> {
                    impl!!.mPlayer.seekTo(impl!!.mPlayer.currentPosition + 1000 * 2)
                }
                else -> {
                    super.onActionClicked(action)
                }
            }
    }

    /**
     * The frame animation is installed as video_animation's background so that next() and
     * previous() can cast it to AnimationDrawable and start it.
     */
    init {
        video_animation.background = AppCompatResources.getDrawable(
            context!!,
            R.drawable.video_animation
        )
        mediaPlayer = MediaPlayer.create(context, R.raw.notification_audio1)

    }

    override fun onDetachedFromHost() {
        super.onDetachedFromHost()
        mediaPlayer.release()
    }
    /**
     * Advances to the following clip. When the current clip is the last one, it closes the hosting
     * activity instead.
     */
    override fun next() {
        try {
            // Playback is halted first, and any exception here is ignored so that the switch still
            // goes ahead.
            impl!!.mPlayer.playWhenReady = false
        }
        catch (e: Exception){

        }

        // With 5 items, index 4 is the last one, so the activity finishes and index is not
        // changed.
        if (index == articlesArr!!.size - 1) {
            videoSupportFragment!!.requireActivity().finish()
        } else {


            video_animation.visibility = View.VISIBLE
            val animation = video_animation.background as AnimationDrawable
            animation.start()

            try {
                mediaPlayer.start()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            var dataSourceFactory =
                DefaultDataSourceFactory(
                    context.applicationContext,
                    Util.getUserAgent(context.applicationContext, "ExoPlayer")
                )
            // index is raised before the read so that article is the new clip. The last-item check
            // above keeps the new value within bounds.
            index += 1
            var article = articlesArr!![index]
            // The short clip URL is the default. Only the non-S branch below replaces it with
            // long_video.
            var videoUrl: String? = article.short_video
            var hlsMediaSource = DefaultMediaSourceFactory(context)
                .setDataSourceFactory(dataSourceFactory)
            // In S mode the label offers the full-length video when the clip has one. Otherwise it
            // acts as a skip button that calls next().
            if(videoType == "S") {
                if(!article.long_video.isNullOrEmpty()){
                    fullVideo.setText(R.string.full_watch)
                    // The listener captures this article, so it always opens the clip that was
                    // current when the listener was bound.
                    fullVideo.setOnClickListener {
                        pause()
                        val intent = Intent(context, FullPlaybackActivity::class.java)
                        // A new VideoMobile is built from the article's fields and passed with the
                        // profile as Serializable extras. Request code 1000 returns the result to
                        // the fragment.
                        intent.putExtra("article", VideoMobile(article.id, article.short_video, article.headline, article.image, article.long_video, article.sorting_date, article.languageId, article.source_name, article.first_category_name, article.title) as Serializable)
                        intent.putExtra("profile", profile as Serializable)
                        videoSupportFragment.startActivityForResult(intent, 1000)
                    }
                }
                else{
                    fullVideo.setText(R.string.skip)
                    fullVideo.setOnClickListener{
                        next()
                    }
                }
            }
            else{
                // Any other videoType plays the long version directly, and the label only skips.
                videoUrl = article.long_video
                fullVideo.setText(R.string.skip)
                fullVideo.setOnClickListener{
                    next()
                }
            }

            impl!!.mPlayer.playWhenReady = false

            // DefaultMediaSourceFactory picks the source type from the URI and reads it through
            // the DefaultDataSourceFactory built above.
            impl!!.mPlayer.setMediaSource(hlsMediaSource.createMediaSource(
                MediaItem.fromUri(
                    Uri.parse(videoUrl))))
            impl!!.mPlayer.prepare()
            impl!!.mPlayer.addListener(playerAdapter!!)
            impl!!.mPlayer.playWhenReady = true
            // Setting title updates the headline that the glue shows.
            title = article.headline
                    setControlsOverlayAutoHideEnabled(true);
        // The overlay is hidden after 500 ms so that the new clip plays uncovered. Handler() posts
        // to the calling thread's looper.
        Handler().postDelayed(
            { videoSupportFragment!!.hideControlsOverlay(true) },
            500
        )
        }
    }


    /**
     * Steps back one clip, using the same animation, sound, URL choice and label binding as
     * next(). At index 0 it changes nothing.
     */
    override fun previous() {
        var dataSourceFactory : DataSource.Factory
        var hlsMediaSource : DefaultMediaSourceFactory
        var article : VideoMobile
        var videoUrl : String?
        if (index == 0) {
            // is first video, can't go back
        } else {
            video_animation.visibility = View.VISIBLE
            val animation = video_animation.background as AnimationDrawable
            val numberOfFrames = animation.numberOfFrames
            var duration = 0
            for (i in 0 until numberOfFrames) {
                duration += animation.getDuration(i)
            }
            animation.start()

            try {
                mediaPlayer.start()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            dataSourceFactory =
                DefaultDataSourceFactory(
                    context.applicationContext,
                    Util.getUserAgent(context.applicationContext, "ExoPlayer")
                )
            // index 0 never reaches this line, so index cannot go below 0. For example, index 3
            // loads articlesArr[2].
            index -= 1
            article = articlesArr!![index]
            videoUrl = article.short_video

            hlsMediaSource = DefaultMediaSourceFactory(context)
                .setDataSourceFactory(dataSourceFactory)
            if(videoType == "S") {
                if(!article.long_video.isNullOrEmpty()){
                    fullVideo.setText(R.string.full_watch)
                    fullVideo.setOnClickListener {
                        // A failure to pause is ignored so that the full-video activity still
                        // launches.
                        try {
                            pause()
                        }
                        catch (e: Exception){}
                        val intent = Intent(context, FullPlaybackActivity::class.java)
                        intent.putExtra("profile", profile as Serializable)
                        intent.putExtra("article", VideoMobile(article.id, article.short_video, article.headline, article.image, article.long_video, article.sorting_date, article.languageId, article.source_name, article.first_category_name, article.title) as Serializable)
                        videoSupportFragment.startActivityForResult(intent, 1000)
                    }
                }
                else{
                    fullVideo.setText(R.string.skip)
                    fullVideo.setOnClickListener{
                        next()
                    }
                }
            }
            else{
                videoUrl = article.long_video
                fullVideo.setText(R.string.skip)
                fullVideo.setOnClickListener{
                    next()
                }
            }

            impl!!.mPlayer.setMediaSource(hlsMediaSource.createMediaSource(
                MediaItem.fromUri(
                    Uri.parse(videoUrl))))
            impl!!.mPlayer.prepare()
            title = article.headline
            setControlsOverlayAutoHideEnabled(true);
            Handler().postDelayed(
                { videoSupportFragment!!.hideControlsOverlay(true) },
                500
            )
            // Playback starts only after the new source is set and prepared.
            impl!!.mPlayer.playWhenReady = true

        }
    }
        /**
         * Makes the glue read the duration from the player adapter again, so callers can refresh
         * the seek bar's length.
         */
        fun updateTimeLine() {
            onUpdateDuration()
        }



    /**
     * The base handling runs first, and its result is returned unchanged. While the overlay is
     * hidden, left and right also switch clips.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?):Boolean{

        val res = super.onKey(v, keyCode, event)
        // Left/right switch videos while the controls overlay is hidden.
        if (event?.action == KeyEvent.ACTION_DOWN && event?.repeatCount == 0) when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT ->
            {
                if(!videoSupportFragment!!.isControlsOverlayVisible) {
                    previous()
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if(!videoSupportFragment!!.isControlsOverlayVisible) {
                    next()
                }
            }
        }

        return res;
    }

}

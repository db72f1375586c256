/*
 * Binds Article items to leanback cards that show a still image and switch to an inline ExoPlayer
 * preview once a card stays selected and focused. onBindViewHolder builds a player for the long or
 * short video, prepares it paused, and stores the video URI in the player view's
 * contentDescription. The overridden setSelected reads that URI back to build a new player when
 * the current one is missing, idle or buffering, and releases the player when the card is
 * deselected. Every player built is appended to the shared companion list players, and
 * onUnbindViewHolder removes and releases the card's current player. The player view's tag may
 * hold a Long playback position that the next selection seeks to once and then clears.
 */
package net.selrotia.info3.presenter

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSourceFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.util.EventLogger
import com.bumptech.glide.Glide
import kotlin.properties.Delegates
import net.selrotia.info3.R
import net.selrotia.info3.bean.Article
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.fragments.tv.MainExpoFragment
import net.selrotia.info3.utils.convertToAgo
import net.selrotia.info3.utils.convertToMinutes
import net.selrotia.info3.utils.readEncryptedValue
import net.selrotia.info3.views.VideoExpoCardView

/**
 * profile supplies the video quality preference that every bind copies into selectedVideoQuality.
 */
class CardVideoExpoPresenter(var profile: Profile) : Presenter() {
    companion object {
        private val TAG = "VideoCardPresenter"
        /**
         * Shared by every instance of this presenter: both the bind path and the selection path
         * append each player they build, and unbind removes the card's current one.
         */
        val players = arrayListOf<ExoPlayer>()
    }

    private var mDefaultCardImage: Drawable? = null
    /**
     * Delegates.notNull makes any read before onCreateViewHolder assigns a value throw
     * IllegalStateException.
     */
    private var sSelectedBackgroundColor: Int by Delegates.notNull()
    private var sDefaultBackgroundColor: Int by Delegates.notNull()
    /**
     * "L" picks the long video in onBindViewHolder and any other value picks the short one; each
     * bind overwrites it from the stored preference.
     */
    var videoType = "S"
    /**
     * Each bind overwrites this from the profile, so the delayed selection path uses whatever
     * value the most recent bind left on this shared presenter.
     */
    var selectedVideoQuality = "S"

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        Log.d(TAG, "onCreateViewHolder")

        // Both colors are resolved again on every view holder creation, overwriting earlier values
        // with the same resources.
        sDefaultBackgroundColor =
            ContextCompat.getColor(parent.context, R.color.transparent_black_20)
        sSelectedBackgroundColor =
            ContextCompat.getColor(parent.context, R.color.transparent_white_80)

        // The anonymous subclass overrides setSelected so that selection state, not only focus,
        // drives playback.
        val cardView: VideoExpoCardView = object : VideoExpoCardView(parent.context) {
            override fun setSelected(selected: Boolean) {
                super.setSelected(selected)

                try {
                    // Playback work is posted with a delay and rechecks isFocused when it runs, so
                    // a card that focus only passes over does nothing.
                    if (selected) {
                        // A saved playback position in the tag means a quicker resume
                        val delay = if(videoView!!.tag!=null){
                            100L
                        }else {
                            600L
                        }

                        // Handler() with no argument posts to the looper of the calling thread,
                        // which is the thread that changes selection.
                        Handler().postDelayed(
                            {
                                if (isFocused) {
                                    try {
                                        // Any exception from marking the session active is
                                        // swallowed so that playback setup still continues.
                                        MainExpoFragment.session.isActive = true
                                    } catch (e: Exception) {
                                    }


                                    // A new player is built when there is none, for example after
                                    // deselection released it and set it to null, or when the
                                    // current one is idle or buffering.
                                    if((videoView!!.player == null) || (videoView!!.player!!.playbackState == Player.STATE_IDLE) || (videoView!!.player!!.playbackState == Player.STATE_BUFFERING)) {
                                        videoView!!.player?.let { players.remove(it); it.release() }

                                        val dataSourceFactory: DataSource.Factory =
                                            DefaultDataSourceFactory(
                                                context.applicationContext,
                                                Util.getUserAgent(
                                                    context!!.applicationContext,
                                                    "yourApplicationName"
                                                )
                                            )

                                        val trackSelectionFactory: ExoTrackSelection.Factory
                                        val trackSelectionParameters =
                                            DefaultTrackSelector.ParametersBuilder(context.applicationContext)
                                        trackSelectionParameters.clearVideoSizeConstraints()
                                        // Both branches use AdaptiveTrackSelection; only the size
                                        // cap differs, e.g. "high" caps at 1280x720, so a 1080p
                                        // rendition is skipped for 720p or lower, while "auto" or
                                        // any unmatched value keeps the constraints cleared.
                                        if (selectedVideoQuality == "auto") {
                                            trackSelectionFactory = AdaptiveTrackSelection.Factory()
                                        } else {
                                            trackSelectionFactory = AdaptiveTrackSelection.Factory()
                                            if (selectedVideoQuality == "vhigh") {
                                                trackSelectionParameters.setMaxVideoSize(1920, 1080)
                                            } else if (selectedVideoQuality == "high") {
                                                trackSelectionParameters.setMaxVideoSize(1280, 720)
                                            } else if (selectedVideoQuality == "medium") {
                                                trackSelectionParameters.setMaxVideoSize(960, 540)
                                            } else if (selectedVideoQuality == "low") {
                                                trackSelectionParameters.setMaxVideoSize(640, 360)
                                            } else if (selectedVideoQuality == "vlow") {
                                                trackSelectionParameters.setMaxVideoSize(480, 270)
                                            }
                                        }

                                        val trackSelector = DefaultTrackSelector(
                                            context.applicationContext,
                                            trackSelectionFactory
                                        )
                                        // The parameters are built and set before the player is
                                        // built, so the first track selection already honours the
                                        // size cap.
                                        trackSelector.parameters = trackSelectionParameters.build()

                                        val player: ExoPlayer =
                                            ExoPlayer.Builder(context.applicationContext)
                                                .setTrackSelector(trackSelector)
                                                .build()
                                        player.addAnalyticsListener(EventLogger(trackSelector));

                                        players.add(player)
                                        val mediaSource: MediaSource =
                                            DefaultMediaSourceFactory(context)
                                                .setDataSourceFactory(dataSourceFactory)
                                                .createMediaSource(
                                                    MediaItem.fromUri(
                                                        Uri.parse(videoView!!.contentDescription.toString())
                                                    )
                                                )

                                        player.setMediaSource(mediaSource)
                                        player.prepare()
                                        videoView!!.player = player

                                    }




                                    // A player that is not playing gets any pending seek, then
                                    // either starts now or waits for STATE_READY.
                                    if (!videoView!!.player!!.isPlaying) {

                                        if (videoView!!.tag != null) {
                                            // The tag has to hold a Long position; clearing it
                                            // afterwards makes sure the seek is applied only once.
                                            videoView!!.player!!.seekTo(videoView!!.tag as Long)
                                            videoView!!.tag = null
                                        }

                                        // When the player is already ready, playback starts at
                                        // once and the video fades in over the still image.
                                        if (videoView!!.player!!.playbackState == Player.STATE_READY) {
                                            videoView!!.player!!.playWhenReady = true
                                            videoView!!.animate().alpha(1f)
                                            imageView!!.animate().alpha(0f)
                                        } else {
                                            videoView!!.player!!
                                                .addListener(object : Player.Listener {
                                                    // The listener removes itself after the first
                                                    // STATE_READY, so later transitions back to ready do
                                                    // not start playback or run the fades again.
                                                    override fun onPlayerStateChanged(
                                                        playWhenReady: Boolean,
                                                        playbackState: Int
                                                    ) {
                                                        if (playbackState == Player.STATE_READY) {
                                                            // Start playing the media when it is ready
                                                            videoView!!.player!!.playWhenReady = true

                                                            videoView!!.animate().alpha(1f)
                                                            imageView!!.animate().alpha(0f)
                                                            // Remove the listener to avoid unnecessary callbacks
                                                            videoView!!.player!!
                                                                .removeListener(this)
                                                        }
                                                    }
                                                })
                                        }
                                        // The day label fades in whether playback started at once
                                        // or is still waiting on the listener.
                                        day!!.animate().alpha(1f)
                                    } else {
                                        // A player that is already playing only takes the pending
                                        // seek; its fades and playWhenReady stay as they are.
                                        if (videoView!!.tag != null) {
                                            videoView!!.player!!.seekTo(videoView!!.tag as Long)
                                            videoView!!.tag = null
                                        }
                                    }
                                    // Records the view of the card that most recently ran this
                                    // focused playback step.
                                    MainExpoFragment.videoView = videoView!!
                                }
                            },
                            delay
                        )

                    } else {
                        // Releasing the player and setting it to null makes the next selection
                        // take the rebuild path; a missing player throws here and the exception is
                        // swallowed.
                        try {
                            players.remove(videoView!!.player)
                            videoView!!.player!!.release()
                            videoView!!.player = null
                        } catch (e: Exception) {
                        }

                        // Deselection fades back to the still image and hides the day label.
                        day!!.animate().alpha(0f)
                        videoView!!.animate().alpha(0f)
                        imageView!!.animate().alpha(1f)
                    }

                } catch (e: Exception) {
                    // Exceptions raised directly in setSelected are printed, and selection
                    // continues without the playback step.
                    e.printStackTrace()
                }

            }
        }


        cardView.setBackgroundColor(
            ContextCompat.getColor(
                parent.context,
                android.R.color.transparent
            )
        )
        // The card has to be focusable for leanback focus to reach it and for the delayed
        // isFocused check to pass.
        cardView.isFocusable = true
        cardView.isFocusableInTouchMode = true

        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        val cardView = viewHolder.view as VideoExpoCardView
        // Picks the first translation whose languageCode equals R.string.lang and skips null
        // codes; with codes [en, fr] and lang "fr" the index is 1, and if nothing matches it stays
        // 0.
        var appropriateIndex = 0
        for (i in (item as Article).news_translations!!.indices) {
            if (item.news_translations!![i].languageCode != null) {
                if (item.news_translations!![i].languageCode == cardView.resources.getString(R.string.lang)
                ) {
                    appropriateIndex = i
                    break
                }
            }
        }

        Log.d(TAG, "onBindViewHolder")

        cardView.headline!!.text = item.news_translations!![appropriateIndex].headline

        if (item.isVerified) {
            cardView.verified!!.visibility = View.VISIBLE
        } else {
            cardView.verified!!.visibility = View.GONE
        }

        cardView.day!!.text = convertToAgo(item.Updated_date)

        try {
            // An empty stored length falls back to the second key, and uppercasing the result lets
            // a stored "l" also select the long video.
            val preferredLength = readEncryptedValue("newsLenght")

            if (preferredLength != "")
                videoType = preferredLength!!.uppercase()
            else
                videoType = readEncryptedValue("newsLenghtNotSaved")!!.uppercase()


            // A null preference or videoQuality throws here; the catch below then skips building
            // the player for this bind, but the image still loads.
            selectedVideoQuality = profile.user_prefrence!!.videoQuality!!

            val trackSelectionFactory: ExoTrackSelection.Factory
            val trackSelectionParameters =
                DefaultTrackSelector.ParametersBuilder(cardView.context.applicationContext)
            trackSelectionParameters.clearVideoSizeConstraints()
            if (selectedVideoQuality == "auto") {
                trackSelectionFactory = AdaptiveTrackSelection.Factory()
            } else {
                trackSelectionFactory = AdaptiveTrackSelection.Factory()
                if (selectedVideoQuality == "vhigh") {
                    trackSelectionParameters.setMaxVideoSize(1920, 1080)
                } else if (selectedVideoQuality == "high") {
                    trackSelectionParameters.setMaxVideoSize(1280, 720)
                } else if (selectedVideoQuality == "medium") {
                    trackSelectionParameters.setMaxVideoSize(960, 540)
                } else if (selectedVideoQuality == "low") {
                    trackSelectionParameters.setMaxVideoSize(640, 360)
                } else if (selectedVideoQuality == "vlow") {
                    trackSelectionParameters.setMaxVideoSize(480, 270)
                }
            }

            val trackSelector = DefaultTrackSelector(
                cardView.context.applicationContext,
                trackSelectionFactory
            )
            trackSelector.parameters = trackSelectionParameters.build()

            val player: ExoPlayer =
                ExoPlayer.Builder(cardView.context.applicationContext)
                    .setTrackSelector(trackSelector)
                    .build()

            // The player is attached to the view and added to the shared list before its media is
            // set.
            cardView.videoView!!.player = player
            players.add(player)
            player.addAnalyticsListener(EventLogger(trackSelector))

            val dataSourceFactory: DataSource.Factory =
                DefaultDataSourceFactory(
                    cardView.context.applicationContext,
                    Util.getUserAgent(cardView.context.applicationContext, "ExoPlayer")
                )
            player.playWhenReady = true
            // The long branch plays long_video and shows longVideoDuration; any other type uses
            // short_video and shortVideoDuration.
            if (videoType == "L") {
                val mediaSource: MediaSource =
                    DefaultMediaSourceFactory(cardView.context.applicationContext)
                        .setDataSourceFactory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(Uri.parse(item.long_video)))
                player.setMediaSource(mediaSource)

                player.prepare()

                cardView.duration!!.text = convertToMinutes(item.longVideoDuration)
                // contentDescription keeps the URI for the selection path, which rebuilds a player
                // from it.
                cardView.videoView!!.contentDescription = item.long_video
            }
            else{
                // Only the short branch sets this drawable; the long branch leaves the logo as it
                // was.
                cardView.logo!!.setImageResource(R.drawable.loading_2) // change logo
                val mediaSource: MediaSource =
                    DefaultMediaSourceFactory(cardView.context.applicationContext)
                        .setDataSourceFactory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(Uri.parse(item.short_video)))
                player.setMediaSource(mediaSource)

                player.prepare()

                cardView.duration!!.text = convertToMinutes(item.shortVideoDuration)
                cardView.videoView!!.contentDescription = item.short_video
            }

            // Although playWhenReady was set to true before prepare, it ends false, so the bound
            // card buffers its video paused until selection starts it.
            player.playWhenReady = false

        } catch (e: Exception) {
        }


        // The image loads only for a non-null, non-empty URL; a failure anywhere in player setup
        // above still reaches this step.
        if (item.image != null && item.image != "") {
            try {
                Glide.with(viewHolder.view.context)
                    .load((item.image))
                    .centerCrop()
                    .error(mDefaultCardImage)
                    .into(cardView.imageView!!)

                // Resetting the alphas makes a recycled card show the still image rather than the
                // last frame of its video.
                cardView.videoView!!.animate().alpha(0f)
                cardView.imageView!!.animate().alpha(1f)

            } catch (e: Exception) {
            }
        } else {
            Glide.with(viewHolder.view.context).clear(cardView.imageView!!)
            cardView.videoView!!.animate().alpha(0f)
            cardView.imageView!!.animate().alpha(1f)
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        Log.d(TAG, "onUnbindViewHolder")
        val cardView = viewHolder.view as VideoExpoCardView
        try {
            // The player is removed from the shared list before it is released; a card without a
            // player throws, and the exception is swallowed.
            players.remove(cardView.videoView!!.player)
            cardView.videoView!!.player!!.release()
        } catch (e: Exception) {
        }
    }

}

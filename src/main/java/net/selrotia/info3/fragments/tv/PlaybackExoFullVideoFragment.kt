/*
 * Plays an article's long video full screen in a TV Leanback fragment using ExoPlayer. onCreate
 * reads the article and the user profile from the hosting activity's intent. It caps the video
 * resolution from the profile's quality preference, then builds and prepares the player. The
 * player is wrapped in an adapter, and a transport control glue is attached to the fragment two
 * seconds later. onResume and onPause toggle the media session and play or pause through the glue,
 * and onDestroy releases the session and the player, all relying on the lateinit fields set in
 * onCreate.
 */
package net.selrotia.info3.fragments.tv

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import androidx.leanback.app.VideoSupportFragment
import androidx.leanback.app.VideoSupportFragmentGlueHost
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultDataSourceFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import net.selrotia.info3.R
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.bean.VideoMobile
import net.selrotia.info3.utils.ExoPlayerFullAdapter
import net.selrotia.info3.utils.PlaybackTransportControlGlueFull

class PlaybackExoFullVideoFragment: VideoSupportFragment() {
    private lateinit var mTransportControlGlue: PlaybackTransportControlGlueFull
    private val mHandler = Handler(Looper.getMainLooper())
    lateinit var session: MediaSessionCompat
    lateinit var player:ExoPlayer


    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both extras are required, because a missing activity or extra makes the non-null cast
        // throw.
        val dbArticle = activity?.intent?.getSerializableExtra("article") as VideoMobile
        val dbProfile = activity?.intent?.getSerializableExtra("profile") as Profile

        val glueHost = VideoSupportFragmentGlueHost(this)
        // The double-bang operators throw if the profile has no preference or no quality value.
        val VideoQuality = dbProfile.user_prefrence!!.videoQuality!!

        val applicationContext: Context = requireContext().applicationContext
        val parametersBuilder = DefaultTrackSelector.ParametersBuilder(applicationContext)
        parametersBuilder.clearVideoSizeConstraints()
        val trackSelectionFactory = AdaptiveTrackSelection.Factory()


        // Cap the video resolution according to the user's quality preference
        if (VideoQuality!="auto"){
            // An unlisted value such as "ultra" sets no cap, so it behaves like "auto". For
            // example, "high" limits selection to 1280x720, so a 1080p track is skipped in favour
            // of the best track within that size.
            if (VideoQuality=="vhigh"){
                parametersBuilder.setMaxVideoSize(1920,1080)
            }else if (VideoQuality=="high"){
                parametersBuilder.setMaxVideoSize(1280,720)
            }else if (VideoQuality=="medium"){
                parametersBuilder.setMaxVideoSize(960,540)
            }else if (VideoQuality=="low"){
                parametersBuilder.setMaxVideoSize(640,360)
            }else if (VideoQuality=="vlow"){
                parametersBuilder.setMaxVideoSize(480,270)
            }

        }


        val trackSelector = DefaultTrackSelector(requireContext(), trackSelectionFactory)
        // The built parameters carry the size cap into the selector, which the player then uses
        // for every track choice.
        trackSelector.parameters = parametersBuilder.build()
        player = ExoPlayer.Builder(requireContext())
            .setTrackSelector(trackSelector)
            .build()


        val dataSourceFactory = DefaultDataSourceFactory(
            requireContext(),
            Util.getUserAgent(requireContext(), "yourApplicationName")
        )
        val mediaSourceFactory =
            DefaultMediaSourceFactory(requireContext())
                .setDataSourceFactory(dataSourceFactory)

        val mediaSource = mediaSourceFactory.createMediaSource(
            MediaItem.fromUri(Uri.parse(dbArticle.long_video))
        )


        player.setMediaSource(mediaSource)
        // Buffering starts now, before the glue has a host or a title.
        player.prepare()


        val playerAdapter = ExoPlayerFullAdapter(requireActivity(), player)
        mTransportControlGlue = PlaybackTransportControlGlueFull(activity, playerAdapter)
        // With repeat off, playback stops at the end of the video.
        playerAdapter.setRepeatAction(Player.REPEAT_MODE_OFF)

        // Host, title and auto-play are applied only after 2000 ms. playWhenPrepared starts
        // playback once the already-preparing player is ready.
        mHandler.postDelayed({
            run {

                mTransportControlGlue.host = glueHost
                mTransportControlGlue.title = dbArticle.headline
                mTransportControlGlue.playWhenPrepared()

                // Hiding the overlay leaves the video unobstructed once playback begins.
                this.hideControlsOverlay(true)
            }
        }, 2000)

        session = MediaSessionCompat(requireContext(), getString(R.string.app_name))


    }
    override fun onResume() {
        super.onResume()
        // The session is active only between onResume and onPause.
        session.isActive = true

        try {
            // Any exception thrown by play is swallowed, so resuming never fails here.
            mTransportControlGlue.play()
        }catch (ex:Exception){}

    }

    override fun onPause() {
        super.onPause()
        session.isActive = false
        mTransportControlGlue.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        session.release()
        // The session and the player are released together, and neither may be used afterwards.
        player.release()
    }

}

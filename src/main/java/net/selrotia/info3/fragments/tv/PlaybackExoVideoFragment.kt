/*
 * Plays a news video full-screen on TV inside a Leanback video fragment. It either builds a new
 * ExoPlayer with a resolution cap taken from the user's quality preference, or takes over the
 * player already running in the shared preview view. onCreate reads the launching intent and picks
 * one of those paths. It then connects an ExoPlayerAdapter to PlaybackTransportControlGlueCustom,
 * which moves through articlesArr starting at index; the fullVideo button and D-pad left/right
 * call the glue's next and previous. Lifecycle callbacks switch the media session on and off, and
 * onBackPressed gives the player back to the preview view with a result intent.
 */
package net.selrotia.info3.fragments.tv

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.media.session.MediaSessionCompat
import android.view.KeyEvent
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.app.VideoSupportFragment
import androidx.leanback.app.VideoSupportFragmentGlueHost
import androidx.leanback.widget.PlaybackControlsRow
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultDataSourceFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import java.io.Serializable
import net.selrotia.info3.FullPlaybackActivity
import net.selrotia.info3.PlaybackActivity
import net.selrotia.info3.R
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.bean.VideoMobile
import net.selrotia.info3.fragments.tv.MainExpoFragment.Companion.videoView
import net.selrotia.info3.utils.ExoPlayerAdapter
import net.selrotia.info3.utils.IOnBackPressed
import net.selrotia.info3.utils.PlaybackTransportControlGlueCustom
import net.selrotia.info3.utils.readEncryptedValue

class PlaybackExoVideoFragment : VideoSupportFragment(), IOnBackPressed {
    lateinit var player :ExoPlayer
    lateinit var playerAdapter :ExoPlayerAdapter
    lateinit var session : MediaSessionCompat
    lateinit var mTransportControlGlue : PlaybackTransportControlGlueCustom
    /**
     * Filled once in onCreate from PlaybackActivity.articlesArr; later adds or removes on that
     * shared list do not change this playlist.
     */
    var articlesArr = ArrayList<VideoMobile>()
    /**
     * Only "L" selects long_video; any other value, including "S", plays short_video. onCreate
     * sets it from the intent, and the new-player path overwrites it with a stored value.
     */
    var videoType="S"
    /**
     * When this or fromMobile is set, a new player is always built, onDestroy releases it, and
     * onBackPressed returns a bare RESULT_OK.
     */
    var fromSearch=false
    var fromMobile=false
    /**
     * Start position in the playlist; onBackPressed compares it with the glue's current index to
     * decide how to give the player back.
     */
    var index=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle=activity?.intent?.extras
        // Both serializable extras are required: a missing one fails the non-null cast and throws.
        var article = activity?.intent?.getSerializableExtra("article") as VideoMobile
        var profile = activity?.intent?.getSerializableExtra("profile") as Profile
        // A missing extra becomes the text "null", which later matches neither "S" nor "L".
        videoType = activity?.intent?.getStringExtra("videoType").toString()
        fromSearch=activity?.intent?.getBooleanExtra("fromSearch",false)!!
        fromMobile=activity?.intent?.getBooleanExtra("fromMobile",false)!!
        articlesArr.addAll(PlaybackActivity.articlesArr)
        // The "index" extra is required; if the extras bundle is absent, the !! throws.
        index=bundle?.getInt("index")!!
        val glueHost = VideoSupportFragmentGlueHost(this@PlaybackExoVideoFragment)

        // The preview player is only reused when it is neither idle nor buffering
        if (fromSearch||fromMobile||videoView!!.player!!.playbackState==Player.STATE_IDLE||videoView!!.player!!.playbackState==Player.STATE_BUFFERING
        ) {
            // The stored "newsLenght" value takes priority, with "newsLenghtNotSaved" as the
            // fallback; both are uppercased so they compare against "L".
            var newsLength = readEncryptedValue("newsLenght")
            // The preview's player is released before the second one is built; on back, the new
            // player is attached to the preview view in its place.
            if (videoView!!.player!=null) {
                videoView!!.player!!.release()
            }
            if(newsLength!=""){
                videoType=newsLength!!.uppercase()
            }else{
                videoType=readEncryptedValue("newsLenghtNotSaved")!!.uppercase()
            }
            // "auto" and any value not matched below leave video size unconstrained.
            val videoQuality=profile!!.user_prefrence!!.videoQuality!!

            val dataSourceFactory = DefaultDataSourceFactory(requireContext(), Util.getUserAgent(requireContext(), "yourApplicationName"))

            // Starts with no size limit. Each branch below sets a maximum; for example, "high"
            // caps at 1280x720, so a 1920x1080 rendition is skipped and the best track at or below
            // 720p is chosen.
            val trackSelectionParameters  : DefaultTrackSelector.ParametersBuilder = DefaultTrackSelector.ParametersBuilder(requireContext()
                .applicationContext).clearVideoSizeConstraints()

            val trackSelectionFactory =
                AdaptiveTrackSelection.Factory()

            if(videoQuality=="auto"){

            }else if(videoQuality=="vhigh"){
                trackSelectionParameters.setMaxVideoSize(1920,1080)
            }else if(videoQuality=="high"){
                trackSelectionParameters.setMaxVideoSize(1280,720)
            }else if(videoQuality=="medium"){
                trackSelectionParameters.setMaxVideoSize(960,540)
            }else if(videoQuality=="low"){
                trackSelectionParameters.setMaxVideoSize(640,360)
            }else if(videoQuality=="vlow"){
                trackSelectionParameters.setMaxVideoSize(480,270)
            }

            val trackSelector =
                DefaultTrackSelector(
                    requireContext().applicationContext,
                    trackSelectionFactory
                )
            // The parameters are applied before the player is built, so the first track selection
            // already respects the cap.
            trackSelector.setParameters(trackSelectionParameters.build())
            player = ExoPlayer.Builder(requireContext().applicationContext)
                .setTrackSelector(trackSelector)
                .build()

            if(videoType=="L"){
                val mediaItem = MediaItem.fromUri(Uri.parse(article.long_video))
                val mediaSource = DefaultMediaSourceFactory(requireContext())
                    .setDataSourceFactory(dataSourceFactory)
                    .createMediaSource(mediaItem)

                player.setMediaSource(mediaSource)
                player.prepare()
            }else{
                val mediaItem = MediaItem.fromUri(Uri.parse(article.short_video))
                val mediaSource = DefaultMediaSourceFactory(requireContext())
                    .setDataSourceFactory(dataSourceFactory)
                    .createMediaSource(mediaItem)

                player.setMediaSource(mediaSource)
                player.prepare()
            }

            // Playback starts on its own as soon as preparation finishes.
            player.playWhenReady = true
            playerAdapter = ExoPlayerAdapter(
                requireActivity(),
                player,
                requireActivity().findViewById(R.id.video_animation),
                this@PlaybackExoVideoFragment
            )
            // Repeat is off, so the end of a video is not looped.
            playerAdapter.setRepeatAction(PlaybackControlsRow.RepeatAction.INDEX_NONE)
            mTransportControlGlue = PlaybackTransportControlGlueCustom(
                getActivity(),
                playerAdapter,
                articlesArr as ArrayList<VideoMobile>,
                index,
                requireActivity().findViewById(R.id.fullVideo),
                requireActivity().findViewById(R.id.video_animation),
                this@PlaybackExoVideoFragment,videoType,profile
            )

            // The host, title and playWhenPrepared calls run on this thread's Handler after 2000
            // ms. Until then the glue has no host, so no transport controls appear; the reuse
            // branch below does the same three steps at once.
            Handler().postDelayed(Runnable {
                mTransportControlGlue.host = glueHost
                mTransportControlGlue.title = article.headline
                mTransportControlGlue.playWhenPrepared()
            }, 2000)
        }else{
            // This path keeps the preview's player, with its position and buffer. The cast
            // requires that player to be an ExoPlayer.
            player = videoView!!.player!! as ExoPlayer
            playerAdapter = ExoPlayerAdapter(
                requireContext(),
                player,
                requireActivity().findViewById(R.id.video_animation),
                this@PlaybackExoVideoFragment
            )
            playerAdapter.setRepeatAction(PlaybackControlsRow.RepeatAction.INDEX_NONE)
            mTransportControlGlue = PlaybackTransportControlGlueCustom(
                getActivity(),
                playerAdapter,
                articlesArr as ArrayList<VideoMobile>,
                index,
                requireActivity().findViewById(R.id.fullVideo),
                requireActivity().findViewById(R.id.video_animation),
                this@PlaybackExoVideoFragment,videoType,profile
            )

            mTransportControlGlue.host = glueHost
            mTransportControlGlue.title = article.headline
            mTransportControlGlue.playWhenPrepared()

        }


        // For a short video with a long version, fullVideo opens FullPlaybackActivity. Otherwise,
        // and always for long videos, the button is relabelled skip and calls next.
        if (videoType == "S") {
            if (article.long_video!=null && article.long_video != "") {
                requireActivity().findViewById<TextView>(R.id.fullVideo).setOnClickListener {
                    val intent = Intent(getContext(), FullPlaybackActivity::class.java)
                    // A new VideoMobile is built from the article's fields and passed as the
                    // "article" extra.
                    intent.putExtra("article", VideoMobile(
                        article.id, article.short_video, article.headline,
                        article.image, article!!.long_video, article!!.sorting_date, article!!.languageId,
                        article!!.source_name, article!!.first_category_name, article!!.title,
                    ) as Serializable)
                    // The image is cleared on the shared profile object itself, so other holders
                    // of that object also lose it.
                    profile.image=null
                    intent.putExtra("profile", profile as Serializable)
                    // onActivityResult does not check this request code; any RESULT_OK advances
                    // the playlist.
                    startActivityForResult(intent, 1000)
                }
            }else{
                requireActivity().findViewById<TextView>(R.id.fullVideo).setText(R.string.skip)
                requireActivity().findViewById<TextView>(R.id.fullVideo).setOnClickListener {
                    mTransportControlGlue!!.next()
                }
            }

        }else{
            requireActivity().findViewById<ImageView>(R.id.imageView2).setImageResource(R.drawable.loading_3)
            requireActivity().findViewById<TextView>(R.id.fullVideo).setText(R.string.skip)
            requireActivity().findViewById<TextView>(R.id.fullVideo).setOnClickListener {
                mTransportControlGlue!!.next()
            }
        }

        // The session is created after the glue is set up. onResume and onPause toggle isActive,
        // and onDestroy releases it.
        session = MediaSessionCompat(requireContext(), getString(R.string.app_name))

        // Only key-down events for D-pad right and left are consumed (returns true). Key-up and
        // every other key return false and fall through to default handling.
        requireActivity().findViewById<TextView>(R.id.fullVideo).setOnKeyListener(View.OnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                mTransportControlGlue!!.next()
                true
            } else if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                mTransportControlGlue!!.previous()
                true
            } else {
                false
            }
        })
    }

    /**
     * Any exception thrown while pausing the player is swallowed.
     */
    override fun onPause() {
        super.onPause()
        try{
            player.playWhenReady = false
        }catch (e:Exception) {

        }
        session!!.isActive = false
    }

    override fun onResume() {
        super.onResume()
        // The session is marked active again on every resume.
        session!!.isActive = true
        try{
            player.playWhenReady = true
        }catch (e:Exception) {

        }
    }

    /**
     * Returns false only when the playlist index has not changed. For example, opened at index 3
     * and skipped to 5, the result carries index 5 and originalIndex 3, and the method returns
     * true.
     */
    override fun onBackPressed(): Boolean {
        if (!fromSearch && !fromMobile) {
            var resultIntent = Intent()
            // The caller receives the player's position in milliseconds, so the preview can resume
            // from there.
            resultIntent.putExtra("newCurrenttime", player.currentPosition)
            resultIntent.putExtra("index", mTransportControlGlue!!.index)
            resultIntent.putExtra("originalIndex", index)
            if(index==mTransportControlGlue.index){
                // The adapter stops listening once the preview owns the player again.
                player.removeListener(playerAdapter!!)
                videoView!!.player = player
                // The glue's surface is detached before the player draws into the preview's
                // SurfaceView, so the player renders to one surface at a time.
                mTransportControlGlue.impl!!.setDisplay(null)
                player!!.setVideoSurfaceView(videoView!!.videoSurfaceView as SurfaceView)
                videoView!!.player!!.playWhenReady=true
                activity?.setResult(Activity.RESULT_OK, resultIntent);
                activity?.finishAfterTransition();
                return false
            }else{
                // The player is handed over without rebinding its video surface or removing the
                // adapter listener.
                videoView!!.player =  player
                mTransportControlGlue.impl!!.setDisplay(null)
                activity?.setResult(Activity.RESULT_OK, resultIntent);
                activity?.finishAfterTransition();
                return true
            }
        }

        // Search and mobile launches return RESULT_OK with no extras.
        activity?.setResult(Activity.RESULT_OK)
        activity?.finishAfterTransition();
        return true
    }


    override fun onDestroy() {
        super.onDestroy()
        session.release()
        // The player is released only when this fragment built it for a search or mobile launch;
        // otherwise the preview view still holds it.
        if(fromSearch || fromMobile){
            player!!.release()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // After FullPlaybackActivity returns OK, the glue advances to the next video after 100
            // ms.
            Handler().postDelayed(Runnable {
                mTransportControlGlue!!.next()
            }, 100)
        }
    }
}

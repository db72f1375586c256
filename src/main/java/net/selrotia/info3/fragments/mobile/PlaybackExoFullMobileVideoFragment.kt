/*
 * Plays a long-form video on a phone, either through a local ExoPlayer or, when a cast session is
 * active, on the remote device. onViewCreated reads the article and profile from the activity
 * intent and shows or hides the ad by premium status. It then either starts remote playback or
 * builds the local player through loadPlayer, and both paths end in finishViewCreated.
 * finishViewCreated sets up the headline, a ten-second watch timer that reports the view, and a
 * fullscreen toggle that hides the system bars, headline and ad. Orientation changes apply the
 * same layout rules again, and the fullscreen field keeps the toggle state between them.
 */
package net.selrotia.info3.fragments.mobile

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.media.session.MediaSessionCompat
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSourceFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.util.EventLogger
import androidx.media3.ui.AspectRatioFrameLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.google.android.gms.ads.AdRequest
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import net.selrotia.info3.R
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.bean.VideoMobile
import net.selrotia.info3.databinding.FragmentPlayerBinding
import net.selrotia.info3.utils.ChangeStatusBarColor
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.getTextHeadlineSize
import net.selrotia.info3.utils.readWatchNews

import org.json.JSONObject

/**
 * Also serves as the VolleyCallback for readWatchNews, whose responses it ignores.
 */
class PlaybackExoFullMobileVideoFragment : PlaybackExoMobileFragment(), VolleyCallback {




    /**
     * Set in onViewCreated before loadPlayer runs, because loadPlayer, the timer and
     * onConfigurationChanged all read it.
     */
    lateinit var profile: Profile
    /**
     * True while the toggle has the video filling the screen in portrait. onConfigurationChanged
     * reads it to choose the frame height.
     */
    var fullscreen = false
    /**
     * Nullable because it is only created in finishViewCreated. onPause uses a safe call on it.
     */
    var countDownTimer: CountDownTimer? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Set the status bar color
        requireActivity().ChangeStatusBarColor(
            ContextCompat.getColor(requireContext(), R.color.status_color)
        )

        // The binding is held in a field because every later step reaches views through it.
        binding = FragmentPlayerBinding.inflate(layoutInflater)



        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val bundle = activity?.intent?.extras

        // The activity intent must carry serializable "article" and "profile" extras of these
        // types. Otherwise the non-null casts throw.
        article = activity?.intent?.getSerializableExtra("article") as VideoMobile
        profile = activity?.intent?.getSerializableExtra("profile") as Profile

        if (!profile.isPremium) {
            // Create an ad request.
            val adRequest: AdRequest = AdRequest.Builder().build()

            // Start loading the ad in the background.
            binding!!.adView.loadAd(adRequest)
        } else {
            binding!!.adView.visibility = View.GONE
        }
        videoType = "F"

        // With a live, unsuspended cast session, the video goes to the remote device from position
        // 0 and no local player is built. This leaves player null, so the watch timer does
        // nothing.
        if (mCastSession != null) {
            if (mCastSession!!.isSuspended == false) {
                try {
                    // The artwork and casting label are made fully opaque so the image shows where
                    // the local video would be.
                    binding!!.imageArticle.alpha = 1.0f
                    binding!!.casting.alpha = 1.0f
                    Glide.with(requireContext()).load(article.image).centerCrop()
                        .apply(
                            bitmapTransform(
                                RoundedCorners(
                                    25
                                )
                            )
                        ).into(
                            binding!!.imageArticle
                        )

                } catch (e: Exception) {

                }
                // Returning here skips loadPlayer and the media session. finishViewCreated still
                // runs so the headline and toggle are set up.
                loadRemoteMedia(0, true)
                finishViewCreated(view)
                return
            }
        }
        loadPlayer()

        // loadPlayer only prepares the player. This flag makes playback start once buffering
        // allows.
        player!!.playWhenReady = true

        session = MediaSessionCompat(requireContext(), getString(R.string.app_name))


        finishViewCreated(view)

    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun finishViewCreated( view: View) {

        // The size from getTextHeadlineSize is applied in dip units.
        binding!!.headline.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextHeadlineSize())



        binding!!.headline.text = article.headline



        // After ten seconds of playback, report the video as watched; otherwise check again later
        countDownTimer = object : CountDownTimer(10000, 10000) {

            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                if (player != null) {
                    // The report fires only when onFinish finds the position at 10 whole seconds
                    // or more and the player playing. For example, 10,400 ms or 25,000 ms reports,
                    // while 4,000 ms (paused earlier) restarts the ten-second countdown.
                    if ((player!!.currentPosition / 1000) < 10.toLong() || !player!!.isPlaying) {
                        start()
                    } else {
                        // article.id and languageId must be non-null here. The server response
                        // arrives in the empty onSuccess/onError.
                        readWatchNews(
                            requireContext(),
                            this@PlaybackExoFullMobileVideoFragment,
                            article.id!!,
                            profile.id,
                            article.languageId!!.toInt()
                        )
                        // Logs "full_video" with the news id and source name next to the server
                        // report.
                        val bundle = Bundle()
                        bundle.putString("newsId", article.id.toString())
                        bundle.putString("source", article.source_name)
                        Firebase.analytics.logEvent("full_video", bundle)
                        countDownTimer = null
                    }
                }
            }
        }

// Start the countdown timer
        countDownTimer?.start()
        // Landscape at creation already fills the screen, so the fullscreen button is hidden and
        // the frame is stretched to the parent.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            binding!!.videoView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT

            hideSystemUI()

            binding!!.headline.visibility = View.GONE

            binding!!.adView.visibility = View.GONE

            fullscreen = false

            binding!!.videoView.findViewById<FrameLayout>(R.id.exo_fullscreen_button).visibility =
                View.GONE
            (binding!!.videoFramelayout.layoutParams as ConstraintLayout.LayoutParams).height =
                ConstraintLayout.LayoutParams.MATCH_PARENT


        }


        // Each click flips between two layouts. Fullscreen hides the bars, headline and ad and
        // sets MATCH_PARENT height. The normal layout shows them and returns to MATCH_CONSTRAINT.
        // The icon is swapped to match.
        binding!!.videoView.findViewById<FrameLayout>(R.id.exo_fullscreen_button)
            .setOnClickListener { view ->
                if (fullscreen) {
                    requireActivity().findViewById<ImageView>(R.id.exo_fullscreen_icon)
                        .setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.ic_fullscreen_open
                            )
                        )


                    showSystemUI()

                    binding!!.headline.visibility = View.VISIBLE

                    binding!!.adView.visibility = View.VISIBLE

                    fullscreen = false

                    (binding!!.videoFramelayout.layoutParams as ConstraintLayout.LayoutParams).height =
                        ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                } else {
                    requireActivity().findViewById<ImageView>(R.id.exo_fullscreen_icon)
                        .setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.ic_fullscreen_close
                            )
                        )
                    hideSystemUI()

                    binding!!.headline.visibility = View.GONE

                    binding!!.adView.visibility = View.GONE

                    (binding!!.videoFramelayout.layoutParams as ConstraintLayout.LayoutParams).height =
                        ConstraintLayout.LayoutParams.MATCH_PARENT

                    fullscreen = true
                }
            }
        // The simulated click flips fullscreen from false to true, so the screen opens in its
        // fullscreen layout.
        binding!!.videoView.findViewById<FrameLayout>(R.id.exo_fullscreen_button).performClick()

    }

    /**
     * Logs a "long_video" screen view on every resume, not just the first.
     */
    override fun onResume() {
        super.onResume()
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "long_video")
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
        countDownTimer?.cancel()
        countDownTimer?.start()

    }

    /**
     * Calls super first, then builds the player with a track selector capped by the profile's
     * videoQuality preference.
     */
    override fun loadPlayer() {
        super.loadPlayer()

        val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(
            requireContext(), Util.getUserAgent(requireContext(), "yourApplicationName")
        )


        // Both user_prefrence and videoQuality must be non-null.
        val videoQuality = profile.user_prefrence!!.videoQuality!!



        val trackSelectionFactory: ExoTrackSelection.Factory


        val trackSelectorParameters = DefaultTrackSelector.ParametersBuilder(
            requireContext().applicationContext
        )
        // Starting from no size limit means "auto" or any unlisted value leaves resolution
        // unconstrained.
        trackSelectorParameters.clearVideoSizeConstraints()

        if (videoQuality == "auto"){

            trackSelectionFactory = AdaptiveTrackSelection.Factory()

        } else {

            trackSelectionFactory = AdaptiveTrackSelection.Factory()


            // Each level sets resolution and caps the video size. For example, "medium" records
            // 480 but allows up to 960x540, so a 540p track can still be picked.
            if (videoQuality == "vhigh") {
                resolution = 1080
                trackSelectorParameters.setMaxVideoSize(1920, 1080)

            } else if (videoQuality == "high") {
                resolution = 720
                trackSelectorParameters.setMaxVideoSize(1280, 720)
            } else if (videoQuality == "medium") {
                resolution = 480
                trackSelectorParameters.setMaxVideoSize(960, 540)
            } else if (videoQuality == "low") {
                resolution = 360
                trackSelectorParameters.setMaxVideoSize(640, 360)
            } else if (videoQuality == "vlow") {
                resolution = 240
                trackSelectorParameters.setMaxVideoSize(480, 270)
            }

        }


        val trackSelector =
            DefaultTrackSelector(
                requireContext().applicationContext, trackSelectionFactory
            )

        // Apply the selection constraints
        trackSelector.setParameters(trackSelectorParameters.build())



        // The application context is used so the player does not hold the fragment's context.
        player = ExoPlayer.Builder(requireContext().applicationContext)
            .setTrackSelector(trackSelector).build()

        // This fragment gets the player's events.
        player!!.addListener(this)

        binding!!.videoView.player = player

        player!!.addAnalyticsListener(EventLogger(trackSelector))

        // The stream URL is article.long_video, fetched through the data source factory with the
        // user agent built above.
        player!!.setMediaSource(
            DefaultMediaSourceFactory(requireContext())
                .setDataSourceFactory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(article.long_video)))
        )

        player!!.prepare()

    }

    override fun onPause() {
        // Cancelling here keeps onFinish from checking or reporting while the fragment is paused.
        countDownTimer?.cancel()
        super.onPause()
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        val orientation = newConfig.orientation
        // Landscape hides everything but the video and the fullscreen button. Portrait shows the
        // headline and bars again and reloads the ad for non-premium users.
        binding!!.videoView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            hideSystemUI()

            binding!!.headline.visibility = View.GONE

            binding!!.adView.visibility = View.GONE

            (binding!!.videoFramelayout.layoutParams as ConstraintLayout.LayoutParams).height =
                ConstraintLayout.LayoutParams.MATCH_PARENT

            binding!!.videoView.findViewById<FrameLayout>(R.id.exo_fullscreen_button).visibility =
                View.GONE

        } else {

            binding!!.headline.visibility = View.VISIBLE
            showSystemUI()

            if (!profile.isPremium) {
                // Create an ad request.
                val adRequest: AdRequest = AdRequest.Builder().build()

                // Start loading the ad in the background.
                binding!!.adView.loadAd(adRequest)
                binding!!.adView.visibility = View.VISIBLE
            } else {
                binding!!.adView.visibility = View.GONE
            }
            // Returning to portrait keeps MATCH_PARENT if the toggle was in fullscreen, even
            // though the headline is shown.
            if (fullscreen){
                (binding!!.videoFramelayout.layoutParams as ConstraintLayout.LayoutParams).height =
                    ConstraintLayout.LayoutParams.MATCH_PARENT
            } else {

                (binding!!.videoFramelayout.layoutParams as ConstraintLayout.LayoutParams).height =
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT

            }
            binding!!.videoView.findViewById<FrameLayout>(R.id.exo_fullscreen_button).visibility =
                View.VISIBLE
        }
        binding!!.videoView.invalidate()
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Results of readWatchNews are not used.
     */
    override fun onSuccess(result: JSONObject) {

    }

    override fun onError() {

    }


    /**
     * If the view has no insets controller, nothing happens. A swipe shows the bars briefly
     * without leaving this mode.
     */
    private fun hideSystemUI() {
        return ViewCompat.getWindowInsetsController(requireView())?.let {
            it.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            it.hide(WindowInsetsCompat.Type.systemBars())
        } ?: Unit
    }

    /**
     * Sets the same swipe behaviour as hideSystemUI, so either call leaves the controller in one
     * consistent state.
     */
    private fun showSystemUI() {
        return ViewCompat.getWindowInsetsController(requireView())?.let {
            it.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            it.show(WindowInsetsCompat.Type.systemBars())
        } ?: Unit
    }
}

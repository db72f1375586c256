/*
 * Plays a swipeable sequence of news videos on a phone, either locally through ExoPlayer or, when
 * a cast session is active, on a remote device through loadRemoteMedia. onViewCreated copies the
 * video list and start index from the hosting activity, and loadPlayer builds the local player and
 * its touch gestures. swipe moves index through articlesArr, swaps the media source or cast item,
 * and calls loadMoreVideos to append another page when the last item is reached. A ten-second
 * CountDownTimer, recreated for every item, reports the watched video and logs an analytics event.
 * Fullscreen, orientation and system-bar state are kept in step by the fullscreen flag,
 * onConfigurationChanged and the hide/show helpers.
 */
package net.selrotia.info3.fragments.mobile

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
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
import androidx.media3.exoplayer.util.EventLogger
import androidx.media3.ui.AspectRatioFrameLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.AdRequest
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.takusemba.spotlight.Spotlight
import com.takusemba.spotlight.shape.RoundedRectangle

import java.io.Serializable
import java.util.ArrayList

import net.selrotia.info3.FullPlaybackActivity
import net.selrotia.info3.PlaybackActivity
import net.selrotia.info3.R
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.bean.VideoMobile
import net.selrotia.info3.parser.parseNewsMobile
import net.selrotia.info3.utils.OnSwipeTouchListener
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.buildHint
import net.selrotia.info3.utils.getTextHeadlineSize
import net.selrotia.info3.utils.getVideos
import net.selrotia.info3.utils.readEncryptedValue
import net.selrotia.info3.utils.readWatchNews
import net.selrotia.info3.utils.saveEncryptedValue

import org.json.JSONObject

/**
 * Implements VolleyCallback so that it can be passed to readWatchNews; those replies reach the
 * empty onSuccess and onError below.
 */
class PlaybackExoMobileVideoFragment : PlaybackExoMobileFragment(), VolleyCallback {
    /**
     * Onboarding overlay for the first visit; it is null when none is showing, and it is finished
     * and cleared in both onResume and onPause.
     */
    var spotlight: Spotlight? = null
    /**
     * Position of the current item in articlesArr; swipe keeps it within 0..size-1 by finishing
     * the activity instead of stepping past either end.
     */
    var index = 0
    /**
     * Local list of videos to page through; it starts as a copy of PlaybackActivity.articlesArr
     * and grows as loadMoreVideos appends pages.
     */
    var articlesArr = arrayListOf<VideoMobile>()
    /**
     * True while the fullscreen button has expanded the video; onConfigurationChanged reads it
     * when returning to portrait to pick the frame height.
     */
    var fullscreen = false
    lateinit var profile: Profile
    /**
     * Launch flags from the intent; when either is set and no cast session is live, playback is
     * local, otherwise the item goes to the cast device.
     */
    var fromSearch = false
    var fromMobile = false
    /**
     * Watch-report timer for the current item; it is replaced on every swipe and cancelled in
     * onPause.
     */
    var countDownTimer: CountDownTimer? = null

    /**
     * Cleared once a page request returns no items, so later arrivals at the last index stop
     * asking for more.
     */
    var canLoadMore = true


    /**
     * Sets the screen up for the item at the intent's index: local or remote playback, the
     * one-time hint, headline, ads, the watch timer, the full-video or skip button, and the
     * fullscreen toggle.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val extras = activity?.intent?.extras
        // A missing profile extra makes this cast throw, as does a null activity on the Boolean
        // casts below.
        profile = activity?.intent?.getSerializableExtra("profile") as Profile
        // toString on a null extra yields the text "null", so videoType is never null.
        videoType = activity?.intent?.getStringExtra("videoType").toString()
        fromSearch = activity?.intent?.getBooleanExtra("fromSearch", false) as Boolean

        fromMobile = activity?.intent?.getBooleanExtra("fromMobile", false) as Boolean



        PlaybackActivity.articlesArr?.let { articlesArr.addAll(it) }
        // extras is force-unwrapped, so the activity must have been started with extras; index
        // defaults to 0.
        index = extras!!.getInt("index", 0)


        // articlesArr must be non-empty and index must lie within it, or this lookup throws.
        article = articlesArr[index]


        // Playback is local only when the screen was opened from search or the mobile list and no
        // cast session is running or the session is suspended; every other case sends the item to
        // the cast device.
        if ((fromSearch || fromMobile) && (mCastSession == null || mCastSession!!.isSuspended)) {
            loadPlayer()
            spotlight?.finish()

            // An empty stored value means the hint has not been shown yet; the flag is saved
            // inside the delayed block, so the overlay appears only once.
            if (readEncryptedValue("videoshints") == "") {
                // The 500 ms delay runs the block after layout, when videoFramelayout has the
                // height and width used for the highlight shape.
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        val targets: ArrayList<com.takusemba.spotlight.Target> = ArrayList()
                        saveEncryptedValue("videoshints", "1")

                        val onClickListener: View.OnClickListener =
                            View.OnClickListener {
                                try {
                                    spotlight!!.next()
                                } catch (e: Exception) {
                                }
                            }
                        val onClickListener2: View.OnClickListener =
                            View.OnClickListener { spotlight!!.finish() }
                        val firstNewsView = binding.videoFramelayout
                        // The highlight is a rounded rectangle the size of the video frame, with a
                        // corner radius of 30.
                        val firstTarget = buildHint(
                            this@PlaybackExoMobileVideoFragment,
                            R.string.videos_hint,
                            targets,
                            RoundedRectangle(
                                firstNewsView.height.toFloat(),
                                firstNewsView.width.toFloat(),
                                30f
                            ), firstNewsView, true
                        )

                        spotlight =
                            Spotlight.Builder(requireActivity())
                                .setTargets(targets)
                                .setBackgroundColorRes(R.color.transparent_black_20)
                                .setDuration(1000L)
                                .setAnimation(DecelerateInterpolator(2f))
                                .build()

                        // Touching the dimmed background or the close control advances the
                        // overlay, while close_spotlight ends it at once.
                        spotlight!!.start()

                        firstTarget.findViewById<View>(R.id.close_target)
                            .setOnClickListener(onClickListener)
                        firstTarget.findViewById<View>(R.id.background)
                            .setOnTouchListener(object : View.OnTouchListener {
                                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                                    spotlight!!.next()
                                    return true
                                }
                            })

                        firstTarget.findViewById<View>(R.id.close_spotlight)
                            .setOnClickListener(onClickListener2)

                    }, 500
                )
            } else {
                // When the hint was already seen, playback starts immediately; on the hint path
                // loadPlayer has prepared the player but nothing here starts it.
                player!!.playWhenReady = true
            }
        } else {
            // Remote branch: shows the article artwork with the casting label and sends the item
            // to the cast device from position 0 with autoplay.
            binding.imageArticle.alpha = 1f
            binding.casting.alpha = 1f
            try {
                // RoundedCorners(25) rounds the artwork corners; an exception from Glide is
                // ignored, so the remote load below still runs.
                val requestOptions = RequestOptions.bitmapTransform(RoundedCorners(25))
                Glide.with(requireContext())
                    .load(article.image)
                    .centerCrop()
                    .apply(requestOptions)
                    .into(binding.imageArticle)
            } catch (e: Exception) {
            }

            loadRemoteMedia(0, true)
        }
        binding.headline.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextHeadlineSize())
        binding.headline.text = article.headline

        // Premium profiles never see the banner; every other profile gets a fresh ad request.
        if (!profile.isPremium) {
            val adRequest = AdRequest.Builder().build()
            binding.adView.loadAd(adRequest)
        } else {
            binding.adView.visibility = View.GONE
        }

        // Reports the video as watched once it has been playing for ten seconds
        countDownTimer = object : CountDownTimer(10000, 10000) {
            override fun onTick(millisUntilFinished: Long) {}

            // Integer division truncates the position, so the report fires once the player is
            // playing at 10,000 ms or later. For example, 10,800 ms gives 10 and reports, while a
            // paused player or 9,500 ms (9) restarts the timer for another ten seconds.
            override fun onFinish() {
                if (player == null) return
                val sec = (player!!.currentPosition / 1000)
                if (player!!.isPlaying && sec >= 10L) {
                    // article.id and languageId are force-unwrapped, so both must be set, and
                    // languageId must parse as an integer.
                    readWatchNews(
                        requireContext(),
                        this@PlaybackExoMobileVideoFragment,
                        article.id!!,
                        profile.id,
                        article.languageId!!.toInt()
                    )


                    val parametresEvent = bundleOf(
                        "newsId" to article.id.toString(),
                        "source" to article.source_name
                    )

                    // videoType may be a letter code or a word here; both "S" and "short" start
                    // with s, so either one logs the short_video event.
                    if (videoType.startsWith("s", ignoreCase = true)) {
                        Firebase.analytics.logEvent("short_video", parametresEvent)
                    } else {
                        Firebase.analytics.logEvent("full_video", parametresEvent)
                    }

                } else start()
            }
        }
        countDownTimer!!.start()
        // Short mode: the button skips when the item has no long version and otherwise opens
        // FullPlaybackActivity with the long video. Long mode always shows skip.
        if (videoType.equals("S") || videoType.equals("short")) {
            if (article.long_video == null || (article.long_video!!.isEmpty())) {
                requireActivity().findViewById<TextView>(R.id.fullVideo).setText(R.string.skip)
                requireActivity().findViewById<TextView>(R.id.fullVideo).setOnClickListener {
                    swipe(true)
                }
            } else {
                requireActivity().findViewById<TextView>(R.id.fullVideo)
                    .setOnClickListener {
                        try {
                            player!!.playWhenReady = false
                        } catch (e: Exception) {
                        }

                        val intent = Intent(context, FullPlaybackActivity::class.java)
                        // A new VideoMobile is built from the current article's fields and passed
                        // with the profile; the result returns through onActivityResult.
                        intent.putExtra(
                            "article",
                            VideoMobile(
                                this@PlaybackExoMobileVideoFragment.article.id,
                                this@PlaybackExoMobileVideoFragment.article.short_video,
                                this@PlaybackExoMobileVideoFragment.article.headline,
                                this@PlaybackExoMobileVideoFragment.article.image,
                                this@PlaybackExoMobileVideoFragment.article.long_video,
                                this@PlaybackExoMobileVideoFragment.article.sorting_date,
                                this@PlaybackExoMobileVideoFragment.article.languageId,
                                this@PlaybackExoMobileVideoFragment.article.source_name,
                                this@PlaybackExoMobileVideoFragment.article.first_category_name,
                                this@PlaybackExoMobileVideoFragment.article.title,
                            ) as Serializable
                        )
                        intent.putExtra("profile", profile as Serializable)

                        startActivityForResult(intent, 1000)
                    }
            }

        } else {
            // Long mode uses the loading_3 image and a plain skip button.
            requireActivity().findViewById<ImageView>(R.id.imageView2)
                .setImageResource(R.drawable.loading_3)
            requireActivity().findViewById<TextView>(R.id.fullVideo).setText(R.string.skip)
            requireActivity().findViewById<TextView>(R.id.fullVideo).setOnClickListener {
                swipe(true)
            }
        }
        // Media session for this view; it is released in onActivityResult when playback moves to a
        // cast device.
        session = MediaSessionCompat(requireContext(), getString(R.string.app_name))


        NewsMobileFragment.isForFavorites

        // Opening on the last item fetches the next page straight away.
        if (index == articlesArr.size - 1 && canLoadMore) loadMoreVideos()

        if (!profile.isPremium) {
            val adRequest = AdRequest.Builder().build()
            binding.adView.loadAd(adRequest)
        } else {
            binding.adView.visibility = View.GONE
        }

        // Starting in landscape: the video fits the whole screen, the bars, headline and ad are
        // hidden, and the fullscreen button is removed.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.videoView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            hideSystemUI()
            // Handle landscape orientation changes here
            binding.headline.visibility = View.GONE
            binding.adView.visibility = View.GONE
            // The performClick at the end still runs the toggle, so fullscreen ends up true in
            // landscape even though the button is hidden.
            fullscreen = false

            binding.videoView.findViewById<FrameLayout>(R.id.exo_fullscreen_button).visibility =
                View.GONE
            (binding.videoFramelayout.layoutParams as ConstraintLayout.LayoutParams).height =
                ConstraintLayout.LayoutParams.MATCH_PARENT
        }
        // With fullscreen true, the toggle restores the bars, headline and ad and constrains the
        // frame height; with false, it hides them, lets the frame fill the parent and sets the
        // flag.
        binding.videoView.findViewById<FrameLayout>(R.id.exo_fullscreen_button)
            .setOnClickListener {
                if (fullscreen) {
                    requireActivity().findViewById<ImageView>(R.id.exo_fullscreen_icon)
                        .setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.ic_fullscreen_open
                            )
                        )
                    showSystemUI()
                    binding.headline.visibility = View.VISIBLE
                    binding.adView.visibility = View.VISIBLE
                    fullscreen = false
                    (binding.videoFramelayout.layoutParams as ConstraintLayout.LayoutParams).height =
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
                    binding.headline.visibility = View.GONE
                    binding.adView.visibility = View.GONE
                    (binding.videoFramelayout.layoutParams as ConstraintLayout.LayoutParams).height =
                        ConstraintLayout.LayoutParams.MATCH_PARENT
                    fullscreen = true
                }
            }
        // Simulated click: because fullscreen is false at this point, it takes the expand branch,
        // so the screen always opens expanded with fullscreen set to true.
        binding.videoView.findViewById<FrameLayout>(R.id.exo_fullscreen_button)
            .performClick()
    }


    override fun onResume() {
        super.onResume()

        // Both "S" and "short" log the screen name video; any other videoType logs long_video.
        val parametresEvent = bundleOf("screen_name" to if (videoType.equals("S") || videoType.equals("short")) "video" else "long_video")
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, parametresEvent)

        // A hint overlay still showing on resume is dismissed and dropped.
        if(spotlight != null){
            spotlight!!.finish()
            spotlight = null
        }
    }

    /**
     * Fetches the next page of videos older than the last loaded item, using its sorting_date as
     * the cursor, and appends the playable ones to articlesArr.
     */
    fun loadMoreVideos() {
        // Requires a non-empty list and a non-null sorting_date on the last item.
        val lastdateArticle: String = articlesArr[articlesArr.size - 1].sorting_date!!

        val callback = object : VolleyCallback {
            override fun onSuccess(result: JSONObject?) {
                // A result without a data key is ignored and canLoadMore stays true, so the next
                // arrival at the last item tries again.
                if (result!!.has("data")) {

                    val newsMobile = parseNewsMobile(result)


                    // An empty page marks the end of the feed.
                    if (newsMobile!!.data!!.size == 0) {
                        canLoadMore = false
                        return
                    }

                    for (i in 0 until newsMobile.data!!.size) {
                        var headline = ""
                        var title = ""
                        var short_video = ""
                        var long_video = ""
                        var langid = ""


                        // Walks the translations in order and stops at the first one that has a
                        // language code and a non-empty video for the current mode. Every
                        // translation with a language code visited before the match overwrites
                        // title.
                        for (j in 0 until (newsMobile.data!![i]).news_translations!!.size) {
                            if ((newsMobile.data!![i]).news_translations!![j].languageCode != null) {
                                title =
                                    (newsMobile.data!![i]).news_translations!![j].title!!

                                // By the time this callback runs, the code below has turned "S"
                                // and "L" into "short" and "long", so only the word forms are
                                // compared here.
                                if (videoType.equals("short") && ((newsMobile.data!![i]).news_translations!![j].short_video != null) && ((newsMobile.data!![i]).news_translations!![j].short_video != "")) {
                                    headline = (newsMobile.data!![i]).news_translations!![j].headline!!
                                    short_video =
                                        (newsMobile.data!![i]).news_translations!![j].short_video ?: ""
                                    long_video =
                                        (newsMobile.data!![i]).news_translations!![j].long_video ?: ""
                                    langid =
                                        (newsMobile.data!![i]).news_translations!![j].languageId!!
                                    break
                                } else if (videoType.equals("long") && ((newsMobile.data!![i]).news_translations!![j].long_video != null) && ((newsMobile.data!![i]).news_translations!![j].long_video != "")) {
                                    headline = (newsMobile.data!![i]).news_translations!![j].headline!!
                                    short_video =
                                        (newsMobile.data!![i]).news_translations!![j].short_video ?: ""
                                    long_video =
                                        (newsMobile.data!![i]).news_translations!![j].long_video ?: ""
                                    langid =
                                        (newsMobile.data!![i]).news_translations!![j].languageId!!
                                    break
                                }
                            }
                        }
                        // Items without a translation matching the current mode are skipped; for
                        // example, a translation with only a long video is added in long mode.
                        if (short_video == "" && long_video == "") continue
                        // The image URL is the response's imageApi prefix followed by the item's
                        // image path. The first category's name is used, so categories must be
                        // non-empty.
                        articlesArr.add(
                            VideoMobile(
                                (newsMobile.data!![i]).id,
                                short_video,
                                headline,
                                newsMobile.imageApi + newsMobile.data!![i].image,
                                long_video,
                                newsMobile.data!![i].sorting_date,
                                langid,
                                newsMobile.data!![i].categories!![0].categorie_name, title

                            )
                        )

                    }


                }
            }

            // A failed request leaves canLoadMore unchanged.
            override fun onError() {
            }
        }



        // Converts the single-letter codes to the words that the request and the parser above
        // compare against; this changes videoType for the rest of the fragment's life.
        if (videoType.equals("S")) videoType = "short"
        else if (videoType.equals("L")) videoType = "long"

        // The request uses offset 0 with the date cursor, and reads the category, top-story flag,
        // limit and tags from NewsMobileFragment.
        getVideos(
            requireContext(),
            callback,
            NewsMobileFragment.categ,
            profile.id,
            NewsMobileFragment.isForTopStory,
            0,
            NewsMobileFragment.limit,
            videoType,
            lastdateArticle,NewsMobileFragment.tags
        )
    }

    /**
     * Moves to the next item when isNext is true, or to the previous one otherwise. It stops and
     * rewinds the current video, plays a transition animation and sound, swaps the local media or
     * cast item, updates the button and headline, and restarts the watch timer.
     */
    fun swipe(isNext: Boolean) {
        try {
            // Each player call is wrapped, so a null player does not stop the swipe.
            player!!.playWhenReady = false
        } catch (e: Exception) {
        }

        try {
            player!!.seekTo(0)
        } catch (e: Exception) {
        }
        binding.videoView.visibility = View.INVISIBLE
        if (!profile.isPremium) {
            val adRequest = AdRequest.Builder().build()
            binding.adView.loadAd(adRequest)
        } else {
            binding.adView.visibility = View.GONE
        }

        // && binds tighter than ||, so this reads as (previous at index 0) or (next at the last
        // index); both cases leave the screen by finishing the activity.
        if (!isNext && index == 0 || isNext&& index==articlesArr.size-1) {
            requireActivity().finish()
        } else {
            // The button fades out during the transition and fades back in when the delayed block
            // below runs.
            requireActivity().findViewById<TextView>(R.id.fullVideo).animate().alpha(0.0f)
            requireActivity().findViewById<ConstraintLayout>(R.id.video_Frame)
                .visibility = View.VISIBLE

            try {
                // The cast below throws unless this background is an AnimationDrawable.
                requireActivity().findViewById<ImageView>(R.id.video_animation)
                    .setBackground(
                        AppCompatResources.getDrawable(
                            requireContext(),
                            R.drawable.video_animation
                        )
                    )
            } catch (e: Exception) {
            }

            try {
                // The notification sound plays through a one-off MediaPlayer; a failure only
                // prints a stack trace.
                val mp: MediaPlayer = MediaPlayer.create(context, R.raw.notification_audio1)
                mp.setOnCompletionListener { it.release() }
                mp.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val frameAnimation: AnimationDrawable =
                requireActivity().findViewById<ImageView>(R.id.video_animation)
                    .background as AnimationDrawable
            // Delay before the transition overlay is hidden: 50 ms plus the sum of all frame
            // durations. For example, three frames of 100 ms give 350 ms.
            var mWhatDay: Int = 50
            for (i in 0 until frameAnimation.numberOfFrames) {
                mWhatDay += frameAnimation.getDuration(i)
            }

            frameAnimation.start()

            val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(
                requireContext().applicationContext,
                Util.getUserAgent(requireContext().applicationContext, "ExoPlayer")
            )
            var sourceFrector: MediaSource.Factory? = null

            // index changes only here and stays in range because the boundary cases have already
            // finished the activity. Reaching the last item fetches another page in advance.
            if (isNext) {
                index++
                if (index == articlesArr.size - 1 && canLoadMore) {
                    loadMoreVideos()
                }
            } else {
                index--
            }
            article = articlesArr[index]

            // Short mode plays short_video; long mode replaces it with long_video below.
            var short_video: String? = article.short_video
            if (videoType.equals("S") || videoType.equals("short")) {
                if (article.long_video == null || (article.long_video!!.isEmpty())) {
                    requireActivity().findViewById<TextView>(R.id.fullVideo).setText(R.string.skip)
                    requireActivity().findViewById<TextView>(R.id.fullVideo)
                        .setOnClickListener {
                            // The skip handler always moves forward, even after a backward swipe.
                            swipe(true)
                        }
                } else {
                    requireActivity().findViewById<TextView>(R.id.fullVideo)
                        .setText(R.string.full_watch)

                    requireActivity().findViewById<TextView>(R.id.fullVideo)
                        .setOnClickListener {
                            val intent = Intent(context, FullPlaybackActivity::class.java)
                            intent.putExtra(
                                "article",
                                VideoMobile(
                                    this@PlaybackExoMobileVideoFragment.article.id,
                                    this@PlaybackExoMobileVideoFragment.article.short_video,
                                    this@PlaybackExoMobileVideoFragment.article.headline,
                                    this@PlaybackExoMobileVideoFragment.article.image,
                                    this@PlaybackExoMobileVideoFragment.article.long_video,
                                    this@PlaybackExoMobileVideoFragment.article.sorting_date,
                                    this@PlaybackExoMobileVideoFragment.article.languageId,
                                    this@PlaybackExoMobileVideoFragment.article.source_name,
                                    this@PlaybackExoMobileVideoFragment.article.first_category_name,
                                    this@PlaybackExoMobileVideoFragment.article.title
                                ) as Serializable
                            )
                            intent.putExtra("profile", profile as Serializable)

                            requireActivity().startActivityForResult(intent, 1000)
                        }
                }
            } else {
                short_video = article.long_video
                requireActivity().findViewById<TextView>(R.id.fullVideo).setText(R.string.skip)
                requireActivity().findViewById<TextView>(R.id.fullVideo).setOnClickListener {
                    swipe(true)
                }
            }

            // With a live cast session, the local view is hidden, the artwork and casting label
            // are shown, and the new item is sent to the cast device.
            if (mCastSession != null && !mCastSession!!.isSuspended) {
                binding.videoView.visibility = View.INVISIBLE
                binding.imageArticle.alpha = 1F
                binding.imageArticle.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
                binding.casting.alpha = 1F

                try {
                    val requestOptions = RequestOptions.bitmapTransform(RoundedCorners(25))
                    Glide.with(requireContext())
                        .load(article.image)
                        .centerCrop()
                        .apply(requestOptions)
                        .into(binding.imageArticle)
                } catch (e: Exception) {
                }
                loadRemoteMedia(0, true)
            } else {
                // Local path: a source for the new URI replaces the current one, and playback
                // starts with the controls hidden.
                sourceFrector = DefaultMediaSourceFactory(requireContext())
                    .setDataSourceFactory(dataSourceFactory)
                player!!.setMediaSource(
                    sourceFrector.createMediaSource(
                        MediaItem.fromUri(
                            Uri.parse(
                                short_video
                            )
                        )
                    )
                )
                player!!.playWhenReady = true
                binding.videoView.hideController()
            }

            // The activity check keeps requireActivity from throwing if the fragment is detached
            // before the delay ends.
            Handler().postDelayed({
                if (activity != null) {
                    requireActivity().findViewById<ConstraintLayout>(R.id.video_Frame)
                        .visibility = View.GONE
                    requireActivity().findViewById<ImageView>(R.id.video_animation)
                        .setBackground(null)
                    requireActivity().findViewById<TextView>(R.id.fullVideo).animate().alpha(1.0f)
                }
            }, mWhatDay.toLong())
            // The previous item's timer is cancelled before a new one is created, so only one
            // report timer runs at a time.
            countDownTimer?.cancel()


            binding.headline.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextHeadlineSize())
            binding.headline.text = article.headline

            // Same ten-second watch check as in onViewCreated, now reading the new article.
            countDownTimer = object : CountDownTimer(10000, 10000) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    if (player == null) return
                    val sec = (player!!.currentPosition / 1000)
                    if (player!!.isPlaying && sec >= 10L) {
                        readWatchNews(
                            requireContext(),
                            this@PlaybackExoMobileVideoFragment,
                            article.id!!,
                            profile.id,
                            article.languageId!!.toInt()
                        )

                        val parametresEvent = bundleOf(
                            "newsId" to article.id.toString(),
                            "source" to article.source_name
                        )

                        if (videoType.startsWith("s", ignoreCase = true)) {
                            Firebase.analytics.logEvent("short_video", parametresEvent)
                        } else {
                            Firebase.analytics.logEvent("full_video", parametresEvent)
                        }

                    } else start()
                }
            }
            countDownTimer!!.start()
        }
    }

    /**
     * Replies to readWatchNews arrive here and are ignored.
     */
    override fun onSuccess(result: JSONObject?) {

    }

    override fun onError() {

    }

    /**
     * While media goes to the cast device, swipes on the artwork still move between items.
     */
    override fun loadRemoteMedia(position: Long, autoPlay: Boolean) {
        super.loadRemoteMedia(position, autoPlay)

        binding.imageArticle.setOnTouchListener(
            object : OnSwipeTouchListener(activity) {
                override fun onSwipeLeft() {
                    swipe(true)
                }

                override fun onSwipeRight() {
                    swipe(false)
                }
            }
        )
    }

    override fun onPause() {
        if(spotlight != null){
            spotlight!!.finish()
            spotlight = null
        }

        // Stops the pending watch report while the fragment is not in the foreground.
        countDownTimer?.cancel()

        super.onPause()
    }

    /**
     * Only RESULT_OK is handled, whatever the requestCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            // The cast session is read again so that a session started meanwhile is picked up; the
            // check runs 100 ms later.
            mCastSession = mCastContext!!.sessionManager.currentCastSession
            Handler().postDelayed({

                if (mCastSession != null && mCastSession!!.isConnected) {
                    // Connected: the item continues on the cast device, and the local player and
                    // media session are released.
                    loadRemoteMedia(0, true)
                    player!!.release()
                    session.release()
                } else {
                    // Not connected: the casting artwork is hidden, the video view is shown, and
                    // the screen advances to the next item.
                    binding.casting.visibility = View.GONE
                    binding.imageArticle.visibility = View.GONE
                    binding.casting.alpha = 0f
                    binding.imageArticle.alpha = 0f
                    binding.videoView.visibility = View.VISIBLE
                    swipe(true)
                }
            }, 100)
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) {

    }

    /**
     * Buffering shows the spinner; ready hides it and reveals the video; ended advances with
     * swipe(true), which finishes the activity after the last item.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                binding.progressBar.visibility = View.VISIBLE
            }

            Player.STATE_READY -> {
                binding.progressBar.visibility = View.INVISIBLE
                // A position under 50 ms means the item has just started, so the resize mode is
                // chosen again; a later ready event, for example after a seek, only makes the view
                // visible.
                if (player!!.currentPosition < 50) {
                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        binding.videoView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                        // After 200 ms the measured width decides the mode: a video view at least
                        // half the fragment's width is zoomed to fill. For example, 1200 px of
                        // 2000 px zooms, while 800 px fits.
                        Handler(Looper.myLooper()!!).postDelayed({
                            binding.videoView.visibility = View.VISIBLE
                            if (binding.videoView.width >= requireView().width / 2)
                                binding.videoView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                            else binding.videoView.resizeMode =
                                AspectRatioFrameLayout.RESIZE_MODE_FIT
                        }, 200)
                    } else {
                        binding.videoView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                        binding.videoView.visibility = View.VISIBLE
                    }
                } else {
                    binding.videoView.visibility = View.VISIBLE
                }
            }

            Player.STATE_ENDED -> {
                swipe(true)
            }
        }
    }

    /**
     * Landscape always fills the screen and hides the fullscreen button. Portrait keeps the
     * fullscreen choice and reloads the ad for non-premium profiles.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        val orientation = newConfig.orientation
        binding.videoView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideSystemUI()
            // Handle landscape orientation changes here
            binding.headline.visibility = View.GONE
            binding.adView.visibility = View.GONE

            (binding.videoFramelayout.layoutParams as ConstraintLayout.LayoutParams).height =
                ConstraintLayout.LayoutParams.MATCH_PARENT
            binding.videoView.findViewById<FrameLayout>(R.id.exo_fullscreen_button).visibility =
                View.GONE
        } else {
            binding.headline.visibility = View.VISIBLE
            showSystemUI()

            if (!profile.isPremium) {
                val adRequest = AdRequest.Builder().build()
                binding.adView.loadAd(adRequest)
                binding.adView.visibility = View.VISIBLE
            } else binding.adView.visibility = View.GONE

            if (fullscreen) {
                (binding.videoFramelayout.layoutParams as ConstraintLayout.LayoutParams).height =
                    ConstraintLayout.LayoutParams.MATCH_PARENT
            } else {
                (binding.videoFramelayout.layoutParams as ConstraintLayout.LayoutParams).height =
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            }
            binding.videoView.findViewById<FrameLayout>(R.id.exo_fullscreen_button).visibility =
                View.VISIBLE
        }
        // Redraws the video view with the new resize mode and layout.
        binding.videoView.invalidate()

        super.onConfigurationChanged(newConfig)
    }

    /**
     * Does nothing when the view has no insets controller; hidden bars reappear briefly on an edge
     * swipe.
     */
    private fun hideSystemUI() {
        val windowInsetsController =
            ViewCompat.getWindowInsetsController(requireView()) ?: return
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
    }

    /**
     * Counterpart of hideSystemUI, setting the same swipe behaviour.
     */
    private fun showSystemUI() {
        val windowInsetsController =
            ViewCompat.getWindowInsetsController(requireView()) ?: return
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
    }

    /**
     * Builds the local ExoPlayer: caps the video size from the profile's quality preference, loads
     * the current article's long or short video, prepares it without starting it, and attaches the
     * swipe and tap gestures.
     */
    override fun loadPlayer() {
        super.loadPlayer()
        // Both user_prefrence and its videoQuality must be non-null, or this throws.
        val videoQuality: String = profile.user_prefrence!!.videoQuality!!

        val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(
            requireContext(),
            Util.getUserAgent(requireContext(), "yourApplicationName")
        )

        val trackSelectionParametersBuilder =
            DefaultTrackSelector.ParametersBuilder(requireContext().applicationContext)
                .clearVideoSizeConstraints()


        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()

        // "auto", and any value not listed, leaves the size unconstrained; each other level caps
        // the maximum size. For example, "high" limits adaptive selection to 1280x720.
        if (!videoQuality.equals("auto")) {
            if (videoQuality.equals("vhigh")) {
                setResolution(1080)
                trackSelectionParametersBuilder.setMaxVideoSize(1920, 1080)
            } else if (videoQuality.equals("high")) {
                setResolution(720)
                trackSelectionParametersBuilder.setMaxVideoSize(1280, 720)

            } else if (videoQuality.equals("medium")) {
                setResolution(480)
                trackSelectionParametersBuilder.setMaxVideoSize(960, 540)

            } else if (videoQuality.equals("low")) {
                setResolution(360)
                trackSelectionParametersBuilder.setMaxVideoSize(640, 360)

            } else if (videoQuality.equals("vlow")) {
                setResolution(240)
                trackSelectionParametersBuilder.setMaxVideoSize(480, 270)

            }
        }
        // AdaptiveTrackSelection lets the player switch among the tracks that fit under the cap as
        // bandwidth changes.
        val trackSelector = DefaultTrackSelector(
            requireContext().applicationContext, videoTrackSelectionFactory
        )
        trackSelector.setParameters(trackSelectionParametersBuilder.build())
        // Built on the application context. This fragment receives state changes through the
        // listener, and EventLogger writes playback events to the log.
        player = ExoPlayer.Builder(requireContext().applicationContext).setTrackSelector(
            trackSelector
        ).build()

        player!!.addListener(this)
        binding.videoView.player = player

        player!!.addAnalyticsListener(EventLogger(trackSelector))

        // Both "L" and "long" play long_video; every other type plays short_video.
        if (videoType.equals("L") || videoType.equals("long")) {
            val sourceFrector: MediaSource.Factory = DefaultMediaSourceFactory(requireContext())
                .setDataSourceFactory(dataSourceFactory)
            player!!.setMediaSource(
                sourceFrector.createMediaSource(
                    MediaItem.fromUri(
                        Uri.parse(
                            article!!.long_video
                        )
                    )
                )
            )
            // prepare loads the source, but playWhenReady stays unset, so callers decide when
            // playback begins.
            player!!.prepare()

        } else {
            val sourceFrector: MediaSource.Factory = DefaultMediaSourceFactory(requireContext())
                .setDataSourceFactory(dataSourceFactory)
            player!!.setMediaSource(
                sourceFrector.createMediaSource(
                    MediaItem.fromUri(
                        Uri.parse(
                            article!!.short_video
                        )
                    )
                )
            )
            player!!.prepare()
        }
        // Gestures on the layout: left goes to the next item and right to the previous one; up
        // shows the controller and fades out the button, down does the reverse, and a tap toggles
        // between the two.
        binding.mainConstraint.setOnTouchListener(object :
            OnSwipeTouchListener(activity) {
            override fun onSwipeLeft() {
                swipe(true)
            }

            override fun onSwipeRight() {
                swipe(false)
            }

            override fun onSwipeBottom() {
                binding.videoView.hideController()
                requireActivity().findViewById<TextView>(R.id.fullVideo).animate().alpha(1.0f)
            }

            override fun onSwipeTop() {
                requireActivity().findViewById<TextView>(R.id.fullVideo).animate().alpha(0.0f)
                binding.videoView.showController()
            }

            // The tap chooses hide or show from the controller's current visibility.
            override fun onTap() {
                if (binding.videoView.isControllerFullyVisible) {
                    onSwipeBottom()
                } else {
                    onSwipeTop()
                }
            }
        })

        // The same handler is attached to the player surface, so these gestures also work over the
        // video.
        binding.videoView.setOnTouchListener(object :
            OnSwipeTouchListener(activity) {
            override fun onSwipeLeft() {
                swipe(true)
            }

            override fun onSwipeRight() {
                swipe(false)
            }

            override fun onSwipeBottom() {
                binding.videoView.hideController()
                requireActivity().findViewById<TextView>(R.id.fullVideo).animate().alpha(1.0f)
            }

            override fun onSwipeTop() {
                requireActivity().findViewById<TextView>(R.id.fullVideo).animate().alpha(0.0f)
                binding.videoView.showController()
            }

            override fun onTap() {
                if (binding.videoView.isControllerFullyVisible) {
                    onSwipeBottom()
                } else {
                    onSwipeTop()
                }
            }
        })
    }
}

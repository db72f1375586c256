/*
 * Shows news articles one per page in a ViewPager with a page-curl transition, as either their
 * short or their long text. Arguments are read in onCreate and a TextToSpeech engine is started;
 * onViewCreated adjusts the activity's tab layout and, after a 400 ms delay, calls loadShort.
 * loadShort filters the shared companion list into newsArrayList, then either builds the adapter
 * or refreshes it, and asks the parent NewsMobileFragment for more when the last page is selected.
 * The companion's profile and allNewsArrayList, along with the parent's start, limit, tags and
 * isForFavorites, must be set before loadShort runs. A configuration change detaches and
 * reattaches the fragment, rebuilding the pager at the page last shown.
 */
package net.selrotia.info3.fragments.mobile

import android.content.res.Configuration
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.takusemba.spotlight.Spotlight
import com.takusemba.spotlight.Target
import com.takusemba.spotlight.shape.RoundedRectangle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.selrotia.info3.MainActivity
import net.selrotia.info3.R
import net.selrotia.info3.adapter.ShortLongAdapter
import net.selrotia.info3.bean.Article
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.databinding.FragmentNewsShortLongBinding
import net.selrotia.info3.pagecurl.PageCurlPageTransformer
import net.selrotia.info3.utils.IOnBackPressed
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.buildHint
import net.selrotia.info3.utils.readEncryptedValue
import net.selrotia.info3.utils.readWatchNews
import net.selrotia.info3.utils.saveEncryptedValue
import org.json.JSONObject

class ShortLongNewsMobileFragment : Fragment(), IOnBackPressed, VolleyCallback,
    TextToSpeech.OnInitListener {
    lateinit var binding: FragmentNewsShortLongBinding
    /**
     * Becomes null after a back press stops a running utterance; every later use goes through ?.
     * so nothing reaches the released engine.
     */
    private var tts: TextToSpeech? = null
    /**
     * Assigned only in loadShort's build branch; the delayed call that reads it is wrapped in a
     * try, so a read before assignment is caught there.
     */
    private lateinit var pageChangeListener: ViewPager.OnPageChangeListener
    val viewPager get() = binding.viewpager

    var videoType = ""
    var adapter: ShortLongAdapter? = null
    /**
     * Cleared when a page of results comes back short or empty, and reset by
     * pull-to-refresh or by a load with start at 0.
     */
    var canLoadMore: Boolean = true
    var spotlight: Spotlight? = null
    var newsArrayList: ArrayList<Article>? = ArrayList()
    /**
     * Article to open first; after the pager is first positioned it is set to 0 so later loads
     * don't jump back to it.
     */
    var articleId: Int? = 0
    var languageId: String? = "0"
    var isNextTabTopStory  = false
    var isShort = false
    @JvmName("isShortMode") fun isShort() = isShort
    lateinit var nextTabName: String
    lateinit var nextImageTab: String
    lateinit var imageApi: String
    lateinit var countryApi: String
    /**
     * Stays -1 until onInit delivers the engine's status; the adapter gets the value current when
     * it is built.
     */
    var status = -1
    var countDownTimer: CountDownTimer? = null
    var relatedTimer: CountDownTimer? = null
    /**
     * Page to open, previousPosition tracks the selected page, and positionAfterOrientation
     * carries that page across a configuration change.
     */
    var index = 0
    var previousPosition = 0
    var positionAfterOrientation = 0

    override fun onInit(status: Int) {
        this.status = status
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance and its fields when the activity is recreated, which the position
        // restore after rotation relies on.
        retainInstance = true
        articleId = arguments?.getInt("articleId")
        languageId = arguments?.getString("languageId")
        // The !! means the fragment must be created through newInstance; a missing argument throws
        // here.
        isNextTabTopStory = arguments?.getBoolean("isNextTabTopStory")!!
        isShort = arguments?.getBoolean("isShort")!!
        nextTabName = arguments?.getString("nextTabName")!!
        nextImageTab = arguments?.getString("nextImageTab")!!
        imageApi = arguments?.getString("imageApi")!!
        countryApi = arguments?.getString("countryApi")!!

        // Passing this as listener routes the engine's init result to onInit.
        tts = TextToSpeech(context, this)

    }
    companion object {
        /**
         * Both lateinit: loadShort reads them, so they must be assigned before the first load or
         * it throws.
         */
        lateinit var profile: Profile
        lateinit var allNewsArrayList: ArrayList<Article>

        fun newInstance(isShort: Boolean, articleId: Int, isNextTabTopStory: Boolean, nextTabName: String, nextImageTab: String, imageApi: String, countryApi: String, languageId: String): ShortLongNewsMobileFragment {
            val myFragment = ShortLongNewsMobileFragment()
            val args = Bundle()
            args.putInt("articleId", articleId)
            args.putString("languageId", languageId)
            args.putBoolean("isShort", isShort)
            args.putBoolean("isNextTabTopStory", isNextTabTopStory)
            args.putString("nextTabName", nextTabName)
            args.putString("nextImageTab", nextImageTab)
            args.putString("imageApi", imageApi)
            args.putString("countryApi", countryApi)
            myFragment.arguments = args

            return myFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentNewsShortLongBinding.inflate(layoutInflater)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Swipe gesture is disabled, but a programmatic refresh still re-arms paging and asks the
        // parent for a fresh first page through getnews(false).
        binding.mainSwipeContainer.isEnabled = false
        binding.mainSwipeContainer.setOnRefreshListener {
            canLoadMore = true
            (parentFragment as NewsMobileFragment).getnews(false)
        }

        if (requireActivity().findViewById<SearchView>(R.id.searchView).isIconified || !NewsMobileFragment.isForFavorites) {
            // Converts 8 dp to pixels, e.g. 16 px at density 2.0, used as the gap below the
            // category tabs.
            val margin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    8.0f,
                    resources.displayMetrics
            )

            // Category tabs and the AI search view are shown only on the plain feed: no tag filter
            // and not favorites.
            if (NewsMobileFragment.tags == "" && !NewsMobileFragment.isForFavorites) {
                requireActivity().findViewById<View>(R.id.tabs_categories).animate().alpha(1f)
                requireActivity().findViewById<View>(R.id.tabs_categories).visibility = View.VISIBLE
                requireActivity().findViewById<View>(R.id.searchAIView).animate().alpha(1f)
                requireActivity().findViewById<View>(R.id.searchAIView).visibility = View.VISIBLE
            }
            val con = requireActivity().findViewById<View>(R.id.main_constraint) as ConstraintLayout
            val set = ConstraintSet()
            set.clone(con)

            // Pins the top of tabs_linear to the bottom of tabs_categories so the tab row sits
            // below the category strip.
            set.connect(R.id.tabs_linear, ConstraintSet.TOP, R.id.tabs_categories, ConstraintSet.BOTTOM, margin.toInt())
            set.applyTo(con)

            // Handler() binds to the calling thread's looper, here the main thread; the delay
            // gives the layout change time before pages are built.
            Handler().postDelayed({
                CoroutineScope(Dispatchers.Main).launch {
                    loadShort()
                }
            }, 400)
        }
    }

    override fun onPause() {
        super.onPause()

        // Hint overlay, countdown and speech are all stopped so nothing continues while the
        // fragment is not in front.
        if (spotlight != null) {
            spotlight!!.finish()
            spotlight = null
        }

        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }

        tts?.run {
            if (isSpeaking) {
                stop()
                val storiesList = ArrayList<View>()
                // Speaker buttons are found by content description "speak" and reset to the play
                // icon, since stopping the engine leaves them showing the playing state.
                binding.viewpager.findViewsWithText(storiesList, "speak", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
                for (view in storiesList) {
                    (view as ImageView).setImageResource(R.drawable.ic_play_audio)
                }
            }
        }
    }

    /**
     * Logs a screen view named by the isShort mode and clears any overlay left from before.
     */
    override fun onResume() {
        super.onResume()
        val bundle = Bundle()
        if (isShort) {
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "short_news")
        } else {
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "long_news")
        }
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)

        if (spotlight != null) {
            spotlight!!.finish()
            spotlight = null
        }
    }

    fun loadShort() {
        var loadedCount = 0
        index = 0
        // After a configuration change with later pages already held, the held list is reused as is.
        val reattached = NewsMobileFragment.start != 0 && adapter == null && newsArrayList!!.isNotEmpty()
        // start 0 marks a first page: the list is rebuilt from scratch; otherwise the filtered
        // articles are appended to what is already held.
        if (NewsMobileFragment.start == 0) {
            newsArrayList!!.clear()
            canLoadMore = true
            if (adapter != null) {
                previousPosition = 0
                positionAfterOrientation = 0
            }
        }

        // A page smaller than limit is the last one, e.g. limit 20 with 12 articles stops further
        // requests.
        if (allNewsArrayList.size < NewsMobileFragment.limit) {
            canLoadMore = false
        }
        // Keeps an article once if any translation has a non-empty short (or long) text; entries
        // with id 0 are skipped. Example: [A id5 short, B id0, C id7 no short, D id9 short] with
        // articleId 9 gives [A, D] and index 1.
        for (i in 0 until allNewsArrayList.size) {
            if (reattached || allNewsArrayList[i].id == 0) {
                continue
            }
            for (x in 0 until allNewsArrayList[i].news_translations!!.size) {
                if (isShort && allNewsArrayList[i].news_translations!![x].short != null && allNewsArrayList[i].news_translations!![x].short != "") {
                    if (articleId == allNewsArrayList[i].id) {
                        index = newsArrayList!!.size
                    }
                    loadedCount++
                    newsArrayList!!.add(allNewsArrayList[i])
                    break
                } else if (!isShort && allNewsArrayList[i].news_translations!![x].long != null && allNewsArrayList[i].news_translations!![x].long != "") {
                    if (articleId == allNewsArrayList[i].id) {
                        index = newsArrayList!!.size
                    }
                    loadedCount++
                    newsArrayList!!.add(allNewsArrayList[i])
                    break
                }
            }
        }
        // When paging has ended on the plain feed, a blank Article is appended as one extra last
        // page.
        if (!canLoadMore && !reattached) {
            if (requireActivity().findViewById<SearchView>(R.id.searchView).isIconified && !NewsMobileFragment.isForFavorites) {
                newsArrayList!!.add(Article("", null, null, null, null, null, null, null, 0.0, 0.0, null, null, null, null, 0, 0, false, false, null, null, null))
            }
        }

        if (loadedCount == 0 && allNewsArrayList.isEmpty()) {
            canLoadMore = false
        }

        // A new adapter is built on the first page or when none exists, as after a configuration
        // change; later pages only swap the list into the existing adapter.
        if (NewsMobileFragment.start == 0 || adapter == null) {
            requireActivity().runOnUiThread {
                binding.viewpager.offscreenPageLimit = 1
                // Reaching the last page while more can load requests the next page via
                // getnews(true); each page also gets its translation picker and timers.
                pageChangeListener = ShortLongPageChangeListener(this, this)
                adapter = ShortLongAdapter(activity, profile, newsArrayList, isShort, (parentFragment as NewsMobileFragment), isNextTabTopStory, nextTabName, nextImageTab, imageApi, countryApi, tts, status)
                binding.viewpager.adapter = adapter
                binding.viewpager.addOnPageChangeListener(pageChangeListener)

                // After a configuration change the remembered page overrides the articleId
                // position; a remembered page of 0 falls back to index.
                if (positionAfterOrientation != 0) {
                    index = positionAfterOrientation
                }
                binding.viewpager.setCurrentItem(index, false)
                articleId = 0
                // Page-curl transformer is set 300 ms later through the activity's view lookup;
                // any failure there is ignored.
                binding.viewpager.postDelayed({
                    try {
                        (requireActivity().findViewById<View>(R.id.viewpager) as ViewPager).setPageTransformer(
                            false,
                            PageCurlPageTransformer()
                        )
                    } catch (_: Exception) {
                    }
                }, 300)

                binding.mainSwipeContainer.isRefreshing = false
            }
        } else {
            adapter!!.newsArrayList = newsArrayList!!
            adapter!!.notifyDataSetChanged()
        }
        // Fires onPageSelected for the current page 500 ms later so that a list whose current page
        // is already the last one still triggers loading more.
        binding.viewpager.postDelayed({
            try {
                pageChangeListener.onPageSelected(binding.viewpager.currentItem)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 500)

        // A page that yields no matching articles still asks for the next one while paging remains
        // open.
        if (newsArrayList!!.size == 0 && canLoadMore) {
            (parentFragment as NewsMobileFragment).getnews(true)
        }

        spotlight?.finish()
        // Hint runs only while nothing is stored under shortLonghints; the flag is written first,
        // so it is not shown again even if the pager has no child yet.
        if (readEncryptedValue("shortLonghints") == "") {
            Handler(Looper.getMainLooper()).postDelayed({
                val targets = ArrayList<Target>()

                saveEncryptedValue("shortLonghints", "1")

                // Highlight is a rounded rectangle from the first pager child's height and width,
                // with a 30 px corner radius.
                val firstChild = binding.viewpager.getChildAt(0)
                if (firstChild != null) {
                    val target1 = RoundedRectangle(
                        firstChild.height.toFloat(),
                        firstChild.width.toFloat(),
                        30f
                    )

                    val view = buildHint(this@ShortLongNewsMobileFragment, R.string.short_long_pager_hint, targets, target1, firstChild, false)
                    spotlight = Spotlight.Builder(requireActivity())
                        .setTargets(targets)
                        .setBackgroundColorRes(R.color.spotlightBackground)
                        .setDuration(1000L)
                        .setAnimation(DecelerateInterpolator(2f))
                        .build()
                    spotlight!!.start()
                    // next() failures are swallowed so tapping past the last target does not
                    // crash.
                    val clickListener = View.OnClickListener {
                        try {
                            spotlight!!.next()
                        } catch (_: Exception) {
                        }
                    }

                    val closeListener = View.OnClickListener {
                        spotlight!!.finish()
                    }

                    view.findViewById<View>(R.id.close_target).setOnClickListener(clickListener)
                    // Consuming every touch on the overlay background keeps taps from reaching the
                    // pager beneath.
                    view.findViewById<View>(R.id.background).setOnTouchListener { _, _ -> true }
                    view.findViewById<View>(R.id.close_spotlight).setOnClickListener(closeListener)
                }
            }, 500)
        }

        (parentFragment as NewsMobileFragment).removeSkeleton()
    }

    /**
     * Engine is stopped here if it is speaking at this moment, and always shut down. The related
     * articles timer is cancelled, as asking for them needs the fragment's activity.
     */
    override fun onDestroy() {
        relatedTimer?.cancel()
        tts?.run {
            if (isSpeaking) {
                stop()
            }
            shutdown()
        }

        super.onDestroy()
    }

    /**
     * Stops and releases speech mid-utterance and always returns false.
     */
    override fun onBackPressed(): Boolean {
        tts?.run {
            if (isSpeaking) {
                stop()
                shutdown()
                tts = null
            }
        }

        return false
    }

    /**
     * Off TV, the adapter is dropped and the current page saved; detach then attach rebuilds the
     * view, onViewCreated runs loadShort again, and with adapter null a new pager opens at the
     * saved page.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (MainActivity.isTV()) {
            // nothing to do for Android TV
        } else {
            adapter = null

            positionAfterOrientation = previousPosition

            //Fragment doesn't change configuration
            val fm = fragmentManager
            if (fm != null) {
                fm.beginTransaction().detach(this).commitAllowingStateLoss()
            }
            super.onConfigurationChanged(newConfig)
            if (fm != null) {
                fm.beginTransaction().attach(this).commitAllowingStateLoss()
            }
        }
    }

    /**
     * Callbacks left empty; this fragment gets its data through the parent and the companion list
     * instead.
     */
    override fun onError() {
    }

    override fun onSuccess(result: JSONObject?) {
    }

    // Asks for the articles related to the given translation of an article
    fun getRelatedArticles(callback: VolleyCallback, categories: IntArray, countries: IntArray, article: Article, translationIndex: Int) =
        net.selrotia.info3.utils.getRelatedArticles(requireActivity(), callback, categories, countries, profile.id, 2, "",
            article.news_translations!![translationIndex].hashtags!!, article.id!!, article.news_translations!![translationIndex].languageId!!)

    // Adds pages at the end of the pager
    fun appendMoreData(articles: ArrayList<Article>) {
        newsArrayList!!.addAll(articles)
        adapter?.notifyDataSetChanged()
    }

    // Reports the article as read in the given translation once it has been on screen long enough
    fun postNewsDuration(article: Article, translationIndex: Int) =
        readWatchNews(requireContext(), this, article.id!!, profile.id, article.news_translations!![translationIndex].languageId!!.toInt())

}

/*
 * Shows the headline feed as a ViewPager2 whose pages each hold a small group of articles taken
 * from the shared companion list allNewsArrayList. The parent NewsMobileFragment fetches batches,
 * and loadHeadline hands each batch to backgroundTask on the main thread. backgroundTask splits
 * the batch into fixed-size chunks, adds blank Article entries for non-premium profiles, groups
 * the result into pages by layout, and then either builds a new HeadlineViewPager2Adapter or
 * appends to the current one. The page-change callback does three things: a page shown for long
 * enough is recorded as watched, reaching the last page asks the parent for more, and the selected
 * id is mirrored into NewsMobileFragment.articleId. The companion profile and allNewsArrayList
 * must be assigned before the view is created. The static NewsMobileFragment.start, limit and
 * isForFavorites and MainActivity.newsId steer which path each rebuild takes.
 */
package net.selrotia.info3.fragments.mobile

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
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
import net.selrotia.info3.PushCategoriesActivity
import net.selrotia.info3.R
import net.selrotia.info3.adapter.HeadlineViewPager2Adapter
import net.selrotia.info3.bean.Article
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.databinding.FragmentNewsHeadlineViewPagerBinding
import net.selrotia.info3.utils.IOnBackPressed
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.buildHint
import net.selrotia.info3.utils.isOnline
import net.selrotia.info3.utils.readEncryptedValue
import net.selrotia.info3.utils.readWatchNewsAllLanguages
import net.selrotia.info3.utils.saveEncryptedValue
import org.json.JSONObject
import java.io.Serializable

class HeadlinesViewPagerNewsMobileFragment : Fragment(), IOnBackPressed, VolleyCallback {
    /**
     * Filled from the arguments in onCreate and passed unchanged to every
     * HeadlineViewPager2Adapter that backgroundTask builds.
     */
    lateinit var nextTabName: String
    lateinit var nextImageTab: String
    lateinit var imageApi: String
    lateinit var countryApi: String
    /**
     * Read from R.bool.isTablet. It picks the page layout in backgroundTask and the dwell time
     * before a page counts as watched.
     */
    var tabletSize = false
    /**
     * Last page index recorded by onPageSelected during normal browsing. onConfigurationChanged
     * copies it into positionAfterOrientation so the rebuilt pager can return to it.
     */
    var previousPosition = 0
    var videoType = ""
    /**
     * Id of the article to open on load, where 0 means none. It is null only when the fragment has
     * no arguments, and every check here treats null like a real id ("null || != 0").
     */
    var articleId: Int? = 0
    /**
     * Cleared when a batch is smaller than NewsMobileFragment.limit. Once false, reaching the last
     * page no longer requests more, and backgroundTask appends a trailing empty page.
     */
    var canLoadMore = true
    /**
     * While true, the next onPageSelected skips its bookkeeping, so the selection caused by
     * installing an adapter or jumping to a page is not treated as a user swipe. backgroundTask
     * sets it, and the callback clears it.
     */
    var firstLoad = true
    /**
     * Hint tour built in backgroundTask. onPause and onResume finish it and drop it.
     */
    var spotlight: Spotlight? = null
    /**
     * Page index that holds articleId, where 0 doubles as "not found yet". The search in
     * backgroundTask keeps running while it is 0, so a match on page 0 leaves it at 0.
     */
    var articleSelectedPosition = 0
    var is10 = false
    var isNextTabTopStory = false
    lateinit var binding: FragmentNewsHeadlineViewPagerBinding
    /**
     * Static state shared by every instance: profile decides premium layouts, and allNewsArrayList
     * is the flat article list that backgroundTask rewrites in place.
     */
    companion object {
        lateinit var profile: Profile
        lateinit var allNewsArrayList: ArrayList<Article>
        /**
         * Stores every value in the arguments Bundle so a recreated fragment gets them back in
         * onCreate. The keys must match the ones read there.
         */
        fun newInstance(articleId: Int, isNextTabTopStory: Boolean, nextTabName: String, nextImageTab: String, imageApi: String, countryApi: String): HeadlinesViewPagerNewsMobileFragment {
            val headlinesViewPagerNewsMobileFragment: HeadlinesViewPagerNewsMobileFragment =
                HeadlinesViewPagerNewsMobileFragment()
            val args = Bundle()
            args.putInt("articleId", articleId)
            args.putBoolean("isNextTabTopStory", isNextTabTopStory)
            args.putString("nextTabName", nextTabName)
            args.putString("nextImageTab", nextImageTab)
            args.putString("imageApi", imageApi)
            args.putString("countryApi", countryApi)
            headlinesViewPagerNewsMobileFragment.arguments = args
            return headlinesViewPagerNewsMobileFragment
        }
    }
    private var adapter: HeadlineViewPager2Adapter? = null
    /**
     * Page to jump to after a rebuild, where 0 means no restore. In that case backgroundTask jumps
     * to articleSelectedPosition.
     */
    var positionAfterOrientation: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tabletSize = resources.getBoolean(R.bool.isTablet)
        is10 = resources.getBoolean(R.bool.is10)
        articleId = arguments?.getInt("articleId")
        // The `!!` calls throw if the fragment has no arguments or a string key is missing.
        // newInstance always sets all of them.
        isNextTabTopStory = arguments?.getBoolean("isNextTabTopStory")!!
        nextTabName = arguments?.getString("nextTabName")!!
        nextImageTab = arguments?.getString("nextImageTab")!!
        imageApi = arguments?.getString("imageApi")!!
        countryApi = arguments?.getString("countryApi")!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout for this fragment
        binding =
            FragmentNewsHeadlineViewPagerBinding.inflate(this.layoutInflater)

        return binding.root
    }

    /**
     * The same ViewPager2 as binding.mainView, assigned in onViewCreated. Only this class can
     * replace it.
     */
    lateinit var viewPager: ViewPager2
        private set
    /**
     * One timer for the currently selected page. It is cancelled on every new selection and in
     * onPause, so a page counts as watched only if it stays on screen for the full interval.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * The page callback that loadNews registers, so backgroundTask can count a page drawn in place
     * of the one shown without a page change.
     */
    private var pageCallback: ViewPager2.OnPageChangeCallback? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the host activity's language selector and clears its label while headlines are
        // shown. The activity layout must contain both ids.
        requireActivity().findViewById<LinearLayout>(R.id.language).visibility = View.GONE
        requireActivity().findViewById<TextView>(R.id.languageText).text = ""
        // A pending article id held by MainActivity as text overrides the argument. Empty text and
        // the text "null" mean none, and non-numeric text makes toInt throw.
        if(MainActivity.newsId != null && MainActivity.newsId != "" && MainActivity.newsId != "null") {
            NewsMobileFragment.articleId = MainActivity.newsId!!.toInt()
            articleId = MainActivity.newsId!!.toInt()
        }
        // The empty string means the value was never stored, so the value under
        // "newsLenghtNotSaved" is used instead. Either way the value is uppercased into videoType.
        val newsLenght = readEncryptedValue("newsLenght")
        viewPager = binding.mainView
        if(newsLenght != "") {
            videoType = newsLenght.uppercase()
        }
        else {
            videoType = readEncryptedValue("newsLenghtNotSaved").uppercase()
        }
        // Pull-to-refresh resets paging and selection state to a fresh start, then asks the parent
        // for the first batch with getnews(false). The last-page path passes true instead.
        binding.mainSwipeContainer.setOnRefreshListener {
            firstLoad = true
            articleId = 0
            canLoadMore = true
            positionAfterOrientation = 0
            previousPosition = 0
            articleSelectedPosition =0
            (parentFragment as NewsMobileFragment).getnews(false)
        }

        // Renders the current list and registers the page callback before the notification
        // permission prompt is shown.
        loadNews()
        val permissionCheck =
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS)
        if (permissionCheck == PackageManager.PERMISSION_DENIED) {
            // Asked through the activity with request code 1, so the result goes to the activity,
            // not to this fragment.
            ActivityCompat.requestPermissions(
                requireActivity(), arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1
            )
        }
    }

    /**
     * Ending the tour and cancelling the timer here stops a page from being marked watched while
     * the fragment is not in front.
     */
    override fun onPause() {
        super.onPause()
        spotlight?.finish()
        spotlight = null
        countDownTimer?.cancel()
    }

    /**
     * Logs a screen_view analytics event named "headlines" each time the fragment resumes. It also
     * drops any tour left from before.
     */
    override fun onResume() {
        super.onResume()
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "headlines")
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
        spotlight?.finish()
        spotlight = null
    }

    /**
     * Each call renders allNewsArrayList and adds another page callback to the same pager.
     * onViewCreated calls it once per view.
     */
    fun loadNews() {
        loadHeadline(allNewsArrayList, false)
       binding.mainView.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                      }
            // Each adapter item is a page, that is, an ArrayList<Article>, and position indexes
            // those pages.
            override fun onPageSelected(position: Int) {
                countDownTimer?.cancel()
                try {
                    val article = adapter!!.newsArrayList[position]
                    if (article != null) {
                        // Dwell time before the page counts as watched: 3000 ms on phones and 9000
                        // ms on tablets.
                        var lengh = 3000L
                        if(tabletSize)
                            lengh = 9000L
                        val newId = article[0].id
                        // A page whose articles all have id 0 starts no timer, while a null id
                        // still counts. On the trailing empty page, article[0] throws and the catch
                        // below swallows it, so no timer starts there either. Nor does the sample
                        // list drawn before the parent's first reply.
                        if (article.any { it.id == null || it.id != 0 } && !(parentFragment as NewsMobileFragment).firstLoad) {

                            // The tick interval equals the total length, so onTick does nothing
                            // and onFinish runs once after lengh ms.
                            countDownTimer = object : CountDownTimer(lengh, lengh){
                                override fun onTick(l: Long) {
                                }
                                override fun onFinish() {
                                    try {

                                        // Ids already reported are kept as a single
                                        // comma-separated string in encrypted storage.
                                        var newsWatched = readEncryptedValue("newsWatchedIds")
                                        val newsWatchedArrayList: ArrayList<Pair<Int, Int>> = arrayListOf()
                                        article.forEach{
                                            // Skips id 0 and ids already in the string. A null id
                                            // throws on `!!`, which abandons the whole batch
                                            // through the catch below.
                                            if(it.id!! != 0 && !newsWatched.split(",").contains(it.id.toString())) {
                                                // Sorting the translations makes index 0 a fixed
                                                // choice. That first translation's languageId is
                                                // paired with the article id in the report.
                                                it.news_translations?.sort()
                                                if(newsWatched == "")
                                                    newsWatched = it.id.toString()
                                                else
                                                    newsWatched += "," + it.id
                                                newsWatchedArrayList.add(Pair(it.id!!, it.news_translations!![0].languageId!!.toInt()))
                                            }
                                        }
                                        // The report is sent and the ids saved only when online.
                                        // Offline, nothing is stored, so the same articles are
                                        // tried again the next time their page is shown. Replies
                                        // come to onSuccess/onError, which ignore them.
                                        if (isOnline(requireContext())) {
                                            readWatchNewsAllLanguages(requireContext(), this@HeadlinesViewPagerNewsMobileFragment, newsWatchedArrayList, profile.id)
                                            saveEncryptedValue("newsWatchedIds", newsWatched)
                                        }
                                    }
                                    catch (_: Exception) {

                                    }
                                }
                            }
                            countDownTimer!!.start()
                        }
                    }
                } catch (e: Exception) {
                }
                // Runs only for selections after the first one following a rebuild. It mirrors the
                // id into NewsMobileFragment.articleId, triggers paging and updates
                // previousPosition.
                if (!firstLoad) {
                    try {
                        if (adapter!!.newsArrayList[position][0].id == null || adapter!!.newsArrayList[position][0].id != 0) {
                            NewsMobileFragment.articleId =
                                adapter!!.newsArrayList[position][0].id!!
                        }
                    } catch (e: Exception) {

                    }
                    println("position==binding.mainView.adapter!!.itemCount-1===${(position == binding.mainView.adapter!!.itemCount-1)}")
                    // Landing on the last page while more data may exist asks the parent for the
                    // next batch with getnews(true).
                    if (position == binding.mainView.adapter!!.itemCount - 1 && canLoadMore )
                    {
                        (parentFragment as NewsMobileFragment).getnews(true)
                    }
                    // Re-enables pull-to-refresh whenever the first page is shown.
                    if (position == 0) {
                        binding.mainSwipeContainer.isEnabled = true
                    }
                    // While a search is open or favorites are shown, previousPosition is left
                    // unchanged, so an orientation change restores the last normal-browsing page.
                    if (!requireActivity().findViewById<SearchView>(R.id.searchView).isIconified || NewsMobileFragment.isForFavorites) {
                        return
                    }
                    previousPosition = position
                }
                firstLoad = false
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }.also { pageCallback = it })

    }

    /**
     * A new list (start == 0) with an existing adapter empties the adapter and, unless it is the
     * incoming list, the shared list, and
     * resets paging state. A follow-up batch (start != 0) just replaces the shared list. The
     * actual rebuild runs later on the main thread.
     */
    fun loadHeadline(allNewsArrayList: ArrayList<Article>?, forFirstLoad: Boolean) {
        if (NewsMobileFragment.start == 0 && adapter != null) {

            adapter!!.newsArrayList.clear()
            if (Companion.allNewsArrayList !== allNewsArrayList) Companion.allNewsArrayList.clear()
            adapter!!.notifyDataSetChanged()
            previousPosition = 0
            positionAfterOrientation = 0
            articleSelectedPosition =0
            canLoadMore = true
            Companion.allNewsArrayList = allNewsArrayList!!
        } else if (NewsMobileFragment.start != 0) {
            Companion.allNewsArrayList = allNewsArrayList!!
        }
        articleSelectedPosition =0
        // With an existing adapter the rebuild waits 400 ms; the first build runs at once.
        var handlerTime = 400L
        if (adapter == null)
            handlerTime = 0
        // backgroundTask runs on the main thread, then the refresh spinner is stopped.
        // requireActivity throws if the fragment has been detached when the post runs.
        Handler().postDelayed({

            CoroutineScope(Dispatchers.Main).launch {
                backgroundTask(allNewsArrayList, requireActivity().resources.configuration, forFirstLoad)
                binding.mainSwipeContainer.isRefreshing = false
            }
        }, handlerTime)
    }
    /**
     * Rewrites the passed list in place, adding chunk placeholders and any top articles, then
     * groups it into pages and installs or extends the adapter. Because the list is changed in
     * place, a second call on the same list would add placeholders again, which is why
     * onConfigurationChanged filters first.
     */
    fun backgroundTask(allNewsArrayList: ArrayList<Article>?, configuration: Configuration, forFirstLoad: Boolean) {
        if (binding.mainView == null)
            return
        // The selection caused by the adapter change or by the jumps below must not count as a
        // user swipe.
        firstLoad = true
        // A first page from the parent replaces the pages even when it comes before the start list was drawn
        if (forFirstLoad && NewsMobileFragment.start == 0) { canLoadMore = true; adapter?.newsArrayList?.clear() }
        val list: ArrayList<ArrayList<Article>> = ArrayList()

        // The batch size is checked before placeholders are added. Example: limit 23 with 20
        // articles means this is the last batch.
        if (allNewsArrayList!!.size < NewsMobileFragment.limit) {
            canLoadMore = false
        }

        // Landscape tablet, or when is10 is set: premium chunks are 6 articles, and non-premium
        // chunks are 5 articles plus one blank, so every full chunk fills exactly one 6-slot page.
        // Example: 12 non-premium articles give chunks 5, 5, 2, then 6, 6, 3 entries, then pages
        // of 6, 6 and 3.
        if (tabletSize && (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE || is10)) {
            val spanCount = if(profile.isPremium) 6 else 5
            var topArticle: ArrayList<Article> = arrayListOf()
            val chunkedList = allNewsArrayList.chunked(spanCount)
            allNewsArrayList.clear()
            chunkedList.forEach {
                val tmpList = arrayListOf<Article>()
                tmpList.addAll(it)
                allNewsArrayList.addAll(tmpList)
                if(!profile.isPremium) {
                    allNewsArrayList.add(allNewsArrayList.size, Article("", null, null, null,null, null, null,
                        null,0.0,0.0,  null, null, null, null, 0, 0, isCategory = false, isSource = false, null, null, null))
                }
            }
            allNewsArrayList.addAll(0, topArticle)
            // Groups six entries per page and records the index of the first page that contains
            // articleId.
            for (i in 0 until allNewsArrayList.size step 6) {
                val tmpList: ArrayList<Article> = ArrayList()
                if ((articleId == null || articleId != 0) && articleSelectedPosition == 0 && allNewsArrayList[i].id == articleId)
                    articleSelectedPosition = list.size
                tmpList.add(allNewsArrayList[i])
                if (i + 1 < allNewsArrayList.size) {
                    tmpList.add(allNewsArrayList[i + 1])
                    if ((articleId == null || articleId != 0) && articleSelectedPosition == 0 && allNewsArrayList[i+1].id == articleId)
                        articleSelectedPosition = list.size
                }
                if (i + 2 < allNewsArrayList.size) {
                    tmpList.add(allNewsArrayList[i + 2])
                    if ((articleId == null || articleId != 0) && articleSelectedPosition == 0 && allNewsArrayList[i+2].id == articleId)
                        articleSelectedPosition = list.size
                }
                if (i + 3 < allNewsArrayList.size) {
                    tmpList.add(allNewsArrayList[i + 3])
                    if ((articleId == null || articleId != 0) && articleSelectedPosition == 0 && allNewsArrayList[i+3].id == articleId)
                        articleSelectedPosition = list.size
                }
                if (i + 4 < allNewsArrayList.size) {
                    tmpList.add(allNewsArrayList[i + 4])
                    if ((articleId == null || articleId != 0) && articleSelectedPosition == 0 && allNewsArrayList[i+4].id == articleId)
                        articleSelectedPosition = list.size
                }
                if (i + 5 < allNewsArrayList.size) {
                    tmpList.add(allNewsArrayList[i + 5])
                    if ((articleId == null || articleId != 0) && articleSelectedPosition == 0 && allNewsArrayList[i+5].id == articleId)
                        articleSelectedPosition = list.size
                }
                list.add(tmpList)
            }
        } else if (tabletSize) {
            // Portrait tablet: chunks of 4 for premium, or 3 plus a blank, paged four at a time.
            // Example: 7 non-premium articles give 4, 4 and 2 entries, so three pages.
            val spanCount = if(profile.isPremium) 4 else 3
            val chunkedList = allNewsArrayList.chunked(spanCount)
            allNewsArrayList.clear()
            chunkedList.forEach {
                val tmpList = arrayListOf<Article>()
                tmpList.addAll(it)
                allNewsArrayList.addAll(tmpList)
                if(!profile.isPremium) {
                    allNewsArrayList.add(allNewsArrayList.size, Article("", null, null, null,null, null, null,
                        null,0.0,0.0,  null, null, null, null, 0, 0, isCategory = false, isSource = false, null, null, null))
                }
            }
            var topArticle: ArrayList<Article> = arrayListOf()
            allNewsArrayList.addAll(0, topArticle)
            for (i in 0 until allNewsArrayList.size step 4) {
                val tmpList: ArrayList<Article> = ArrayList()
                if ((articleId == null || articleId != 0) && articleSelectedPosition == 0 && allNewsArrayList[i].id == articleId)
                    articleSelectedPosition = list.size
                tmpList.add(allNewsArrayList[i])
                if (i + 1 < allNewsArrayList.size) {
                    tmpList.add(allNewsArrayList[i + 1])
                    if ((articleId == null || articleId != 0) && articleSelectedPosition == 0 && allNewsArrayList[i+1].id == articleId)
                        articleSelectedPosition = list.size
                }
                if (i + 2 < allNewsArrayList.size) {
                    tmpList.add(allNewsArrayList[i + 2])
                    if ((articleId == null || articleId != 0) && articleSelectedPosition == 0 && allNewsArrayList[i+2].id == articleId)
                        articleSelectedPosition = list.size
                }
                if (i + 3 < allNewsArrayList.size) {
                    tmpList.add(allNewsArrayList[i + 3])
                    if ((articleId == null || articleId != 0) && articleSelectedPosition == 0 && allNewsArrayList[i+3].id == articleId)
                        articleSelectedPosition = list.size
                }
                list.add(tmpList)
            }
        } else {
            // Phone: chunks of 6 for premium, or 5 plus a blank, paged two at a time, so every
            // third page of a full non-premium chunk ends with the blank.
            var spanCount = 6
            if(!profile.isPremium)
                spanCount = 5
            var topArticle: ArrayList<Article> = arrayListOf()
            // With limit 23 and a non-premium profile, the first three articles become a separate
            // top group with a blank at index 2, which fills two pages. Example: 23 articles give
            // 4 top entries, and the remaining 20 become 4 chunks of 6, so 28 entries and 14
            // pages.
            if (NewsMobileFragment.limit == 23 && !profile.isPremium && allNewsArrayList.size > 3) {
                topArticle = ArrayList(allNewsArrayList.slice(IntRange(0, 2)))
                allNewsArrayList.removeAll(topArticle)
                topArticle.add(2, Article("", null, null, null,null, null, null,
                    null,0.0,0.0, null, null, null, null, 0, 0, isCategory = false, isSource = false, null, null, null))
            }

            val chunkedList = allNewsArrayList.chunked(spanCount)
            allNewsArrayList.clear()
            chunkedList.forEach {
                val tmpList = arrayListOf<Article>()
                tmpList.addAll(it)
                allNewsArrayList.addAll(tmpList)
                if(!profile.isPremium) {
                    allNewsArrayList.add(allNewsArrayList.size, Article("", null, null, null,null, null, null,
                        null,0.0,0.0,  null, null, null, null, 0, 0, isCategory = false, isSource = false, null, null, null))
                }
            }
            allNewsArrayList.addAll(0, topArticle)
            for (i in 0 until allNewsArrayList.size step 2) {
                val tmpList: ArrayList<Article> = ArrayList()
                tmpList.add(allNewsArrayList[i])
                if ((articleId == null || articleId != 0) && articleSelectedPosition == 0 && allNewsArrayList[i].id == articleId)
                    articleSelectedPosition = list.size
                if (i + 1 < allNewsArrayList.size) {
                    tmpList.add(allNewsArrayList[i + 1])
                    if ((articleId == null || articleId != 0) && articleSelectedPosition == 0 && allNewsArrayList[i+1].id == articleId)
                        articleSelectedPosition = list.size
                }
                list.add(tmpList)
            }
        }
        // When no more data will come and neither search nor favorites is active, an empty page is
        // added as the final pager item.
        if(!canLoadMore && requireActivity().findViewById<SearchView>(R.id.searchView).isIconified && !NewsMobileFragment.isForFavorites)
            list.add(arrayListOf())
        // A fresh list, or a pager with no adapter, gets a new adapter unless this is the first
        // load. Otherwise the pages are appended to the current adapter.
        if ((NewsMobileFragment.start == 0 || binding.mainView.adapter == null) && !forFirstLoad)
           {
            binding.mainView.adapter = null
            // Child 0 of a ViewPager2 is its internal RecyclerView. Prefetch is turned off and the
            // view cache set to 0 so only pages near the current one are built.
            adapter = HeadlineViewPager2Adapter(activity, profile, list, (parentFragment as NewsMobileFragment), isNextTabTopStory, nextTabName, nextImageTab, imageApi, countryApi)
            (binding.mainView.getChildAt(0) as RecyclerView).apply {
                layoutManager?.isItemPrefetchEnabled = false
            }
            (binding.mainView.getChildAt(0) as RecyclerView).setItemViewCacheSize(0)
            binding.mainView.adapter = adapter
            // After a rotation, the saved page is restored 300 ms later. Otherwise the pager jumps
            // to the page found for articleId.
            if (positionAfterOrientation != 0) {
                binding.mainView.postDelayed({
                    binding.mainView.setCurrentItem(positionAfterOrientation, false)
                }, 300)

            } else if (articleId == null || articleId != 0) {
                binding.mainView.postDelayed({
                    binding.mainView.setCurrentItem(articleSelectedPosition, false)
                    binding.mainView.postDelayed({
                        // 500 ms after the jump, if the pending MainActivity.newsId equals
                        // articleId, the image inside the view tagged "article<id>" is clicked to
                        // open it. Both ids are then cleared so this happens only once, even when
                        // no tagged view was found.
                        if(MainActivity.newsId != null && MainActivity.newsId != "" && MainActivity.newsId != "null") {
                            val newArticleId = MainActivity.newsId!!.toInt()
                            if(articleId == newArticleId) {
                                if ( binding.mainView.findViewWithTag<View>("article" + MainActivity.newsId) != null) {
                                    binding.mainView.findViewWithTag<View>("article" + MainActivity.newsId).findViewById<ImageView>(R.id.image).performClick()
                                }
                                MainActivity.newsId = ""
                                articleId = 0
                            }
                        }
                    }, 500)
                }, 100)

            }
        } else {
            // Reached here with start == 0 only on a first load, which smoothly returns to the
            // first page.
            if (NewsMobileFragment.start == 0) {
                binding.mainView.postDelayed({
                    binding.mainView.setCurrentItem(0, true)
                }, 300)
            }
            if (binding.mainView.adapter == null) {
                binding.mainView.adapter = null
                adapter = HeadlineViewPager2Adapter(activity, profile, list, (parentFragment as NewsMobileFragment), isNextTabTopStory, nextTabName, nextImageTab, imageApi, countryApi)
                (binding.mainView.getChildAt(0) as RecyclerView).apply {
                    layoutManager?.isItemPrefetchEnabled = false
                }
                (binding.mainView.getChildAt(0) as RecyclerView).setItemViewCacheSize(0)
                binding.mainView.adapter = adapter
            } else {
                (binding.mainView.adapter as HeadlineViewPager2Adapter).newsArrayList.addAll(
                    list
                )
                (binding.mainView.adapter as HeadlineViewPager2Adapter).notifyDataSetChanged()
                // A first page drawn in place of the sample list keeps the position, so no page
                // change counts it: it is counted here as any shown page is.
                if (forFirstLoad && NewsMobileFragment.start == 0) pageCallback?.onPageSelected(binding.mainView.currentItem)
            }
            // Same one-time open of the pending MainActivity.newsId as above, but without moving
            // the pager first.
            if(MainActivity.newsId != null && MainActivity.newsId != "") {
                binding.mainView.postDelayed({
                    binding.mainView.postDelayed({
                        if (MainActivity.newsId != null && MainActivity.newsId != "") {
                            val newArticleId = MainActivity.newsId!!.toInt()
                            if (articleId == newArticleId) {
                                if ( binding.mainView.findViewWithTag<View>("article" + MainActivity.newsId) != null) {
                                    binding.mainView.findViewWithTag<View>("article" + MainActivity.newsId).findViewById<ImageView>(R.id.image).performClick()
                                }
                                MainActivity.newsId = ""
                                articleId = 0
                            }
                        }
                    }, 500)
                }, 100)
            }
        }
        // The push-settings prompt appears once, because the flag is saved right after the dialog
        // is shown, whatever the user picks.
        if (readEncryptedValue("pushSettings") == "") {
            AlertDialog.Builder(context)
                .setMessage(R.string.push_categories_popup)
                .setPositiveButton(R.string.customize_notifications
                ) { _, _ ->
                    val intent = Intent(requireContext(), PushCategoriesActivity::class.java)
                    // Clears the image on the shared companion profile itself before sending it as
                    // a Serializable extra.
                    profile.image = null
                    intent.putExtra("profile", profile as Serializable)
                    startActivity(intent)
                    }
                .setNegativeButton(R.string.cancel, null)
                .show()
            saveEncryptedValue("pushSettings", "1")
        }

        // The hint tour runs once, since its flag is saved where the tour is scheduled. The same
        // targets list is passed to every buildHint call and then to the Spotlight builder,
        // covering the logo, the first page's bar, the menu button and the pager.
        if (readEncryptedValue("headlineshints") == "") {
            saveEncryptedValue("headlineshints", "1")
            Handler(Looper.getMainLooper()).postDelayed({
                val targets = ArrayList<Target>()
                var view = requireActivity().findViewById<View>(R.id.logo)
                val logoHint = buildHint(this, R.string.levels_hint, R.string.logo_hint, targets, RoundedRectangle((view.height + 50f), view.width + 50f, 20f), view, true)
                // Looks up the bar inside the first page held by the pager's internal
                // RecyclerView. On tablets it is made visible first so it has a size for its
                // highlight rectangle.
                view = binding.mainView.getChildAt(0).findViewById<View>(R.id.layout1).findViewById<View>(R.id.constrait_bar)
                if(resources.getBoolean(R.bool.isTablet))
                {
                    view.visibility = View.VISIBLE
                    view.animate().alpha(1.0f)
                    Thread.sleep(500)
                }
                val barHint = buildHint(this, R.string.headlines_bar_hint, targets, RoundedRectangle((view.height + 50f), view.width.toFloat(), 30f), view, true)
                view = requireActivity().findViewById<View>(R.id.menuButton)
                val menuHint = buildHint(this, R.string.menu_hint, targets, RoundedRectangle((view.height + 50f), view.width + 50f, 20f), view, true)
                view = binding.mainView
                val pagerHint = buildHint(this, R.string.headline_pager_hint, targets, RoundedRectangle(view.height.toFloat(), view.width.toFloat(), 20f), view, false)

                // build Spotlight
                spotlight = Spotlight.Builder(requireActivity())
                    .setTargets(targets)
                    .setBackgroundColorRes(R.color.spotlightBackground)
                    .setDuration(1000L)
                    .setAnimation(DecelerateInterpolator(2f))
                    .build()
                spotlight!!.start()
                // The close button on each hint and any touch on its background move to the next
                // target, and close_spotlight ends the tour.
                val listenerNext = View.OnClickListener {
                    try {
                        spotlight!!.next()
                    } catch (e: Exception) {}

                }
                val listenerFinish = View.OnClickListener {
                    spotlight!!.finish()
                }
                logoHint.findViewById<View>(R.id.close_target).setOnClickListener(listenerNext)
                logoHint.findViewById<View>(R.id.background).setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        spotlight!!.next()
                        return true
                    }
                })
                logoHint.findViewById<View>(R.id.close_spotlight).setOnClickListener(listenerFinish)

                barHint.findViewById<View>(R.id.close_target).setOnClickListener(listenerNext)
                barHint.findViewById<View>(R.id.background).setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        spotlight!!.next()
                        return true
                    }
                })
                barHint.findViewById<View>(R.id.close_spotlight).setOnClickListener(listenerFinish)
                menuHint.findViewById<View>(R.id.close_target).setOnClickListener(listenerNext)
                menuHint.findViewById<View>(R.id.background).setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        spotlight!!.next()

                        return true
                    }
                })
                menuHint.findViewById<View>(R.id.close_spotlight).setOnClickListener(listenerFinish)
                pagerHint.findViewById<View>(R.id.close_target).setOnClickListener(listenerNext)
                pagerHint.findViewById<View>(R.id.background).setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        spotlight!!.next()

                        return true
                    }
                })
                pagerHint.findViewById<View>(R.id.close_spotlight).setOnClickListener(listenerFinish)

            }, 500)
        }
        // On a first load, the parent's skeleton placeholder is removed only after the pages have
        // been built.
        if (forFirstLoad)
            (parentFragment as NewsMobileFragment).removeSkeleton()
    }



    /**
     * Callbacks for readWatchNewsAllLanguages. Replies are ignored.
     */
    override fun onSuccess(result: JSONObject) {

    }
    override fun onError() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Back first returns to page 0, then collapses an open search, and otherwise returns false so
     * the host handles it.
     */
    override fun onBackPressed(): Boolean {
        return if (binding.mainView.currentItem != 0) {
            binding.mainView.setCurrentItem(0, true)
            true
        }
        else if (!requireActivity().findViewById<SearchView>(R.id.searchView).isIconified) {
            requireActivity().findViewById<SearchView>(R.id.searchView).isIconified = true
            true
        } else
            false
    }

    /**
     * Runs only when the host handles configuration changes itself. Off TV, entries with id 0 are
     * stripped (null ids are kept) so chunking starts again from real articles. The adapter is
     * dropped so backgroundTask builds a new one for the new orientation, and the rebuilt pager
     * returns to previousPosition.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if(!MainActivity.isTV) {
            if (allNewsArrayList != null) {
                allNewsArrayList =
                    allNewsArrayList.filter { it.id == null || it.id!! != 0 } as java.util.ArrayList<Article>
                adapter = null
                binding.mainView.adapter = null
                positionAfterOrientation = previousPosition
                backgroundTask(allNewsArrayList, newConfig, false)
            }
        }
    }
}

/*
 * Implements a TV search screen that downloads the user's news feed once and then filters it
 * locally as the user types. onCreate picks a video length type from stored values and calls
 * getNews with this fragment as the callback. onSuccess parses the response and builds the rows.
 * Each change to the query clears the results and schedules a rebuild one second later; a newer
 * keystroke cancels the pending rebuild. Clicking a card sends the articles of its row to
 * PlaybackActivity as a playlist, together with the clicked position.
 */
package net.selrotia.info3.fragments.tv

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.leanback.app.SearchSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter

import java.io.Serializable
import java.text.NumberFormat
import java.util.Collections
import java.util.Locale

import net.selrotia.info3.PlaybackActivity
import net.selrotia.info3.R
import net.selrotia.info3.bean.AllNews
import net.selrotia.info3.bean.Article
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.bean.VideoMobile
import net.selrotia.info3.parser.parseNews
import net.selrotia.info3.presenter.CardPresenter
import net.selrotia.info3.utils.IOnBackPressed
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.convertToMinutes
import net.selrotia.info3.utils.getNews
import net.selrotia.info3.utils.readEncryptedValue

import org.json.JSONObject

class SearchFragment(val profile: Profile) : SearchSupportFragment(), VolleyCallback,
    SearchSupportFragment.SearchResultProvider, IOnBackPressed {
    /**
     * Parsed feed, set only in onSuccess; loadRows does nothing until it is set, and onSuccess
     * builds the rows for the current query once it arrives.
     */
    private var news: AllNews? = null
    /**
     * Rows shown as search results, created in onActivityCreated; loadRows adds to it but never
     * clears it, so clearing is left to the query callbacks.
     */
    private var mRowsAdapter: ArrayObjectAdapter? = null
    /**
     * Search text read by loadRows; null or empty means every article is shown.
     */
    private var mQuery: String? = null
    private val SEARCH_DELAY_MS = 1000
    private val mHandler = Handler()
    /**
     * "S" makes durations come from shortVideoDuration, any other value from longVideoDuration;
     * replaced in onCreate and passed to playback.
     */
    var videoType: String = "S"

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        Log.i(TAG, "onCreate")
        super.onActivityCreated(savedInstanceState)
        // Row presenter with a small zoom on focus and the default selection dimming turned off.
        val cardPresenter = object : ListRowPresenter(FocusHighlight.ZOOM_FACTOR_SMALL) {
            override fun isUsingDefaultListSelectEffect()=false
        }
        setOnItemViewClickedListener(ItemViewClickedListener())
        cardPresenter.shadowEnabled = false
        mRowsAdapter = ArrayObjectAdapter(cardPresenter)

        // Registers this fragment so the search UI reads getResultsAdapter and forwards query text
        // changes here.
        setSearchResultProvider(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupUIElements()
        // A non-empty saved value is used upper-cased; otherwise the value under the other key is
        // used.
        val newsLenght = readEncryptedValue("newsLenght")
        if (newsLenght != "") {
            videoType = newsLenght!!.toUpperCase()
        } else {
            videoType = readEncryptedValue("newsLenghtNotSaved")!!
                .toUpperCase()
        }
        // Runs asynchronously, and the response comes back through onSuccess or onError.
        getNews(
            requireContext(),
            this,
            profile.user_prefrence!!.categories,
            profile.user_prefrence!!.languages,
            profile.user_prefrence!!.sources,
            videoType
        )
        setupEventListeners()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun getResultsAdapter(): ObjectAdapter {
        return mRowsAdapter!!
    }

    override fun onDestroy() {
        mHandler.removeCallbacks(mDelayedLoad)
        super.onDestroy()
    }

    /**
     * Kept as one instance so removeCallbacks in loadQuery can cancel an earlier scheduled run.
     */
    private val mDelayedLoad = Runnable { loadRows() }
    override fun onSuccess(result: JSONObject?) {
        if (!isAdded) return
        news = parseNews(result)
        loadRows()
    }

    /**
     * The results are left unchanged when the request fails.
     */
    override fun onError() {

    }

    override fun onQueryTextChange(newQuery: String?): Boolean {
        // Clearing before the delayed reload makes old rows vanish at once instead of after the
        // delay.
        mRowsAdapter!!.clear()
        loadQuery(newQuery)
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        mRowsAdapter!!.clear()
        loadQuery(query)
        return true
    }

    private fun loadQuery(query: String?) {
        mQuery = query
        // Debounce: typing "fo" and then "foo" within 1000 ms cancels the first run, so loadRows
        // executes only once, with "foo".
        mHandler.removeCallbacks(mDelayedLoad)
        mHandler.postDelayed(mDelayedLoad, SEARCH_DELAY_MS.toLong())
    }

    /**
     * Builds one row per category with its matching articles, then puts a combined row of all
     * matches at position 0.
     */
    fun loadRows() {
        if (news == null) return
        var index = 0L
        val cardPresenter = CardPresenter(profile)

        val imageApi = news!!.imageApi

        val movies: ArrayList<Article> = ArrayList()

        val rowAdapterAll = ArrayObjectAdapter(cardPresenter as Presenter)
        news!!.data!!.forEach { categoryNews ->
            if (categoryNews.news != null && categoryNews.news!!.size > 0) {
                val rowAdapter = ArrayObjectAdapter(
                    cardPresenter as Presenter
                )
                Collections.sort(categoryNews.news)
                var totalCategoryDuration = 0.0

                categoryNews.news!!.forEach { article ->
                    if (!mQuery.equals("") && mQuery != null) {
                        if (!(article.tags!!.lowercase()
                                .split(" ")
                                .containsAll(mQuery.toString().lowercase().split(" ")))
                        ) return@forEach
                    }
                    // Sums the chosen duration of the matching articles only.
                    totalCategoryDuration += (if (videoType == "S") article.shortVideoDuration!! else article.longVideoDuration!!);
                    // Prefixes the image path with imageApi unless it already contains it, so
                    // repeated rebuilds do not prefix it twice; the article object itself is
                    // modified.
                    if (article.image != null && article.image != "") {
                        if (!article.image!!.contains(imageApi.toString())) {
                            article.image = imageApi + article.image!!
                        }
                    }
                    // The same article can appear under several categories, so this list can hold
                    // duplicates.
                    movies.add(article)
                    rowAdapter.add(article)
                }

                // A category gets a row only if its matched articles have a positive total
                // duration, even when rowAdapter holds articles.
                if (totalCategoryDuration > 0) {
                    var categoryName = categoryNews.categorie_name

                    if (requireContext().getString(R.string.lang) == "ar") {
                        categoryName = categoryNews.categorie_arabic

                    } else if (requireContext().getString(R.string.lang) == "fr") {
                        categoryName = categoryNews.categorie_french

                    } else if (requireContext().getString(R.string.lang) == "es") {
                        categoryName = categoryNews.categorie_spanish

                    } else if (requireContext().getString(R.string.lang) == "pt") {
                        categoryName = categoryNews.categorie_portuguese

                    } else if (requireContext().getString(R.string.lang) == "hy") {
                        categoryName = categoryNews.categorie_armenian

                    }
                    // Numbers are formatted for the locale stored under "language", independent of
                    // R.string.lang.
                    val numberFormat = NumberFormat.getInstance(Locale(readEncryptedValue("language")))

                    // The count in the header is the size of the whole category list, not the
                    // number of articles that matched; for example, 12 news items with 3 matches
                    // shows 12.
                    val numberLine = categoryName + "\n" +
                            numberFormat.format(categoryNews.news!!.size) + " " +
                            resources.getString(R.string.videos) + "," + convertToMinutes(
                        totalCategoryDuration
                    )
                    // Header ids run 0, 1, 2 in the order the rows are added.
                    val header = HeaderItem(index, numberLine)
                    mRowsAdapter!!.add(ListRow(header, rowAdapter));
                    index++
                }
            }

        }

        // Remove duplicates while keeping the original order
        val moviesNew = ArrayList(LinkedHashSet(movies))
        // Sorting by Article's natural order replaces the first-seen order that the set kept.
        Collections.sort(moviesNew)


        var allNewsDuration = 0.0

        moviesNew.forEach { article ->
            allNewsDuration += if (videoType == "S") article.shortVideoDuration!! else article.longVideoDuration!!
            rowAdapterAll.add(article);
        }

        if (allNewsDuration > 0) {
            var categoryName = resources.getString(R.string.all_news).uppercase()
            val numberFormat = NumberFormat.getInstance(Locale(readEncryptedValue("language")))
            val numberLine =
                categoryName + "\n" + numberFormat.format(moviesNew.size) + " " +
                        resources.getString(R.string.videos) + "," + convertToMinutes(allNewsDuration)
            // The id equals the number of category rows already added, so it is unique, and
            // insertion at 0 puts this row above all others.
            val header = HeaderItem(index, numberLine)
            mRowsAdapter!!.add(0, ListRow(header, rowAdapterAll));
        }
    }

    /**
     * Hides the soft keyboard using the focused view's window token, or a new unattached View's
     * token when nothing has focus, then returns true.
     */
    override fun onBackPressed(): Boolean {
        var w: InputMethodManager =
            activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
        var im: View? = view!!.rootView
        im = if (im!!.findFocus() != null) im.findFocus() else View(activity)
        w.hideSoftInputFromWindow(im!!.windowToken, 0)
        return true;
    }

    private inner class ItemViewClickedListener : OnItemViewClickedListener {
        override fun onItemClicked(
            itemViewHolder: Presenter.ViewHolder,
            item: Any,
            rowViewHolder: RowPresenter.ViewHolder,
            row: Row
        ) {
            val videosMobile = ArrayList<VideoMobile>()
            var index = 0
            // Turns every article in the clicked row into a playlist entry. index becomes the
            // position whose short_video equals the clicked item's; with no match it stays 0, and
            // with several matches the last one wins.
            for (i in 0 until (row as ListRow).adapter.size()) {
                val article = row.adapter.get(i) as Article
                // Each translation list is sorted, and its last element supplies headline,
                // language and title.
                Collections.sort(article.news_translations)
                videosMobile.add(
                    VideoMobile(

                        article.id,
                        article.short_video,
                        article.news_translations!![article.news_translations!!.size - 1].headline,
                        article.image,
                        article.long_video,
                        article.sorting_date,
                        article.news_translations!![article.news_translations!!.size - 1].languageId,
                        article.categories!![0].categorie_name,
                        article.news_translations!![article.news_translations!!.size - 1].title
                    )

                )
                if (article.short_video == (item as Article).short_video) {
                    index = i;
                }
            }
            val intent = Intent(getContext(), PlaybackActivity::class.java)
            Collections.sort((item as Article).news_translations)

            // Clears the image on the shared profile object before it is put into the intent.
            profile.image = null
            intent.putExtra("profile", profile as Serializable)
            intent.putExtra("videoType", videoType)
            intent.putExtra("index", index)
            intent.putExtra("fromSearch", true)

            intent.putExtra(
                "article",
                VideoMobile(
                    item.id,
                    item.short_video,
                    item.news_translations!![item.news_translations!!.size - 1].headline,
                    item.image,
                    item.long_video,
                    item.sorting_date,
                    item.news_translations!![item.news_translations!!.size - 1].languageId,
                    item.sources!!.source_name,
                    item.categories!![0].categorie_name,
                    item.news_translations!![item.news_translations!!.size - 1].title
                ) as Serializable
            )
            // The playlist is handed over through a static setter, while the intent carries only
            // the index into it.
            PlaybackActivity.articlesArr = videosMobile
            // Opened with request code 5000.
            startActivityForResult(intent, 5000)
        }

    }

    private fun setupEventListeners() {

    }

    private fun setupUIElements() {
    }

    companion object {
        private const val TAG = "MainFragment"
    }
}

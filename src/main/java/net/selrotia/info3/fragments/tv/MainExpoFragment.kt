/*
 * Shows a leanback TV screen of news video rows and starts playback when a card is clicked.
 * onCreate reads the profile, picks the short or long video type and calls getNews with this
 * fragment as callback; onSuccess parses the JSON and loadRows builds the rows. A click stores the
 * card's views in the companion object and starts PlaybackActivity with request code 5000, and
 * onActivityResult uses those views to resume or move playback. The media session is created in
 * onActivityCreated, turned off on pause and click, on again after a result, and released on
 * destroy.
 */
package net.selrotia.info3.fragments.tv

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.support.v4.media.session.MediaSessionCompat
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.leanback.app.BackgroundManager
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ListRowView
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

import java.io.Serializable
import java.text.NumberFormat
import java.util.Collections
import java.util.Locale
import java.util.Timer

import net.selrotia.info3.PlaybackActivity
import net.selrotia.info3.R
import net.selrotia.info3.bean.AllNews
import net.selrotia.info3.bean.Article
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.bean.VideoMobile
import net.selrotia.info3.parser.parseNews
import net.selrotia.info3.presenter.CardVideoExpoPresenter
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.convertToMinutes
import net.selrotia.info3.utils.getNews
import net.selrotia.info3.utils.readEncryptedValue

import org.json.JSONObject

class MainExpoFragment : RowsSupportFragment(), VolleyCallback {
    private val mHandler = Handler()
    /**
     * "S" makes loadRows add each article's short video duration; any other value makes it add the
     * long duration.
     */
    var videoType: String = "S"
    lateinit var profile: Profile
    private var mDefaultBackground: Drawable? = null
    private var mBackgroundManager: BackgroundManager? = null
    private var mBackgroundUri: String? = null
    private var mBackgroundTimer: Timer? = null
    private lateinit var mMetrics: DisplayMetrics
    private var news: AllNews? = null

    companion object {
        private const val TAG = "MainFragment"
        /**
         * onCreate casts the "profile" argument to Profile and throws if it is absent, so the
         * fragment must be built here.
         */
        fun newInstance(arg: Profile): MainExpoFragment{
            val fragment = MainExpoFragment()
            val bundle = Bundle()
            bundle.putSerializable("profile", arg)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * These fields are shared by every instance. The click listener fills itemClicked,
         * videoView, rowView and rowViewHolder1, and onActivityResult reads them after playback,
         * so it relies on a click having happened first.
         */
        lateinit var player: ExoPlayer
        var itemClicked: View? = null
        var videoView: PlayerView? = null
        lateinit var rowViewHolder1: RowPresenter.ViewHolder
        lateinit var rowView: ListRowView
        lateinit var session: MediaSessionCompat
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        Log.i(TAG, "onCreate")
        super.onActivityCreated(savedInstanceState)
        // onPause, onDestroy, the click listener and onActivityResult all use the session, so it
        // must exist before they run.
        session = MediaSessionCompat(requireContext(),getString(R.string.app_name))
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        profile = arguments?.getSerializable("profile") as Profile
        prepareBackgroundManager()
        setupUIElements()
        // The saved "newsLenght" value wins when it is non-empty. Otherwise "newsLenghtNotSaved"
        // is read. Either value is upper-cased so it compares with "S".
        var value = readEncryptedValue("newsLenght")
        if (value != "") {
            videoType = value!!.uppercase()
        } else {
            value = readEncryptedValue("newsLenghtNotSaved")
            videoType = value!!.uppercase()
        }
        // The reply comes back through VolleyCallback to onSuccess, which fills news and builds
        // the rows. user_prefrence must be non-null here.
        getNews(requireContext(), this, profile.user_prefrence!!.categories, profile.user_prefrence!!.languages, profile.user_prefrence!!.sources, videoType)
        setupEventListeners()
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
    }
    override fun onDestroy() {
        super.onDestroy()
        session.release()
        Log.d(TAG, "onDestroy: $mBackgroundTimer")
        mBackgroundTimer?.cancel()
    }
    override fun onSuccess(result: JSONObject) {
        if (!isAdded) return
        news = parseNews(result)
        loadRows()
    }
    override fun onError() {

    }
    private fun prepareBackgroundManager() {
        try {
            // Attaches leanback's background manager to the activity window and loads the default
            // background and display metrics. An exception here skips the remaining steps without
            // being reported.
            mBackgroundManager = BackgroundManager.getInstance(requireActivity())
            mBackgroundManager!!.attach(requireActivity().window)
            mDefaultBackground = ContextCompat.getDrawable(requireContext(), R.drawable.default_background)
            mMetrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(mMetrics)
        } catch (e: Exception) {}
    }
    fun loadRows() {
        // Turns off leanback's default select effect for rows; shadows are disabled just below.
        val presenterSelector = object : ListRowPresenter(4) {
            override fun isUsingDefaultListSelectEffect(): Boolean = false
        }
        presenterSelector.shadowEnabled = false
        val rowsAdapter = ArrayObjectAdapter(presenterSelector)
        val cardPresenterVideoType = CardVideoExpoPresenter(profile)
        val imageapi = news!!.imageApi
        var allNewList: MutableList<Article> = ArrayList()
        var listForTopStories: MutableList<Article> = ArrayList()
        var rowAdapter = ArrayObjectAdapter(cardPresenterVideoType)
        val rowAdapterMainArrayList = ArrayObjectAdapter(cardPresenterVideoType)
        // countVideos is the running duration total, reset for each category, then for all news,
        // then for top stories. stringCategories counts category rows and is also the next header
        // id.
        var countVideos = 0.0
        var stringCategories = 0
        var categorieTitle: String?
        for (r in news!!.data!!) {
            // duration total is per category
            countVideos = 0.0
            if (r.news != null && r.news!!.size > 0) {
                // temp holds the ids already placed in this category. An article listed twice
                // yields one card and is counted once in the duration.
                var temp = ArrayList<Int?>()
                rowAdapter = ArrayObjectAdapter(cardPresenterVideoType)
                Collections.sort(r.news!!)
                for (i in r.news!!) {
                    if (!temp.contains(i.id)) {
                        temp.add(i.id!!)
                        // Example: with videoType "S" and short durations 30, 45 and 60,
                        // countVideos reaches 135. A null duration for the chosen type throws.
                        countVideos += if (videoType=="S") i.shortVideoDuration!! else i.longVideoDuration!!
                        // The image field is rewritten in place, so the click listener later sees
                        // the prefixed path.
                        if (i.image != null && i.image != "")
                            i.image = imageapi+i.image
                        allNewList.add(i)
                        rowAdapter.add(i)
                        if (i.isTopStory){
                            listForTopStories.add(i)
                        }
                    }
                }
                categorieTitle = r.categorie_name
                // The lang string resource selects the Arabic, French, Spanish, Portuguese or
                // Armenian name; any other value keeps categorie_name.
                if (requireContext().getString(R.string.lang) == "ar"){
                    categorieTitle = r.categorie_arabic
                } else if (requireContext().getString(R.string.lang) == "fr"){
                    categorieTitle = r.categorie_french
                } else if (requireContext().getString(R.string.lang) == "es"){
                    categorieTitle = r.categorie_spanish
                } else if (requireContext().getString(R.string.lang) == "pt"){
                    categorieTitle = r.categorie_portuguese
                } else if (requireContext().getString(R.string.lang) == "hy"){
                    categorieTitle = r.categorie_armenian
                }
                // The header is the name, a newline, the size of r.news formatted for the stored
                // "language" locale, the localized word for videos, a comma, and convertToMinutes
                // of the total.
                categorieTitle = categorieTitle +"\n" + NumberFormat.getInstance(Locale(readEncryptedValue("language"))).format(r.news!!.size) + " " + resources.getString(R.string.videos) + "," + convertToMinutes(countVideos)
                val header = HeaderItem(stringCategories.toLong(), categorieTitle)
                rowsAdapter.add(ListRow(header, rowAdapter))
                stringCategories++
            }
        }
        // LinkedHashSet drops repeats according to Article's equality and keeps first-seen order.
        // The sort below then sets the final order.
        allNewList = ArrayList(LinkedHashSet(allNewList))
        countVideos = 0.0
        Collections.sort(allNewList)
        for (i in allNewList) {
            if (videoType=="S") {
                countVideos += i.shortVideoDuration!!
            } else {
                countVideos += i.longVideoDuration!!
            }
            rowAdapterMainArrayList.add(i)
        }
        val chat_footage_title = requireContext().resources.getString(R.string.all_news).uppercase() +"\n" + NumberFormat.getInstance(Locale(readEncryptedValue("language"))).format(allNewList.size) + " " + resources.getString(R.string.videos) + "," + convertToMinutes(countVideos)
        val headerItem = HeaderItem(stringCategories.toLong(), chat_footage_title)
        // Index 0 puts all news above every category row. With three category rows its header id
        // is 3.
        rowsAdapter.add(0, ListRow(headerItem, rowAdapterMainArrayList))
        listForTopStories = ArrayList(LinkedHashSet(listForTopStories))
        Collections.sort(listForTopStories)
        countVideos = 0.0
        val rowAdapterTopStoriesArrayList = ArrayObjectAdapter(cardPresenterVideoType)
        for (i in listForTopStories) {
            countVideos += if (videoType=="S") i.shortVideoDuration!! else i.longVideoDuration!!
            rowAdapterTopStoriesArrayList.add(i)
        }
        val topStoriesTitle = requireContext().resources.getString(R.string.top_stories).uppercase() +"\n" + NumberFormat.getInstance(Locale(readEncryptedValue("language"))).format(listForTopStories.size) + " " +requireContext().resources.getString(R.string.videos) + "," + convertToMinutes(countVideos)
        val topStoriesHeaderItem = HeaderItem(stringCategories.toLong(), topStoriesTitle)
        // Index 1 gives the final order: all news, top stories, then categories. This header gets
        // the same stringCategories id as the all-news header.
        rowsAdapter.add(1, ListRow(topStoriesHeaderItem, rowAdapterTopStoriesArrayList))
        adapter = rowsAdapter
    }
    override fun onPause() {
        super.onPause()
        // onActivityResult turns the session back on.
        session.isActive = false
    }
    override fun onResume() {
        super.onResume()
    }
    private fun setupEventListeners() {
        onItemViewClickedListener = ItemViewClickedListener()
        onItemViewSelectedListener = ItemViewSelectedListener()
    }
    /**
     * Handles the return from the playback screen. Only RESULT_OK with request code 5000 and a
     * "newCurrenttime" extra changes anything. The returned position is stored in a video view's
     * tag.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 5000) {
                try {
                    if (data!!.hasExtra("newCurrenttime")){
                        session.isActive = true
                        val currentTime = data.extras!!.getLong("newCurrenttime",0)
                        val index = data.extras!!.getInt("index",0)
                        // Equal indexes mean playback ended on the clicked card. That card's
                        // player view fades in over its thumbnail and resumes.
                        if (index ==  data.extras!!.getInt("originalIndex",0)) {
                            videoView!!.animate().alpha(1f)
                            itemClicked!!.findViewById<ImageView>(R.id.imageView).animate().alpha(0f)
                            videoView!!.player!!.playWhenReady = true
                            // After 500 ms, if the player is not playing, focus is cleared and
                            // requested again on the card, and the returned time goes into the
                            // tag.
                            Handler().postDelayed({
                                if (!videoView!!.player!!.isPlaying){
                                    itemClicked!!.clearFocus()
                                    videoView!!.tag = currentTime
                                    itemClicked!!.requestFocus()
                                }
                            }, 500)
                        } else{
                            rowView.gridView.scrollToPosition(index)
                            // The 200 ms delay lets the row scroll to index before its focused
                            // child becomes the new clicked card. The returned time goes onto that
                            // card's video view.
                            Handler().postDelayed({
                                itemClicked = rowView.gridView.focusedChild
                                videoView = itemClicked!!.findViewById(R.id.videoView)
                                videoView!!.tag = currentTime
                            }, 200)
                        }
                    }
                } catch (e: Exception) {}
            }
        }
    }
    private fun setupUIElements() {
    }


    private inner class ItemViewClickedListener : OnItemViewClickedListener {
        override fun onItemClicked(itemViewHolder: Presenter.ViewHolder,
                                   item: Any,
                                   rowViewHolder: RowPresenter.ViewHolder,
                                   row: Row) {
            itemClicked = itemViewHolder.view
            videoView = itemClicked!!.findViewById(R.id.videoView)
            val articless: MutableList<VideoMobile> = ArrayList()
            var indexToClickVideo = 0
            var langIndex: Int
            // Every item in the clicked row becomes a VideoMobile, so playback can move through
            // the row. The row must hold only Article items.
            for (e in 0 until (row as ListRow).adapter.size()) {
                val i = row.adapter[e] as Article
                langIndex = 0
                // Picks the translation whose languageCode equals the lang resource. With no match
                // index 0 is used, so news_translations must not be empty.
                for (index in i.news_translations!!.indices) {
                    if (i.news_translations!![index].languageCode == resources.getString(R.string.lang)) {
                        langIndex = index
                        break
                    }
                }
                articless.add(VideoMobile(i.id, i.short_video, i.news_translations!![langIndex].headline, i.image, i.long_video, i.sorting_date, i.news_translations!![langIndex].languageId, i.categories!![0].categorie_name, i.news_translations!![langIndex].title))
                // Cards match by short_video, and the last match is the start index. For example,
                // it is 2 when the third card is clicked.
                if (i.short_video == (item as Article).short_video) {
                    indexToClickVideo = e
                }
            }
            session.isActive = false
            rowView = rowViewHolder.view as ListRowView
            rowViewHolder1 = rowViewHolder
            val article = item as Article
            langIndex = 0
            for (index in article.news_translations!!.indices) {
                if (article.news_translations!![index].languageCode == resources.getString(R.string.lang)) {
                    langIndex = index
                    break
                }
            }
            val intent = Intent(context, PlaybackActivity::class.java)
            intent.putExtra("profile", profile)
            intent.putExtra("videoType",videoType)
            intent.putExtra("index",indexToClickVideo)
            // Unlike the playlist entries, this VideoMobile includes the source name, so sources
            // and a first category must exist.
            intent.putExtra("article", VideoMobile(article.id, article.short_video, article.news_translations!![langIndex].headline, article.image, article.long_video, article.sorting_date, article.news_translations!![langIndex].languageId, article.sources!!.source_name,article.categories!![0].categorie_name, article.news_translations!![langIndex].title))
            intent.putExtra("articles", articless as Serializable)
            PlaybackActivity.articlesArr = ArrayList(articless)
            startActivityForResult(intent, 5000)

        }
    }

    /**
     * Stores the selected article's image in mBackgroundUri; other item types leave it unchanged.
     */
    private inner class ItemViewSelectedListener : OnItemViewSelectedListener {
        override fun onItemSelected(
            itemViewHolder: Presenter.ViewHolder?, item: Any?,
            rowViewHolder: RowPresenter.ViewHolder, row: Row
        ) {
            if (item is Article) {
                mBackgroundUri = item.image
            }
        }
    }

}

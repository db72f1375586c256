/*
 * Robolectric tests that drive the phone news screens against the test server reached through
 * serverPost and server.profileState. Each test first calls profileWithSetupDone, which signs in
 * with Firebase auth, creates the profile and its source, category and language choices on the
 * server, and stores that profile encrypted so the app starts straight into the feed. startApp
 * then launches MainActivity. Expected article ids and texts are fetched from the same endpoints
 * the app calls, and the test compares them with what the screens show. Most checks go through
 * until, which polls for a fragment or view state while the main looper's clock runs.
 */
package net.selrotia.info3

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.GravityCompat
import com.faltenreich.skeletonlayout.SkeletonLayout
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import net.selrotia.info3.adapter.HeadlineViewPager2Adapter
import net.selrotia.info3.bean.Article
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.bean.UserPrefrences
import net.selrotia.info3.fragments.mobile.HeadlinesViewPagerNewsMobileFragment
import net.selrotia.info3.fragments.mobile.MainNewsMobileFragment
import net.selrotia.info3.fragments.mobile.NewsMobileFragment
import net.selrotia.info3.fragments.mobile.NotificationMobileFragment
import net.selrotia.info3.fragments.mobile.ShortLongNewsMobileFragment
import net.selrotia.info3.utils.saveEncryptedProfValue
import net.selrotia.info3.utils.saveEncryptedValue
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Collections

/**
 * uid and profileId are set only by profileWithSetupDone, and every post, translation and
 * favorites check reads them, so that call must come first in each test.
 */
class PhoneNewsTest : AppTestBase() {

    /**
     * Reading it before profileWithSetupDone throws UninitializedPropertyAccessException, because
     * it is lateinit.
     */
    private lateinit var uid: String
    /**
     * Stays 0 until setup, and a second profileWithSetupDone call in the same test replaces it
     * with the new profile's id.
     */
    private var profileId = 0

    /** A call to the stub server's endpoints as the signed-in user. */
    private fun post(path: String, vararg form: Pair<String, Any>): JSONObject = serverPost(path, uid, *form)

    /**
     * An anonymous user of the sign-in stand-in, or the Google account [google], its profile set up on the
     * server and stored as the app stores it.
     */
    private fun profileWithSetupDone(google: String? = null) {
        // These companion fields are static and outlive any one activity, so values left by an
        // earlier start or deep link would carry over into the next start.
        MainActivity.newsId = ""; MainActivity.text = ""; MainActivity.titleA = ""; MainActivity.language = ""
        // The feed fragment's paging offset, article id, tags and top-story flag are static too,
        // and are cleared for the same reason.
        NewsMobileFragment.start = 0; NewsMobileFragment.articleId = 0; NewsMobileFragment.tags = ""; NewsMobileFragment.isForTopStory = ""
        // The splash screen is set up before the encrypted values below are written.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Each of these keys is stored as "1", the value this loop treats as already seen.
        for (seen in arrayOf("pushSettings", "headlineshints", "shortLonghints")) saveEncryptedValue(seen, "1")
        // An anonymous sign-in when google is null; otherwise a Google credential built from the
        // id token google.
        if (google == null) Firebase.auth.signInAnonymously() else Firebase.auth.signInWithCredential(GoogleAuthProvider.getCredential(google, null))
        uid = Firebase.auth.currentUser!!.uid
        // isAnonymous is 1 for an anonymous user and 0 for a Google one, so "g-fav" sends 0.
        val auth = post("authenticate", "isAnonymous" to (if (google == null) 1 else 0), "country" to "Lebanon")
        // For a Google user, the profile created by profile/add is put into the reply under
        // "profile", so the next line reads the same key in both cases.
        if (google != null) auth.put("profile", post("profile/add", "fullName" to "Ann").getJSONObject("data"))
        profileId = auth.getJSONObject("profile").getInt("id")
        // The category string here is the one the tests later pass to the news endpoint, so the
        // expected ids match the feed the app asks for.
        post("preferences/sources/update", "profileId" to profileId, "sources" to "1,2,3,4,5,6,7,8,9,10", "countries" to "1,2,3,4")
        post("preferences/categories/update", "profileId" to profileId, "categories" to "10,20,30,40,50")
        // The language update's reply carries the stored preferences, which become the profile's
        // user_prefrence below.
        val prefs = post("preferences/languages/update", "profileId" to profileId, "languages" to "1").getJSONObject("data")
        val p = Gson().fromJson(auth.getString("profile"), Profile::class.java)
        p.user_prefrence = Gson().fromJson(prefs.toString(), UserPrefrences::class.java)
        // The profile is stored under "prof", the key the app reads at start and that logout
        // clears.
        saveEncryptedProfValue("prof", p)
    }

    /** Like waitFor, but the main looper's clock moves on too, so the app's delayed steps and timers run. */
    private fun <T : Any> until(seconds: Int = 15, found: () -> T?): T = waitFor(seconds, 100, found)

    /**
     * Keeps server order; for example, a data array of {id:5}, {id:9} gives [5, 9], and an empty
     * array gives an empty list.
     */
    private fun ids(reply: JSONObject) = (0 until reply.getJSONArray("data").length()).map { reply.getJSONArray("data").getJSONObject(it).getInt("id") }

    /**
     * Pages are padded with blank entries, so null and 0 ids are dropped and the result compares
     * directly with the server's id list.
     */
    private fun shownIds(pager: HeadlinesViewPagerNewsMobileFragment) =
        (pager.viewPager.adapter as HeadlineViewPager2Adapter).newsArrayList.flatten().mapNotNull { it.id }.filter { it != 0 }

    /**
     * Waits until the shell's content frame holds the feed fragment.
     */
    private fun news(main: MainActivity) = until {
        (main.shown() as? MainNewsMobileFragment)?.childFragmentManager?.findFragmentById(R.id.flContent) as? NewsMobileFragment
    }

    /** The headline pager once it shows exactly [expected]. */
    private fun pager(news: NewsMobileFragment, expected: List<Int>) = until {
        (news.childFragmentManager.findFragmentById(R.id.main_frame) as? HeadlinesViewPagerNewsMobileFragment)?.takeIf { shownIds(it) == expected }
    }

    /**
     * Walks the view tree and collects the HTML last passed to loadDataWithBaseURL by each
     * WebView; a WebView that has loaded nothing adds no entry.
     */
    private fun webTexts(root: View): List<String> = when (root) {
        is WebView -> listOfNotNull(shadowOf(root).lastLoadDataWithBaseURL?.data)
        is ViewGroup -> (0 until root.childCount).flatMap { webTexts(root.getChildAt(it)) }
        else -> listOf()
    }

    /**
     * The article's first translation, which holds its headline, short text and long text.
     */
    private fun translation(id: Int) = post("news/findById", "profileId" to profileId, "id" to id)
        .getJSONObject("data").getJSONArray("news_translations").getJSONObject(0)

    /**
     * Every translation's headline, so a check passes whichever language the screen picks.
     */
    private fun headlines(id: Int) = post("news/findById", "profileId" to profileId, "id" to id).getJSONObject("data")
        .getJSONArray("news_translations").let { t -> (0 until t.length()).map { t.getJSONObject(it).getString("headline") } }

    /**
     * For example, "<p>Port closes. Ships wait." gives "Port closes".
     */
    private fun firstSentence(html: String) = html.removePrefix("<p>").substringBefore(".")

    /**
     * The JSON text of the saved favorites, such as "[]" or "[12,7]"; tests compare it literally,
     * so order matters.
     */
    private fun savedFavorites() = JSONObject(server.profileState(profileId)).getJSONArray("favorites").toString()

    private fun pages(pager: HeadlinesViewPagerNewsMobileFragment) = (pager.viewPager.adapter as HeadlineViewPager2Adapter).newsArrayList

    /**
     * Throws a ClassCastException if the shell is not the screen shown.
     */
    private fun main(main: MainActivity) = main.shown() as MainNewsMobileFragment

    @Test
    fun newsFeedShowsCategoriesAndPagesOfServerArticles() {
        // An anonymous user.
        profileWithSetupDone()
        val main = startApp()
        val news = news(main)
        // A limit of 13 matches the app's page size, which is asserted below.
        val firstPage = ids(post("news", "profileId" to profileId, "categories" to "10,20,30,40,50", "start" to 0, "limit" to 13))
        // A var, because the pager is looked up again after paging and tab changes.
        var pager = pager(news, firstPage)
        // the first page, shown for 3 s, is reported as watched, and no article outside the server's feed is
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The first page holds the first two articles; ifEmpty turns an empty set into null so
        // polling goes on until the server has recorded a view.
        assertEquals(firstPage.take(2).toSet(), until { JSONObject(server.profileState(profileId)).getJSONObject("watched").keys().asSequence().map { it.toInt() }.toSet().ifEmpty { null } })
        val tabs = news.requireView().findViewById<TabLayout>(R.id.tabs_categories)!!
        assertEquals(listOf("All news", "Top stories", "World", "Politics", "Economy", "Technology", "Sports"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.title)!!.text.toString() })
        // a phone without premium: 13 articles, in chunks of 5 and a blank, two to a page
        assertEquals(13, NewsMobileFragment.limit)
        // 13 articles, grouped in chunks of 5 with a blank and two to a page, fill 8 pages.
        assertEquals(8, pages(pager).size)
        // Article views are tagged "article" followed by their id.
        val top = until { pager.viewPager.findViewWithTag<View>("article" + firstPage[0]) }
        assertEquals(translation(firstPage[0]).getString("headline"), top.findViewById<TextView>(R.id.headline)!!.text.toString())

        // moving to the last loaded page asks for the next one, which goes on after the last article held
        for (page in 1 until pages(pager).size) { pager.viewPager.setCurrentItem(page, false); until { pager.viewPager.takeIf { it.currentItem == page } } }
        // A limit of 40 asks for more than the feed holds, so this is every article; the next line
        // checks there is more than one page's worth.
        val all = ids(post("news", "profileId" to profileId, "categories" to "10,20,30,40,50", "start" to 0, "limit" to 40))
        assertTrue(all.size > firstPage.size)
        pager = pager(news, all)
        // After the next request, the paging offset has moved from 0 to 20.
        assertEquals(20, NewsMobileFragment.start)
        // The feed's count covers every article loaded so far.
        assertEquals(all.size, news.news!!.count)
        assertEquals(listOf<Int?>(), pages(pager).last().map { it.id }) // nothing more: the closing page

        // the top-stories tab shows only the server's top stories; back on all news, all of them again
        tabs.getTabAt(1)!!.select()
        // The same request with isTopStory set to 1 gives the top-stories tab's expected ids.
        pager(news, ids(post("news", "profileId" to profileId, "categories" to "10,20,30,40,50", "isTopStory" to 1, "start" to 0, "limit" to 13)))
        tabs.getTabAt(0)!!.select()
        // Back on the first tab, the pager again shows the first page's ids.
        pager = pager(news, firstPage)

        // the font setting changes the headline size
        pager.viewPager.setCurrentItem(0, false)
        // The headline's size before the font change, used as the baseline for the wait below.
        val size = until { pager.viewPager.findViewWithTag<View>("article" + firstPage[0])?.findViewById<TextView>(R.id.headline) }.textSize
        // This button opens a popup window whose increase button enlarges the text; the wait ends
        // once the headline is larger than before.
        news.requireView().findViewById<View>(R.id.increaseDecrease)!!.performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView.findViewById<View>(R.id.increase)!!.performClick()
        until { pager.viewPager.findViewWithTag<View>("article" + firstPage[0])?.findViewById<TextView>(R.id.headline)?.takeIf { it.textSize > size } }

        // the short/long pager shows the article's short text, then its long text
        val text = translation(firstPage[0])
        // A tap on the short text opens the short/long fragment in its short mode.
        until { pager.viewPager.findViewWithTag<View>("article" + firstPage[0]) }.findViewById<View>(R.id.short_text)!!.performClick()
        val shortLong = until { (news.childFragmentManager.findFragmentById(R.id.main_frame) as? ShortLongNewsMobileFragment)?.takeIf { it.isShort } }
        until { webTexts(shortLong.requireView()).takeIf { t -> t.any { it.contains(firstSentence(text.getString("short"))) } } }
        // Switches the same article to its long text.
        news.loadShortLong(false, firstPage[0])
        val long = until { (news.childFragmentManager.findFragmentById(R.id.main_frame) as? ShortLongNewsMobileFragment)?.takeIf { !it.isShort } }
        // The first paragraph of the long text that does not appear in the short text, so finding
        // it proves the long text is on screen; first throws NoSuchElementException if every
        // paragraph is also in the short text.
        val longOnly = text.getString("long").split("</p>").first { !text.getString("short").contains(it) }.removePrefix("<p>")
        until { webTexts(long.requireView()).takeIf { t -> t.any { it.contains(longOnly.substringBefore(".")) } } }

        // the menu button opens the drawer
        news.requireView().findViewById<View>(R.id.menuButton)!!.performClick()
        // (Robolectric draws no frames, so the test makes the drawing pass's computeScroll call that moves the drawer)
        val drawer = main.findViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.drawer_layout)!!
        // computeScroll is called on every poll, because each call moves the drawer only one step
        // toward open.
        until { drawer.computeScroll(); drawer.takeIf { it.isDrawerOpen(GravityCompat.START) } }
    }

    @Test
    fun articleFromLinkAndRelatedIsFoundOnServerAndReadingIsRecorded() {
        profileWithSetupDone()
        // The first article of the feed becomes the linked one.
        val linked = ids(post("news", "profileId" to profileId, "categories" to "10,20,30,40,50", "start" to 0, "limit" to 1))[0]
        // A path with text/full makes the app open the long text, as the deep-link test below
        // checks.
        val main = startApp(Intent(Intent.ACTION_VIEW, Uri.parse("https://newsportal.example/world/$linked/text/full/title")))
        val news = news(main)
        // the feed goes to the linked article and opens its long text
        val shown = until { (news.childFragmentManager.findFragmentById(R.id.main_frame) as? ShortLongNewsMobileFragment)?.takeIf { !it.isShort } }
        until { webTexts(shown.requireView()).takeIf { t -> t.any { it.contains(firstSentence(translation(linked).getString("long"))) } } }
        // the article screen shows an article the server finds by id, with related articles from the server
        val other = ids(post("news", "profileId" to profileId, "categories" to "10,20,30,40,50", "start" to 0, "limit" to 13)).last()
        main(main).openArticleDetails(main(main).profile, "$other")
        val article = until { main(main).childFragmentManager.findFragmentById(R.id.flContent) as? NotificationMobileFragment }
        // Waits for a headline matching any of the article's translations.
        until { article.requireView().findViewById<TextView>(R.id.headline)!!.takeIf { it.text.toString() in headlines(other) } }
        val related = until { article.requireView().findViewById<ViewGroup>(R.id.relatedNews)!!.takeIf { it.childCount > 0 } }
        // Each related row is tagged with its article id as a string.
        val relatedId = (related.getChildAt(0).tag as String).toInt()
        assertTrue(relatedId != other)
        // a related article opens in its place, and reading it for ten seconds is recorded on the server
        related.getChildAt(0).performClick()
        until { article.requireView().findViewById<TextView>(R.id.headline)!!.takeIf { it.text.toString() in headlines(relatedId) } }
        // until moves the looper clock on, so the app's ten-second timer fires while this waits
        // for the server to record the view.
        until { server.profileState(profileId).takeIf { JSONObject(it).getJSONObject("watched").has("$relatedId") } }
    }

    @Test
    fun favoritesAreSavedFromTheArticleScreenForPremiumUsersAndListed() {
        // An anonymous user first.
        profileWithSetupDone()
        var main = startApp()
        val first = ids(post("news", "profileId" to profileId, "categories" to "10,20,30,40,50", "start" to 0, "limit" to 13))
        val pager = pager(news(main), first)
        // saving from the headlines asks an anonymous user to sign in, and nothing is saved
        until { pager.viewPager.findViewWithTag<View>("article" + first[0]) }.findViewById<View>(R.id.save)!!.performClick()
        // The sign-in dialog is recognised by its e-mail button.
        until { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.emailBtn) }
        assertEquals("[]", savedFavorites())

        // a signed-in user without a paid subscription is offered one on the article screen, and nothing is saved
        profileWithSetupDone("g-fav")
        // The app is started again, so it reads the newly stored profile.
        main = startApp()
        // Opens the article screen for first[2], waits for its headline and returns its save
        // button.
        fun save(): View {
            news(main)
            main(main).openArticleDetails(main(main).profile, "${first[2]}")
            val article = until { main(main).childFragmentManager.findFragmentById(R.id.flContent) as? NotificationMobileFragment }
            until { article.requireView().findViewById<TextView>(R.id.headline)!!.takeIf { it.text.toString() in headlines(first[2]) } }
            return article.requireView().findViewById(R.id.save)!!
        }
        save().performClick()
        // The subscription offer is recognised by its plan button.
        until { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.choose_plan) }
        assertEquals("[]", savedFavorites())

        // once paid, the article's save button adds it on the server and a second press removes it
        server.premiumUsers.add(uid)
        main = startApp()
        // first[3] is saved directly on the server, so the list ends up holding two articles.
        post("favorites/add", "profileId" to profileId, "newsId" to first[3])
        val button = save()
        // Saved, removed, saved again; each state shows in the button's Article before the next
        // click, so requests do not overlap. The removal puts first[2] back after first[3].
        for (saved in listOf(1, 0, 1)) { button.performClick(); until { (button.tag as Article).takeIf { it.isFavorite == saved } } }
        // The server keeps the order in which articles were added.
        assertEquals("[${first[3]},${first[2]}]", savedFavorites())
        // the favorites list shows exactly what the server holds
        main.findViewById<com.google.android.material.navigation.NavigationView>(R.id.nav_view)!!.menu.performIdentifierAction(R.id.favorites, 0)
        val favorites = until { main(main).childFragmentManager.findFragmentById(R.id.flContent) as? NewsMobileFragment }
        Thread.sleep(1000) // the screen's two favorites requests are both answered before its thread runs on, as by a quick server
        // The list screen shows first[2] before first[3], the reverse of the server's stored
        // order.
        pager(favorites, listOf(first[2], first[3]))
        // The skeleton placeholder is gone once the list has loaded.
        until { favorites.requireView().findViewById<SkeletonLayout>(R.id.skeletonLayout).takeIf { !it.isSkeleton() } }
    }

    @Test
    fun keywordSearchShowsTheServersArticlesWithTheWord() {
        profileWithSetupDone()
        val main = startApp()
        val news = news(main)
        pager(news, ids(post("news", "profileId" to profileId, "categories" to "10,20,30,40,50", "start" to 0, "limit" to 13)))
        val search = news.requireView().findViewById<androidx.appcompat.widget.SearchView>(R.id.searchView)!!
        search.findViewById<View>(androidx.appcompat.R.id.search_button)!!.performClick()
        search.setQuery("port", true)
        // The expected hits come from the news endpoint with tags set to the query word.
        val hits = ids(post("news", "profileId" to profileId, "categories" to "1", "start" to 0, "limit" to 13, "tags" to "port"))
        assertTrue(hits.isNotEmpty())
        pager(news, hits)
        search.setQuery("zeppelin", true)
        // A word with no matches leaves the pager with no article ids; any blank padding is
        // dropped by shownIds.
        pager(news, listOf())
    }

    @Test
    fun deepLinksAndExtraGiveTheArticleAndArticlesSortNewestFirst() {
        // Clears the deep-link fields, then starts the app with an optional link and an optional
        // newsId extra. It returns the companion so run can read the fields the start set.
        fun open(link: String?, extra: String? = null): MainActivity.Companion {
            MainActivity.newsId = ""; MainActivity.text = ""; MainActivity.titleA = ""; MainActivity.language = ""
            startApp(Intent().apply { link?.let { data = Uri.parse(it) }; extra?.let { putExtra("newsId", it) } })
            return MainActivity
        }
        // In the query form, news, text and lang are read from the parameters.
        open("https://newsportal.example/?news=104&text=short&lang=2").run { assertEquals(listOf("104", "short", "2"), listOf(newsId, text, language)) }
        // In the path form, "full" becomes "long" and the last segment becomes titleA.
        open("https://newsportal.example/world/104/text/full/beirut-port").run { assertEquals(listOf("104", "long", "beirut-port"), listOf(newsId, text, titleA)) }
        // "highlight" becomes "short".
        open("https://newsportal.example/world/105/text/highlight/x").run { assertEquals(listOf("105", "short"), listOf(newsId, text)) }
        // A path with no text part leaves newsId empty.
        open("https://newsportal.example/world/106").run { assertEquals("", newsId) }
        // The newsId extra wins over the link's news parameter.
        open("https://newsportal.example/?news=104", "107").run { assertEquals("107", newsId) }

        // Articles that differ only in sorting_date.
        fun article(date: String?) = Article(null, null, null, null, null, date, null, null, 0.0, 0.0, null, null, null, null,
            date?.length ?: 0, 0, false, false, null, null, null)
        val list = arrayListOf(article("2024-11-13T10:00:00.000Z"), article(null), article("2024-11-14T09:00:00.000Z"))
        Collections.sort(list)
        // Sorting puts newer dates first and the article with no date last.
        assertEquals(listOf("2024-11-14T09:00:00.000Z", "2024-11-13T10:00:00.000Z", null), list.map { it.sorting_date })
    }
}

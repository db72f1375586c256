/*
 * Checks the phone app's media features through its screens: the AI search with its spoken summary
 * and trial limit, the video players, the article gallery and PDF, the verification link and
 * sharing. readyProfile makes a first anonymous start to get a profile, saves that profile's setup
 * with the app's own update helpers, and starts the app again on the news. searchAI and
 * openArticle then reach the search screen and article 101 inside the news fragment's child
 * container. Each activity the app starts is taken from the shadow of the activity that launched
 * it and built with Robolectric.
 */
package net.selrotia.info3

import android.app.Dialog
import android.content.Intent
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import net.selrotia.info3.fragments.AddProfileFragment
import net.selrotia.info3.fragments.AuthenticateFragment
import net.selrotia.info3.fragments.mobile.MainNewsMobileFragment
import net.selrotia.info3.fragments.mobile.NewsMobileFragment
import net.selrotia.info3.fragments.mobile.NotificationMobileFragment
import net.selrotia.info3.fragments.mobile.PlaybackExoMobileVideoFragment
import net.selrotia.info3.fragments.mobile.PlaybackExoFullMobileVideoFragment
import net.selrotia.info3.fragments.mobile.SearchAIMobileFragment
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.saveEncryptedValue
import net.selrotia.info3.utils.readEncryptedProfValue
import net.selrotia.info3.utils.saveEncryptedProfValue
import net.selrotia.info3.utils.updateCategoriesPreferences
import net.selrotia.info3.utils.updateCountriesSourcesPreferences
import net.selrotia.info3.utils.updateLanguagePreferences
import net.selrotia.info3.utils.updateVideoQualityPreferences
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.Locale

/** The phone's AI search, video, gallery and PDF, web links and sharing. */
class PhoneMediaTest : AppTestBase() {

    @Before
    fun clearState() {
        // These companion fields outlive each activity, so they are cleared before any start.
        MainActivity.newsId = ""; MainActivity.text = ""; MainActivity.language = ""; MainActivity.profile = null
        // Marks English as available on the shadow speech engine, which the spoken-language
        // assertion expects.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH)
        dropRequestsInFlight()
    }

    /** Signs in anonymously on AuthenticateFragment and lets the default setup reach the news, then saves the profile's
     *  setup on the server as the setup screens do and starts the app again at its news screen. */
    private fun readyProfile(quality: String = "auto"): MainActivity {
        val first = startApp()
        // The user has been through the news before: the hint tours and the push prompt are done.
        for (key in arrayOf("headlineshints", "shortLonghints", "videoshints", "countrieshints", "pushSettings")) saveEncryptedValue(key, "1")
        val auth = waitFor { first.shown() as? AuthenticateFragment }
        auth.requireView().find<View>(R.id.anonymousSignInButton).performClick()
        // The default setup goes on to the news, so no setup screen of this first start is at work during the second.
        first.defaultSetupToNews()
        val p = readEncryptedProfValue("prof")!!
        var saved = 0
        // Counts successful replies; the four saves are sent together and may finish in any order,
        // so only the total is awaited.
        val done = object : VolleyCallback { override fun onSuccess(result: JSONObject?) { saved++ } }
        updateCountriesSourcesPreferences(first, done, "4,5", "2", p.id)
        updateCategoriesPreferences(first, done, "1", p.id)
        updateLanguagePreferences(first, done, "1", p.id)
        updateVideoQualityPreferences(first, done, quality, p.id)
        // All four saves must have landed before the restart reads this profile's setup.
        waitFor { saved.takeIf { it == 4 } }
        // The stored copy gets the same countries value the server now holds.
        p.user_prefrence!!.countries = "2"
        saveEncryptedProfValue("prof", p)
        // The first activity is finished and its pending requests are dropped, so its replies
        // cannot reach the second start's screens.
        first.finish()
        dropRequestsInFlight()
        val main = startApp()
        waitFor { main.shown() as? MainNewsMobileFragment }
        return main
    }

    /**
     * A missing view fails at once with a NullPointerException rather than at a later use.
     */
    private fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!
    private fun <T : View> android.app.Activity.find(id: Int): T = findViewById<T>(id)!!

    /**
     * The news fragment hosts the feed, the search and the article in flContent; null while the
     * news itself is not shown.
     */
    private fun MainActivity.child(): Fragment? =
        (shown() as? MainNewsMobileFragment)?.childFragmentManager?.findFragmentById(R.id.flContent)

    /** Article 101 through the AI search's answer row. */
    private fun MainActivity.openArticle(): NotificationMobileFragment {
        // The answer rows of a Beirut port search; the first row opens the article.
        val rows = searchAI("Beirut port").requireView().find<android.view.ViewGroup>(R.id.relatedNews)
        waitFor { rows.getChildAt(0) }.performClick()
        // The headline check keeps the wait going while the article screen is empty or shows
        // another item.
        return waitFor { (child() as? NotificationMobileFragment)?.takeIf { it.view?.findViewById<TextView>(R.id.headline)?.text?.startsWith("Beirut") == true } }
    }

    private fun MainActivity.searchAI(query: String): SearchAIMobileFragment {
        waitFor { child()?.view?.findViewById<View>(R.id.searchAIView) }.performClick()
        val search = waitFor { child() as? SearchAIMobileFragment }
        // The speech engine reports that it has started (Robolectric's engine never calls back on its own).
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        // Passing true submits the query, as pressing the search key does.
        waitFor { search.view }.find<SearchView>(R.id.searchView).setQuery(query, true)
        return search
    }

    /**
     * True only while the latest dialog is showing and holds the view; a dismissed dialog does not
     * count.
     */
    private fun latestDialogHas(id: Int) = (ShadowDialog.getLatestDialog() as Dialog?)?.let { it.isShowing && it.findViewById<View>(id) != null } == true

    @Test
    fun aiSearchShowsServerAnswersAndSummaryAndReadsThemAloud() {
        val main = readyProfile()
        val search = main.searchAI("Beirut port")
        val view = search.requireView()
        val summary = waitFor { view.find<TextView>(R.id.summary).text.toString().takeIf { it.contains("Beirut") } }
        val web = waitFor { view.find<TextView>(R.id.global).text.toString().takeIf { it.contains("Beirut") } }
        val rows = view.find<android.view.ViewGroup>(R.id.relatedNews)
        assertTrue(rows.childCount > 0)
        assertTrue((rows.getChildAt(0).find<TextView>(R.id.headline)).text.startsWith("Beirut port"))
        val profileId = readEncryptedProfValue("prof")!!.id!!
        // One search has used one AI trial on the server's record of the profile.
        assertEquals(1, JSONObject(server.profileState(profileId)!!).getInt("aiTrials"))

        assertEquals(View.VISIBLE, view.find<View>(R.id.textToSpeechLayout).visibility)
        view.find<View>(R.id.play_pause).performClick()
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        assertEquals(listOf(web, summary), tts.spokenTextList) // this search's web summary, then its summary
        assertEquals(Locale.ENGLISH, tts.currentLanguage)

        view.find<View>(R.id.back).performClick() // the back arrow returns to the news
        waitFor { main.child() as? NewsMobileFragment }
    }

    @Test
    fun usedUpTrialsShowTheSignInPopupToAnAnonymousUserAndTheSubscriptionOtherwise() {
        // Lowering the limit to 1 makes the second search fail; finally puts back 5, even when an
        // assertion throws.
        server.setMaxAiTrials(1)
        try {
            val main = readyProfile()
            val search = main.searchAI("Beirut port")
            val view = search.requireView()
            waitFor { view.find<android.view.ViewGroup>(R.id.relatedNews).getChildAt(0) }
            // The same query again, now over the limit.
            view.find<SearchView>(R.id.searchView).setQuery("Beirut port", true)
            waitFor { latestDialogHas(R.id.facebookBtn).takeIf { it } }
            // A refused search leaves no answer rows and hides the summary.
            assertEquals(0, view.find<android.view.ViewGroup>(R.id.relatedNews).childCount)
            assertEquals(View.GONE, view.find<View>(R.id.summary).visibility)

            // The popup leads to sign-in, where an Apple account takes over the anonymous profile; the app then starts again.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.facebookBtn)!!.performClick()
            val auth = waitFor { main.shown() as? AuthenticateFragment }
            auth.requireView().find<View>(R.id.appleSignInButton).performClick()
            // The account now holds the profile, which the app offers to name.
            waitFor { main.shown() as? AddProfileFragment }
            val profileId = readEncryptedProfValue("prof")!!.id!!
            // The server record now names the new non-anonymous account as the profile's owner.
            assertEquals(FirebaseAuth.getInstance().currentUser!!.uid, JSONObject(server.profileState(profileId)!!).getString("uid"))
            assertFalse(FirebaseAuth.getInstance().currentUser!!.isAnonymous)

            val again = startApp()
            waitFor { again.shown() as? MainNewsMobileFragment }
            val search2 = again.searchAI("Beirut port")
            // With the trials still used up, a signed-in user who is not premium is offered the
            // plans instead of sign-in.
            waitFor { latestDialogHas(R.id.choose_plan).takeIf { it } }
            assertEquals(0, search2.requireView().find<android.view.ViewGroup>(R.id.relatedNews).childCount)
            assertFalse(readEncryptedProfValue("prof")!!.isPremium)
        } finally {
            server.setMaxAiTrials(5)
        }
    }

    /** What the app set on the player: the article's link, the profile's quality as the size cap, and play/pause. */
    private fun assertPlays(screen: Fragment, player: ExoPlayer, link: String) {
        // The item's uri is the server's base URL followed by the article's media link.
        assertEquals(server.baseUrl() + link, player.currentMediaItem!!.localConfiguration!!.uri.toString())
        // These caps are fixed, so assertPlays fits only a profile saved with the medium quality,
        // which is what its caller passes.
        assertEquals(960, player.trackSelectionParameters.maxVideoWidth)
        assertEquals(540, player.trackSelectionParameters.maxVideoHeight)
        assertTrue(player.playWhenReady)
        val controls = screen.requireView().find<PlayerView>(R.id.video_view)
        controls.showController()
        // Each tap on play/pause flips playWhenReady, so two taps return to playing.
        controls.find<View>(R.id.exo_play_pause).performClick()
        assertFalse(player.playWhenReady)
        controls.find<View>(R.id.exo_play_pause).performClick()
        assertTrue(player.playWhenReady)
    }

    @Test
    fun feedVideoPlaysInThePhonePlayerAndItsFullVideoFullScreenAtTheProfilesQuality() {
        val main = readyProfile(quality = "medium")
        val news = waitFor { main.child() as? NewsMobileFragment }
        // Either article's card may be the one the feed shows; stepMs sets how often the wait
        // polls.
        val card = waitFor(stepMs = 20) { news.view?.findViewWithTag<View>("article101") ?: news.view?.findViewWithTag<View>("article115") }
        card.find<View>(R.id.short_video).performClick()
        // The click only records the intent; the test builds PlaybackActivity from it by hand.
        val started = shadowOf(main).nextStartedActivity
        assertEquals(PlaybackActivity::class.java.name, started.component!!.className)
        val playback = Robolectric.buildActivity(PlaybackActivity::class.java, started).setup().get()
        val short = waitFor { playback.supportFragmentManager.findFragmentById(R.id.fragment) as? PlaybackExoMobileVideoFragment }
        assertPlays(short, short.player!!, "media/short.m3u8")

        playback.find<View>(R.id.fullVideo).performClick()
        // Opening the full video pauses the short player.
        assertFalse(short.player!!.playWhenReady)
        val fullIntent = shadowOf(playback).nextStartedActivity
        assertEquals(FullPlaybackActivity::class.java.name, fullIntent.component!!.className)
        val fullScreen = Robolectric.buildActivity(FullPlaybackActivity::class.java, fullIntent).setup().get()
        val full = waitFor { fullScreen.supportFragmentManager.findFragmentById(R.id.fragment) as? PlaybackExoFullMobileVideoFragment }
        assertPlays(full, full.player!!, "media/long.mp4")
    }

    @Test
    fun articleGalleryPagesThroughItsImagesAndItsPdfIsShownInTheText() {
        val main = readyProfile()
        val article = main.openArticle()
        val description = listOf(R.id.description, R.id.description2).map { article.requireView().find<WebView>(it) }
        // The PDF shows as HTML loaded into one of the two description views, so the check passes
        // if either holds the viewer link to report.pdf.
        assertTrue(description.any { shadowOf(it).lastLoadDataWithBaseURL?.data?.contains("viewer?embedded=true&url=" + server.baseUrl() + "images/news/101/report.pdf") == true })

        article.requireView().find<ViewGroup>(R.id.images).getChildAt(1).performClick() // the second picture
        val started = shadowOf(main).nextStartedActivity
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, started).setup().get()
        val pages = gallery.find<androidx.viewpager2.widget.ViewPager2>(R.id.recycler_view)
        val tabs = gallery.find<TabLayout>(R.id.tab_layout)
        assertEquals(2, pages.adapter!!.itemCount)
        assertEquals(2, tabs.tabCount)
        // Both the pager and the tabs start at index 1, the picture that was tapped.
        assertEquals(listOf(1, 1), listOf(pages.currentItem, tabs.selectedTabPosition)) // it opens on the tapped one
        tabs.getTabAt(0)!!.select()
        // Selecting the first tab moves the pager to page 0; polled in case the page change lands
        // after the tab selection.
        waitFor { pages.currentItem.takeIf { it == 0 } }
    }

    @Test
    fun verificationLinkOpensInTheWebViewAndShareSendsTheArticlesLink() {
        val main = readyProfile()
        val article = main.openArticle()
        article.requireView().find<View>(R.id.verified).performClick()
        val web = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        val page = Robolectric.buildActivity(WebViewActivity::class.java, web).setup().get()
        // The web screen loads the verification page of article 101 from the test server.
        assertEquals(server.baseUrl() + "pages/verify-101.html", shadowOf(page.find<WebView>(R.id.webView)).lastLoadedUrl)

        article.requireView().find<View>(R.id.share).performClick()
        val share = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text must be an https link on news.example whose path carries the id 101 and
        // ends in a slug beginning Beirut-port.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.matches(Regex("https://news\\.example/[\\w-]+/101/text/full/Beirut-port-[\\w-]+")))
    }
}

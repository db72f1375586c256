/*
 * Robolectric tests of the app's TV flow, run with the TV qualifier against a test server that the
 * tests post to, switch off and read profile state from. Before each test, actAsTv runs and static
 * state in MainActivity, the country fragments and PlaybackActivity is cleared. The tests then
 * walk from startApp through anonymous sign-in, the profile form and the picker, often on to the
 * news screen. Helpers poll the main looper with until, flatten view trees to find cards and
 * checkboxes, and parse the server's JSON for a profile to confirm that choices were saved. The
 * tests cover setup, browsing, playback controls, search, settings and relaunch.
 */
package net.selrotia.info3

import android.os.Looper
import java.time.Duration
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.Fragment
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.PlaybackControlsRow
import androidx.leanback.widget.SearchEditText
import com.google.firebase.auth.FirebaseAuth
import net.selrotia.info3.fragments.AddProfileFragment
import net.selrotia.info3.fragments.AuthenticateFragment
import net.selrotia.info3.fragments.QuickFullSelectorFragment
import net.selrotia.info3.fragments.SplashFragment
import net.selrotia.info3.fragments.mobile.AllCountriesFragment
import net.selrotia.info3.fragments.mobile.AllCountriesMobileFragment
import net.selrotia.info3.fragments.tv.AppLanguageSettingsFragment
import net.selrotia.info3.fragments.tv.CategoriesMainFragment
import net.selrotia.info3.fragments.tv.CountriesMainFragment
import net.selrotia.info3.fragments.tv.GlobalSettingsFragment
import net.selrotia.info3.fragments.tv.LanguageFragment
import net.selrotia.info3.fragments.tv.MainExpoFragment
import net.selrotia.info3.fragments.tv.NewsFragment
import net.selrotia.info3.fragments.tv.PlaybackExoFullVideoFragment
import net.selrotia.info3.fragments.tv.PlaybackExoVideoFragment
import net.selrotia.info3.fragments.tv.ProfileFragment
import net.selrotia.info3.fragments.tv.QuickFullSettingsFragment
import net.selrotia.info3.fragments.tv.ResumeWatchingSettingsFragment
import net.selrotia.info3.fragments.tv.SearchFragment
import net.selrotia.info3.fragments.tv.SourcesMainFragment
import net.selrotia.info3.fragments.tv.VideoQualityFragment
import net.selrotia.info3.utils.readEncryptedProfValue
import net.selrotia.info3.utils.readEncryptedValue
import net.selrotia.info3.views.CategorySourceCardView
import net.selrotia.info3.views.ProfileCardView
import net.selrotia.info3.views.VideoExpoCardView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@Config(qualifiers = AppTestBase.TV)
class TvTest : AppTestBase() {

    /**
     * These statics live longer than any activity, so a picked profile, news id, cached country
     * lists or playback articles left by one test are cleared before the next test starts; actAsTv
     * comes first so each start follows the TV branch.
     */
    @Before
    fun resetStatics() {
        actAsTv()
        MainActivity.profile = null
        MainActivity.newsId = ""
        AllCountriesFragment.allCountries = null
        AllCountriesFragment.countries = ""
        AllCountriesMobileFragment.allCountries = null
        PlaybackActivity.articlesArr = ArrayList()
    }

    /** Like waitFor, but lets the app's own delays (splash, delayed commits) pass on the main looper's clock. */
    private fun <T : Any> until(seconds: Int = 15, found: () -> T?): T = waitFor(seconds, 100, found)

    /**
     * Depth-first flattening: the view itself, then each child's subtree in child order; a view
     * that is not a ViewGroup yields only itself.
     */
    private fun View.all(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /**
     * Only the activity's own window is searched, so views in dialogs, which have windows of their
     * own, are not found here.
     */
    private inline fun <reified T : View> MainActivity.views(): List<T> = window.decorView.all().filterIsInstance<T>()

    /** Clicks a guided step's action view, as the remote's centre key does. */
    private fun GuidedStepSupportFragment.click(position: Int) {
        // Polls because findViewHolderForAdapterPosition returns null until the leanback actions
        // list has laid out and bound that row.
        until { requireView().findViewById<androidx.leanback.widget.VerticalGridView>(androidx.leanback.R.id.guidedactions_list)
            .findViewHolderForAdapterPosition(position)?.itemView }.performClick()
    }

    /** The cards of the setup screen shown, once it is [T] and has more than [min] of them. */
    private inline fun <reified T> MainActivity.cards(min: Int = 0) = until {
        // min lets a screen whose cards load later be waited for; for example, min 1 needs at
        // least two cards, so index 1 exists when a caller clicks the card after the leading "all"
        // card.
        shown()?.takeIf { it is T }?.requireView()?.all()?.filterIsInstance<CategorySourceCardView>()?.takeIf { it.size > min } }

    /**
     * The !! fails the test at once if the server holds no state for the profile id.
     */
    private fun state(id: Int) = JSONObject(server.profileState(id)!!)

    /** A settings sub-screen covers the list under it. */
    private fun assertOpaque(f: Fragment) = assertEquals(255, (f.requireView().background as ColorDrawable).alpha)


    /** Fills and sends the TV profile form that is shown. */
    private fun fillProfile(main: MainActivity, name: String) {
        // Waits until the form is laid out so that window positions and heights are real before
        // they are measured.
        val form = until { (main.shown() as? AddProfileFragment)?.requireView()?.takeIf { it.isLaidOut } }
        for (id in listOf(R.id.fullName, R.id.year, R.id.male_btn, R.id.none_btn, R.id.register_btn)) // all on the screen
            // getLocationInWindow fills [x, y], and y plus the view's height is its bottom edge;
            // for example, y 600 plus height 80 gives 680, which must not exceed the root view's
            // height.
            assertTrue(form.findViewById<View>(id).let { v -> IntArray(2).also { v.getLocationInWindow(it) }[1] + v.height <= form.rootView.height })
        form.findViewById<EditText>(R.id.fullName).setText(name)
        form.findViewById<EditText>(R.id.year).setText("1980")
        form.findViewById<View>(R.id.register_btn).performClick()
    }

    /**
     * Waits until the picker is the shown fragment with exactly count profile cards: the server's
     * profile plus the add and edit cards give 3, and one added profile makes 4.
     */
    private fun picker(main: MainActivity, count: Int) =
        until { main.views<ProfileCardView>().takeIf { main.shown() is ProfileFragment && it.size == count } }

    /** From the app's start: splash, anonymous sign-in, the server's lone "Anonymous" profile named "Dad". */
    private fun signedIn(): Pair<MainActivity, Int> {
        val main = startApp()
        // The anonymous sign-in button leads to the profile form, which fillProfile completes.
        until { main.shown() as? AuthenticateFragment }.requireView().findViewById<View>(R.id.anonymousSignInButton).performClick()
        fillProfile(main, "Dad")
        picker(main, 3)
        // The stored profile's id is the one that state and serverPost use to read and write this
        // profile's preferences on the server.
        return main to readEncryptedProfValue("prof")!!.id!!
    }

    /** A profile whose preferences are on the server, picked and led through quick/full to the news. */
    private fun onNews(): Triple<MainActivity, NewsFragment, Int> {
        val (main, id) = signedIn()
        // All four preference lists are posted for the signed-in user before the profile is
        // picked, so picking it leads to the quick/full choice instead of the setup dialog.
        serverPost("preferences/sources/update", FirebaseAuth.getInstance().currentUser!!.uid, "profileId" to id, "countries" to "1,2,4", "sources" to "2,4,5,6,9")
        serverPost("preferences/categories/update", FirebaseAuth.getInstance().currentUser!!.uid, "profileId" to id, "categories" to "10,20,40,50")
        serverPost("preferences/languages/update", FirebaseAuth.getInstance().currentUser!!.uid, "profileId" to id, "languages" to "1")
        picker(main, 3).first { it.name!!.text.toString() == "Dad" }.performClick()
        until { main.shown() as? QuickFullSelectorFragment }.requireView().findViewById<View>(R.id.quick).performClick()
        return Triple(main, until { main.shown() as? NewsFragment }, id)
    }

    @Test
    fun splashSignInAndProfilePicker() {
        val main = startApp()
        assertTrue(MainActivity.isTV() && main.shown() is SplashFragment)
        // The splash's background VideoView must be playing the raw background clip, which is
        // recognised by the resource id at the end of its URI.
        val clip = shadowOf(main.findViewById<VideoView>(R.id.backgroundVideo))
        assertTrue(clip.videoURIString.endsWith("/" + R.raw.background))
        until { main.shown() as? AuthenticateFragment }.requireView().findViewById<View>(R.id.anonymousSignInButton).performClick()
        fillProfile(main, "Dad")
        // the picker lists the server's profile, then the add card and the edit card
        val addCard = picker(main, 3).first { it.name!!.text.toString() == main.getString(R.string.add_profile) }
        // only the edit card shows a word, its own
        assertEquals(listOf("", "", main.getString(R.string.edit)),
            picker(main, 3).map { card -> card.findViewById<TextView>(R.id.edit_word).takeIf { it.isShown }?.text?.toString() ?: "" })
        // The add card opens the same profile form again; saving "Kid" grows the picker from 3
        // cards to 4.
        addCard.performClick()
        fillProfile(main, "Kid")
        picker(main, 4).first { it.name!!.text.toString() == "Kid" }.performClick()
        // the picked profile is stored and, with nothing set yet, the setup choice is offered
        assertEquals("Kid", until { readEncryptedProfValue("prof")?.takeIf { it.fullName == "Kid" } }.fullName)
        // The setup offer is a dialog, so it is found through ShadowDialog; its card view
        // appearing while the dialog shows proves it was offered.
        until { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.customcardView) }
    }

    @Test
    fun setupSavesChoicesAndLeadsToNews() {
        val (main, id) = signedIn()
        picker(main, 3).first { it.name!!.text.toString() == "Dad" }.performClick()
        // Clicking the dialog's card starts setup; the first country card is picked and saved,
        // which moves the flow on to sources.
        until { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.customcardView) }.performClick()
        main.cards<CountriesMainFragment>()[0].performClick()
        main.findViewById<View>(R.id.saveBtn).performClick()
        // sources: the first card is "all", the next one a source
        main.cards<SourcesMainFragment>(1)[1].performClick()
        // a save the server does not take is shown, and the screen stays for another try
        noServer("preferences/sources/update")
        main.findViewById<View>(R.id.saveBtn).performClick()
        // alert() must return the error text; only after the dialog is dismissed and serverBack is
        // called is the same save sent again, and that second save moves on to categories.
        assertEquals(main.getString(R.string.error_fragment_message), until { alert() })
        ShadowDialog.getLatestDialog().dismiss()
        serverBack()
        main.findViewById<View>(R.id.saveBtn).performClick()
        // a parent category card counts with its subcategories
        main.cards<CategoriesMainFragment>(1)[1].performClick()
        main.findViewById<View>(R.id.saveBtn).performClick()
        // On the language screen the first checkbox is ticked, and register ends setup on the news
        // screen.
        until { (main.shown() as? LanguageFragment)?.requireView()?.all()?.filterIsInstance<CheckBox>()?.firstOrNull() }.performClick()
        main.findViewById<View>(R.id.register_btn).performClick()
        until { main.shown() as? NewsFragment }
        // The server's JSON keeps preferences under the key spelled "user_prefrence"; the assert
        // message names whichever of the four lists is empty.
        val prefs = state(id).getJSONObject("user_prefrence")
        listOf("countries", "sources", "categories", "languages").forEach { assertTrue(it, prefs.optString(it).isNotEmpty()) }
    }

    @Test
    fun browseRowsAndPlay() {
        val (main, news, _) = onNews()
        // The rows fragment is looked up by tag "tag1", and the first child fragment is used if no
        // fragment has that tag.
        val rows = until { (news.childFragmentManager.findFragmentByTag("tag1") ?: news.childFragmentManager.fragments[0]) as? MainExpoFragment }
        // all news, top stories, then one row per category of the profile
        until { rows.adapter?.takeIf { it.size() >= 3 } }
        assertEquals("S", rows.videoType)
        // a card of the longest row, all news
        until { main.views<HorizontalGridView>().maxByOrNull { it.adapter!!.itemCount }!!.all().filterIsInstance<VideoExpoCardView>().firstOrNull() }.performClick()
        // Robolectric only records the started activity, so the test builds PlaybackActivity
        // itself from the intent that the card click recorded.
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        val playback = Robolectric.buildActivity(PlaybackActivity::class.java, intent).setup().get()
        val video = playback.supportFragmentManager.findFragmentById(R.id.fragment) as PlaybackExoVideoFragment
        val list = video.articlesArr
        assertTrue(list.size > 1)
        // The player must start on the article at the fragment's index, playing that article's
        // short video URL.
        assertEquals(list[video.index].short_video, video.player.currentMediaItem!!.localConfiguration!!.uri.toString())
        until { video.mTransportControlGlue.controlsRow }
        val glue = video.mTransportControlGlue
        val actions = glue.controlsRow.primaryActionsAdapter
        // Returns the first primary action of the given class, for example the PlayPauseAction
        // among the controls row's buttons.
        val action = { type: Class<*> -> (0 until actions.size()).map { actions[it] }.first { type.isInstance(it) } as androidx.leanback.widget.Action }
        // the window system's part: the video's surface is created (Robolectric's surface holder leaves that to the test)
        playback.window.decorView.all().filterIsInstance<SurfaceView>().forEach { v ->
            shadowOf(v).fakeSurfaceHolder.let { h -> h.callbacks.toList().forEach { it.surfaceCreated(h) } } }
        // The play/pause, seek and D-pad checks below rely on the glue being prepared and the
        // player being in STATE_READY.
        until { video.player.takeIf { glue.isPrepared && it.playbackState == androidx.media3.common.Player.STATE_READY } }
        // play/pause on the ready clip: the button shows play until the glue's first update, then pause
        val playPause = action(PlaybackControlsRow.PlayPauseAction::class.java) as PlaybackControlsRow.PlayPauseAction
        // If the button still shows play, one click starts playback, so the next two clicks can be
        // checked to give pause and then play again.
        if (playPause.index == PlaybackControlsRow.PlayPauseAction.INDEX_PLAY) glue.onActionClicked(playPause)
        assertEquals(listOf(true, PlaybackControlsRow.PlayPauseAction.INDEX_PAUSE), listOf(video.player.playWhenReady, playPause.index))
        glue.onActionClicked(playPause)
        assertEquals(listOf(false, PlaybackControlsRow.PlayPauseAction.INDEX_PLAY), listOf(video.player.playWhenReady, playPause.index))
        glue.onActionClicked(playPause)
        assertEquals(listOf(true, PlaybackControlsRow.PlayPauseAction.INDEX_PAUSE), listOf(video.player.playWhenReady, playPause.index))
        // After fast forward the position must be past 1 s; rewind must then move back by more
        // than 1 s, for example from 2000 ms to under 1000 ms.
        glue.onActionClicked(action(PlaybackControlsRow.FastForwardAction::class.java))
        val ahead = video.player.currentPosition // 2 s on, or the end of the 2 s clip
        assertTrue(ahead > 1000)
        glue.onActionClicked(action(PlaybackControlsRow.RewindAction::class.java))
        assertTrue(video.player.currentPosition < ahead - 1000)
        // D-pad right and left on the player's button: next and previous in the row
        val fullVideo = playback.findViewById<View>(R.id.fullVideo)
        val start = glue.index
        // step is +1 unless the start is the last video, where only going back is possible; for
        // example, index 4 of 5 videos gives step -1.
        val step = if (start < list.size - 1) 1 else -1
        fullVideo.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, if (step == 1) KeyEvent.KEYCODE_DPAD_RIGHT else KeyEvent.KEYCODE_DPAD_LEFT))
        assertEquals(start + step, glue.index)
        assertEquals(list[start + step].short_video, video.player.currentMediaItem!!.localConfiguration!!.uri.toString())
        fullVideo.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, if (step == 1) KeyEvent.KEYCODE_DPAD_LEFT else KeyEvent.KEYCODE_DPAD_RIGHT))
        assertEquals(start, glue.index)
        // a short video with a long version: its button opens FullPlaybackActivity, which plays the long one
        val withLong = list.indexOfFirst { !it.long_video.isNullOrEmpty() }
        while (glue.index != withLong) fullVideo.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN,
            if (glue.index < withLong) KeyEvent.KEYCODE_DPAD_RIGHT else KeyEvent.KEYCODE_DPAD_LEFT))
        fullVideo.performClick()
        // FullPlaybackActivity is built from the intent that PlaybackActivity recorded, and its
        // player must be on that article's long video.
        val full = Robolectric.buildActivity(FullPlaybackActivity::class.java, shadowOf(playback).nextStartedActivityForResult.intent).setup().get()
        val longPlayer = (full.supportFragmentManager.findFragmentById(R.id.fragment) as PlaybackExoFullVideoFragment).player
        assertEquals(list[withLong].long_video, longPlayer.currentMediaItem!!.localConfiguration!!.uri.toString())
        // the playlist's ends: previous stays on the first video, next past the last one closes the player
        val press = { key: Int -> fullVideo.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key)) }
        // At index 0 a further left press leaves the index at 0; at the last index a right press
        // finishes PlaybackActivity.
        while (glue.index > 0) press(KeyEvent.KEYCODE_DPAD_LEFT)
        press(KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals(0, glue.index)
        while (glue.index < list.size - 1) press(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertTrue(!playback.isFinishing)
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertTrue(playback.isFinishing)
    }

    @Test
    fun launchAppOnTvAsksForTheProfileEvenWithOneStored() {
        signedIn()
        // After signedIn without picking a profile, the stored profile is the server's own, whose
        // full name is "Anonymous".
        assertEquals("Anonymous", readEncryptedProfValue("prof")!!.fullName)
        // a phone would go on with the stored profile's preferences; the TV shows the picker again
        val again = startApp()
        val profiles = until { again.shown() as? ProfileFragment }
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.profileHeader).visibility)
        picker(again, 3)
        // a list the server cannot give is asked for again after a pause, not at once
        assertAskedAgainAfterAPause("profile") { profiles.onError() }
    }

    @Test
    fun searchShowsMatchesAndTheEmptyResult() {
        val (main, news, _) = onNews()
        // Tab 2 holds the search fragment under tag "tag3"; settingsAreSavedAndUsed uses tab 1,
        // whose settings fragment has tag "tag2".
        news.requireView().findViewById<android.widget.TabHost>(R.id.tabhost).currentTab = 2
        val search = until { news.childFragmentManager.findFragmentByTag("tag3") as? SearchFragment }
        val box = until { main.views<SearchEditText>().firstOrNull() }
        box.setText("port")
        val results = search.resultsAdapter
        until { results.takeIf { it.size() > 0 } }
        // Collects the Article items of every result row, each of which must carry "port" in its
        // tags.
        val shown = (0 until results.size()).flatMap { r -> (results[r] as androidx.leanback.widget.ListRow).adapter.let { a -> (0 until a.size()).map { a[it] as net.selrotia.info3.bean.Article } } }
        assertTrue(shown.all { it.tags!!.contains("port") })
        box.setText("nothingmatches")
        // The 1.5 s idle lets the search for a query that nothing matches complete, after which
        // the results adapter must have no rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals(0, results.size())
    }

    @Test
    fun settingsAreSavedAndUsed() {
        val (main, news, id) = onNews()
        news.requireView().findViewById<android.widget.TabHost>(R.id.tabhost).currentTab = 1
        val settings = until { news.childFragmentManager.findFragmentByTag("tag2") as? GlobalSettingsFragment }
        // video quality: saved on the server
        settings.click(0)
        val quality = until { news.childFragmentManager.fragments.filterIsInstance<VideoQualityFragment>().firstOrNull() }
        // Position 2 on the quality screen is saved on the server as "high", after which the
        // quality screen closes.
        quality.click(2)
        until { state(id).getJSONObject("user_prefrence").getString("videoQuality").takeIf { it == "high" } }
        // The next sub-screen is opened only after the previous one is gone from the child
        // fragments.
        until { news.childFragmentManager.fragments.none { it is VideoQualityFragment }.takeIf { it } }
        // quick/full and resume watching: stored on the device
        settings.click(3)
        val quickFull = until { news.childFragmentManager.fragments.filterIsInstance<QuickFullSettingsFragment>().firstOrNull() }
        assertOpaque(quickFull)
        quickFull.requireView().findViewById<CheckBox>(R.id.checkBox).performClick() // remember the choice
        quickFull.requireView().findViewById<View>(R.id.full).performClick()
        // Choosing full stores "l" under "newsLenght" on the device; further down, the today
        // button stores "today" under "newsDate".
        assertEquals("l", readEncryptedValue("newsLenght"))
        settings.click(4)
        val resume = until { news.childFragmentManager.fragments.filterIsInstance<ResumeWatchingSettingsFragment>().firstOrNull() }
        assertOpaque(resume)
        resume.requireView().findViewById<CheckBox>(R.id.checkBox).performClick()
        resume.requireView().findViewById<View>(R.id.todayBtn).performClick()
        assertEquals("today", readEncryptedValue("newsDate"))
        // news languages: saved on the server
        settings.click(1)
        val languages = until { news.childFragmentManager.fragments.filterIsInstance<LanguageFragment>().firstOrNull()?.takeIf { it.adapter != null } }
        assertOpaque(languages)
        // Ticking the last of at least three checkboxes adds a second language to the "1" set in
        // onNews, so the server's list then splits into two entries.
        until { languages.requireView().all().filterIsInstance<CheckBox>().takeIf { it.size >= 3 } }.last().performClick()
        languages.requireView().findViewById<View>(R.id.register_btn).performClick()
        until { state(id).getJSONObject("user_prefrence").getString("languages").takeIf { it.split(",").size == 2 } }
        // app language: stored and the app restarts in it
        until { news.childFragmentManager.fragments.none { it is LanguageFragment }.takeIf { it } }
        settings.click(2)
        val appLanguage = until { news.childFragmentManager.fragments.filterIsInstance<AppLanguageSettingsFragment>().firstOrNull() }
        // Position 1 picks the language and position 3 applies it; "fr" is then stored and
        // MainActivity finishes, and the restart built from the recorded intent resolves its
        // strings in that language.
        appLanguage.click(1)
        appLanguage.click(3)
        assertEquals("fr", readEncryptedValue("language"))
        assertTrue(main.isFinishing)
        val restarted = Robolectric.buildActivity(MainActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("fr", restarted.getString(R.string.lang))
    }
}

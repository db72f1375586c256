/*
 * Robolectric tests of the phone's drawer settings, push notifications, language, sources, video
 * quality, legal pages and logout. newsShell signs in anonymously, creates a profile on the test
 * server, stores it encrypted, starts the app and returns the activity with its news shell. pick
 * drives the drawer, receive feeds a message to MyFirebaseMessagingService and returns the
 * notification it posts, and next follows an activity that a screen started. Results are checked
 * in the server's profile state through state() and in encrypted storage.
 */
package net.selrotia.info3

import android.os.Looper
import java.time.Duration
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import net.selrotia.info3.adapter.HeadlineViewPager2Adapter
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.fragments.AuthenticateFragment
import net.selrotia.info3.adapter.CountriesListAdapter
import net.selrotia.info3.fragments.mobile.AllCountriesMobileFragment
import net.selrotia.info3.fragments.mobile.AllSourcesMobileFragment
import net.selrotia.info3.fragments.mobile.ApplicationLanguageMobileFragment
import net.selrotia.info3.fragments.mobile.HeadlinesViewPagerNewsMobileFragment
import net.selrotia.info3.fragments.mobile.MainNewsMobileFragment
import net.selrotia.info3.fragments.mobile.NewsMobileFragment
import net.selrotia.info3.fragments.mobile.ShortLongNewsMobileFragment
import net.selrotia.info3.fragments.mobile.PushNotificationMobileFragment
import net.selrotia.info3.fragments.mobile.VideoQualityMobileFragment
import net.selrotia.info3.utils.MyFirebaseMessagingService
import net.selrotia.info3.utils.initEncryptedSharedPreferences
import net.selrotia.info3.utils.readEncryptedProfValue
import net.selrotia.info3.utils.readEncryptedValue
import net.selrotia.info3.utils.saveEncryptedProfValue
import net.selrotia.info3.utils.saveEncryptedValue
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class PhoneSettingsTest : AppTestBase() {

    private var profileId = 0
    private lateinit var uid: String

    /** Sends a form to the stub server as the signed-in user, the way the app's requests do. */
    private fun post(path: String, vararg form: Pair<String, Any>): JSONObject = serverPost(path, uid, *form)

    /**
     * The server's record for the current profile; the !! throws if the server has none.
     */
    private fun state() = JSONObject(server.profileState(profileId)!!)

    /** An anonymous user whose profile's setup is done, started as Android starts the app; the news shell. */
    private fun newsShell(language: String = ""): Pair<MainActivity, MainNewsMobileFragment> {
        // newsId is static, so it is cleared so that an article id from an earlier test cannot
        // carry over.
        MainActivity.newsId = ""
        // The encrypted store is set up here, before the saves below.
        initEncryptedSharedPreferences(RuntimeEnvironment.getApplication())
        // An empty string by default; the stored-language test passes "fr".
        saveEncryptedValue("language", language)
        for (seen in arrayOf("headlineshints", "pushSettings")) saveEncryptedValue(seen, "1")
        // The device id "device-1" is the key under which the server stores this device's push
        // token.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        // result is read at once, so the sign-in must already be complete.
        uid = Firebase.auth.signInAnonymously().result.user!!.uid
        val profile = post("authenticate", "isAnonymous" to 1).getJSONObject("profile")
        profileId = profile.getInt("id")
        post("preferences/sources/update", "profileId" to profileId, "countries" to "1", "sources" to "1,2")
        // The category update's reply becomes the profile's user_prefrence before it is stored.
        profile.put("user_prefrence", post("preferences/categories/update", "profileId" to profileId, "categories" to "1").get("data"))
        saveEncryptedProfValue("prof", Gson().fromJson(profile.toString(), Profile::class.java))
        val main = startApp()
        return main to waitFor { main.shown() as? MainNewsMobileFragment }
    }

    /** Picks a drawer item, as a tap on it does; returns the screen then shown in the shell. */
    private fun MainNewsMobileFragment.pick(item: Int): Fragment? {
        // Runs the menu item's action as a tap on it would.
        v<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        // The condition holds at once; waitFor is called before the frame is read.
        waitFor { true }
        return childFragmentManager.findFragmentById(R.id.flContent)
    }

    /**
     * Each v throws on the !! if the id matches no view.
     */
    private fun <T : View> Fragment.v(id: Int): T = requireView().findViewById(id)!!
    private fun <T : View> android.app.Activity.v(id: Int): T = findViewById(id)!!
    private fun <T : View> View.v(id: Int): T = findViewById(id)!!

    /**
     * Builds and sets up the activity this one started, such as the restart after a language
     * change or logout.
     */
    private fun MainActivity.next() = Robolectric.buildActivity(MainActivity::class.java, shadowOf(this).nextStartedActivity).setup().get()

    @Test
    fun pushImportanceCategoriesAndTokenAreSavedOnTheServer() {
        val (main, shell) = newsShell()
        // Only category 20 is enabled for push before the screens are opened.
        post("push/categories/update", "profileId" to profileId, "categories" to "20")
        val token = FirebaseMessaging.getInstance().token.result
        // The app uploads its messaging token on its own; this waits until the server holds it
        // under the device id.
        waitFor { state().getJSONObject("pushTokens").takeIf { it.optString("device-1") == token } }

        val push = shell.pick(R.id.push_notification) as PushNotificationMobileFragment
        // Importance starts at "all".
        assertTrue(push.v<RadioButton>(R.id.all).isChecked)
        push.v<View>(R.id.important).performClick()
        push.v<View>(R.id.register_btn).performClick()
        waitFor { shell.childFragmentManager.findFragmentById(R.id.flContent) as? NewsMobileFragment }
        // Choosing "important" is stored as push_importance 1.
        assertEquals(1, state().getJSONObject("user_prefrence").getInt("push_importance"))

        val again = shell.pick(R.id.push_notification) as PushNotificationMobileFragment
        again.v<View>(R.id.categories_header).performClick()
        // The categories header starts PushCategoriesActivity, which is built from the started
        // intent.
        val categories = Robolectric.buildActivity(PushCategoriesActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = categories.v<RecyclerView>(R.id.categories_list)
        // Rows are read only after the list has laid out at least one child.
        val rows = waitFor { list.takeIf { it.childCount > 0 }?.let { l -> (0 until l.childCount).map { l.getChildAt(it) } } }
        val switchOf = { name: String -> rows.first { it.v<TextView>(R.id.title).text == name }.v<Switch>(R.id.itemCheckBox) }
        assertFalse(switchOf("Politics").isChecked)
        assertTrue(switchOf("World").isChecked)
        // World is turned off and Politics on; after saving, the server's disabled list is
        // expected to hold exactly 10.
        switchOf("World").performClick()
        switchOf("Politics").performClick()
        categories.v<View>(R.id.register_btn).performClick()
        // The activity finishes once the choices are saved.
        waitFor { categories.isFinishing.takeIf { it } }
        assertEquals("[10]", state().getJSONArray("pushDisabled").toString())
    }

    @Test
    fun aPushPostsItsNotificationWhichOpensTheArticle() {
        newsShell()
        val notification = receive("title" to "Breaking", "body" to "Body text", "newsId" to "104", "image" to server.baseUrl() + "images/category/x.png")
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notification_channel_id), notification.channelId)
        val channel = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java).getNotificationChannel(notification.channelId)
        // The channel's sound URI has the app's package name as its host.
        assertEquals(RuntimeEnvironment.getApplication().packageName, channel.sound.host) // the app's own sound
        assertEquals("Breaking", shadowOf(notification).contentTitle)
        assertEquals("Body text", shadowOf(notification).contentText)
        // The notification's content intent targets MainActivity.
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, open).setup().get()
        val shell = waitFor { main.shown() as? MainNewsMobileFragment }
        val headlines = waitFor { shell.childFragmentManager.findFragmentById(R.id.flContent)!!.childFragmentManager.findFragmentById(R.id.main_frame) as? HeadlinesViewPagerNewsMobileFragment }
        // the pager turns to the page that holds the article once its delay has passed, and the id is used up
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); MainActivity.newsId.takeIf { it == "" } }
        val pages = headlines.viewPager.adapter as HeadlineViewPager2Adapter
        // The current page holds article 104.
        assertTrue(pages.newsArrayList[headlines.viewPager.currentItem].any { it.id == 104 })
        // and opens it as the tap on its picture does: the long text view of the article
        val news = shell.childFragmentManager.findFragmentById(R.id.flContent) as NewsMobileFragment
        // Polling goes on until the long text view replaces the headlines in the feed's frame.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); news.childFragmentManager.findFragmentById(R.id.main_frame) as? ShortLongNewsMobileFragment }
        assertEquals(104, NewsMobileFragment.articleId)
    }

    /** Starts the messaging service with a message as push delivery does; the notification it posts. */
    private fun receive(vararg data: Pair<String, String>): android.app.Notification {
        // Earlier notifications are cancelled, so firstOrNull returns this message's notification.
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancelAll()
        // Each pair becomes a string extra of the intent handed to the service.
        val intent = Intent().apply { data.forEach { putExtra(it.first, it.second) } }
        // Creates the service and starts it with the intent, as push delivery would.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
        return waitFor { shadowOf(manager).allNotifications.firstOrNull() }
    }

    @Test
    fun aPushWithoutNewsIdOpensTheNewsFeed() {
        newsShell()
        val open = shadowOf(receive("title" to "Hello", "body" to "Body").contentIntent).savedIntent
        // The extra is the four-character text "null", not a missing value.
        assertEquals("null", open.getStringExtra("newsId"))
        val main = Robolectric.buildActivity(MainActivity::class.java, open).setup().get()
        val shell = waitFor { main.shown() as? MainNewsMobileFragment }
        val headlines = waitFor { shell.childFragmentManager.findFragmentById(R.id.flContent)!!.childFragmentManager.findFragmentById(R.id.main_frame) as? HeadlinesViewPagerNewsMobileFragment }
        // With no article to open, the headlines start at article id 0.
        assertEquals(0, headlines.articleId)

        // a message with only a notification block (no data) opens the app with an empty newsId
        val plain = receive("gcm.notification.title" to "Plain", "gcm.notification.body" to "Text")
        assertEquals("Plain", shadowOf(plain).contentTitle)
        assertEquals("", shadowOf(plain.contentIntent).savedIntent.getStringExtra("newsId"))
    }

    @Test
    fun theChosenLanguageIsStoredAndTheAppRestartsInIt() {
        val (main, shell) = newsShell()
        val language = shell.pick(R.id.app_language) as ApplicationLanguageMobileFragment
        language.v<View>(R.id.arabic).performClick()
        language.v<View>(R.id.register_btn).performClick()
        // Arabic is stored as "ar", and the activity finishes so the app can start again.
        assertEquals("ar", readEncryptedValue("language"))
        assertTrue(main.isFinishing)
        val restarted = main.next()
        waitFor { restarted.shown() as? MainNewsMobileFragment }
        assertEquals("ar", restarted.getString(R.string.lang))
        // The restarted app is laid out right to left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, restarted.resources.configuration.layoutDirection)
    }

    @Test
    fun theStoredLanguageIsUsedAtStart() {
        val (main, _) = newsShell("fr")
        assertEquals("fr", main.getString(R.string.lang))
        // French is laid out left to right.
        assertEquals(View.LAYOUT_DIRECTION_LTR, main.resources.configuration.layoutDirection)
    }

    @Test
    fun sourcesFromTheMenuStartFromTheSavedCountries() {
        val (main, shell) = newsShell()
        // Opens the country screen from the drawer and waits for its adapter.
        fun openCountries(): Pair<AllCountriesMobileFragment, CountriesListAdapter> {
            val screen = shell.pick(R.id.configure_sources) as AllCountriesMobileFragment
            return screen to waitFor { screen.v<ListView>(R.id.countries_list).adapter as? CountriesListAdapter }
        }
        // The position of France in the adapter's data, or -1 if France is absent.
        fun CountriesListAdapter.france() = allcountries.data!!.indexOfFirst { it.countryName == "France" }
        val (screen, list) = openCountries()
        // getView builds France's row so its check box can be clicked.
        list.getView(list.france(), null, screen.v(R.id.countries_list)).findViewById<View>(R.id.itemCheckBox).performClick()
        screen.v<View>(R.id.register_btn).performClick()
        waitFor { shell.childFragmentManager.findFragmentById(R.id.flContent) as? AllSourcesMobileFragment }
        // Going back leaves the sources screen without saving it.
        main.onBackPressed() // leaves the sources unsaved
        waitFor { shell.childFragmentManager.findFragmentById(R.id.flContent) as? NewsMobileFragment }
        val again = openCountries().second
        // The France choice is not kept once the sources went unsaved.
        assertFalse(again.allcountries.data!![again.france()].isFavorite)
    }

    @Test
    fun videoQualityIsSavedOnTheServerForThePlayer() {
        val (_, shell) = newsShell()
        val quality = shell.pick(R.id.video_quality) as VideoQualityMobileFragment
        // Video quality starts at auto.
        assertTrue(quality.v<RadioButton>(R.id.auto).isChecked)
        quality.v<View>(R.id.low).performClick()
        quality.v<View>(R.id.register_btn).performClick()
        waitFor { shell.childFragmentManager.findFragmentById(R.id.flContent) as? NewsMobileFragment }
        assertEquals("low", state().getJSONObject("user_prefrence").getString("videoQuality"))
        // "low" is stored on the server and also in the shell's profile.
        assertEquals("low", shell.profile.user_prefrence!!.videoQuality)
    }

    @Test
    fun termsAndPrivacyShowTheirPages() {
        val (main, shell) = newsShell()
        // The privacy item starts the terms activity instead of a fragment, so it is built from
        // the started intent.
        shell.pick(R.id.privacy)
        val terms = Robolectric.buildActivity(TermsAndConditionsPolicyActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val web = terms.v<WebView>(R.id.webView)
        // The first tab shows the terms page, and the second tab switches the same WebView to the
        // privacy page.
        assertEquals("file:///android_res/raw/terms_conditions.html", shadowOf(web).lastLoadedUrl)
        val tabs = terms.v<TabLayout>(R.id.tabs_options)
        tabs.getTabAt(1)!!.select()
        assertEquals("file:///android_res/raw/privacy_policy.html", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun logOutSignsOutAndReturnsToSignIn() {
        val (main, shell) = newsShell()
        saveEncryptedValue("accessToken", "account-token") // an e-mail sign-in's token, forgotten on logout
        // Logout asks for confirmation, and the positive button confirms it.
        shell.pick(R.id.logout)
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { main.isFinishing.takeIf { it } }
        assertNull(Firebase.auth.currentUser)
        // Logout clears the Firebase user, the stored profile and the access token.
        assertNull(readEncryptedProfValue("prof"))
        assertEquals("", readEncryptedValue("accessToken"))
        val restarted = main.next()
        // The restarted app shows the sign-in screen.
        waitFor { restarted.shown() as? AuthenticateFragment }
    }
}

/*
 * Walks the phone app's screens against the test server: start-up routing, Google, Facebook, Apple
 * and anonymous sign-in, e-mail registration and password reset, profile editing, and the country,
 * source, category and language setup. Each test starts MainActivity through startApp and waits
 * for the shown fragment with screen, which polls through until because some screens are committed
 * after a delay. Small helpers type into, click and read views on those fragments and on the
 * latest dialog. The encrypted prof value holds the selected profile, which several tests set or
 * clear to steer where a start lands.
 */
package net.selrotia.info3

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.login.DefaultAudience
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginClient
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import net.selrotia.info3.adapter.CountriesListAdapter
import net.selrotia.info3.adapter.LanguagesAdapter
import net.selrotia.info3.adapter.SourcesAdapter
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.fragments.AddProfileFragment
import net.selrotia.info3.fragments.AuthenticateFragment
import net.selrotia.info3.fragments.EnterCodeFragment
import net.selrotia.info3.fragments.LoginFragment
import net.selrotia.info3.fragments.LoginRegisterFragment
import net.selrotia.info3.fragments.RegisterFragment
import net.selrotia.info3.fragments.ResetPasswordFragment
import net.selrotia.info3.fragments.mobile.AllCategoriesMobileFragment
import net.selrotia.info3.fragments.mobile.AllCountriesMobileFragment
import net.selrotia.info3.fragments.mobile.AllSourcesMobileFragment
import net.selrotia.info3.fragments.mobile.LanguageMobileFragment
import net.selrotia.info3.fragments.mobile.MainNewsMobileFragment
import net.selrotia.info3.fragments.mobile.ProfileMobileFragment
import net.selrotia.info3.utils.REQUEST_IMAGE_CAPTURE
import net.selrotia.info3.utils.currentPhotoPath
import net.selrotia.info3.utils.readEncryptedProfValue
import net.selrotia.info3.utils.saveEncryptedProfValue
import net.selrotia.info3.utils.saveEncryptedValue
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** The phone's start, sign-in, e-mail account, profiles and setup, against the stub server. */
class PhoneAccountTest : AppTestBase() {

    /**
     * Runs both before and after each test, because companion fields and pending replies outlive
     * any one activity and would otherwise carry one test's state into the next.
     */
    @Before @After
    fun freshState() {
        // replies still on their way from an earlier test reach no screen of this one
        dropRequestsInFlight()
        MainActivity.profile = null
        MainActivity.newsId = ""
        AllCountriesMobileFragment.allCountries = null
        AllCountriesMobileFragment.countries = ""
    }

    // ---- helpers ----

    private fun Fragment.view(id: Int): View = requireView().findViewById(id)
    private fun Fragment.type(id: Int, text: String) = (view(id) as EditText).setText(text)
    private fun Fragment.click(id: Int) = view(id).performClick()
    /**
     * Searches only the most recently shown dialog; an earlier dialog still open is not searched.
     */
    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)
    /**
     * Collects the text of every TextView under the window, depth first: a ViewGroup adds only its
     * children's texts and any other view adds none. This lets a test find a headline without
     * knowing the feed's layout.
     */
    private fun MainActivity.texts(v: View = window.decorView): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())
    /** The names the profile grid shows. */
    private fun ProfileMobileFragment.names(): List<String> = (view(R.id.profileGridView) as GridView).let { g ->
        (0 until g.adapter.count).map { g.adapter.getView(it, null, g).findViewById<TextView>(R.id.name).text.toString() } }
    /**
     * Resolves a string resource, so assertions compare against the exact message the app shows
     * rather than a literal.
     */
    private fun text(id: Int) = RuntimeEnvironment.getApplication().getString(id)
    /**
     * Parses the server's record of a profile; the !! fails the test when the server holds no such
     * profile, so the removal test checks profileState directly instead.
     */
    private fun state(id: Int) = JSONObject(server.profileState(id)!!)
    /** waitFor, letting the main looper's clock move on too (the app commits some screens after a delay). */
    private fun <T : Any> until(found: () -> T?): T = waitFor(15, 20, found)
    /**
     * reified lets the cast test the real class, so while a screen of another type is shown the
     * wait goes on.
     */
    private inline fun <reified F : Fragment> MainActivity.screen(): F = until { shown() as? F }

    /** What Google's account chooser returns: a signed-in account whose ID token carries the user's claims. */
    private fun googleResult(sub: String, email: String): Intent {
        // The same sub is used for the account id, the token's claims and the o- prefixed
        // argument, so each sub gives a distinct account.
        val claims = JSONObject().put("sub", sub).put("email", email).put("name", "Ann Lee").toString()
        // Three dot-separated parts with the claims base64url-encoded, unpadded and unwrapped, in
        // the middle; the outer parts are fixed short strings.
        val jwt = "h." + Base64.encodeToString(claims.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP) + ".s"
        return Intent().putExtra("googleSignInAccount",
            GoogleSignInAccount.zaa(sub, jwt, email, "Ann Lee", null, null, null, 4102444800L, "o-$sub", HashSet<Scope>()))
    }

    /** What Facebook's login page returns to the LoginManager: a token for the asked permissions. */
    private fun facebookResult(userId: String): Intent {
        val perms = setOf("email", "public_profile")
        // The request is built by reflection through a public six-argument constructor;
        // getConstructor throws NoSuchMethodException if no constructor has exactly these
        // parameter types, failing the test before any sign-in.
        val request = LoginClient.Request::class.java.getConstructor(LoginBehavior::class.java, Set::class.java,
            DefaultAudience::class.java, String::class.java, String::class.java, String::class.java)
            .newInstance(LoginBehavior.NATIVE_WITH_FALLBACK, perms, DefaultAudience.FRIENDS, "rerequest", "0", "auth")
        // The token is granted exactly the permissions the request asked for, and both its token
        // string and its user id are made from userId.
        val token = AccessToken("fb-$userId", "0", userId, perms, null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null)
        return Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, token))
    }

    private fun signInWithGoogle(main: MainActivity, sub: String) {
        val auth = main.screen<AuthenticateFragment>()
        (auth.view(R.id.signInButton) as ViewGroup).getChildAt(0).performClick() // the label button inside Google's SignInButton
        // The chooser's answer is handed straight to the fragment, since Robolectric runs no
        // activity that the click would start.
        auth.onActivityResult(1000, Activity.RESULT_OK, googleResult(sub, "$sub@example.com"))
    }

    /** Sets a profile's preferences on the server as the app's setup screens do. */
    private fun setPrefs(uid: String, profileId: Int, vararg form: Pair<String, String>) {
        // The first pair's key names the endpoint, so the caller must put the sources, countries
        // or categories pair first; profileId is appended after the form. Example: setPrefs(uid,
        // 7, "sources" to "4,5", "countries" to "2") posts to preferences/sources/update with
        // profileId 7.
        serverPost("preferences/${form[0].first}/update", uid, *form, "profileId" to "$profileId")
    }

    /** Signs a Google user in and adds a profile, stored as the selected one; the profile screen stays shown. */
    private fun userWithStoredProfile(): Triple<MainActivity, String, Profile> {
        // A new Google user has no profile, so the add-profile form is the first screen the
        // sign-in reaches.
        val main = startApp()
        signInWithGoogle(main, "g-stored")
        val add = main.screen<AddProfileFragment>()
        add.type(R.id.fullName, "Sam"); add.type(R.id.year, "1990"); add.click(R.id.register_btn)
        val list = main.screen<ProfileMobileFragment>()
        // The grid fills only after the server replies, so the new profile is polled for by name;
        // its server-assigned id is known only from this list.
        val p = until { list.profiles.firstOrNull { it.fullName == "Sam" } }
        // Stored under prof, it is the profile that later starts treat as selected.
        saveEncryptedProfValue("prof", p)
        return Triple(main, FirebaseAuth.getInstance().currentUser!!.uid, p)
    }

    // ---- start ----

    @Test
    fun startWithStoredProfileLoadsItsPreferencesAndShowsTheNews() {
        val (_, uid, p) = userWithStoredProfile()
        setPrefs(uid, p.id!!, "sources" to "4,5", "countries" to "2")
        setPrefs(uid, p.id!!, "categories" to "10,20,30")
        // A fresh start must fetch the preferences posted above from the server, since the stored
        // copy was saved before those posts.
        val main = startApp()
        val news = main.screen<MainNewsMobileFragment>()
        assertEquals("10,20,30", news.profile.user_prefrence!!.categories)
        assertEquals(p.id, MainActivity.profile!!.id)
    }

    @Test
    fun launchAppRoutesToTheProfilesOrTheFirstMissingSetupStep() {
        val (_, uid, p) = userWithStoredProfile()
        saveEncryptedProfValue("prof", "") // signed in, no stored profile
        startApp().screen<ProfileMobileFragment>()
        // From here on, each startApp begins again from the prof value and the server preferences,
        // so each call shows one routing case.
        saveEncryptedProfValue("prof", p) // no countries on the server: the default/custom popup
        startApp()
        until { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.customcardView) }
        setPrefs(uid, p.id!!, "sources" to "4,5", "countries" to "2") // no categories
        // Countries and sources are both set, so the start skips the countries step and lands on
        // the categories.
        startApp().screen<AllCategoriesMobileFragment>()
        setPrefs(uid, p.id!!, "categories" to "10,20,30")
        setPrefs(uid, p.id!!, "sources" to "", "countries" to "2") // sources emptied: back to countries
        val countries = startApp().screen<AllCountriesMobileFragment>()
        // Waiting for the adapter shows that the country screen also loaded its data, not only
        // that it was committed.
        until { (countries.view(R.id.countries_list) as ListView).adapter }
    }

    // ---- sign in ----

    @Test
    fun anonymousSignInThenLinkingGoogleUpgradesTheSameAccount() {
        val main = startApp()
        main.screen<AuthenticateFragment>().click(R.id.anonymousSignInButton)
        // The test clicks nothing between this check and the languages screen, so the default path
        // moves on by itself.
        assertTrue(main.screen<AllCountriesMobileFragment>().isForDefault)
        main.screen<LanguageMobileFragment>() // the default steps run on their own up to the news languages
        // The profile the anonymous setup stored; the server record for its id names the uid and
        // the name Anonymous.
        val anon = readEncryptedProfValue("prof")!!
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertEquals(uid, state(anon.id!!).getString("uid"))
        assertEquals("Anonymous", state(anon.id!!).getString("fullName"))
        // with its stored profile gone, the anonymous user is sent to sign-in, where going on anonymously stores it again
        saveEncryptedProfValue("prof", "")
        startApp().screen<AuthenticateFragment>().click(R.id.anonymousSignInButton)
        // The same id comes back, so going on anonymously reuses the existing profile instead of
        // creating a second one.
        assertEquals(anon.id, until { readEncryptedProfValue("prof") }.id)

        // Sign-in is reopened on the first activity, whose screens are still live.
        main.openAuthentication()
        signInWithGoogle(main, "g-anon")
        // upgradeAnonymous, then the profiles: the only one, "Anonymous", opens for editing
        val edit = main.screen<AddProfileFragment>()
        // idValue holds the id of the profile being edited, so a match shows the form opened for
        // the anonymous profile and not a blank one.
        assertEquals(anon.id, edit.idValue)
        assertFalse(FirebaseAuth.getInstance().currentUser!!.isAnonymous)
        // The uid is the same as before the link, so the anonymous account was upgraded in place.
        assertEquals(uid, FirebaseAuth.getInstance().currentUser!!.uid)
    }

    @Test
    fun facebookAndAppleSignInAuthenticateAndGoToTheProfiles() {
        val main = startApp()
        val auth = main.screen<AuthenticateFragment>()
        // Only the result intent is built; the fragment must accept it without a Facebook screen
        // having run.
        auth.onActivityResult(0xface, Activity.RESULT_OK, facebookResult("fb1"))
        main.screen<AddProfileFragment>() // no profile yet: the profile screen opens the form
        assertTrue(FirebaseAuth.getInstance().currentUser!!.uid.isNotEmpty())

        // Signing out sends the next start back to sign-in, so the Apple button is tried on a
        // fresh screen.
        FirebaseAuth.getInstance().signOut()
        val again = startApp()
        again.screen<AuthenticateFragment>().click(R.id.appleSignInButton)
        again.screen<AddProfileFragment>()
        // One click with no result delivered must leave a signed-in, non-anonymous user.
        assertFalse(FirebaseAuth.getInstance().currentUser!!.isAnonymous)
    }

    @Test
    fun linkingAGoogleAccountOfAnotherUserSignsInAsThatUserAndMovesTheAnonymousProfiles() {
        var main = startApp()
        // The owner's account is made first and then signed out, so its Google id already belongs
        // to another user when the anonymous user links it.
        signInWithGoogle(main, "g-owner")
        main.screen<AddProfileFragment>()
        val owner = FirebaseAuth.getInstance().currentUser!!.uid
        FirebaseAuth.getInstance().signOut()

        main = startApp()
        main.screen<AuthenticateFragment>().click(R.id.anonymousSignInButton)
        main.screen<LanguageMobileFragment>()
        val anon = readEncryptedProfValue("prof")!!
        main.openAuthentication()
        signInWithGoogle(main, "g-owner") // ERROR_CREDENTIAL_ALREADY_IN_USE
        // signed in as the owner, whose only profile is now the anonymous one: it opens for editing
        assertEquals(anon.id, until { (main.shown() as? AddProfileFragment)?.takeIf { it.idValue != 0 } }.idValue)
        assertEquals(owner, FirebaseAuth.getInstance().currentUser!!.uid)
        // The server now names the owner as the profile's uid, so the anonymous profile moved to
        // that account.
        assertEquals(owner, state(anon.id!!).getString("uid"))
    }

    // ---- e-mail account ----

    @Test
    fun registerLoginAndResetPasswordByEmail() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4") // a device has one
        val main = startApp()
        saveEncryptedValue("pushSettings", "1") // no first-run push question
        // an anonymous user's default setup leads to the news, where saving an article asks for a sign-in
        main.screen<AuthenticateFragment>().click(R.id.anonymousSignInButton)
        main.defaultSetupToNews()
        // the first news screen's hint tour runs once: its close button leaves no overlay
        until { main.findViewById<View>(R.id.close_spotlight) }.performClick()
        // Moves the main looper's clock on two seconds, so any delayed removal of the tour can
        // finish before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(main.findViewById<View>(R.id.close_spotlight))
        // Opens the e-mail screen as a user does: the news save button, then the e-mail choice in
        // the popup. Both are polled because they appear only after replies or delays.
        fun emailScreen(): LoginRegisterFragment {
            until { main.findViewById<View>(R.id.save) }.performClick()
            until { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.emailBtn) }.performClick()
            return main.screen()
        }
        emailScreen()
        main.onBackPressed() // back to the news, whose feed shows again
        emailScreen().click(R.id.register)
        // The register button brings the popup back, and its e-mail choice leads to the register
        // form.
        dialogView(R.id.emailBtn).performClick()
        val reg = main.screen<RegisterFragment>()
        reg.type(R.id.year, "1985"); reg.type(R.id.fullName, "Rita"); reg.type(R.id.email, "rita@example.com")
        reg.type(R.id.password, "secret1"); reg.type(R.id.country, "Lebanon")
        reg.click(R.id.register_btn)
        // Registering ends in the verify-email alert; matching the exact string keeps the wait
        // going past any other alert.
        until { alert()?.takeIf { it == text(R.string.verify_email_alert) } }
        dialogView(R.id.dismiss_btn).performClick()

        main.screen<LoginRegisterFragment>().click(R.id.signin)
        val login = main.screen<LoginFragment>()
        login.click(R.id.signin_btn)
        // Submitting empty fields must give the fill-all-fields alert.
        until { alert()?.takeIf { it == text(R.string.fill_all_fields) } }
        ShadowDialog.getLatestDialog().dismiss()
        login.type(R.id.email, "rita@example.com"); login.type(R.id.password, "wrong")
        login.click(R.id.signin_btn)
        // A wrong password gives the login-error alert; each alert is dismissed so that the next
        // one is the latest dialog.
        until { alert()?.takeIf { it == text(R.string.login_error) } }
        ShadowDialog.getLatestDialog().dismiss()

        login.click(R.id.forget_btn)
        val reset = main.screen<ResetPasswordFragment>()
        reset.type(R.id.email, "rita@example.com"); reset.click(R.id.forget_btn)
        until { alert()?.takeIf { it == text(R.string.reset_password_alert) } }
        dialogView(R.id.dismiss_btn).performClick()
        val code = main.screen<EnterCodeFragment>()
        // The code is read from the server's record for that address, where a user would read it
        // from the e-mail.
        code.type(R.id.code, server.lastResetCode("rita@example.com")); code.type(R.id.newPassword, "secret2")
        code.click(R.id.reset_btn)

        // After the reset the app is back on login, where only the new password is typed.
        val again = main.screen<LoginFragment>()
        again.type(R.id.email, "rita@example.com"); again.type(R.id.password, "secret2")
        again.click(R.id.signin_btn)
        val list = main.screen<ProfileMobileFragment>()
        // The account's first profile carries the registered name, Rita.
        until { list.names().takeIf { "Rita" in it } }

        // the account adds a profile and picks it; the app started again opens that profile's news
        val grid = list.view(R.id.profileGridView) as GridView
        // The add tile is the last cell, after every profile.
        grid.adapter.getView(grid.adapter.count - 1, null, grid).performClick() // the add tile
        val add = main.screen<AddProfileFragment>()
        add.type(R.id.fullName, "Tom"); add.type(R.id.year, "2010"); add.click(R.id.register_btn)
        val profiles = main.screen<ProfileMobileFragment>()
        // Tom's index is looked up by name, because the grid's order follows the server's list.
        val tom = until { profiles.names().indexOf("Tom").takeIf { it >= 0 } }
        (profiles.view(R.id.profileGridView) as GridView).let { it.adapter.getView(tom, null, it).performClick() }
        // A profile with no setup shows the default/custom popup; only a dialog still showing is
        // used, and its default card takes the default path.
        until { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.defaultcardView) }.performClick()
        main.defaultSetupToNews()
        // A fresh start opens the news of the profile stored last, so picking Tom also stored him
        // as prof.
        val tomId = readEncryptedProfValue("prof")!!.id
        assertEquals(tomId, startApp().screen<MainNewsMobileFragment>().profile.id)
    }

    // ---- profiles ----

    @Test
    fun addEditAndRemoveProfiles() {
        val main = startApp()
        signInWithGoogle(main, "g-prof")
        var add = main.screen<AddProfileFragment>()
        add.type(R.id.fullName, "")
        add.click(R.id.register_btn)
        // The alert is checked without polling, so the refusal must come at the click itself.
        assertEquals(text(R.string.fill_all_fields), alert())
        ShadowDialog.getLatestDialog().dismiss()
        add.type(R.id.fullName, "Mia"); add.type(R.id.year, "2001"); add.click(R.id.female_btn)
        add.click(R.id.avatar)
        dialogView(R.id.pickAvatar).performClick()
        val grid = dialogView(R.id.gridview) as GridView
        assertTrue(grid.adapter.count > 0)
        // Picks the first avatar in the grid, which the server later records as avatarId 1.
        grid.performItemClick(grid.adapter.getView(0, null, grid), 0, 0)
        // a photo cancelled in the camera, whose file stays empty, leaves the picked avatar with no picture to send
        currentPhotoPath = File.createTempFile("JPEG_", ".jpg").absolutePath
        add.onActivityResult(REQUEST_IMAGE_CAPTURE, Activity.RESULT_CANCELED, null)
        until { (add.view(R.id.avatar) as ImageView).drawable }
        add.click(R.id.register_btn)

        var list = main.screen<ProfileMobileFragment>()
        until { list.names().takeIf { "Mia" in it } }
        val mia = list.profiles.first { it.fullName == "Mia" }
        assertEquals("F", state(mia.id!!).getString("gender"))
        assertEquals(1, state(mia.id!!).getInt("avatarId"))
        // optString gives an empty string both for an empty image and for a missing one, so either
        // way no picture was stored.
        assertEquals("", state(mia.id!!).optString("image"))

        list.click(R.id.edit)
        val grid2 = list.view(R.id.profileGridView) as GridView
        // In edit mode, Mia's tile opens the form filled in with her profile instead of switching
        // to it.
        grid2.adapter.getView(list.profiles.indexOf(mia), null, grid2).performClick()
        add = main.screen<AddProfileFragment>()
        add.type(R.id.fullName, "Mia B")
        add.click(R.id.register_btn)
        list = main.screen<ProfileMobileFragment>()
        // The old name must be gone, so the edit replaced the profile instead of adding one.
        until { list.names().takeIf { "Mia B" in it && "Mia" !in it } }
        assertEquals("Mia B", state(mia.id!!).getString("fullName"))

        // a list the server cannot give is asked for again after a pause, not at once
        assertAskedAgainAfterAPause("profile") { list.onError() }
        // The adapter kept after the failure; a different adapter after serverBack shows the list
        // was fetched again.
        val failedList = list.adapter
        serverBack()
        until { list.adapter?.takeIf { it !== failedList } }

        list.click(R.id.edit)
        val grid3 = list.view(R.id.profileGridView) as GridView
        grid3.adapter.getView(list.profiles.indexOfFirst { it.id == mia.id }, null, grid3).performClick()
        main.screen<AddProfileFragment>().click(R.id.delete_btn)
        // The if turns the server dropping the profile into a non-null value that until can
        // return.
        until { if (server.profileState(mia.id!!) == null) true else null }
    }

    // ---- setup ----

    @Test
    fun customSetupSavesTheChoicesAndShowsTheNews() {
        val (main, _, p) = userWithStoredProfile()
        val profiles = main.shown() as ProfileMobileFragment
        val grid = profiles.view(R.id.profileGridView) as GridView
        // The user has only Sam, so the first cell is the new profile.
        grid.adapter.getView(0, null, grid).performClick() // picks the new profile: the default/custom popup
        until { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.customcardView) }.performClick()

        val countries = main.screen<AllCountriesMobileFragment>()
        val list = countries.view(R.id.countries_list) as ListView
        val adapter = until { list.adapter as? CountriesListAdapter }
        // France is found by name in the adapter's data, so the box clicked is France's whatever
        // order the list has.
        val france = adapter.allcountries.data!!.indexOfFirst { it.countryName == "France" }
        adapter.getView(france, null, list).findViewById<View>(R.id.itemCheckBox).performClick()
        countries.click(R.id.register_btn)

        val sources = main.screen<AllSourcesMobileFragment>()
        // the second tab lists the opinion sources
        (sources.view(R.id.tabs_sources) as TabLayout).let { it.selectTab(it.getTabAt(1)) }
        val opinions = ((sources.view(R.id.sources_list) as RecyclerView).adapter as SourcesAdapter).sources
        assertTrue(opinions.isNotEmpty() && opinions.all { it.isOpinion })
        // a save the server does not take is shown, and the screen stays for another try
        noServer("preferences/sources/update")
        sources.click(R.id.register_btn)
        // The error alert appears only after the refused request returns, so it is polled.
        assertEquals(text(R.string.error_fragment_message), until { alert() })
        ShadowDialog.getLatestDialog().dismiss()
        // The same button on the same screen now saves, which shows the screen stayed after the
        // failure.
        serverBack()
        sources.click(R.id.register_btn)
        main.screen<AllCategoriesMobileFragment>().let { cats ->
            until { (cats.view(R.id.categories_list) as ExpandableListView).expandableListAdapter }
            cats.click(R.id.register_btn)
        }
        val langs = main.screen<LanguageMobileFragment>()
        val langList = langs.view(R.id.language_list) as ListView
        val langAdapter = until { langList.adapter as? LanguagesAdapter }
        langs.click(R.id.register_btn)
        // Saving with no language ticked shows the languages header as an alert and keeps the
        // screen.
        assertEquals(text(R.string.languages_header), alert())
        ShadowDialog.getLatestDialog().dismiss()
        (langAdapter.getView(0, null, langList).findViewById<CheckBox>(R.id.cb)).isChecked = true
        langs.click(R.id.register_btn)

        main.screen<MainNewsMobileFragment>()
        // English news of the chosen sources (Beirut Daily's), none in French only
        until { main.texts().firstOrNull { "Beirut port" in it } }
        assertFalse(main.texts().any { "solaire" in it })
        val prefs = state(p.id!!).getJSONObject("user_prefrence")
        // Compared as a set with blank entries removed, so order and stray commas do not matter.
        assertEquals(setOf("1", "2", "3"), prefs.getString("countries").split(",").filter { it != "" }.toSet())
        assertEquals("1", prefs.getString("languages"))
        assertEquals("1", prefs.getString("categories"))
        // containsAll lets the saved list hold more sources than these three.
        assertTrue(prefs.getString("sources").split(",").containsAll(listOf("1", "4", "6")))
    }

    // ---- redirectToNews: the setup order ----

    @Test
    fun redirectToNewsAsksForTheFirstMissingStep() {
        val (main, _, p) = userWithStoredProfile()
        // The same Profile object is passed each time and its preferences are edited in place
        // between calls.
        main.redirectToNews(p) // no countries
        until { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.customcardView) }
        ShadowDialog.getLatestDialog().dismiss()
        p.user_prefrence!!.countries = "2"; p.user_prefrence!!.categories = ""
        main.redirectToNews(p)
        val cats = main.screen<AllCategoriesMobileFragment>()
        until { (cats.view(R.id.categories_list) as ExpandableListView).expandableListAdapter }
        p.user_prefrence!!.countries = "2"; p.user_prefrence!!.categories = "10,20,30" // the screen reloaded them
        // With both countries and categories set, the redirect goes straight to the news.
        main.redirectToNews(p)
        main.screen<MainNewsMobileFragment>()
    }
}

/*
 * Hosts every screen of the app in one fragment container (R.id.fragment) and switches between
 * them through public navigation methods, which fragments can reach through the static instance.
 * onCreate tells a TV from a phone and parses deep links and extras into companion fields. It then
 * shows a splash on TV, or runs launchApp, which routes by Firebase sign-in state and the
 * encrypted stored profile. For stored profiles, launchApp starts getPreferencesWithCategories
 * with this activity as the VolleyCallback, and onSuccess picks the countries, categories, sources
 * or news screen from the returned preferences. On TV, most navigation also re-anchors the
 * container's top constraint (profileHeader, infoHeader or parent) and starts or stops the looping
 * background video.
 */
package net.selrotia.info3

import android.app.Dialog
import android.app.NotificationManager
import android.app.UiModeManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.NonNull
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.ads.MobileAds
import com.google.android.material.card.MaterialCardView
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.bean.Source
import net.selrotia.info3.bean.UserPrefrences
import net.selrotia.info3.bean.mobile.UserPrefrencesCategories
import net.selrotia.info3.databinding.ActivityMainBinding
import net.selrotia.info3.fragments.AddProfileFragment
import net.selrotia.info3.fragments.AuthenticateFragment
import net.selrotia.info3.fragments.EnterCodeFragment
import net.selrotia.info3.fragments.LoginFragment
import net.selrotia.info3.fragments.QuickFullSelectorFragment
import net.selrotia.info3.fragments.RegisterFragment
import net.selrotia.info3.fragments.ResetPasswordFragment
import net.selrotia.info3.fragments.ResumeWatchingSelectorFragment
import net.selrotia.info3.fragments.SplashFragment
import net.selrotia.info3.fragments.mobile.AllCategoriesMobileFragment
import net.selrotia.info3.fragments.mobile.AllCountriesFragment
import net.selrotia.info3.fragments.mobile.AllCountriesMobileFragment
import net.selrotia.info3.fragments.mobile.AllSourcesMobileFragment
import net.selrotia.info3.fragments.mobile.LanguageMobileFragment
import net.selrotia.info3.fragments.mobile.MainNewsMobileFragment
import net.selrotia.info3.fragments.mobile.NewsMobileFragment
import net.selrotia.info3.fragments.mobile.ProfileMobileFragment
import net.selrotia.info3.fragments.mobile.VideoQualityMobileFragment
import net.selrotia.info3.fragments.tv.CategoriesMainFragment
import net.selrotia.info3.fragments.tv.CountriesMainFragment
import net.selrotia.info3.fragments.tv.LanguageFragment
import net.selrotia.info3.fragments.tv.NewsFragment
import net.selrotia.info3.fragments.tv.ProfileFragment
import net.selrotia.info3.fragments.tv.SourcesMainFragment
import net.selrotia.info3.fragments.tv.VideoQualityFragment
import net.selrotia.info3.parser.parseUserPrefrencesCategories
import net.selrotia.info3.utils.IOnBackPressed
import net.selrotia.info3.utils.LocaleHelper
import net.selrotia.info3.utils.MyExceptionHandler
import net.selrotia.info3.utils.NetworkMonitor
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.getPreferencesWithCategories
import net.selrotia.info3.utils.getResourceFromAttr
import net.selrotia.info3.utils.readEncryptedProfValue
import net.selrotia.info3.utils.readEncryptedValue
import net.selrotia.info3.utils.saveEncryptedProfValue
import net.selrotia.info3.utils.saveEncryptedValue
import org.json.JSONObject

/**
 * Implements VolleyCallback so that getPreferencesWithCategories reports back through onSuccess
 * and onError. State that other screens and later launches read is kept in the companion object
 * rather than in instance fields.
 */
class MainActivity : FragmentActivity(), VolleyCallback {

    /**
     * Assigned in onCreate only after the locale has been applied; any method that touches binding
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityMainBinding
    /**
     * Assigned in onCreate before launchApp can run; launchApp reads auth.currentUser to choose
     * between the authentication and profile paths.
     */
    private lateinit var auth: FirebaseAuth
    /**
     * A new monitor is built on every onStart and unregistered in the matching onStop, so each
     * visible period owns exactly one registration.
     */
    private lateinit var networkMonitor: NetworkMonitor
    /** Set once launchApp has registered its back-stack listener on this activity. */
    private var backStackListenerAdded = false

    /**
     * Process-wide values shared with fragments and kept across recreateApp restarts. An empty
     * newsId means no article is pending, and onNewIntent only relaunches when it is non-empty.
     */
    companion object {
        /**
         * Filled by onSuccess from the stored profile and by recreateApp. onCreate dereferences it
         * with !! when a TV activity is restored from saved state, so it must be set before such a
         * restore.
         */
        var profile: Profile? = null
        var newsId = ""
        var text = ""
        var titleA = ""
        var language = ""
        /**
         * Points at the most recently created activity; every onCreate overwrites it and nothing
         * here clears it.
         */
        var instance: MainActivity? = null
        /**
         * Decided once per onCreate from UiModeManager. Every fragment choice, animation and
         * header or video change in this class branches on it.
         */
        public var isTV = false
        @JvmName("isTVDevice") fun isTV() = isTV
        @JvmName("applyLanguage") fun setLanguage(value: String) { language = value }
    }

    override fun onStart() {
        super.onStart()
        // The activity's root content view is passed to the monitor together with the activity.
        networkMonitor = NetworkMonitor(this, findViewById(android.R.id.content))
        networkMonitor.register()
    }

    override fun onStop() {
        super.onStop()
        networkMonitor.unregister()
    }

    /**
     * Theme, night mode and orientation are set before super.onCreate and before inflation so the
     * first layout is built with them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val uiModeManager = getSystemService(UI_MODE_SERVICE) as UiModeManager

        // TV mode gets landscape and the default theme. Any other mode gets time-based night mode,
        // MyTheme and portrait.
        if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            isTV = true
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_TIME)
            setTheme(R.style.MyTheme)
            isTV = false
            resources.getBoolean(R.bool.isTablet)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Keeps the display awake on every screen for the whole life of this window.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
        instance = this
        // Window features must be requested before setContentView or the window throws; here the
        // request comes after super.onCreate but still before the content is set.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)

        // Replaces the uncaught exception handler for every thread in the process, not just this
        // activity's thread.
        Thread.setDefaultUncaughtExceptionHandler(MyExceptionHandler(this))
        auth = Firebase.auth
        MobileAds.initialize(this)

        // Two link shapes are read. In the first, a "news" query parameter carries the id, with
        // optional "text". In the second, a path after the site prefix has been stripped is split
        // on "/". For example, "a/123/b/full/title" gives five parts: newsId "123", titleA "title"
        // and text "long"; any value other than "full" in the fourth part gives "short". Paths
        // with fewer than five parts leave every field unchanged.
        val appLinkData: Uri? = intent.data
        if (appLinkData != null) {
            if (appLinkData.getQueryParameter("news") != null) {
                try {
                    // getQueryParameter throws UnsupportedOperationException on non-hierarchical
                    // URIs, which these catches swallow. A missing parameter becomes the
                    // four-letter text "null" through the string template, not an empty string.
                    newsId = "${appLinkData.getQueryParameter("news")}"
                } catch (e: Exception) {
                }
                try {
                    text = "${appLinkData.getQueryParameter("text")}"
                } catch (e: Exception) {
                }
            } else {
                var deepLinkUrl = appLinkData.toString()
                deepLinkUrl = deepLinkUrl.replace("https://newsportal.example/", "")
                val deepLinkArray = deepLinkUrl.split("/")
                if (deepLinkArray.size > 4) {
                    titleA = deepLinkArray[4]
                    newsId = deepLinkArray[1]
                    text = "short"
                    if (deepLinkArray[3] == "full") text = "long"
                }
            }
            // The "lang" parameter is read for both link shapes. As above, when it is absent,
            // language becomes the text "null".
            try {
                language = "${appLinkData.getQueryParameter("lang")}"
            } catch (e: Exception) {
            }
        }
        // A "newsId" extra overrides any id taken from the link. Without extras, the !! throws, or
        // the cast fails on a null string, and the catch keeps the link's value.
        try {
            newsId = intent.extras!!.getString("newsId") as String
        } catch (e: Exception) {
        }

        // Re-applies the language saved in encrypted storage before inflation so that the layout
        // resolves strings in that locale. attachBaseContext wraps the base context through the
        // same helper.
        LocaleHelper.setLocale(this, readEncryptedValue("language"))

        binding = ActivityMainBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // A fresh start (no saved state) begins at SplashFragment on TV with both headers faded
        // out, and goes straight into launchApp's routing on a phone.
        if (savedInstanceState == null) {
            if (isTV) {
                binding.profileHeader.animate().alpha(0f);
                binding.infoHeader.animate().alpha(0f)
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment, SplashFragment())
                    .commitAllowingStateLoss()
            } else {
                launchApp()
            }

            if (isTV) {
                // The background clip is a raw resource addressed by an android.resource URI.
                // Looping is switched on in the prepared callback because the player only exists
                // once preparation is done.
                uri =
                    Uri.parse("android.resource://" + applicationContext.packageName + "/" + R.raw.background)
                binding.backgroundVideo.setVideoURI(uri)
                binding.backgroundVideo.setOnPreparedListener { mp -> mp.isLooping = true }
                binding.backgroundVideo.start()
            }
        } else {
            // After a restore, the TV skips the splash and goes straight to news with the
            // companion profile. A phone, or a TV with no companion profile, finishes and restarts
            // with the same intent, so it passes through the fresh-start path again.
            if (isTV && profile != null) {
                redirectToNewsFromInside(profile!!)
            } else {
                val intent = intent
                finish()
                startActivity(intent)
            }
        }

        // Checks the app store for an update and, when an immediate update is both available and
        // allowed, starts the blocking update flow with request code 1. Its result arrives in
        // onActivityResult, which forwards it to the current fragment.
        val appUpdateManager = AppUpdateManagerFactory.create(this)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    this,
                    1
                )
            }
        }
    }

    /**
     * Runs when a link or notification reaches an already running activity. Unlike onCreate, the
     * extra is read first and link values are parsed afterwards, so here a link's news id
     * overrides the extra. Routing is re-run through launchApp only when newsId ends up non-empty.
     */
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val appLinkData: Uri? = intent.data
        try {
            newsId = intent.extras!!.getString("newsId") as String
        } catch (e: Exception) {
        }
        if (appLinkData != null) {
            if (appLinkData.getQueryParameter("news") != null) {
                try {
                    newsId = "${appLinkData.getQueryParameter("news")}"
                } catch (e: Exception) {
                }
                try {
                    text = "${appLinkData.getQueryParameter("text")}"
                } catch (e: Exception) {
                }
            } else {
                var deepLinkUrl = appLinkData.toString()
                // Same five-part path rule as in onCreate: the second part is the id, the fourth
                // selects "long" or "short", and the fifth is the title.
                deepLinkUrl = deepLinkUrl.replace("https://newsportal.example/", "")
                val deepLinkArray = deepLinkUrl.split("/")
                if (deepLinkArray.size > 4) {
                    titleA = deepLinkArray[4]
                    newsId = deepLinkArray[1]
                    text = "short"
                    if (deepLinkArray[3] == "full") text = "long"
                }
            }
            try {
                language = "${appLinkData.getQueryParameter("lang")}"
            } catch (e: Exception) {
            }
        }
        if (newsId != "") launchApp()
    }

    override fun attachBaseContext(base: Context?) {
        // Wraps the incoming context through LocaleHelper so that the activity's resources use the
        // saved locale from the first moment they are created.
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    /**
     * Pushes the registration form, pre-filled with the given profile data, under the back-stack
     * name "register", so Back returns to the previous screen. On TV the profile header is hidden
     * while the form is shown.
     */
    fun registerEmail(email: String, name: String, gender: String, birthday: String, imageUrl: String) {


        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right
            ).replace(
                R.id.fragment,
                RegisterFragment(email, name, gender, birthday, imageUrl)
            ).apply {
                // These header changes run while the transaction is being built, before the
                // asynchronous commit takes effect, so the header fades as the new screen slides
                // in.
                if (isTV) {
                    binding.profileHeader.visibility = View.GONE
                    binding.profileHeader.animate().alpha(0f)
                }
                addToBackStack("register")
                commitAllowingStateLoss()
            }
    }

    /**
     * Opens AddProfileFragment with the given values passed straight to its constructor. It goes
     * onto the back stack as "addProfile"; on TV the header is hidden after the commit call, which
     * is still before the commit executes.
     */
    fun addProfile(
        id: Int?, name: String?, gender: String?, birthday: String?, image: String?, avatarId: Int?
    ) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right
            )
            .replace(
                R.id.fragment,
                AddProfileFragment(id, name, gender, birthday, image, avatarId)
            ).apply {
                addToBackStack("addProfile")
                commitAllowingStateLoss()
                if (isTV) {
                    binding.profileHeader.visibility = View.GONE
                    binding.profileHeader.animate().alpha(0f)
                }
            }
    }

    /**
     * Pushes the login screen under the name "login"; Back pops it and returns to the screen that
     * called this.
     */
    fun signIn() {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right
            )
            .replace(R.id.fragment, LoginFragment()).apply {
                if (isTV) {
                    binding.profileHeader.visibility = View.GONE
                    binding.profileHeader.animate().alpha(0f)
                }
                addToBackStack("login")
                commitAllowingStateLoss()
            }
    }

    /**
     * Clears the container by queuing one removal transaction per fragment, then shows the profile
     * screen for the platform. commitNow makes the new screen attached before the method returns,
     * while the queued removals run afterwards; they only touch the old instances. The profile
     * screen is not added to the back stack.
     */
    fun openProfile() {
        for (fragment in supportFragmentManager.fragments) {
            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right
            )
            .apply {
                // Only the TV profile screen uses profileHeader, so it is shown and faded in here.
                // The phone version leaves the header alone.
                if (isTV) {
                    replace(R.id.fragment, ProfileFragment())
                    binding.profileHeader.visibility = View.VISIBLE
                    binding.profileHeader.animate().alpha(1f)
                } else {
                    replace(R.id.fragment, ProfileMobileFragment())
                }
                commitNowAllowingStateLoss()
            }
    }

    /**
     * Same clearing pattern as openProfile, but it always shows AuthenticateFragment on both
     * platforms and leaves the headers as they are.
     */
    fun openAuthentication() {
        for (fragment in supportFragmentManager.fragments) {
            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right
            )
            .apply {
                replace(R.id.fragment, AuthenticateFragment())
                commitNowAllowingStateLoss()
            }
    }

    /**
     * popBackStack with null and POP_BACK_STACK_INCLUSIVE queues removal of every back-stack
     * entry. This replace is then queued after it, so the selector becomes the new root and Back
     * from it reaches the exit logic in onBackPressed.
     */
    fun openQuickFullSelector(profile: Profile) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right
            )
            .apply {
                supportFragmentManager.popBackStack(
                    null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
                replace(R.id.fragment, QuickFullSelectorFragment(profile, false))
                if (isTV) {
                    binding.profileHeader.visibility = View.GONE
                    binding.profileHeader.animate().alpha(0f)
                }
                commitAllowingStateLoss()
            }
    }

    /**
     * Same root-replacing pattern as openQuickFullSelector, for the selector that onSuccess opens
     * when the stored "newsDate" value is empty.
     */
    fun openResumeWatchingSelector(profile: Profile) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right
            )
            .apply {
                supportFragmentManager.popBackStack(
                    null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
                replace(R.id.fragment, ResumeWatchingSelectorFragment(profile, false))
                if (isTV) {
                    binding.profileHeader.visibility = View.GONE
                    binding.profileHeader.animate().alpha(0f)
                }
                commitAllowingStateLoss()
            }
    }

    /**
     * If the back stack has entries and the current screen does not implement IOnBackPressed, one
     * entry is popped. A screen that implements it is always asked first, even with entries on the
     * stack, and returning true consumes the press. Otherwise the double-press rule applies: the
     * first press sets the flag and shows a toast, a second press within 2000 ms finishes the
     * activity, and the flag resets when the delayed task runs.
     */
    @Override
    override fun onBackPressed() {
        val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.fragment)
        if (supportFragmentManager.backStackEntryCount > 0 && fragment !is IOnBackPressed) {
            supportFragmentManager.popBackStack()
        } else {
            if (fragment is IOnBackPressed) {
                val iOnBackPressed = fragment as IOnBackPressed
                if (!iOnBackPressed.onBackPressed()) {
                    if (doubleBackToExitPressedOnce) {
                        finish()
                    }
                    doubleBackToExitPressedOnce = true
                    Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT)
                        .show()
                    // A Handler built with no arguments uses the calling thread's looper; back
                    // presses arrive on the main thread, so the reset runs there.
                    Handler().postDelayed(Runnable { doubleBackToExitPressedOnce = false }, 2000)
                }
            } else {
                if (doubleBackToExitPressedOnce) {
                    finish()
                }
                doubleBackToExitPressedOnce = true
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show()
                Handler().postDelayed(Runnable { doubleBackToExitPressedOnce = false }, 2000)
            }
        }
    }

    /**
     * True only during the 2000 ms window after a back press that was not consumed; onBackPressed
     * reads it and a delayed task clears it.
     */
    private var doubleBackToExitPressedOnce = false

    /**
     * Holds the raw background clip URI; it is reassigned each time the TV video is restarted in
     * onCreate, openProfileSettings or logout.
     */
    private var uri: Uri? = null

    /**
     * Pairs with onResume: TV pauses the background clip, and a phone drops the local
     * "notification" receiver so it only runs while the activity is in the foreground. Any
     * exception here is swallowed.
     */
    override fun onPause() {
        super.onPause()
        try {
            if (isTV) {
                binding.backgroundVideo.pause()
            } else {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
            }
        } catch (e: Exception) {

        }

    }

    /**
     * TV resumes the background clip. A phone first cancels all of the app's posted notifications,
     * then listens for local broadcasts with the action "notification".
     */
    override fun onResume() {
        super.onResume()
        if (isTV) {
            if (binding.backgroundVideo != null) {
                try {
                    binding.backgroundVideo.start()
                } catch (e: java.lang.Exception) {
                }
            }
        } else {
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.cancelAll()
            LocalBroadcastManager.getInstance(this)
                .registerReceiver(mMessageReceiver, IntentFilter("notification"))
        }
    }

    /**
     * Reacts only when the container holds MainNewsMobileFragment and its first child is
     * NewsMobileFragment. It swaps the header logo to the theme drawable that matches videoType:
     * "" selects the headline image, "s" the short one and "l" the long one; any other value
     * leaves the logo unchanged. Five seconds later it cancels every notification the app has
     * posted.
     */
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "notification") {
                val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.fragment)
                if (fragment is MainNewsMobileFragment) {
                    val parentFragment: Fragment? =
                        fragment.childFragmentManager.fragments[0]
                    if (parentFragment is NewsMobileFragment) {
                        if ((parentFragment as NewsMobileFragment).videoType == "") {
                            fragment.requireView().findViewById<ImageView>(R.id.logo).setImageResource(
                                getResourceFromAttr(this@MainActivity, R.attr.info_header_notification_headline)
                            )
                        } else if ((parentFragment as NewsMobileFragment).videoType == "s") {
                            fragment.requireView().findViewById<ImageView>(R.id.logo).setImageResource(
                                getResourceFromAttr(this@MainActivity, R.attr.info_header_notification_short)
                            )
                        } else if ((parentFragment as NewsMobileFragment).videoType == "l") {
                            fragment.requireView().findViewById<ImageView>(R.id.logo).setImageResource(
                                getResourceFromAttr(this@MainActivity,R.attr.info_header_notification_long)
                            )
                        }
                        Handler(Looper.getMainLooper()).postDelayed({
                            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                            notificationManager.cancelAll()

                        },5000)
                    }
                }
            }
        }
    }

    /**
     * Forwards every result, including the update flow's request code 1, to whatever fragment
     * fills the container. With no fragment, the !! throws and the catch drops the result.
     */
    @Override
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.fragment)
            fragment!!.onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
        }
    }

    /**
     * Entry point for the news screen that checks preferences first. Empty or null countries open
     * the preference popup. Countries with no categories go to openCategories. Only when both are
     * set is the news screen shown. For example, countries "x" with categories "" leads to
     * openCategories(profile, false, false). It requires user_prefrence to be non-null.
     */
    fun redirectToNews(profile: Profile) {
        if (isTV) {
            try {
                binding.backgroundVideo.stopPlayback()
                binding.backgroundVideo.clearAnimation()
                binding.backgroundVideo.suspend()
            } catch (e: Exception) {
            }
        }

        // Drops the static country lists and selections cached by both countries screens so that
        // the next visit reloads them for this profile.
        AllCountriesMobileFragment.allCountries = null
        AllCountriesMobileFragment.countries = ""
        AllCountriesFragment.allCountries = null
        AllCountriesFragment.countries = ""

        if (profile.user_prefrence!!.countries != null && profile.user_prefrence!!.countries != "") {
            for (fragment in supportFragmentManager.fragments) {
                supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }
            if (profile.user_prefrence!!.categories != null && profile.user_prefrence!!.categories != "") {
                supportFragmentManager.beginTransaction()
                    .apply {
                        // Slide animations are applied on TV only; on a phone the news screen
                        // appears without a transition.
                        if (isTV) {
                            setCustomAnimations(
                                android.R.anim.slide_in_left,
                                android.R.anim.slide_out_right,
                                android.R.anim.slide_in_left,
                                android.R.anim.slide_out_right
                            )
                        }

                        if (isTV) {
                            replace(R.id.fragment, NewsFragment.newInstance(profile))
                        } else {
                            replace(R.id.fragment, MainNewsMobileFragment.newInstance(profile))
                        }
                        // 500 ms after the commit is queued, the TV hides both headers and the
                        // background clip and pins the container's top to the parent's top, so
                        // news fills the whole screen. The alpha fades right after the commit
                        // start at once, while the visibility and constraint change wait for the
                        // delay.
                        if (isTV) {
                            Handler().postDelayed({
                                binding.infoHeader.visibility = View.INVISIBLE
                                binding.backgroundVideo.visibility = View.INVISIBLE
                                binding.infoHeader.visibility = View.INVISIBLE
                                binding.profileHeader.visibility = View.INVISIBLE
                                val layout: ConstraintLayout =
                                    findViewById<View>(R.id.parent_layout) as ConstraintLayout
                                val constraintSet: ConstraintSet = ConstraintSet()
                                constraintSet.clone(layout)
                                constraintSet.connect(
                                    R.id.fragment,
                                    ConstraintSet.TOP,
                                    R.id.parent_layout,
                                    ConstraintSet.TOP,
                                    0
                                )
                                constraintSet.applyTo(layout)
                                binding.infoHeader.animate().alpha(0f)
                            }, 500)
                        }
                        commitAllowingStateLoss()
                        if (isTV) {
                            binding.infoHeader.animate().alpha(0f)
                            binding.profileHeader.animate().alpha(0f)
                        }
                    }
            } else {
                openCategories(profile, false, false)
            }
        } else {
            showPreferencesSelectionPopup(profile)
        }
    }

    /**
     * Shows a dialog that cannot be dismissed and offers two paths into setup. Both clear the
     * container and log a SCREEN_VIEW event. The default card opens countries with isForDefault
     * true, which gives fade animations and the default flag. The custom card opens countries with
     * false, which gives slide animations.
     */
    fun showPreferencesSelectionPopup(profile: Profile) {
        val inflater: LayoutInflater = LayoutInflater.from(this)
        val view: View = inflater.inflate(R.layout.choose_preferrences_layout, null, false)

        val defaultcardView = view.findViewById<View>(R.id.defaultcardView) as MaterialCardView
        val customcardView = view.findViewById<View>(R.id.customcardView) as MaterialCardView

        val dialog = Dialog(this, R.style.AppMobileTheme)
        defaultcardView.setOnClickListener {
            dialog.dismiss()
            for (fragment in supportFragmentManager.fragments) {
                supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "default_configuration")
            Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
            openCountries(profile, false, true)
        }

        customcardView.setOnClickListener {
            dialog.dismiss()
            for (fragment in supportFragmentManager.fragments) {
                supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }
            openCountries(profile, false, false)
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "custom_configuration")
            Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
        }

        // A dialog's window features must be requested before setContentView, so this call comes
        // first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(view)
        // Applies the dialog's enter and exit animation style through the window attributes; the
        // dialog's window is expected to exist once the dialog has been constructed.
        dialog.window!!.attributes.windowAnimations = R.style.dialog_animation

        dialog.show()
    }

    /**
     * Goes straight to the news screen without the preference checks in redirectToNews. It is used
     * on a TV restore and from screens already inside setup. It pops the top back-stack entry,
     * then detaches and removes every current fragment before replacing.
     */
    fun redirectToNewsFromInside(profile: Profile) {
        supportFragmentManager.popBackStack()
        for (fragment in supportFragmentManager.fragments) {
            supportFragmentManager.beginTransaction().detach(fragment).commit()
            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right
            )
            .apply {
                if (isTV) {
                    replace(R.id.fragment, NewsFragment.newInstance(profile))
                } else {
                    replace(R.id.fragment, MainNewsMobileFragment.newInstance(profile))
                }
                if (isTV) {

                    // Same delayed full-screen TV layout as in redirectToNews: after 500 ms the
                    // headers and clip are hidden and the container is pinned to the parent's top.
                    Handler().postDelayed({
                        binding.infoHeader.visibility = View.INVISIBLE
                        binding.backgroundVideo.visibility = View.INVISIBLE
                        binding.infoHeader.visibility = View.INVISIBLE
                        binding.profileHeader.visibility = View.INVISIBLE
                        val layout: ConstraintLayout =
                            findViewById<View>(R.id.parent_layout) as ConstraintLayout
                        val constraintSet: ConstraintSet = ConstraintSet()
                        constraintSet.clone(layout)
                        constraintSet.connect(
                            R.id.fragment,
                            ConstraintSet.TOP,
                            R.id.parent_layout,
                            ConstraintSet.TOP,
                            0
                        )
                        constraintSet.applyTo(layout)
                        binding.infoHeader.animate().alpha(0f)
                    }, 500)
                }
                commitAllowingStateLoss()
                if (isTV) {
                    binding.infoHeader.animate().alpha(0f)
                    binding.profileHeader.animate().alpha(0f)
                }
            }
    }

    /**
     * Clears the container and, on TV, stops the clip, releases its URI and anchors the container
     * below infoHeader, which ends visible. TV gets CategoriesMainFragment with fromInside; a
     * phone gets AllCategoriesMobileFragment with isForDefault, so each platform receives only one
     * of the two flags. The commit is deferred by 100 ms on the main looper.
     */
    fun openCategories(profile: Profile, fromInside: Boolean, isForDefault: Boolean) {
        for (fragment in supportFragmentManager.fragments) {
            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        if (isTV) {
            try {
                binding.backgroundVideo.stopPlayback()
                binding.backgroundVideo.clearAnimation()
                binding.backgroundVideo.suspend()
                binding.backgroundVideo.setVideoURI(null)
            } catch (e: Exception) {

            }
            val layout: ConstraintLayout =
                findViewById<View>(R.id.parent_layout) as ConstraintLayout
            val constraintSet: ConstraintSet = ConstraintSet()
            constraintSet.clone(layout)
            constraintSet.connect(
                R.id.fragment,
                ConstraintSet.TOP,
                R.id.infoHeader,
                ConstraintSet.BOTTOM,
                0
            )
            constraintSet.applyTo(layout)
            // Visibility is set to INVISIBLE and then to VISIBLE in the same pass, so only the
            // final VISIBLE takes effect.
            binding.infoHeader.visibility = View.INVISIBLE
            binding.backgroundVideo.visibility = View.INVISIBLE
            binding.infoHeader.visibility = View.VISIBLE
            binding.profileHeader.visibility = View.INVISIBLE
            binding.infoHeader.animate().alpha(1f)
        }
        supportFragmentManager.beginTransaction()
            .apply {
                // isForDefault selects fades for the default-configuration path and slides for
                // every other path; the same rule is used in openCountries and openSources.
                if (isForDefault) {
                    setCustomAnimations(
                        android.R.anim.fade_in, android.R.anim.fade_out,
                        android.R.anim.fade_in, android.R.anim.fade_out
                    )
                } else {
                    setCustomAnimations(
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right,
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right
                    )
                }
                if (isTV) {
                    replace(
                        R.id.fragment,
                        CategoriesMainFragment(profile, fromInside)
                    )
                } else {
                    replace(
                        R.id.fragment,
                        AllCategoriesMobileFragment(profile, isForDefault)
                    )
                }
                Handler().postDelayed({
                    commitAllowingStateLoss()
                    if (fromInside) {
                        addToBackStack("categories")
                    }
                }, 100)


            }
    }

    /**
     * Same layout steps as openCategories, but the commit runs immediately and nothing is added to
     * the back stack, so the countries screen is a root. TV receives fromInside and a phone
     * receives isForDefault.
     */
    fun openCountries(profile: Profile, fromInside: Boolean, isForDefault: Boolean) {
        for (fragment in supportFragmentManager.fragments) {
            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        if (isTV) {
            try {
                binding.backgroundVideo.stopPlayback()
                binding.backgroundVideo.clearAnimation()
                binding.backgroundVideo.suspend()
                binding.backgroundVideo.setVideoURI(null)
            } catch (e: Exception) {

            }
            val layout: ConstraintLayout =
                findViewById<View>(R.id.parent_layout) as ConstraintLayout
            val constraintSet: ConstraintSet = ConstraintSet()
            constraintSet.clone(layout)
            constraintSet.connect(
                R.id.fragment,
                ConstraintSet.TOP,
                R.id.infoHeader,
                ConstraintSet.BOTTOM,
                0
            )
            constraintSet.applyTo(layout)
            binding.infoHeader.visibility = View.VISIBLE
            binding.backgroundVideo.visibility = View.INVISIBLE
            binding.infoHeader.visibility = View.VISIBLE
            binding.profileHeader.visibility = View.INVISIBLE
            binding.infoHeader.animate().alpha(1f)
        }
        supportFragmentManager.beginTransaction()
            .apply {
                if (isForDefault) {
                    setCustomAnimations(
                        android.R.anim.fade_in, android.R.anim.fade_out,
                        android.R.anim.fade_in, android.R.anim.fade_out
                    )
                } else {
                    setCustomAnimations(
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right,
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right
                    )
                }
                if (isTV) {
                    replace(
                        R.id.fragment,
                        CountriesMainFragment(profile, fromInside)
                    )
                } else {
                    replace(
                        R.id.fragment,
                        AllCountriesMobileFragment(profile, isForDefault)
                    )
                }
                commitAllowingStateLoss()
            }
    }

    /**
     * Unlike the other setup steps, this does not clear the container: the sources screen is
     * pushed as "sources" on top of the countries screen, so Back returns there. The source list,
     * image endpoint and countries string are passed through unchanged. isForDefault affects the
     * TV only through the animation choice.
     */
    fun openSources(
        profile: Profile,
        sources: ArrayList<Source>,
        sourceImageApi: String,
        countries: String,
        isForDefault: Boolean
    ) {
        supportFragmentManager.beginTransaction()
            .apply {
                if (isForDefault) {
                    setCustomAnimations(
                        android.R.anim.fade_in, android.R.anim.fade_out,
                        android.R.anim.fade_in, android.R.anim.fade_out
                    )
                } else {
                    setCustomAnimations(
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right,
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right
                    )
                }

                if (isTV) {
                    replace(
                        R.id.fragment, SourcesMainFragment(
                            profile,
                            sources,
                            sourceImageApi,
                            countries
                        )
                    )
                } else {
                    replace(
                        R.id.fragment, AllSourcesMobileFragment(
                            profile,
                            sources,
                            sourceImageApi,
                            countries,
                            isForDefault
                        )
                    )
                }
                addToBackStack("sources")
                // The commit is deferred by 100 ms; the back-stack entry was recorded on the
                // transaction before that.
                Handler().postDelayed({
                    commitAllowingStateLoss()
                }, 100)
            }
    }

    /**
     * Clears the container and stops the TV clip, then queues the language screen with a 100 ms
     * delayed commit. The TV layout block after it runs immediately, so the container is
     * re-anchored below infoHeader before the new screen attaches. The screen is not added to the
     * back stack.
     */
    fun openLanguage(profile: Profile) {
        for (fragment in supportFragmentManager.fragments) {
            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        if (isTV) {
            try {
                binding.backgroundVideo.stopPlayback()
                binding.backgroundVideo.clearAnimation()
                binding.backgroundVideo.suspend()
                binding.backgroundVideo.setVideoURI(null)
            } catch (e: Exception) {

            }

        }
        supportFragmentManager.beginTransaction()
            .apply {
                setCustomAnimations(
                    android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right,
                    android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right
                )
                if (isTV) {
                    replace(
                        R.id.fragment,
                        LanguageFragment(profile, false)
                    )
                } else {
                    replace(
                        R.id.fragment,
                        LanguageMobileFragment(profile, false)
                    )
                }
                Handler().postDelayed({
                    commitAllowingStateLoss()
                }, 100)


                if (isTV) {
                    val layout: ConstraintLayout =
                        findViewById<View>(R.id.parent_layout) as ConstraintLayout
                    val constraintSet: ConstraintSet = ConstraintSet()
                    constraintSet.clone(layout)
                    constraintSet.connect(
                        R.id.fragment,
                        ConstraintSet.TOP,
                        R.id.infoHeader,
                        ConstraintSet.BOTTOM,
                        0
                    )
                    constraintSet.applyTo(layout)
                    binding.infoHeader.visibility = View.INVISIBLE
                    binding.backgroundVideo.visibility = View.INVISIBLE
                    binding.infoHeader.visibility = View.VISIBLE
                    binding.profileHeader.visibility = View.INVISIBLE
                }
            }
    }

    /**
     * Replaces the current screen with the video-quality screen without clearing other fragments
     * or pushing a back-stack entry. The commit is delayed by 100 ms while the TV re-anchoring
     * runs at once.
     */
    fun openVideoQuality(profile: Profile) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right
            )
            .apply {
                if (isTV) {
                    replace(
                        R.id.fragment,
                        VideoQualityFragment(profile, false)
                    )
                } else {
                    replace(
                        R.id.fragment,
                        VideoQualityMobileFragment(profile, false)
                    )
                }
                Handler().postDelayed({
                    commitAllowingStateLoss()
                }, 100)


                if (isTV) {
                    val layout: ConstraintLayout =
                        findViewById<View>(R.id.parent_layout) as ConstraintLayout
                    val constraintSet: ConstraintSet = ConstraintSet()
                    constraintSet.clone(layout)
                    constraintSet.connect(
                        R.id.fragment,
                        ConstraintSet.TOP,
                        R.id.infoHeader,
                        ConstraintSet.BOTTOM,
                        0
                    )
                    constraintSet.applyTo(layout)
                    binding.infoHeader.visibility = View.INVISIBLE
                    binding.backgroundVideo.visibility = View.INVISIBLE
                    binding.infoHeader.visibility = View.VISIBLE
                    binding.profileHeader.visibility = View.INVISIBLE
                }
            }
    }

    /**
     * Pushes the reset form under the name "resetPassword"; enterCode relies on this being the top
     * entry.
     */
    fun resetPassword() {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right
            )
            .replace(R.id.fragment, ResetPasswordFragment()).apply {
                addToBackStack("resetPassword")
                commitAllowingStateLoss()
                if (isTV) {
                    binding.profileHeader.visibility = View.GONE
                    binding.profileHeader.animate().alpha(0f)
                }
            }
    }

    /**
     * Pops the top entry (the reset form pushed by resetPassword) and pushes the code screen under
     * the same name. The pop is queued before this commit and runs first, so Back from code entry
     * returns to the screen before the reset form.
     */
    fun enterCode(email: String) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right
            )
            .apply {
                supportFragmentManager.popBackStack()
                replace(R.id.fragment, EnterCodeFragment(email))
                addToBackStack("resetPassword")
                commitAllowingStateLoss()
                if (isTV) {
                    binding.profileHeader.visibility = View.GONE
                    binding.profileHeader.animate().alpha(0f)
                }
            }
    }

    /**
     * Central router. With no Firebase user, it shows authentication. A signed-in TV user gets the
     * profile picker. On a phone, a non-anonymous user with no stored "prof" gets the profile
     * screen. A stored profile, whether the user is non-anonymous or anonymous with countries set,
     * triggers the preference request, whose answer is handled in onSuccess. An anonymous user
     * with a stored profile but no countries goes to default country setup.
     */
    fun launchApp() {
        for (fragment in supportFragmentManager.fragments) {
            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        val density = resources.displayMetrics.density
        supportFragmentManager.beginTransaction()
            .apply {
                if (isTV) {
                    setCustomAnimations(
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right,
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right
                    )
                }
                // Only the routes that call replace put a screen into this transaction. On the
                // request path, the commit below carries no operations and onSuccess performs the
                // navigation later.
                val currentUser: FirebaseUser? = auth.currentUser
                if (currentUser == null) {
                    replace(R.id.fragment, AuthenticateFragment())
                    if (isTV) {
                        binding.profileHeader.visibility = View.GONE
                        binding.profileHeader.animate().alpha(0f)
                    }
                } else {
                    if (isTV) {
                        replace(R.id.fragment, ProfileFragment())
                        binding.profileHeader.visibility = View.VISIBLE
                        binding.profileHeader.animate().alpha(1f)
                    } else {
                        val p: Profile? = readEncryptedProfValue("prof")
                        if (p == null && !currentUser.isAnonymous) {
                            replace(R.id.fragment, ProfileMobileFragment())
                        } else {
                            if (p != null) {
                                if (currentUser.isAnonymous) {
                                    if (p.user_prefrence != null && p.user_prefrence!!.countries != null) {
                                        getPreferencesWithCategories(
                                            this@MainActivity,
                                            this@MainActivity,
                                            p.id
                                        )
                                    } else {
                                        for (fragment in supportFragmentManager.fragments) {
                                            supportFragmentManager.beginTransaction()
                                                .remove(fragment).commitAllowingStateLoss()
                                        }
                                        // An anonymous profile without preferences gets an empty
                                        // UserPrefrences so the setup screens can fill it;
                                        // openCountries with isForDefault true then uses the
                                        // default path.
                                        if (p.user_prefrence == null) {
                                            p.user_prefrence = UserPrefrences(null, null, null, null, null, null, 0, null)
                                        }
                                        val bundle = Bundle()
                                        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Anonymous")
                                        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
                                        openCountries(p, false, true)
                                    }
                                } else {
                                    getPreferencesWithCategories(
                                        this@MainActivity,
                                        this@MainActivity,
                                        p.id
                                    )
                                }
                            } else {
                                // An anonymous user with no stored profile is sent to
                                // authentication; the transaction is committed here and the
                                // listener below is not registered.
                                replace(R.id.fragment, AuthenticateFragment())
                                commitAllowingStateLoss()
                                return
                            }
                        }
                    }
                }
                // On TV, keeps profileHeader shown only while the container's fragment is the TV
                // ProfileFragment. The match is on the fully qualified class name, so moving or
                // renaming that class stops the header from ever reappearing.
                if (!backStackListenerAdded) supportFragmentManager.addOnBackStackChangedListener(object :
                    FragmentManager.OnBackStackChangedListener {
                    override fun onBackStackChanged() {
                        val fragment: Fragment? =
                            supportFragmentManager.findFragmentById(R.id.fragment)
                        val className: String? = fragment?.javaClass?.name
                        if (isTV) {
                            if (className == "net.selrotia.info3.fragments.tv.ProfileFragment") {
                                binding.profileHeader.visibility = View.VISIBLE
                                binding.profileHeader.animate().alpha(1f)
                            } else {
                                binding.profileHeader.visibility = View.GONE
                                binding.profileHeader.animate().alpha(0f)
                            }
                        }
                    }

                })
                backStackListenerAdded = true
                commitAllowingStateLoss()
                if (isTV) {
                    // 500 ms after the commit is queued, the TV anchors the container below
                    // profileHeader and fades infoHeader in.
                    Handler().postDelayed({
                        val layout: ConstraintLayout =
                            findViewById<View>(R.id.parent_layout) as ConstraintLayout
                        val constraintSet: ConstraintSet = ConstraintSet()
                        constraintSet.clone(layout)
                        constraintSet.connect(
                            R.id.fragment,
                            ConstraintSet.TOP,
                            R.id.profileHeader,
                            ConstraintSet.BOTTOM,
                            0
                        )
                        binding.infoHeader.animate().alpha(1f)
                        constraintSet.applyTo(layout)
                    }, 500)
                }
            }
    }

    /**
     * Returns the TV to the profile picker's layout: after 500 ms it restores the headers and clip
     * and anchors the container below profileHeader. Meanwhile openProfile swaps the screen
     * synchronously and the looping clip is restarted from the raw resource.
     */
    fun openProfileSettings() {

        if (isTV) {
            Handler().postDelayed({
                binding.infoHeader.visibility = View.VISIBLE
                binding.backgroundVideo.visibility = View.VISIBLE
                binding.infoHeader.visibility = View.VISIBLE
                binding.profileHeader.visibility = View.VISIBLE
                val layout: ConstraintLayout =
                    findViewById<View>(R.id.parent_layout) as ConstraintLayout
                val constraintSet: ConstraintSet = ConstraintSet()
                constraintSet.clone(layout)
                constraintSet.connect(
                    R.id.fragment,
                    ConstraintSet.TOP,
                    R.id.profileHeader,
                    ConstraintSet.BOTTOM,
                    0
                )
                constraintSet.applyTo(layout)
            }, 500)
        }

        openProfile()
        if (isTV) {
            binding.infoHeader.animate().alpha(1f)
            binding.profileHeader.visibility = View.VISIBLE
            binding.profileHeader.animate().alpha(1f)
            uri =
                Uri.parse("android.resource://" + applicationContext.packageName + "/" + R.raw.background)
            binding.backgroundVideo.setVideoURI(uri)
            binding.backgroundVideo.setOnPreparedListener { mp -> mp.isLooping = true }
            binding.backgroundVideo.start()
        }
    }

    /**
     * Logs a "logout" event with the user's uid, which requires a signed-in user, replaces the
     * stored "prof" with an empty value, forgets the e-mail sign-in's access token, and signs out
     * of Firebase. recreateApp then restarts the activity with the companion profile set to null.
     * On a phone, launchApp then finds no user and shows authentication; on TV the fresh start
     * shows the splash again.
     */
    fun logout() {
        val bundle = Bundle()
        bundle.putString("user", Firebase.auth.currentUser!!.uid)
        Firebase.analytics.logEvent("logout", bundle)
        saveEncryptedProfValue("prof", "")
        saveEncryptedValue("accessToken", "")
        auth.signOut()

        if (isTV) {
            Handler().postDelayed({
                binding.overlayView.visibility = View.VISIBLE
                binding.backgroundVideo.visibility = View.VISIBLE
                binding.infoHeader.visibility = View.VISIBLE
                binding.profileHeader.visibility = View.VISIBLE
                val layout: ConstraintLayout =
                    findViewById<View>(R.id.parent_layout) as ConstraintLayout
                val constraintSet: ConstraintSet = ConstraintSet()
                constraintSet.clone(layout)
                constraintSet.connect(
                    R.id.fragment,
                    ConstraintSet.TOP,
                    R.id.profileHeader,
                    ConstraintSet.BOTTOM,
                    0
                )
                constraintSet.applyTo(layout)
            }, 500)
        }

        if (isTV) {
            binding.infoHeader.animate().alpha(1f)
            binding.profileHeader.visibility = View.GONE
            binding.profileHeader.animate().alpha(0f)
            uri =
                Uri.parse("android.resource://" + applicationContext.packageName + "/" + R.raw.background)
            binding.backgroundVideo.setVideoURI(uri)
            binding.backgroundVideo.setOnPreparedListener { mp -> mp.isLooping = true }
            binding.backgroundVideo.start()
        }
        recreateApp(null)
    }
    
    /**
     * Forwards permission results to the fragment in the container, which must exist because of
     * the !!.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        @NonNull grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.fragment)
        fragment!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Routes a signed-in user after the preference request. It reads the stored profile, publishes
     * it in the companion, and copies the parsed preferences, premium flag and category list onto
     * it. Any parse failure, or a missing stored profile, opens the profile screen. For example,
     * on TV with countries "x", categories "y" and sources null: the phone-only null check is
     * skipped, and null differs from "", so the quick/full and resume selectors are checked next.
     */
    override fun onSuccess(result: JSONObject?) {
        val p: Profile? = readEncryptedProfValue("prof")
        profile = p
        var u: UserPrefrencesCategories
        try {
            u = parseUserPrefrencesCategories(result)
            p!!.user_prefrence = u.data
        } catch (e: Exception) {
            openProfile()
            return
        }

        // Read outside the try, so a missing "isPremium" key throws JSONException from here
        // instead of falling back to openProfile.
        val isPremium = result!!.getBoolean("isPremium")
        p!!.premium = isPremium

        p.categories = u.categories!!

        if (p.user_prefrence!!.countries != null && p.user_prefrence!!.countries != "") {
            if (p.user_prefrence!!.categories != null && p.user_prefrence!!.categories != "") {
                /* on mobile the sources must be set, otherwise the user is sent
                * back to the countries selection */
                if (!isTV && p.user_prefrence!!.sources == null) {
                    openCountries(p, false, false)
                    return
                }
                if (p.user_prefrence!!.sources != "") {
                    /*
                    * on tv ask for quick/full first, then for the resume watching date,
                    * once both are saved redirect to NewsFragment
                    * */
                    if (isTV && readEncryptedValue("newsLenght") == "") {
                        openQuickFullSelector(p)
                    } else if (isTV && readEncryptedValue("newsDate") == "") {
                        openResumeWatchingSelector(p)
                    } else {
                        // This branch is reached on a phone, or on a TV once both stored values
                        // are non-empty. Either way it overwrites "newsLenght" with "h" before the
                        // preference checks in redirectToNews.
                        saveEncryptedValue("newsLenght", "h")
                        redirectToNews(p)
                    }
                } else {
                    // An empty sources string sends the user back to countries on both platforms,
                    // where the sources step is reached again.
                    openCountries(p, false, false)
                }
            } else {
                openCategories(p, false, false)
            }
        } else {
            showPreferencesSelectionPopup(p)
        }
    }

    /**
     * A failed preference request does nothing, so the screen stays on whatever launchApp
     * committed, which on the request path is an empty transaction.
     */
    override fun onError() {
        return
    }

    /**
     * Stores the given profile in the companion, pops the top entry, queues removal of every
     * fragment, then finishes and restarts with the same intent. The new onCreate sees no saved
     * state and re-parses the same link data. Companion values such as newsId survive because they
     * live in the process, not in the activity.
     */
    fun recreateApp(profile: Profile?) {
        Companion.profile = profile
        supportFragmentManager.popBackStack()
        for (fragment in supportFragmentManager.fragments) {
            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        val intent = intent
        finish()
        startActivity(intent)
    }
}

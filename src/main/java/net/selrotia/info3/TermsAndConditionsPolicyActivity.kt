/*
 * Shows the bundled terms-and-conditions and privacy-policy HTML pages in one WebView, with a
 * two-tab bar that switches between them. During onCreate the activity sets theme, night mode and
 * transitions before super.onCreate, installs a process-wide crash handler, and matches WebView
 * darkening to the current night mode. The terms page is loaded once directly, and after that the
 * tab listener picks the page. Each onResume logs a screen-view analytics event.
 */
package net.selrotia.info3

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import net.selrotia.info3.databinding.FragmentTermsConditionsBinding
import net.selrotia.info3.utils.MyExceptionHandler

class TermsAndConditionsPolicyActivity : Activity() {

    /**
     * Assigned in onCreate before any other use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentTermsConditionsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Night mode and theme are set before super.onCreate so they apply to every view created
        // afterwards.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_TIME)
        setTheme(R.style.MyTheme)
        resources.getBoolean(R.bool.isTablet)
        requestedOrientation = Configuration.ORIENTATION_PORTRAIT
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        super.onCreate(savedInstanceState)
        binding = FragmentTermsConditionsBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // Replaces the default handler for the whole process, so uncaught exceptions on any thread
        // without its own handler go to MyExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(MyExceptionHandler(this))

        // WebSettingsCompat.setForceDark may only be called when FORCE_DARK is supported, so every
        // darkening call sits behind this check.
        val isDSEnabled =
            WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK) //Check for the support
        if (isDSEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                binding.webView.settings.setAlgorithmicDarkeningAllowed(true)
                binding.webView.settings.setAlgorithmicDarkeningAllowed(true)
            }

            // The mask keeps only the night bits of uiMode; UNDEFINED is treated like light mode,
            // so darkening is forced only on an explicit night setting.
            when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_NO -> {
                    WebSettingsCompat.setForceDark(
                        binding.webView.settings,
                        WebSettingsCompat.FORCE_DARK_OFF
                    )
                }
                Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                    WebSettingsCompat.setForceDark(
                        binding.webView.settings,
                        WebSettingsCompat.FORCE_DARK_OFF
                    )
                }
                Configuration.UI_MODE_NIGHT_YES -> {
                    WebSettingsCompat.setForceDark(
                        binding.webView.settings,
                        WebSettingsCompat.FORCE_DARK_ON
                    )
                }
            }
        }

        // A transparent background lets the themed window background show through while a page
        // loads.
        binding.webView.setBackgroundColor(Color.TRANSPARENT)
        binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        binding.webView.settings.javaScriptEnabled = true
        // Tab order sets the positions the listener relies on: 0 is terms, 1 is policy.
        binding.tabsOptions.addTab(binding.tabsOptions.newTab().setText(R.string.terms_conditions))
        binding.tabsOptions.addTab(binding.tabsOptions.newTab().setText(R.string.policy))
        binding.tabsOptions.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Any position other than 0 loads the policy page.
                if (tab.position == 0) {
                    //Load terms and conditions
                    binding.webView.loadUrl("file:///android_res/raw/terms_conditions.html")
                } else {
                    //Load privacy policy
                    binding.webView.loadUrl("file:///android_res/raw/privacy_policy.html")
                }
            }

            // Reselecting the current tab does nothing, so the open page is not reloaded.
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {}
        })

        // The first tab added is selected before the listener exists, so no callback fires for it
        // and the terms page must be loaded here.
        binding.webView.loadUrl("file:///android_res/raw/terms_conditions.html")
    }

    override fun onResume() {
        super.onResume()
        val bundle = Bundle()
        // Logged on every resume, so returning from the background counts as a new screen view.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "terms")
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }
}

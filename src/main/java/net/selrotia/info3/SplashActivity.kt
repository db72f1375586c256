/*
 * Shows a short HTML animation in a WebView while the networking singleton and the encrypted
 * preferences are initialised. After a fixed delay it moves on to MainActivity. The WebView runs
 * JavaScript but refuses every navigation, so only the packaged raw page is ever shown.
 */
package net.selrotia.info3

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import net.selrotia.info3.databinding.ActivitySplashBinding
import net.selrotia.info3.utils.VolleyController
import net.selrotia.info3.utils.initEncryptedSharedPreferences

class SplashActivity : Activity() {

    private lateinit var binding: ActivitySplashBinding

    private val handler = Handler()

    private val startMain = Runnable {
        val i = Intent(this@SplashActivity, MainActivity::class.java)
        startActivity(i)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onCreate(savedInstanceState)

        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

            binding.webView.setBackgroundColor(0x00000000)
            // Software rendering is applied together with the background color set on the line
            // above.
            binding.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            //Enable Javascript
            val webSettings = binding.webView.getSettings()
            webSettings.setJavaScriptEnabled(true);

            //Block any navigation away from the loaded page
            binding.webView.setWebViewClient(object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    // Returning true cancels every load the page tries to start, so links and
                    // redirects never leave the splash page.
                    return true
                }
            });

        // Both initialisations happen here, on the application context, so they are ready before
        // MainActivity starts.
        VolleyController.getInstance(applicationContext)

        initEncryptedSharedPreferences(applicationContext)

        // Load the splash animation from the raw resources
        binding.webView.loadUrl(("file:///android_res/raw/anim_dark_html.html"));

    }

    override fun onStart() {
        super.onStart()
        // Handler() posts to this thread's looper; after 1500 ms MainActivity starts, and finish()
        // removes the splash from the back stack so back does not return to it.
        handler.postDelayed(startMain, 1500)
    }

    override fun onStop() {
        handler.removeCallbacks(startMain)
        super.onStop()
    }
}

/*
 * Shows the page named by the "url" extra (a verification or original-source link) in a WebView
 * that keeps the links it follows inside this screen.
 */
package net.selrotia.info3

import android.app.Activity
import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatDelegate
import net.selrotia.info3.databinding.FragmentWebviewBinding
import net.selrotia.info3.utils.MyExceptionHandler

class WebViewActivity : Activity() {

    private lateinit var binding: FragmentWebviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_TIME)
        setTheme(R.style.MyTheme)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        super.onCreate(savedInstanceState)
        binding = FragmentWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Thread.setDefaultUncaughtExceptionHandler(MyExceptionHandler(this))

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = WebViewClient()
        binding.webView.loadUrl(intent.getStringExtra("url")!!)
    }
}

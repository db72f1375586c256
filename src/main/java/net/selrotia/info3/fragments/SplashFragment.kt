/*
 * Shows a splash animation and then hands control to the app. The WebView gets a transparent
 * background, software rendering and JavaScript, and every navigation is blocked. VolleyController
 * is set up with the application context. Two nested main-thread delays follow: after 1000 ms the
 * local HTML animation for TV or mobile is loaded, and 1500 ms later MainActivity.launchApp runs,
 * so the handover comes about 2.5 s after the view is created.
 */
package net.selrotia.info3.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import net.selrotia.info3.MainActivity
import net.selrotia.info3.R
import net.selrotia.info3.databinding.FragmentSplashBinding
import net.selrotia.info3.utils.ChangeStatusBarColor
import net.selrotia.info3.utils.VolleyController

class SplashFragment: Fragment() {

    private lateinit var binding: FragmentSplashBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if(!MainActivity.isTV()) {
            ChangeStatusBarColor(requireActivity(), ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        }
        binding = FragmentSplashBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isTv = MainActivity.isTV()

        // Zero is fully transparent ARGB, so the layout behind shows around the animation.
        binding.webView.setBackgroundColor(0)

        binding.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        binding.webView.settings.javaScriptEnabled = true
        // Blocks any navigation away from the splash animation
        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                return true
            }
        }

        // The returned instance is discarded; the call is made only for its setup with the
        // application context.
        VolleyController.getInstance(requireContext().applicationContext)

        Handler(Looper.getMainLooper()).postDelayed({
            val url = if(isTv) {
                "file:///android_res/raw/anim_dark_html.html"
            } else {
                "file:///android_res/raw/anim_dark_mobile.html"
            }

            // A failed load is ignored, so the launch below is still scheduled.
            try {
                binding.webView.loadUrl(url)
            } catch(e: Exception) {
            }
            Handler(Looper.getMainLooper()).postDelayed({
                val host = activity ?: return@postDelayed
                try {
                    (host as MainActivity).launchApp()
                } catch(e: Exception) {
                    // If launching through MainActivity throws, for example because the activity
                    // is not a MainActivity, a new MainActivity is started with the clear-task
                    // flag instead.
                    val options = Intent(host.baseContext, MainActivity::class.java)
                    options.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(options)
                }
            }, 1500L)
        }, 1000L)
    }
}

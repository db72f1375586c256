/*
 * Hosts the regular video player, choosing a TV or mobile playback fragment for the R.id.fragment
 * container. Back presses are handled in layers: first a focused fullVideo button loses focus,
 * then a fragment that implements IOnBackPressed gets the press. Activity results are forwarded to
 * whichever fragment fills the container. The companion holds a video list that the whole process
 * shares.
 */
package net.selrotia.info3

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import net.selrotia.info3.bean.VideoMobile
import net.selrotia.info3.databinding.ActivityPlayerBinding
import net.selrotia.info3.fragments.mobile.PlaybackExoMobileVideoFragment
import net.selrotia.info3.fragments.tv.PlaybackExoVideoFragment
import net.selrotia.info3.utils.IOnBackPressed
import net.selrotia.info3.utils.LocaleHelper
import net.selrotia.info3.utils.MyExceptionHandler

class PlaybackActivity : FragmentActivity() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }
    private lateinit var binding: ActivityPlayerBinding
    companion object {
        /**
         * The companion list is a single instance for the whole process, not per activity, and it
         * outlives any one PlaybackActivity.
         */
        var articlesArr =  ArrayList<VideoMobile>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppCompatDelegate.setDefaultNightMode(0)
        setTheme(R.style.MyTheme)
        super.onCreate(savedInstanceState)

        binding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Thread.setDefaultUncaughtExceptionHandler(
            MyExceptionHandler(
                this
            )
        )

        // Load the fragment only when starting the activity for the first time.
        // Otherwise, the fragment will handle the savedInstance state itself.
        if (savedInstanceState == null) {
            // On a restored instance this branch is skipped, and the fragment manager brings the
            // earlier fragment back.
            if (MainActivity.isTV()) {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment, PlaybackExoVideoFragment()).commit()
            } else {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment, PlaybackExoMobileVideoFragment()).commit()
            }
        }


        // The fullVideo button gets its focus fade here, but unlike the full player no text or
        // click action is set on it.
        binding.fullVideo.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                // has focus
                view.animate().alpha(1f)
            } else {
                // lose focus
                view.animate().alpha(0.6f)
            }
        }


    }

    /**
     * super.onBackPressed is never called, so this activity does not finish itself on back;
     * closing is left entirely to the fragment.
     */
    override fun onBackPressed() {
        if (binding.fullVideo.isFocused) {
            binding.fullVideo.clearFocus()
            return

        }
        // If the container holds a fragment that does not implement IOnBackPressed, the press is
        // dropped without effect.
        val currentVideoFragment: Fragment? = supportFragmentManager.findFragmentById(R.id.fragment)
        if (currentVideoFragment is IOnBackPressed) {
            currentVideoFragment.onBackPressed()
            return
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The !! requires a fragment to be in the container whenever a result arrives; the result
        // is passed to it unchanged.
        val playbackFragment = supportFragmentManager.findFragmentById(R.id.fragment)!!
        playbackFragment.onActivityResult(requestCode, resultCode, data)
    }
}

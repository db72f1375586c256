/*
 * Hosts a full-length video player: it picks a TV or mobile playback fragment, puts it into the
 * R.id.fragment container, and overlays a "skip" button. The skip button and the back key both
 * report RESULT_OK to the caller. The first back press while the skip button has focus only
 * removes that focus. The locale wrapping, theme and crash handler are set up before any view is
 * inflated.
 */
package net.selrotia.info3

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentActivity
import net.selrotia.info3.databinding.ActivityPlayerBinding
import net.selrotia.info3.fragments.mobile.PlaybackExoFullMobileVideoFragment
import net.selrotia.info3.fragments.tv.PlaybackExoFullVideoFragment
import net.selrotia.info3.utils.LocaleHelper
import net.selrotia.info3.utils.MyExceptionHandler

class FullPlaybackActivity : FragmentActivity() {

    /**
     * Wrapping the base context through LocaleHelper before super means every resource this
     * activity resolves comes from the context LocaleHelper returns.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    private lateinit var binding: ActivityPlayerBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        // The night mode and the theme are set before super.onCreate, so they are in effect when
        // the layout below is inflated.
        AppCompatDelegate.setDefaultNightMode(0)
        setTheme(R.style.MyTheme)
        super.onCreate(savedInstanceState)

        binding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This replaces the process-wide default handler for every thread, so the activity created
        // most recently decides which MyExceptionHandler is installed.
        Thread.setDefaultUncaughtExceptionHandler(
            MyExceptionHandler(
                this
            )
        )
        // Load the fragment only when starting the activity for the first time.
        // Otherwise, the fragment will handle the savedInstance state itself.
        if (savedInstanceState == null) {
            // Both branches use the same container id, so the rest of this activity does not
            // depend on which fragment was chosen.
            if (MainActivity.isTV()) {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment, PlaybackExoFullVideoFragment()).commit()

            } else {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment, PlaybackExoFullMobileVideoFragment()).commit()
            }
        }

        binding.imageView2.setImageResource(R.drawable.loading_3)

        binding.fullVideo.setText(R.string.skip);

        // Fading between 1 and 0.6 alpha is what shows D-pad focus on the button.
        binding.fullVideo.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                view.animate().alpha(1f)
            } else {
                // lose focus
                view.animate().alpha(0.6f)
            }
        }

        // Skipping gives the caller the same RESULT_OK as leaving with back.
        binding.fullVideo.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onBackPressed() {
        // The result is set before the focus check, so even the press that only clears focus has
        // already recorded RESULT_OK.
        setResult(Activity.RESULT_OK)
        if (binding.fullVideo.isFocused) {
            binding.fullVideo.clearFocus()
            return

        }
        // This is reached only when the button is not focused, so a focused button needs two
        // presses to leave.
        super.onBackPressed()
    }
}

/*
 * Hosts PushCategoriesMobileFragment, which reads the "profile" extra of this activity's intent
 * and finishes the activity once the push categories are saved.
 */
package net.selrotia.info3

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentActivity
import net.selrotia.info3.fragments.mobile.PushCategoriesMobileFragment
import net.selrotia.info3.utils.LocaleHelper
import net.selrotia.info3.utils.MyExceptionHandler

class PushCategoriesActivity : FragmentActivity() {

    /**
     * Wrapping the context here, before onCreate, means every resource this activity loads goes
     * through the context that LocaleHelper.onAttach returns rather than the plain base.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Night mode and theme are set before super.onCreate and setContentView, so the first
        // inflation of the layout already uses them.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_TIME)
        setTheme(R.style.MyTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_categories)

        // This replaces the process-wide handler each time the activity is created, and the new
        // handler holds this activity.
        Thread.setDefaultUncaughtExceptionHandler(MyExceptionHandler(this))

        // After a recreation, the fragment manager restores the fragment already in R.id.fragment.
        // Replacing it with a new instance would drop that fragment's state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, PushCategoriesMobileFragment())
                .commit()
        }
    }
}

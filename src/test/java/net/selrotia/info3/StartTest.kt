/*
 * Robolectric tests of how the app starts. One checks that the splash screen stores preferences
 * only in encrypted form and then hands over to MainActivity. The other checks that a start with
 * nobody signed in lands on the sign-in fragment.
 */
package net.selrotia.info3

import android.content.Context
import android.os.Looper
import net.selrotia.info3.fragments.AuthenticateFragment
import net.selrotia.info3.utils.readEncryptedValue
import net.selrotia.info3.utils.saveEncryptedValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class StartTest : AppTestBase() {

    @Test
    fun splashStoresPreferencesEncryptedAndHandsOverToMainActivity() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        saveEncryptedValue("language", "fr")
        assertEquals("fr", readEncryptedValue("language"))
        // The raw "info3" preferences must hold something, but neither the plain key "language"
        // nor the plain value "fr", so what saveEncryptedValue wrote cannot be read as written.
        val stored = RuntimeEnvironment.getApplication().getSharedPreferences("info3", Context.MODE_PRIVATE).all
        assertTrue(stored.isNotEmpty())
        assertFalse(stored.keys.contains("language") || stored.values.contains("fr"))

        // Moves the main looper's clock on by 1.6 s so the splash's pending delayed work runs
        // before its started activity is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun nobodySignedInIsRoutedToSignIn() {
        val main = startApp()
        waitFor { main.shown() as? AuthenticateFragment }
    }
}

/*
 * Applies the app language chosen in the language screens (a code such as "fr" or "ar", stored in
 * encrypted preferences under "language") to a context's resources. Layout direction follows the
 * locale, so Arabic lays out right to left. An empty code keeps the device language.
 */
package net.selrotia.info3.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LocaleHelper {

    // Wraps an activity's base context in the stored language; the preferences are opened first
    // when the activity starts before SplashActivity has done it
    fun onAttach(base: Context?): Context {
        val language = try {
            readEncryptedValue("language")
        } catch (e: UninitializedPropertyAccessException) {
            initEncryptedSharedPreferences(base!!.applicationContext ?: base)
            readEncryptedValue("language")
        }
        return setLocale(base!!, language)
    }

    // Updates the context's own resources in place and returns a context configured the same way
    fun setLocale(context: Context, language: String): Context {
        if (language == "") return context
        val locale = Locale(language)
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        config.setLayoutDirection(locale)
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
        return context.createConfigurationContext(config)
    }
}

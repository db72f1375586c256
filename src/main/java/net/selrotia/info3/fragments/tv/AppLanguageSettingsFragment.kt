/*
 * Lets the user choose the app language on a Leanback guided-step screen, then restarts the app in
 * that language. newInstance stores the Profile in the arguments and onCreate reads it back.
 * onCreateActions builds three language choices plus a save action and pre-checks the one matching
 * the stored encrypted "language" value. Clicking save writes the chosen code, applies the locale
 * and asks MainActivity to recreate the app for that profile.
 */
package net.selrotia.info3.fragments.tv

import android.content.Context
import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import net.selrotia.info3.MainActivity
import net.selrotia.info3.R
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.utils.LocaleHelper
import net.selrotia.info3.utils.readEncryptedValue
import net.selrotia.info3.utils.saveEncryptedValue

class AppLanguageSettingsFragment: GuidedStepSupportFragment() {

    lateinit var profile: Profile

    companion object {
        /**
         * Use this rather than the constructor, because onCreate casts the "profile" argument to a
         * non-null Profile, which fails when the argument is absent.
         */
        fun newInstance(arg: Profile): AppLanguageSettingsFragment {
            val fragment = AppLanguageSettingsFragment()
            val args = Bundle()
            args.putSerializable("profile", arg)
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        profile = arguments?.getSerializable("profile") as Profile
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }


    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(getString(R.string.preffered_application_languages),	getString(R.string.application_language_header),	"",null)
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        val language = readEncryptedValue("language")
        // Sharing checkSetId 1 makes the three language actions a radio group, so checking one
        // unchecks the others.
        actions.add(
            GuidedAction.Builder()
                .title("English")
                .id(1)
                .checkSetId(1)
                .build()
        )
        actions.add(
            GuidedAction.Builder()
                .title("Français")
                .id(2)
                .checkSetId(1)
                .build()
        )
        actions.add(
            GuidedAction.Builder()
                .title("عربي")
                .id(3)
                .checkSetId(1)
                .build()
        )
        // The save action has id -2, which onGuidedActionClicked watches for.
        actions.add(
            GuidedAction.Builder(context)
                .clickAction(-2)
                .id(-2)
                .title(resources.getString(R.string.save_txt))
                .build()
        )
        when (language) {
            "en" -> actions[0].isChecked = true
            "fr" -> actions[1].isChecked = true
            "ar" -> actions[2].isChecked = true
            "es" -> actions[3].isChecked = true
            "pt" -> actions[4].isChecked = true
        }
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        if(action!!.id==-2L){
            // Scans every checked action except save: ids 2 and 3 map to fr and ar, while id 1 or
            // no checked action leaves en. For example, with Français checked the loop sets lang
            // to fr.
            var lang:String = "en"
            for (action in actions) {
                if(action.id==-2L) continue
                if(!action.isChecked) continue
                if(action.id.toInt()==2){
                    lang = "fr"
                }
                if(action.id.toInt()==3){
                    lang = "ar"
                }
                if(action.id.toInt()==4){
                    lang = "es"
                }
                if(action.id.toInt()==5){
                    lang = "pt"
                }
            }
            // The code is stored and applied to the application context before the app is
            // recreated, so the rebuilt screens start in the new language.
            saveEncryptedValue("language", lang)
            LocaleHelper.setLocale(requireContext().applicationContext, lang)
            (activity as MainActivity).recreateApp(profile)
        }
    }

    override fun isFocusOutEndAllowed(): Boolean {
        return true
    }

    override fun isFocusOutStartAllowed(): Boolean {
        return true
    }

}

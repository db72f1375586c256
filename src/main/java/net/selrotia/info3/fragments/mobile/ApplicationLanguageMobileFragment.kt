/*
 * Lets the user pick the app language from a radio group and applies it. The saved code is read in
 * onAttach, and onViewCreated uses it to preselect the matching button. The profile comes in
 * through the argument bundle that newInstance builds. save() maps the checked button back to a
 * code, stores it, switches the locale and has MainActivity recreate the app with the same
 * profile.
 */
package net.selrotia.info3.fragments.mobile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import net.selrotia.info3.MainActivity
import net.selrotia.info3.R
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.databinding.FragmentApplicationLanguageBinding
import net.selrotia.info3.utils.ChangeStatusBarColor
import net.selrotia.info3.utils.LocaleHelper
import net.selrotia.info3.utils.readEncryptedValue
import net.selrotia.info3.utils.saveEncryptedValue

class ApplicationLanguageMobileFragment : Fragment() {

    private lateinit var binding: FragmentApplicationLanguageBinding
    /**
     * Set in onCreate from the "profile" argument and handed back to MainActivity.recreateApp when
     * saving.
     */
    lateinit var profile: Profile
    /**
     * Holds the code read at attach time and is used only to preselect a radio button.
     */
    lateinit var selectedLanguage: String

    companion object {
        /**
         * This stores the profile under the "profile" key that onCreate reads back. Without that
         * argument, the non-null cast in onCreate throws.
         */
        fun newInstance(arg: Profile): ApplicationLanguageMobileFragment {
            val fragment = ApplicationLanguageMobileFragment()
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

    override fun onResume() {
        super.onResume()
        //view_screen analytic
        val analytycs = Bundle()
        analytycs.putString(FirebaseAnalytics.Param.SCREEN_NAME, "app_languages")
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, analytycs)
    }

    /**
     * onAttach runs before onCreate and onCreateView, so selectedLanguage is always set before
     * onViewCreated compares it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        //get saved application language
        selectedLanguage = readEncryptedValue("language")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val statusColor = ContextCompat.getColor(requireContext(), R.color.status_color)
        requireActivity().ChangeStatusBarColor(statusColor)

        binding = FragmentApplicationLanguageBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.registerBtn.setOnClickListener { v: View? -> save() }

        // Only these six codes preselect a button; any other stored value leaves the group with
        // nothing checked.
        if (selectedLanguage == "en") {
            binding.languagesGroup.check(R.id.english)
        } else if (selectedLanguage == "ar") {
            binding.languagesGroup.check(R.id.arabic)
        } else if (selectedLanguage == "fr") {
            binding.languagesGroup.check(R.id.french)
        } else if (selectedLanguage == "es") {
            binding.languagesGroup.check(R.id.spanish)
        } else if (selectedLanguage == "hy") {
            binding.languagesGroup.check(R.id.armenian)
        } else if (selectedLanguage == "pt") {
            binding.languagesGroup.check(R.id.portuguese)
        }
    }

    fun save() {
        // This is -1 when no button is checked, which falls through to the else branch below.
        val checkedLanguageId = binding.languagesGroup.checkedRadioButtonId
        // This local shadows the field of the same name, so the field keeps the value read in
        // onAttach. For example, checking Arabic yields "ar".
        val selectedLanguage = when (checkedLanguageId) {
            R.id.english -> {
                "en"
            }
            R.id.arabic -> {
                "ar"
            }
            R.id.french -> {
                "fr"
            }
            R.id.spanish -> {
                "es"
            }
            R.id.portuguese -> {
                "pt"
            }
            R.id.armenian -> {
                "hy"
            }
            else -> {
                ""
            }
        }

        //we save selected language into prefs and apply it, then recreate the app
        saveEncryptedValue("language", selectedLanguage)
        // The code is persisted before the locale is applied and the app is recreated, so the
        // stored value matches the locale in use.
        LocaleHelper.setLocale(requireContext(), selectedLanguage)
        (activity as MainActivity).recreateApp(profile)
    }
}

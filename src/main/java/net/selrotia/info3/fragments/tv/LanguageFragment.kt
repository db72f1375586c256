/*
 * TV news-language picker, the counterpart of LanguageMobileFragment: it lists the languages from
 * getLanguages as checkboxes, preselects the profile's ones, and saves the ticked ids with
 * updateLanguagePreferences. One onSuccess handles both replies; updateLanng tells them apart.
 * Opened from the settings tab (fromInside) it goes back through NewsFragment; in the setup it
 * goes on to the news.
 */
package net.selrotia.info3.fragments.tv

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import java.util.Arrays
import net.selrotia.info3.MainActivity
import net.selrotia.info3.R
import net.selrotia.info3.adapter.LanguagesAdapter
import net.selrotia.info3.bean.Language
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.databinding.FragmentLanguageBinding
import net.selrotia.info3.parser.parseLanguages
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.getLanguages
import net.selrotia.info3.utils.showError
import net.selrotia.info3.utils.updateLanguagePreferences
import org.json.JSONObject

class LanguageFragment(val profile: Profile, val fromInside: Boolean) : Fragment(), VolleyCallback {

    private lateinit var binding: FragmentLanguageBinding
    lateinit var selectedLanguages: ArrayList<String>
    val languages = arrayListOf<Language>()
    internal var adapter: LanguagesAdapter? = null
    var updateLanng = false
    private var previousLanguages: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLanguageBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Over the settings list it is opaque like the TV window; in the setup the clip shows through.
        if (fromInside) view.setBackgroundColor(Color.BLACK)
        getLanguages(requireContext(), this)

        selectedLanguages = arrayListOf<String>().apply {
            addAll(profile.user_prefrence!!.languages.orEmpty().split(","))
            removeAll(Arrays.asList("", null))
        }

        binding.registerBtn?.setOnClickListener { save() }
    }

    fun save() {
        val joined = TextUtils.join(",", (adapter ?: return).selectedLanguages)
        if (joined == "") {
            showError(requireContext(), R.string.languages_header, R.string.error)
        } else {
            updateLanng = true
            previousLanguages = profile.user_prefrence!!.languages
            profile.user_prefrence!!.languages = joined
            updateLanguagePreferences(requireContext(), this, joined, profile.id)
        }
    }

    override fun onSuccess(result: JSONObject) {
        if (updateLanng) {
            updateLanng = false
            if (fromInside) {
                (parentFragment as NewsFragment).onBackPressed()
            } else {
                (activity as MainActivity).redirectToNews(profile)
            }
        } else {
            languages.addAll(parseLanguages(result))
            for (lng in languages) {
                lng.isChecked = selectedLanguages.contains(lng.id!!.toString())
            }
            adapter = LanguagesAdapter(requireContext(), languages, selectedLanguages)
            binding.languageList?.adapter = adapter
        }
    }

    override fun onError() {
        if (updateLanng) {
            updateLanng = false
            profile.user_prefrence!!.languages = previousLanguages
        }
        context?.let { showError(it, R.string.error_fragment_message, R.string.error) }
    }
}

/*
 * Lets the user choose news languages and saves the choice to the profile. When the view is
 * created, the fragment requests the language list with itself as callback. It also splits the
 * profile's comma-separated language ids into selectedLanguages. The same onSuccess handles both
 * the list response and the save response, and the updateLanng flag tells them apart. The list
 * response builds the LanguagesAdapter; save() then sends the adapter's selection, and the reply
 * to that leads back out.
 */
package net.selrotia.info3.fragments.mobile

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import java.util.Arrays
import net.selrotia.info3.MainActivity
import net.selrotia.info3.R
import net.selrotia.info3.adapter.LanguagesAdapter
import net.selrotia.info3.bean.Language
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.databinding.FragmentLanguageBinding
import net.selrotia.info3.fragments.tv.NewsFragment
import net.selrotia.info3.parser.parseLanguages
import net.selrotia.info3.utils.ChangeStatusBarColor
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.getLanguages
import net.selrotia.info3.utils.showError
import net.selrotia.info3.utils.updateLanguagePreferences
import org.json.JSONObject

class LanguageMobileFragment(
    val profile: Profile,
    val fromInside: Boolean
) : Fragment(), VolleyCallback {
    private lateinit var binding: FragmentLanguageBinding
    lateinit var selectedLanguages: ArrayList<String>
    val languages = arrayListOf<Language>()
    internal var listView: ListView? = null
    internal var adapter: LanguagesAdapter? = null
    /**
     * Set only by save(), so the next onSuccess is taken as the save reply rather than as the
     * language list.
     */
    var updateLanng = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        ChangeStatusBarColor(
            requireActivity(),
            ContextCompat.getColor(requireContext(), R.color.status_color)
        )

        binding = FragmentLanguageBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getLanguages(requireContext(), this)

        selectedLanguages = arrayListOf<String>().apply {
            addAll(profile.user_prefrence!!.languages!!.split(","))
            // Splitting leaves empty strings: "3,5," gives ["3","5",""] and an empty preference
            // gives [""]. Removing them keeps only real ids.
            removeAll(Arrays.asList("", null))
        }

        binding.registerBtn!!.setOnClickListener {
            save()
        }
    }

    override fun onResume() {
        super.onResume()
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "news_languages")
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    fun save() {
        if (updateLanng) return
        val joined = TextUtils.join(",", adapter?.selectedLanguages ?: return)
        // An empty selection joins to an empty string, so the error is shown and nothing is sent.
        if (joined == "") {
            showError(requireContext(), R.string.languages_header, R.string.error);
        } else {
            updateLanng = true
            profile.user_prefrence!!.languages = joined
            updateLanguagePreferences(requireContext(),this, joined, profile.id)
        }
    }

    override fun onError() {
        updateLanng = false

    }

    override fun onSuccess(result: JSONObject) {
        if (updateLanng) {
            // Cleared first, so any later response is handled as list data again.
            updateLanng = false
            // Opened from inside the news screens, it goes back through the parent fragment, which
            // is NewsFragment on TV and MainNewsMobileFragment otherwise. Otherwise the activity
            // moves on to news with the updated profile.
            if (fromInside) {
                if (MainActivity.isTV()) {
                    (parentFragment as NewsFragment).onBackPressed()
                } else {
                    (parentFragment as MainNewsMobileFragment).onBackPressed()
                }
            } else {
                (activity as MainActivity).redirectToNews(profile)
            }
        }
        else {
            languages.clear()
            languages.addAll(parseLanguages(result))

            for (lng in languages) {
                // Ids are compared as strings because selectedLanguages holds the split text, so
                // id 5 matches "5".
                lng.isChecked = selectedLanguages.contains(lng.id!!.toString())
            }

            listView = view?.findViewById(R.id.language_list)
            // The adapter is only created when the list view exists; save() does nothing
            // without it.
            if (listView != null) {
                adapter = LanguagesAdapter(requireContext(), languages, selectedLanguages)
                listView!!.adapter = adapter
            }
        }
    }
}

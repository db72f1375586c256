/*
 * Builds a two-tab TV screen where the user picks favourite news sources, with channels under the
 * first tab and opinion sources under the second. When the view is created, the saved
 * comma-separated source ids are parsed and each `Source` gets its image URL and favourite flag.
 * The sources are then split into `channels` and `opinions`, and each list gets an "all" entry at
 * the front. Switching tabs detaches and reattaches child `AllSourcesTVFragment` instances held
 * under the tags "tag1" and "tag2". Saving rebuilds the id list from the `isFavorite` flags on the
 * same `Source` objects and sends it with `countries` to the server. This class receives the
 * result as the `VolleyCallback` and navigates through `MainActivity`.
 */
package net.selrotia.info3.fragments.tv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import net.selrotia.info3.MainActivity
import net.selrotia.info3.R
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.bean.Source
import net.selrotia.info3.databinding.FragmentAllSourcesBinding
import net.selrotia.info3.utils.BaseGridFragment
import net.selrotia.info3.utils.IOnBackPressed
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.showError
import net.selrotia.info3.utils.updateCountriesSourcesPreferences

import org.json.JSONObject

class SourcesMainFragment(
    var profile: Profile,
    val sources: ArrayList<Source>,
    val sourceImageApi: String,
    val countries: String
) : BaseGridFragment(), VolleyCallback, IOnBackPressed {

    private lateinit var binding: FragmentAllSourcesBinding

    /**
     * Becomes true when the profile already had saved sources, so `onSuccess` returns to the news
     * screen instead of opening categories.
     */
    var fromInside = false

    val channels = ArrayList<Source>()
    val opinions = ArrayList<Source>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAllSourcesBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null becomes empty and spaces are stripped, so " 3, 7" becomes "3,7" and splits into
        // ["3","7"], which match `source.id.toString()` exactly.
        if (profile.user_prefrence!!.sources == null)
            profile.user_prefrence!!.sources = ""
        profile.user_prefrence!!.sources = profile.user_prefrence!!.sources!!.replace(" ", "")
        val sourcesIds = profile.user_prefrence!!.sources!!.split(",")
        if (profile.user_prefrence!!.sources != null && profile.user_prefrence!!.sources != "")
            fromInside = true
        channels.clear()
        opinions.clear()
        for (source in sources) {
            if (source.image?.startsWith(sourceImageApi) != true)
                source.image = sourceImageApi + source.image
            if (sourcesIds.contains(source.id.toString()))
                source.isFavorite = true
            if (source.isOpinion)
                opinions.add(source)
            else
                channels.add(source)
        }
        // Entries with id -1 serve as an "all" row at index 0 of each tab's list, kept apart from
        // real source ids.
        val sourceAll = Source(
            -1,0,null,null,false,false,
            resources.getString(R.string.all_txt)
        )
        val opinionAll = Source(
            -1,0,null,null,false,false,
            resources.getString(R.string.all_txt)
        )
        opinions.add(0, opinionAll)
        channels.add(0, sourceAll)

        binding.tabhost!!.setup()
        var spec = binding.tabhost!!.newTabSpec("tag1")
        spec.setContent(R.id.tab1)
        spec.setIndicator(
            resources.getString(R.string.sources)
        )
        binding.tabhost!!.addTab(spec)
        spec = binding.tabhost!!.newTabSpec("tag2")
        spec.setContent(R.id.tab2)
        spec.setIndicator(
            resources.getString(R.string.opinion)
        )
        binding.tabhost!!.addTab(spec)

        // Both tagged children are detached first, then the chosen one is reattached, or created
        // with its tag if it has not been created yet.
        binding.tabhost!!.setOnTabChangedListener {
            val f1 = childFragmentManager.findFragmentByTag("tag1")
            val f2 = childFragmentManager.findFragmentByTag("tag2")
            val fts = childFragmentManager.beginTransaction()
            if (f1 != null)
                fts.detach(f1)
            if (f2 != null)
                fts.detach(f2)

            if (it == "tag1")
                if (f1 == null)
                    fts.replace(R.id.tab1, AllSourcesTVFragment(profile, channels), "tag1")
                else
                    fts.attach(f1)
            else {
                if (f2 == null)
                    fts.replace(R.id.tab2, AllSourcesTVFragment(profile, opinions), "tag2")
                else
                    fts.attach(f2)
            }
            fts.commit()
        }

        binding.saveBtn!!.setOnClickListener {
            // With favourites 3 and 7 this builds "3,7," with a trailing comma and count 2.
            var selected = ""
            var count = 0
            for (source in sources) {
                if (source.id?.equals(-1)==true)
                    continue
                if (source.isFavorite) {
                    selected += "${source.id},"
                    count += 1
                }
            }
            // At least one favourite is required before anything is sent.
            if (count < 1) {
                showError(requireContext(), R.string.sources_count_alert, R.string.error)
                return@setOnClickListener
            }
            // The local profile is updated before the request, so it already holds the new list
            // when `onSuccess` navigates.
            profile.user_prefrence!!.sources = selected
            updateCountriesSourcesPreferences(requireContext(), this, selected, countries, profile.id)
        }

        // The first tab's content is added here without a tag, so the first switch back to "tag1"
        // creates a new tagged instance through `replace`.
        val childFTS = childFragmentManager.beginTransaction()
        childFTS.replace(R.id.tab1, AllSourcesTVFragment(profile, channels))
        childFTS.commit()
    }

    /**
     * The saved countries are committed to the profile only after the server accepts the request.
     */
    override fun onSuccess(result: JSONObject?) {
        profile.user_prefrence!!.countries = countries
        if (fromInside)
            (activity as MainActivity).redirectToNewsFromInside(profile)
        else
            (activity as MainActivity).openCategories(profile, fromInside, false)
    }

    override fun onError() {
        if (isAdded) showError(requireContext(), R.string.error_fragment_message, R.string.error)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackPressed(): Boolean {
        return false
    }
}

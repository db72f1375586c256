/*
 * Lets the user pick favourite news sources from a two-column grid, then stores the choice in the
 * profile and on the server. Once the activity exists, the profile's comma-separated source ids
 * mark matching sources as favourites, and the non-opinion sources fill channels, which the grid
 * shows. The tabs swap the adapter and the button's action. Saving joins the favourite ids, writes
 * them to the profile and passes this fragment as the callback to
 * updateCountriesSourcesPreferences, whose onSuccess stores the profile and tells MainActivity
 * where to go next. In default mode the list is hidden and a save fires by itself shortly after
 * setup.
 */
package net.selrotia.info3.fragments.mobile

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import net.selrotia.info3.MainActivity
import net.selrotia.info3.R
import net.selrotia.info3.adapter.SourcesAdapter
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.bean.Source
import net.selrotia.info3.databinding.FragmentAllSourcesBinding
import net.selrotia.info3.utils.ChangeStatusBarColor
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.saveEncryptedProfValue
import net.selrotia.info3.utils.showError
import net.selrotia.info3.utils.updateCountriesSourcesPreferences
import org.json.JSONObject

class AllSourcesMobileFragment(
    var profile: Profile,
    val sources: ArrayList<Source>,
    val sourceImageApi: String,
    val countries: String,
    val isForDefault: Boolean
) : Fragment(), VolleyCallback {
    /**
     * Set when the profile had no stored sources, in which case every source is preselected as a
     * favourite.
     */
    var isNewlyCreated: Boolean = false
    internal var sources_list: RecyclerView? = null
    /**
     * Holds the non-opinion sources shown by the grid and the first tab. It is filled in
     * onActivityCreated and kept in the reverse of Source's own ordering.
     */
    val channels = arrayListOf<Source>()
    val opinions = arrayListOf<Source>()

    internal var update: Boolean = false
    /**
     * True when the profile already held a non-empty source list. onSuccess then sends the user to
     * news instead of to categories.
     */
    internal var fromInside: Boolean = false

    private lateinit var binding: FragmentAllSourcesBinding

    private val handler = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ChangeStatusBarColor(
            requireActivity(),
            ContextCompat.getColor(requireContext(), R.color.status_color)
        )
        binding = FragmentAllSourcesBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sources_list = view.findViewById(R.id.sources_list)

        // Default mode shows only the default layout. The button is hidden but is still clicked in
        // code by setupRows, which runs save through its listener.
        if (isForDefault) {
            binding.defaultLayout!!.visibility = View.VISIBLE
            sources_list!!.visibility = View.GONE
            binding.registerBtn!!.visibility = View.GONE
        }

        // The tabs are added before the listener is attached, so the first tab's automatic
        // selection triggers no callback. The button therefore keeps the save action set below
        // until a tab is picked.
        binding.tabsSources!!.addTab(binding.tabsSources!!.newTab().setText(R.string.sources))
        binding.tabsSources!!.addTab(binding.tabsSources!!.newTab().setText(R.string.opinion))

        binding.tabsSources!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    // On the first tab the button only moves to the second tab. Saving is reached
                    // from the second tab.
                    0 -> {
                        binding.registerBtn!!.setText(R.string.next_txt)
                        binding.registerBtn!!.setOnClickListener {
                            binding.tabsSources!!.selectTab(binding.tabsSources!!.getTabAt(1))
                        }
                        val adapter =
                            SourcesAdapter(requireContext(), channels, sourceImageApi)
                        sources_list!!.adapter = adapter
                    }
                    else -> {
                        binding.registerBtn!!.setText(R.string.save_txt)
                        binding.registerBtn!!.setOnClickListener { save() }
                        val adapter =
                            SourcesAdapter(requireContext(), opinions, sourceImageApi)
                        sources_list!!.adapter = adapter
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

        })
        binding.registerBtn!!.setOnClickListener {
            save()
        }
    }

    override fun onResume() {
        super.onResume()
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "sources")
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    fun save() {
        // Builds the id list with a trailing comma. For example, favourites with ids 3 and 7 give
        // "3,7," and a count of 2. A count of zero shows an error, and nothing is sent.
        var sourceIDs = ""
        var count = 0
        for (source in sources) {
            // Sources with id -1 are never stored
            if (source.id != null && source.id == -1) continue
            if (source.isFavorite) {
                sourceIDs = sourceIDs + source.id + ","
                count++
            }
        }
        if (count < 1) {
            showError(
                requireContext(),
                R.string.sources_count_alert,
                R.string.error
            )
        } else {
            update = true

            // The in-memory profile takes the new ids before the request is made, whatever the
            // request's outcome.
            profile!!.user_prefrence!!.sources = sourceIDs

            updateCountriesSourcesPreferences(
                requireContext(),
                this,
                sourceIDs,
                countries,
                profile!!.id
            )
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A profile with no stored sources counts as new. Its value becomes empty, which leaves
        // fromInside false and preselects every source below.
        if (profile!!.user_prefrence!!.sources == null) {
            profile!!.user_prefrence!!.sources = ""
            isNewlyCreated = true
        }
        // Spaces are stripped before splitting, so "3, 7" becomes ["3","7"]. A source then matches
        // when its id's string form, such as "7", is in that list.
        profile!!.user_prefrence!!.sources =
            profile!!.user_prefrence!!.sources!!.replace(" ", "")
        val array = profile!!.user_prefrence!!.sources!!.split(",")

        if (profile!!.user_prefrence!!.sources != null && profile!!.user_prefrence!!.sources != "")
            fromInside = true

        channels.clear()
        opinions.clear()
        for (source in sources) {
            if (array.contains(source.id.toString()) || isNewlyCreated) source.isFavorite = true

            // Opinion sources keep their favourite flag but are not added to channels.
            if (source.isOpinion) {
                opinions.add(source)
                continue
            }
            channels.add(source)
        }

        // The sort followed by the reverse leaves channels in descending order by Source's
        // comparison.
        channels.sort()
        channels.reverse()

        setupRows(false, false)
    }

    /**
     * Runs when the preferences request succeeds. Countries are copied into the profile only now,
     * and the whole profile is then stored encrypted under "prof" before MainActivity navigates.
     */
    override fun onSuccess(result: JSONObject?) {
        val prefs = profile!!.user_prefrence!!

        //Update countries too
        prefs.countries = countries

        saveEncryptedProfValue("prof", profile)
        // Users who already had sources go straight to news. First-time users continue to category
        // selection.
        if (fromInside)
            if (profile == null) {
                (activity as MainActivity).recreate()
            } else {
                (activity as MainActivity).redirectToNews(profile)
            }
        else
            (activity as MainActivity).openCategories(profile, fromInside, isForDefault)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Called once from onActivityCreated. Grid setup is skipped if the list view was not found,
     * but the delayed default-mode save is still scheduled.
     */
    private fun setupRows(update: Boolean, allChecked: Boolean) {
        if (sources_list != null) {
            sources_list!!.setHasFixedSize(true)

            //Two-column grid
            sources_list!!.layoutManager = GridLayoutManager(context, 2)

            //adding the adapter to recyclerview
            val adapter = SourcesAdapter(requireContext(), channels, sourceImageApi)
            sources_list!!.adapter = adapter

        }

        // Default setup saves on its own shortly after showing
        if (isForDefault) handler.postDelayed({ binding.registerBtn!!.performClick() }, 500)
    }

    /**
     * A failed save is shown, and the screen stays for another try.
     */
    override fun onError() {
        if (isAdded) showError(requireContext(), R.string.error_fragment_message, R.string.error)
    }
}

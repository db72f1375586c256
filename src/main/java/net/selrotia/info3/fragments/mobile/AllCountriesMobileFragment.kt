/*
 * Lets the user pick favorite countries from a shared catalogue, then passes the chosen ids and
 * their news sources to the parent fragment or the activity. When the view is created, the
 * catalogue is loaded once into the companion cache. This fragment's onSuccess parses it and then
 * requests the user's preferences. That callback copies the preferences and premium flag into
 * profile and calls setupRows. setupRows marks favorites, moves the country found from the IP
 * address to the top on a worker thread, binds the adapter on the UI thread, and then either shows
 * a one-time spotlight hint or, in default mode, presses register itself.
 */
package net.selrotia.info3.fragments.mobile

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ListView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.takusemba.spotlight.Spotlight
import com.takusemba.spotlight.Target
import com.takusemba.spotlight.shape.RoundedRectangle
import net.selrotia.info3.MainActivity
import net.selrotia.info3.R
import net.selrotia.info3.adapter.CountriesListAdapter
import net.selrotia.info3.bean.AllCountries
import net.selrotia.info3.bean.Country
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.bean.Source
import net.selrotia.info3.databinding.FragmentAllCountriesBinding
import net.selrotia.info3.parser.parseAllcountries
import net.selrotia.info3.parser.parsePrefrences
import net.selrotia.info3.utils.ChangeStatusBarColor
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.buildHint
import net.selrotia.info3.utils.getAllCountries
import net.selrotia.info3.utils.getLocationFromIp
import net.selrotia.info3.utils.getPreferences
import net.selrotia.info3.utils.readEncryptedProfValue
import net.selrotia.info3.utils.readEncryptedValue
import net.selrotia.info3.utils.saveEncryptedValue
import net.selrotia.info3.utils.showError
import org.json.JSONObject

class AllCountriesMobileFragment(var profile: Profile, var isForDefault: Boolean) : Fragment(), VolleyCallback {

    /**
     * Shared by every instance until the screen is closed. allCountries caches the catalogue so
     * later views skip the download, and countries holds the ids chosen at the last register tap,
     * each followed by a comma, e.g. "3,7,".
     */
    companion object {
        var allCountries: AllCountries? = null
        var countries: String = ""
    }

    internal var listView: ListView? = null
    internal var adapter: CountriesListAdapter? = null
    private lateinit var binding: FragmentAllCountriesBinding
    /**
     * Set true by setupRows when the saved preferences hold a non-empty country list.
     */
    internal var fromInside = false
    var spotlight: Spotlight? = null
    /**
     * Set true once register hands the sources on; setupRows has a parameter of the same name that
     * hides this field inside it.
     */
    internal var update = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance outlives configuration changes, so profile and isForDefault given to
        // the constructor are kept.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        ChangeStatusBarColor(requireActivity(), ContextCompat.getColor(requireContext(), R.color.status_color))
        binding = FragmentAllCountriesBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView = view.findViewById(R.id.countries_list)
        // In default mode the list and button are hidden, but the list still gets its adapter and
        // setupRows later clicks the hidden button itself.
        if (isForDefault) {
            binding.defaultLayout.visibility = View.VISIBLE
            binding.registerBtn.visibility = View.GONE
            listView!!.visibility = View.GONE
        }
        // With the catalogue already cached only the preferences are fetched; otherwise onSuccess
        // below parses the catalogue first and then fetches them.
        if (allCountries == null) {
            getAllCountries(requireContext(), this)
        } else {

            getPreferences(requireContext(), object : VolleyCallback {
                override fun onSuccess(result: JSONObject?) {
                    var prof = readEncryptedProfValue("prof")
                    prof!!.user_prefrence = parsePrefrences(result)
                    profile.user_prefrence = parsePrefrences(result)
                    // Throws if the response is null or has no isPremium key, so setupRows is then
                    // not reached.
                    profile.premium = result!!.getBoolean("isPremium")
                    setupRows(false, false)
                }

                override fun onError() {}
            }, profile.id)

        }
        binding.registerBtn.setOnClickListener {
            // Cleared so the list is rebuilt only from the rows ticked now.
            countries = ""
            val sources: ArrayList<Source> = ArrayList()
            // Before the adapter exists a tap starts the catalogue load again instead of
            // submitting; its callback ends in setupRows.
            if (adapter == null || adapter!!.allcountries == null) {
                getAllCountries(requireContext(), this)
            } else {
                // Builds ids like "3,7," and adds every source of each favorite country in list
                // order.
                for (c in adapter!!.allcountries!!.data!!) {
                    if (c.isFavorite) {
                        countries += "${c.id},"
                        sources.addAll(c.sources!!)
                    }
                }
                // An empty string means no country was ticked.
                if (countries == "") {
                    showError(requireContext(), R.string.categories_count_alert, R.string.error)
                } else {
                    update = true
                    // When nested in MainNewsMobileFragment the hand-off goes there; otherwise the
                    // activity is cast to MainActivity, which also receives isForDefault.
                    if (parentFragment is MainNewsMobileFragment) {
                        (parentFragment as MainNewsMobileFragment).openSources(
                            profile,
                            sources,
                            allCountries!!.sourceImageApi!!,
                            countries
                        )
                    } else {
                        (activity as MainActivity).openSources(
                            profile,
                            sources,
                            allCountries!!.sourceImageApi!!,
                            countries,
                            isForDefault
                        )
                    }
                }
            }
        }
    }

    /**
     * Replaces the shared cache, then chains the preferences request, whose errors are ignored.
     */
    override fun onSuccess(result: JSONObject?) {
        allCountries = parseAllcountries(result)
        getPreferences(requireContext(), object : VolleyCallback {
            override fun onSuccess(result: JSONObject?) {
                val prof = readEncryptedProfValue("prof")
                prof!!.user_prefrence = parsePrefrences(result)
                profile.user_prefrence = parsePrefrences(result)
                profile.premium = result!!.getBoolean("isPremium")
                setupRows(false, false)
            }

            override fun onError() {}
        }, profile.id)

    }

    /**
     * Retries after a short delay on every failure while the fragment is attached.
     */
    override fun onError() {
        if (!isAdded) return
        Handler(Looper.getMainLooper()).postDelayed({
            if (isAdded) getAllCountries(requireContext(), this)
        }, 500)
    }

    /**
     * Drops the cached catalogue, with its favourite marks, and the last selection, so that the
     * next visit starts from the saved preferences, as redirectToNews does.
     */
    override fun onDestroy() {
        allCountries = null
        countries = ""
        super.onDestroy()
    }

    private fun setupRows(update: Boolean, allChecked: Boolean) {
        if (listView != null) {
            // The trailing comma leaves an empty last item, e.g. "3,7," splits to ["3","7",""].
            var countriesIsLoaded = countries.split(",")
            // With no selection made in this session, the saved preferences are used with spaces
            // removed, e.g. "3, 7" becomes ["3","7"]; a null list is stored as empty first.
            if (countries == "") {
                if (profile.user_prefrence!!.countries == null) {
                    profile.user_prefrence!!.countries = ""
                }
                profile.user_prefrence!!.countries = profile.user_prefrence!!.countries!!.replace(" ", "")
                countriesIsLoaded = profile.user_prefrence!!.countries!!.split(",")
            }
            if (profile.user_prefrence!!.countries != null) {
                if (profile.user_prefrence!!.countries != "" ) {
                    fromInside = true
                }
            }
            // Sorting uses Country's own ordering and runs before the worker thread reads the
            // list.
            allCountries!!.data!!.sort()
            Thread {
                // The IP lookup runs on a plain thread, off the UI thread; its result is matched
                // to country names ignoring case.
                var country = getLocationFromIp()
                // Skips the UI update if the fragment has lost its activity while the lookup ran.
                if (activity != null ){
                    requireActivity().runOnUiThread(Runnable {
                        // Holds the country matching the IP location; if several names match, the
                        // last one wins.
                        var locatedCountry : Country? = null
                        for (c in allCountries!!.data!!) {
                            if (country.lowercase() == c.countryName!!.lowercase()) {
                                locatedCountry = c
                            }
                            // International is preselected only when the saved country list is
                            // null or empty; the located country uses the same rule below.
                            if (c.countryName!!.lowercase() == "international"){
                                if (profile.user_prefrence!!.countries != null) {
                                    if (profile.user_prefrence!!.countries == "") {
                                        c.isFavorite = true
                                    }
                                } else {
                                    c.isFavorite = true
                                }
                            }
                            c.lang = resources.getString(R.string.lang)
                            // Ids found in the loaded list are marked; nothing here clears
                            // isFavorite, so marks on the shared cache persist between passes
                            // until the screen is closed.
                            if (countriesIsLoaded.contains(c.id.toString())) {
                                c.isFavorite = true
                            }
                        }
                        // Removing and then inserting at index 0 puts the located country first
                        // without duplicating it.
                        if (locatedCountry != null){
                            allCountries!!.data!!.remove(locatedCountry!!)
                            if (profile.user_prefrence!!.countries!= null) {
                                if (profile.user_prefrence!!.countries == "") {
                                    locatedCountry.isFavorite = true
                                }
                            } else {
                                locatedCountry!!.isFavorite = true
                            }
                            allCountries!!.data!!.add(0, locatedCountry!!)
                        }
                        // A fresh adapter wraps the shared catalogue on each pass.
                        adapter = CountriesListAdapter(requireContext(), allCountries!!)
                        listView!!.adapter = adapter
                    })
                }
            }.start()
            // Ends any hint left from an earlier pass before a new one may start.
            if (spotlight != null){
                spotlight!!.finish()
            }
            // The hint appears only while the stored countrieshints value is empty and not in
            // default mode; saving "1" below stops it from showing again.
            if (readEncryptedValue("countrieshints") == "" && !isForDefault) {
                // The 500 ms delay gives the list time to be laid out, so its height and width
                // used for the highlight shape are measured.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (!isResumed) return@postDelayed
                    val targets = ArrayList<Target>()
                    saveEncryptedValue("countrieshints","1")
                    // buildHint adds the hint targets to targets and returns the overlay view,
                    // which holds the close_target, background and close_spotlight views used
                    // below.
                    val goButton: View? = buildHint(this,R.string.countries_hint,targets,RoundedRectangle(listView!!.height.toFloat(),listView!!.width.toFloat(),30f),listView!!,false)
                    spotlight = Spotlight.Builder(requireActivity())
                        .setTargets(targets)
                        .setBackgroundColorRes(R.color.spotlightBackground)
                        .setDuration(1000L)
                        .setAnimation(DecelerateInterpolator(2f))
                        .build()
                    spotlight!!.start()
                    val nextTargetListener = View.OnClickListener {
                        // Any exception thrown by next() is swallowed here.
                        try {
                            spotlight!!.next()
                        } catch (e: Exception) {

                        }
                    }
                    val closeSpotlightListener = View.OnClickListener {
                        spotlight!!.finish()

                    }
                    goButton!!.findViewById<View>(R.id.close_target).setOnClickListener(nextTargetListener)
                    goButton.findViewById<View>(R.id.background).setOnTouchListener(object : View.OnTouchListener {
                        // Only the up event of a touch on the background advances the spotlight;
                        // returning true consumes every event.
                        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                            if (event?.action == MotionEvent.ACTION_UP) nextTargetListener.onClick(v)
                            return true
                        }

                    })
                    goButton.findViewById<View>(R.id.close_spotlight).setOnClickListener(closeSpotlightListener)
                }, 500)
            } else if (isForDefault){
                // In default mode register is pressed after 500 ms, which submits whatever
                // setupRows preselected.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (isAdded) binding.registerBtn.performClick()
                }, 500)
            }
        }

    }

    /**
     * Logs a screen view for "countries" to Firebase Analytics and drops any hint still showing,
     * so it is not brought back on return.
     */
    override fun onResume() {
        super.onResume()
        val firebaseAnalytics = Firebase.analytics
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "countries")
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
        if (spotlight != null) {
            spotlight!!.finish()
            spotlight = null
        }
    }
    /**
     * Finishing and clearing the spotlight keeps it from outliving the visible fragment.
     */
    override fun onPause() {
        super.onPause()
        if (spotlight != null) {
            spotlight!!.finish()
            spotlight = null
        }
    }
}

/*
 * Hosts the country picker as a child fragment and, on save, gathers the sources of every selected
 * country and opens the source selection screen. The selection lives in static fields of
 * AllCountriesFragment, which the save handler reads and rewrites. The next screen opens through
 * MainNewsMobileFragment when that is the parent, and through MainActivity otherwise.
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
import net.selrotia.info3.databinding.FragmentCategoriesSourcesBinding
import net.selrotia.info3.fragments.mobile.AllCountriesFragment
import net.selrotia.info3.fragments.mobile.MainNewsMobileFragment
import net.selrotia.info3.utils.BaseGridFragment
import net.selrotia.info3.utils.IOnBackPressed
import net.selrotia.info3.utils.showError

class CountriesMainFragment(val profile: Profile,val fromInside: Boolean): BaseGridFragment(), IOnBackPressed {

    private var _binding: FragmentCategoriesSourcesBinding? = null

    private val binding get() = _binding!!



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCategoriesSourcesBinding.inflate(layoutInflater)
        val view = binding.root
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.replace(android.R.id.tabcontent,AllCountriesFragment(profile))
        fragmentTransaction.commit()
        binding.saveBtn.setOnClickListener {
            // countries is reset before each save so repeated presses do not append twice. Each
            // selected id is added with a trailing comma, so ids 4 and 7 give "4,7,".
            AllCountriesFragment.countries = ""
            val sources = ArrayList<Source>()
            var counter = 0
            for (country in AllCountriesFragment.allCountries!!.data!!) {
                if (country.isFavorite) {
                    AllCountriesFragment.countries += "${country.id},"
                    // The sources of all selected countries are joined, in country order, into one
                    // list.
                    sources.addAll(country.sources!!)
                    counter++
                }
            }
            // At least one country must be selected before moving on.
            if (counter < 1) {
                showError(requireContext(),R.string.sources_count_alert,R.string.error)
            } else {
                // When this fragment is nested in MainNewsMobileFragment, the sources screen opens
                // inside it; otherwise MainActivity opens it.
                if(this@CountriesMainFragment.parentFragment is MainNewsMobileFragment){
                    (parentFragment as MainNewsMobileFragment).openSources(
                        profile,
                        sources,
                        AllCountriesFragment.allCountries!!.sourceImageApi!!,
                        AllCountriesFragment.countries
                    )
                }else{
                    (activity as MainActivity).openSources(
                        profile,
                        sources,
                        AllCountriesFragment.allCountries!!.sourceImageApi!!,
                        AllCountriesFragment.countries,
                        false
                    )
                }


            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * Returns true after going back to the news screen when opened from inside the app, and false
     * otherwise so the caller handles back.
     */
    override fun onBackPressed(): Boolean {
        if(fromInside){
            (activity as MainActivity).redirectToNewsFromInside(profile)
            return true
        }
        return false
    }




}

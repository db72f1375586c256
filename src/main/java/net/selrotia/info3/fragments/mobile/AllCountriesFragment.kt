/*
 * Shows every country as a card in a five-column Leanback grid and lets the user toggle each one
 * as a favorite. Country data is either already in memory or fetched over the network, with the
 * JSON reply arriving through the VolleyCallback methods, parsed into the shared companion field
 * and passed to setupRows. setupRows marks favorites from a comma-separated id list, looks up the
 * user's location on a background thread, moves the matching country to the front and fills the
 * adapter on the UI thread. Clicking a card flips its favorite flag and checkbox and fades an
 * overlay in or out.
 */
package net.selrotia.info3.fragments.mobile

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.leanback.app.VerticalGridSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import java.util.Collections
import net.selrotia.info3.R
import net.selrotia.info3.bean.AllCountries
import net.selrotia.info3.bean.Country
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.parser.parseAllcountries
import net.selrotia.info3.presenter.CardCountryPresenter
import net.selrotia.info3.presenter.CustomVerticalGridPresenter
import net.selrotia.info3.utils.getAllCountries
import net.selrotia.info3.utils.getLocationFromIp
import net.selrotia.info3.utils.VolleyCallback
import org.json.JSONObject

class AllCountriesFragment(var profile:Profile) : VerticalGridSupportFragment(), VolleyCallback {

    val COLUMNS = 5
    val ZOOM_FACTOR = 1

    /**
     * Kept in the companion, so parsed data and the id list are shared by all instances; a
     * non-empty countries string takes precedence over the profile's list in setupRows.
     */
    companion object{
        var allCountries: AllCountries? = null
        var countries:String=""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val gridPresenter = CustomVerticalGridPresenter(ZOOM_FACTOR, false)
        gridPresenter.setNumberOfColumns(COLUMNS)

        gridPresenter.setShadowEnabled(false)
        gridPresenter.enableChildRoundedCorners(false)
        gridPresenter.setKeepChildForeground(false)

        setGridPresenter(gridPresenter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

            // A request is sent only when allCountries is null;
            // otherwise the grid is built from the data already held.
            if (allCountries == null) {
                getAllCountries(requireContext(),this)
            } else {
                setupRows()
                onItemViewClickedListener = ItemViewClickedListener()
            }

    }
    override fun onSuccess(result: JSONObject?) {
        allCountries = parseAllcountries(result)
        setupRows()
        // The click listener is attached here after a successful load, or when data is already held.
        onItemViewClickedListener = ItemViewClickedListener()
    }

    override fun onError() {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun setupRows() {
        var countryArray = emptyList<String>()
        // A null preference becomes an empty string, and spaces are stripped and written back, so
        // "3, 7" becomes "3,7" and splits into ids 3 and 7. An empty string splits into one empty
        // entry, which matches no id.
        if(countries==""){
            if(profile.user_prefrence!!.countries==null){
                profile.user_prefrence!!.countries=""
            }
            profile.user_prefrence!!.countries = profile.user_prefrence!!.countries!!.replace(" ", "")
            countryArray =  profile.user_prefrence!!.countries!!.split(",")
        }else {
            countryArray =  countries.toString().split(",")
        }
        // Sorting happens before the location move, so only the matched country breaks the sorted
        // order.
        Collections.sort(allCountries!!.data!!)

        // getLocationFromIp runs off the main thread, and the list and view work goes back through
        // runOnUiThread, which is skipped if the fragment has no activity by then.
        Thread{
            //set user favorite countries
            val countryLocation=getLocationFromIp().lowercase()
            activity?.runOnUiThread {
                var country: Country? = null

                // Names are compared in lowercase, and if several match, the last one wins. The
                // favorite flag is only ever set to true here, never cleared.
                allCountries!!.data!!.forEach { c ->
                    if (countryLocation == c.countryName!!.lowercase()) country = c
                    c.lang = resources.getString(R.string.lang)
                    if (countryArray.contains(c.id.toString())) {
                        c.favorite = true
                    }
                }

                // show the country matching the user's location first
                if (country != null) {
                    // Moving the match to index 0 puts the user's own country first in the grid.
                    allCountries!!.data!!.remove(country!!)
                    allCountries!!.data!!.add(0, country!!)
                }


                val cardPresenter = CardCountryPresenter()
                val countryAdapter = ArrayObjectAdapter(cardPresenter)
                adapter = countryAdapter
                // The entrance transition is prepared before the cards are added and started only
                // after all of them are in.
                prepareEntranceTransition()
                allCountries!!.data!!.forEach {
                    countryAdapter.add(it)
                }
                startEntranceTransition()

            }
        }.start()


    }


    private inner class ItemViewClickedListener : OnItemViewClickedListener {
        override fun onItemClicked(
            itemViewHolder: Presenter.ViewHolder?,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?, row: Row?
        ) {

               // Any exception, such as a null view holder or a non-Country item, ends the click
               // silently.
               try {
                // The new state is the opposite of what the checkbox shows now, and it is written
                // to both the Country and the checkbox.
                var ischecked = !(itemViewHolder!!.view.findViewById<View>(R.id.itemCheckBox) as CheckBox).isChecked
                adapter.notifyItemRangeChanged(0,1)

                    (item as Country).favorite=ischecked

                    (itemViewHolder.view.findViewById<View>(R.id.itemCheckBox) as CheckBox).isChecked=ischecked

                    // Checked cards get an overlay at 0.3 alpha, and unchecked cards get a fully
                    // transparent one.
                    if (ischecked){
                        (itemViewHolder.view.findViewById<View>(R.id.overlayView)).animate().alpha(0.3f)
                    }else {
                        (itemViewHolder.view.findViewById<View>(R.id.overlayView)).animate().alpha(0.0f)
                    }

            }catch (e:Exception){}
        }
    }

}

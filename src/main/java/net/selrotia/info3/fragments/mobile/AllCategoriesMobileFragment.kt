/*
 * Shows every category and subcategory in an expandable list, lets the user mark favourites, and
 * saves the chosen IDs as one comma-separated string in the profile's preferences. Once the
 * activity exists it requests all categories with this fragment as callback; onSuccess parses
 * them, then fetches the user's preferences through a second callback, and setupRows marks
 * favourites and builds the adapter. The same onSuccess also receives the reply to the save
 * request, and the update flag tells the two replies apart. With isForDefault the list and button
 * are hidden, and the button is clicked automatically after setup.
 */
package net.selrotia.info3.fragments.mobile

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import net.selrotia.info3.MainActivity
import net.selrotia.info3.R
import net.selrotia.info3.adapter.CategoriesExpandableListAdapter
import net.selrotia.info3.bean.AllCategories
import net.selrotia.info3.bean.Category
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.databinding.FragmentAllCategoriesBinding
import net.selrotia.info3.parser.parseAllcat
import net.selrotia.info3.parser.parsePrefrences
import net.selrotia.info3.utils.ChangeStatusBarColor
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.getAllCatSub
import net.selrotia.info3.utils.getPreferences
import net.selrotia.info3.utils.readEncryptedProfValue
import net.selrotia.info3.utils.showError
import net.selrotia.info3.utils.updateCategoriesPreferences
import org.json.JSONObject

class AllCategoriesMobileFragment(
    var profile: Profile,
    val isForDefault:Boolean
) : Fragment(), VolleyCallback {
    internal var expandableListView: ExpandableListView? = null
    internal var adapter: CategoriesExpandableListAdapter? = null
    /**
     * Set to true just before the save request, so the next onSuccess is treated as the save reply
     * and not as a category load.
     */
    internal var update = false
    /**
     * Set by setupRows when the profile already had a non-empty category string, and it picks
     * where a finished save navigates to.
     */
    internal var fromInside = false
    private lateinit var binding: FragmentAllCategoriesBinding

    /**
     * Filled by parseAllcat in onSuccess; setupRows dereferences it and builds the adapter from
     * it.
     */
    var allCategories: AllCategories? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ChangeStatusBarColor(
            requireActivity(),
            ContextCompat.getColor(requireContext(), R.color.status_color)
        )
        binding = FragmentAllCategoriesBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        expandableListView = view.findViewById(R.id.categories_list)
        if (isForDefault) {
            binding.defaultLayout!!.visibility = View.VISIBLE
            expandableListView!!.visibility = View.GONE
            binding.registerBtn!!.visibility = View.GONE
        }
        binding.registerBtn!!.setOnClickListener(View.OnClickListener {
            val checkedItems: MutableList<String> = ArrayList()
            var totalCheckedItems = 0;

            // Category 1 alone counts as three and ends the scan. A favourite parent counts one
            // plus its child count, and its children are not listed separately. Children are
            // listed one by one only under a parent that is not a favourite. For example, a
            // favourite parent 5 with two children gives the list "5" and a total of 3, which
            // passes the minimum.
            for (cat in (adapter ?: return@OnClickListener).allcategories.data!!) {
                // Category 1 stands for all categories
                if (cat.id != null && cat.id == 1 && cat.isFavorite) {
                    checkedItems.add("1")
                    totalCheckedItems = 3
                    break
                }
                // A category 1 that is not a favourite is skipped, so its ID is never saved
                // alongside other IDs.
                if (cat.id == 1)
                    continue
                if (cat.isFavorite) {

                    checkedItems.add(cat.id.toString())
                    totalCheckedItems = totalCheckedItems + 1
                    if (cat.childrens != null && cat.childrens!!.size > 0) {
                        totalCheckedItems += cat.childrens!!.size
                    }
                }
                if (!cat.isFavorite && cat.childrens != null && cat.childrens!!.size > 0) {
                    for (i in 0 until cat.childrens!!.size) {
                        val childcat: Category = cat.childrens!![i]

                        if (childcat.isFavorite) {
                            checkedItems.add(childcat.id.toString())
                            totalCheckedItems = totalCheckedItems + 1
                        }
                    }
                }
            }

            // Fewer than three counted selections shows an alert and sends nothing.
            if (totalCheckedItems < 3)
                showError(requireContext(), R.string.categories_count_alert, R.string.error)
            else {
                update = true
                // Stores the joined IDs, for example "5,12,13", on the profile before they are
                // sent with the profile ID.
                profile.user_prefrence!!.categories = checkedItems.joinToString(",")
                updateCategoriesPreferences(
                    requireContext(),
                    this,
                    profile.user_prefrence!!.categories!!,
                    profile.id
                )
            }
        })
    }


    override fun onResume() {
        super.onResume()
        val screenName = "categories"

        // Logs a screen view named "categories" on every resume, not only on first display.
        val analytics = Firebase.analytics
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)


    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Starts the category load; the response arrives in onSuccess with update still false.
        getAllCatSub(requireContext(), profile, this)
    }


    override fun onSuccess(result: JSONObject?) {


        // Both the category load and the save request report here, so the update flag decides
        // which reply this is.
        if (update) {


            if (fromInside)
                // Goes back through the parent MainNewsMobileFragment; if the cast or call throws,
                // it falls back to opening the language screen.
                try {
                    val parentFragment: MainNewsMobileFragment =
                        parentFragment as MainNewsMobileFragment
                    parentFragment.onBackPressed()
                } catch (e: Exception) {
                    (activity as MainActivity).openLanguage(profile)
                }
            else {
                (activity as MainActivity).openLanguage(profile)
            }
        } else {

            allCategories = parseAllcat(result)

            // Second callback for the preference request. It sets the parsed preferences on the
            // profile returned by readEncryptedProfValue("prof") and on this fragment's profile,
            // copies the premium flag, and only then builds the rows.
            val sidedish = object : VolleyCallback {
                override fun onSuccess(result: JSONObject?) {
                    readEncryptedProfValue("prof")!!.user_prefrence = parsePrefrences(result)
                    profile.user_prefrence = parsePrefrences(result)
                    profile.premium = result!!.getBoolean("isPremium")
                    setupRows(false, false)

                }

                override fun onError() {

                }
            }

            getPreferences(requireContext(), sidedish, profile.id)

        }


    }

    override fun onError() {
    }


    override fun onDestroy() {
        super.onDestroy()

    }

    private fun setupRows(update: Boolean, allSeleceted: Boolean) {


        if (expandableListView != null) {


            // fromInside depends on the string as stored, checked before an empty or null value is
            // replaced with "1".
            if (profile.user_prefrence!!.categories != null) {
                if (profile.user_prefrence!!.categories != "")
                    fromInside = true
            }
            if (profile.user_prefrence!!.categories != null) {
                if (profile.user_prefrence!!.categories == "")
                    profile.user_prefrence!!.categories = "1"
            } else {
                profile.user_prefrence!!.categories = "1"
            }


            if (profile.user_prefrence!!.categories == null)
                profile.user_prefrence!!.categories = ""

            // Spaces are removed so that an entry such as " 12" still matches the ID "12" after
            // the split on commas.
            profile.user_prefrence!!.categories = profile.user_prefrence!!.categories!!.replace(
                " ",
                ""
            )

            val checkedItems: List<String> =
                profile.user_prefrence!!.categories!!.split(",").map { it }

            for (cat in allCategories!!.data!!) {


                // Any string other than "1" marks matching parents and children. A listed parent
                // also marks all of its children, so "5" with children 12 and 13 marks 5, 12 and
                // 13.
                if (profile.user_prefrence!!.categories != "1") {
                    if (checkedItems.contains(cat.id.toString()))
                        cat.isFavorite = true

                    if (cat.childrens != null)
                        for (i in 0 until cat.childrens!!.size){
                            val childcat: Category = cat.childrens!![i]


                            if (checkedItems.contains(childcat.id.toString())) {
                                childcat.isFavorite = true
                            } else if (cat.isFavorite) {
                                childcat.isFavorite = true
                            }

                        }
                } else {
                    // "1" means all categories: every category and child is marked, and the break
                    // ends the outer loop after its first pass.
                    for (cat1 in allCategories!!.data!!) {
                        cat1.isFavorite = true
                        if (cat1.childrens != null)
                            for (cat in cat1.childrens!!)
                                cat.isFavorite = true

                    }
                    break
                }
            }


            // The register button later reads the favourites back through this adapter's
            // allcategories.
            adapter = CategoriesExpandableListAdapter(requireContext(), allCategories!!)

            expandableListView!!.setAdapter(adapter)


        }


        if(isForDefault){
            // In default mode the button is clicked 500 ms later on the main looper, submitting
            // the favourites just applied without any user input.
            Handler(Looper.getMainLooper()).postDelayed({

                binding.registerBtn!!.performClick()

            }, 500)
        }

    }

}

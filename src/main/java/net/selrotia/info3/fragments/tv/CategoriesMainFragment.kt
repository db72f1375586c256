/*
 * Hosts the category picker as a child fragment and, on save, turns its selections into a
 * comma-separated id list for the profile's preferences. onViewCreated places an
 * AllCategoriesFragment in the tabcontent container and wires the save button. The button reads
 * that child's category tree, checks the minimum count and sends the list through
 * updateCategoriesPreferences, with this fragment as the callback. onSuccess then goes to the news
 * screen or to language setup, depending on fromInside.
 */
package net.selrotia.info3.fragments.tv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import net.selrotia.info3.MainActivity
import net.selrotia.info3.R
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.databinding.FragmentAllCategoriesBinding
import net.selrotia.info3.utils.BaseGridFragment
import net.selrotia.info3.utils.IOnBackPressed
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.showError
import net.selrotia.info3.utils.updateCategoriesPreferences
import org.json.JSONObject


class CategoriesMainFragment(val profile: Profile,val fromInside: Boolean): BaseGridFragment(),VolleyCallback, IOnBackPressed {

    private var _binding: FragmentAllCategoriesBinding? = null

    /**
     * Valid only between onCreateView and the view's teardown; reading it while _binding is null
     * throws.
     */
    private val binding get() = _binding!!



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAllCategoriesBinding.inflate(layoutInflater)
        val view = binding.root
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.replace(android.R.id.tabcontent,AllCategoriesFragment(profile ))
        fragmentTransaction.commit()
        binding.saveBtn!!.setOnClickListener {
            val categories = ArrayList<String>()
            var counter = 0
            // Reads the first child fragment, which relies on the AllCategoriesFragment placed
            // above being that child.
            val allCategories =
                (childFragmentManager.fragments[0] as AllCategoriesFragment).allCategories
            for (category in allCategories!!.data!!) {
                // When category id 1 is selected, it replaces every other choice: only "1" is
                // saved, and counter is set to 3 so the minimum is met.
                if(category.id!=null && category.id == 1){
                    if(category.isFavorite){
                        categories.add("1")
                        counter=3
                        break
                    }
                    continue
                }
                // A selected parent saves only its own id but counts itself plus all its children.
                // Its children are saved one by one only when the parent is not selected. For
                // example, a selected parent with two children counts 3, while an unselected
                // parent with two selected children counts 2 and triggers the error.
                if (category.isFavorite) {
                    categories.add(category.id.toString())
                    counter++
                    if (category.childrens != null) {
                        counter += category.childrens!!.size
                    }
                }
                if (!category.isFavorite && category.childrens != null) {
                    for (category1 in category.childrens!!) {
                        if (category1.isFavorite) {
                            categories.add(category1.id.toString())
                            counter++
                        }
                    }
                }
            }
            // At least three categories must be selected
            if (counter < 3) {
                showError(requireContext(),R.string.categories_count_alert,R.string.error)
            } else {
                profile.user_prefrence!!.categories = categories.joinToString(",")
                updateCategoriesPreferences(
                    requireContext(),
                    this,
                        profile.user_prefrence!!.categories!!,
                        profile.id
                )
            }
        }
    }



    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onSuccess(result: JSONObject?) {
        if(fromInside){
            (activity as MainActivity).redirectToNewsFromInside(profile)
        }else{
            (activity as MainActivity).openLanguage(profile)
        }
    }

    /**
     * Returns true after navigating back to news itself, and false to let the caller handle the
     * key.
     */
    override fun onBackPressed(): Boolean {
        if(fromInside){
            (activity as MainActivity).redirectToNewsFromInside(profile)
            return true
        }
        return false
    }



    override fun onError() {

    }


}

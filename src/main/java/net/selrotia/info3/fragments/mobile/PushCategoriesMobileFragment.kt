/*
 * Shows the user's news categories as a one-column list and sends the ones marked push-disabled
 * back to the server. The profile is read from the hosting activity's intent in onViewCreated, and
 * onActivityCreated then requests the categories, so it relies on running after that read. Both
 * the load request and the save request answer through the same onSuccess. The update flag tells
 * the two apart: false means fill the list, and true means the save finished and the activity
 * closes.
 */
package net.selrotia.info3.fragments.mobile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import net.selrotia.info3.R
import net.selrotia.info3.adapter.PushCategoriesListAdapter
import net.selrotia.info3.bean.AllCategories
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.databinding.FragmentPushCategoriesBinding
import net.selrotia.info3.parser.parseAllcat
import net.selrotia.info3.utils.ChangeStatusBarColor
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.getPushCategories
import net.selrotia.info3.utils.updateCategoriesPush
import org.json.JSONObject

class PushCategoriesMobileFragment : Fragment(), VolleyCallback {

    private lateinit var binding: FragmentPushCategoriesBinding
    /**
     * Filled from the "profile" intent extra, which PushNotificationMobileFragment puts into the
     * Intent when opening PushCategoriesActivity.
     */
    lateinit var profile : Profile

    var allCategories : AllCategories? = null
    /**
     * Created only in setupRows, so it is null until the first load succeeds.
     */
    internal var adapter : PushCategoriesListAdapter? = null

    /**
     * Set just before the save request so that the shared onSuccess closes the screen instead of
     * rebuilding the list.
     */
    internal var update = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        requireActivity().ChangeStatusBarColor(ContextCompat.getColor(requireContext(), R.color.status_color))
        binding = FragmentPushCategoriesBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        profile = activity?.intent?.getSerializableExtra("profile") as Profile

        binding.apply {
            registerBtn.setOnClickListener {
                val selectedList = ArrayList<String>()
                // Only items with pushdisabled true are collected. For example, if items 4 and 7
                // are disabled, the request gets "4,7". If nothing is disabled, it gets an empty
                // string.
                (adapter ?: return@setOnClickListener).allcategories.data!!.forEach { item ->
                    if (item.pushdisabled){
                        selectedList.add(item.id.toString())
                    }
                }
                update = true
                requireContext().updateCategoriesPush(this@PushCategoriesMobileFragment, selectedList.joinToString(","), profile.id )
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // LOG ANALYTICS EVENT
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "push_categories")
        Firebase.analytics.logEvent("screen_view", bundle)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Passes this fragment as the VolleyCallback, so the reply arrives in onSuccess with
        // update still false.
        requireContext().getPushCategories(profile, this)
    }

    override fun onSuccess(result: JSONObject) {

        if (update){
            try {
                // Wrapped in try because the reply may arrive after the fragment has left its
                // activity, and then requireActivity throws.
                requireActivity().finish()
            } catch (e: Exception) {}
        } else {
            allCategories = result.parseAllcat()
            if (!isAdded) return
            setupRows()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    private fun setupRows() {
        binding.apply {
            // A grid with a span count of 1 lays items out as a single vertical list.
            categoriesList.layoutManager = GridLayoutManager(context, 1)
            adapter = PushCategoriesListAdapter(requireContext(), allCategories!!)
            categoriesList.adapter = adapter
        }
    }

    override fun onError() {
    }
}

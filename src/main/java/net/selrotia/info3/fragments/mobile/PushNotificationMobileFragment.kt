/*
 * Lets the user pick how many push notifications to get (none, important, or all) and save that
 * choice to the server. The profile comes in through fragment arguments set by newInstance, and
 * onCreate reads its stored push_importance to pre-check a radio button. Saving writes the new
 * value into the parent MainNewsMobileFragment's profile and sends it with updatePushImportance.
 * When the server replies, onSuccess closes this screen through the parent. A header opens
 * PushCategoriesActivity for choosing categories.
 */
package net.selrotia.info3.fragments.mobile

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import java.io.Serializable
import net.selrotia.info3.PushCategoriesActivity
import net.selrotia.info3.R
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.databinding.FragmentPushUpdateBinding
import net.selrotia.info3.utils.ChangeStatusBarColor
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.updatePushImportance
import org.json.JSONObject

class PushNotificationMobileFragment : Fragment(), VolleyCallback {

    private lateinit var binding: FragmentPushUpdateBinding
    lateinit var profile : Profile

    /**
     * This is 3 (all) until onCreate replaces it with the profile's stored value.
     */
    var selectedPush = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This read depends on newInstance, which puts the profile under the same "profile" key.
        profile = arguments?.getSerializable("profile") as Profile

        selectedPush = profile.user_prefrence!!.push_importance
    }

    override fun onResume() {
        super.onResume()

        // LOG ANALYTICS EVENT
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "push_settings")
        Firebase.analytics.logEvent("screen_view", bundle)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        requireActivity().ChangeStatusBarColor(ContextCompat.getColor(requireContext(), R.color.status_color))
        binding = FragmentPushUpdateBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isRtl = context!!.getString(R.string.lang) == "ar"
        if (isRtl){
            // Turns the expand arrow around when the app's language string is Arabic, so it points
            // the right-to-left way.
            binding.expandIcon!!.rotation = 180f
        }

        binding.apply {
            registerBtn.setOnClickListener {
                save()
            }
            categoriesHeader!!.setOnClickListener {
                val myIntent = Intent(requireContext(), PushCategoriesActivity::class.java)
                // Clears the image on this fragment's own profile object before serializing it
                // into the Intent, so the image stays null here too afterwards.
                profile.image = null
                myIntent.putExtra("profile", profile as Serializable)
                startActivity(myIntent)
            }

            when(selectedPush){
                0 -> pushGroup.check(R.id.no_notification)
                // Stored values 1 and 2 both show as "important". Any value outside 0 to 3 leaves
                // no button checked.
                1, 2 -> pushGroup.check(R.id.important)
                3 -> pushGroup.check(R.id.all)
            }
        }

        if(ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_DENIED){
            ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.POST_NOTIFICATIONS),1)
        }


    }

    fun save(){
        // If no button is checked, pushValue stays 0 (no notifications). A stored 2 goes back to
        // the server as 1.
        var pushValue = 0
        when(binding.pushGroup.checkedRadioButtonId){
            R.id.no_notification -> pushValue = 0
            R.id.important -> pushValue = 1
            R.id.all -> pushValue = 3
        }
        selectedPush = pushValue
        requireContext().updatePushImportance(this, pushValue, profile.id)
    }

    override fun onSuccess(result: JSONObject) {
        (parentFragment as MainNewsMobileFragment).profile.user_prefrence!!.push_importance = selectedPush
        (parentFragment as MainNewsMobileFragment).onBackPressed()
    }

    override fun onError() {
    }

    companion object {
        fun newInstance(arg: Profile): PushNotificationMobileFragment {
            val fragment = PushNotificationMobileFragment()
            val bundle = Bundle()
            // The key must match the one onCreate reads, or the cast there fails.
            bundle.putSerializable("profile", arg as Serializable)
            fragment.arguments = bundle
            return fragment
        }
    }
}

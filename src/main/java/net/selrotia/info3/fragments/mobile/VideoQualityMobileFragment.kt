/*
 * Lets the user pick a video quality for a profile from a radio group, preselecting the profile's
 * stored value, and sends the choice with updateVideoQualityPreferences, using this fragment as
 * the callback. The stored value is read in onAttach and applied to the group in onViewCreated.
 * save writes the chosen key back into the profile before the request goes out. onSuccess then
 * leaves the screen: it returns to the parent news fragment when opened from inside, or otherwise
 * goes to the news screen through the activity.
 */
package net.selrotia.info3.fragments.mobile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import net.selrotia.info3.MainActivity
import net.selrotia.info3.R
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.databinding.FragmentVideoQualityBinding
import net.selrotia.info3.utils.ChangeStatusBarColor
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.updateVideoQualityPreferences

import org.json.JSONObject

class VideoQualityMobileFragment(val profile: Profile,val fromInside:Boolean): Fragment(),VolleyCallback {
    private lateinit var binding: FragmentVideoQualityBinding
    /**
     * Holds one of the six quality keys, "auto" through "vlow", each matching a radio button id;
     * set in onAttach so it is ready when onViewCreated reads it.
     */
    lateinit var selectedVideoQuality: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both user_prefrence and videoQuality must be non-null here, or attaching throws.
        selectedVideoQuality=profile.user_prefrence!!.videoQuality!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        ChangeStatusBarColor(requireActivity(),ContextCompat.getColor(requireContext(),R.color.status_color))
        binding= FragmentVideoQualityBinding.inflate(layoutInflater)
        return binding.root
    }
    override fun onResume() {
        super.onResume()
        val bundle = Bundle()
        // Runs on every resume, so returning to this screen logs another screen view.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "video_quality")

        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        binding.registerBtn.setOnClickListener { save() }
        // A stored value outside the six keys leaves every button unchecked.
        if (selectedVideoQuality=="auto"){
            binding.qualityGroup.check(R.id.auto)
        }else if(selectedVideoQuality=="vhigh"){
            binding.qualityGroup.check(R.id.vhigh)
        }else if(selectedVideoQuality=="high"){
            binding.qualityGroup.check(R.id.high)
        }else if(selectedVideoQuality=="medium"){
            binding.qualityGroup.check(R.id.medium)
        }else if(selectedVideoQuality=="low"){
            binding.qualityGroup.check(R.id.low)
        }else if(selectedVideoQuality=="vlow"){
            binding.qualityGroup.check(R.id.vlow)
        }
    }
    fun save(){
        // With no button checked, the id matches no branch below, so an empty string is stored and
        // sent.
        var quality=binding.qualityGroup.checkedRadioButtonId
        val strQuality=when (quality) {
            R.id.auto -> "auto"
            R.id.vhigh -> "vhigh"
            R.id.high -> "high"
            R.id.medium -> "medium"
            R.id.low -> "low"
            R.id.vlow -> "vlow"
            else -> ""
        }
        // The profile object changes locally before the request, and onError puts the earlier value
        // back, so it keeps the new value only when the server accepts it.
        profile.user_prefrence!!.videoQuality=strQuality
        updateVideoQualityPreferences(requireContext(),this,strQuality,profile.id)
    }
    override fun onSuccess(result: JSONObject?) {

        // If parentFragment is null or not a MainNewsMobileFragment, the cast throws and the catch
        // falls back to redirectToNews.
        if (fromInside){
            try {
                (parentFragment as MainNewsMobileFragment).onBackPressed()

            }catch (_:Exception){
                (activity as MainActivity).redirectToNews(profile)
            }
        }else{
            (activity as MainActivity).redirectToNews(profile)
        }
    }

    override fun onError() {
        profile.user_prefrence!!.videoQuality=selectedVideoQuality
    }
}

/*
 * Presents a Leanback guided-step screen for choosing one of six video quality levels and saves
 * the choice to the server. Action ids 0 to 5 map to "auto", "vhigh", "high", "medium", "low" and
 * "vlow". This mapping is used both to pre-check the current value and to turn a click back into a
 * string. All actions share check set 1, so checking one unchecks the others. A click writes the
 * value into the profile and calls `updateVideoQualityPreferences` with this fragment as callback.
 * On success the screen either closes through its parent fragment's back handling or redirects to
 * the news screen.
 */
package net.selrotia.info3.fragments.tv

import android.content.Context
import android.os.Bundle

import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction

import net.selrotia.info3.MainActivity
import net.selrotia.info3.R
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.fragments.mobile.MainNewsMobileFragment
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.updateVideoQualityPreferences

import org.json.JSONObject

class VideoQualityFragment(val profile: Profile, val fromInside: Boolean) : GuidedStepSupportFragment(), VolleyCallback {
    /**
     * Filled in `onAttach`, which runs before `onCreateActions` reads it; it requires the
     * profile's `videoQuality` to be non-null.
     */
    lateinit var selectedVideoQuality: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        selectedVideoQuality = profile.user_prefrence!!.videoQuality!!
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(getString(R.string.settings_title),
            getString(R.string.video_quality_header), "", null)
    }

    /**
     * With a saved value of "high", only action 2 starts checked, and a value outside the six
     * strings leaves none checked.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        val checked0 = selectedVideoQuality == "auto"
        actions.add(
            GuidedAction.Builder()
                .title(resources.getString(R.string.video_quality_1)).id(0).checkSetId(1)
                .checked(checked0).build())
        val checked1 = selectedVideoQuality == "vhigh"
        actions.add(
            GuidedAction.Builder()
                .title(resources.getString(R.string.video_quality_2)).id(1).checkSetId(1)
                .checked(checked1).build())
        val checked2 = selectedVideoQuality == "high"
        actions.add(
            GuidedAction.Builder()
                .title(resources.getString(R.string.video_quality_3)).id(2).checkSetId(1)
                .checked(checked2).build())
        val checked3 = selectedVideoQuality == "medium"
        actions.add(
            GuidedAction.Builder()
                .title(resources.getString(R.string.video_quality_4)).id(3).checkSetId(1)
                .checked(checked3).build())
        val checked4 = selectedVideoQuality == "low"
        actions.add(
            GuidedAction.Builder()
                .title(resources.getString(R.string.video_quality_5)).id(4).checkSetId(1)
                .checked(checked4).build())
        val checked5 = selectedVideoQuality == "vlow"
        actions.add(
            GuidedAction.Builder()
                .title(resources.getString(R.string.video_quality_6)).id(5).checkSetId(1)
                .checked(checked5).build())
    }

    /**
     * These let D-pad focus move out of the guided step at its start and end edges.
     */
    override fun isFocusOutStartAllowed(): Boolean = true
    override fun isFocusOutEndAllowed(): Boolean = true

    override fun onGuidedActionClicked(action: GuidedAction?) {
        // For example, action id 3 becomes "3" and then "medium"; any id outside 0 to 5 would be
        // sent as its bare number string.
        var selected = action!!.id.toString()
        if (selected == "0")
            selected = "auto"
        else if (selected == "1")
            selected = "vhigh"
        else if (selected == "2")
            selected = "high"
        else if (selected == "3")
            selected = "medium"
        else if (selected == "4")
            selected = "low"
        else if (selected == "5")
            selected = "vlow"
        profile.user_prefrence!!.videoQuality = selected
        updateVideoQualityPreferences(requireContext(), this, selected, profile.id)
    }

    /**
     * Inside the news screen, success pops back through the parent's back handling: `NewsFragment`
     * on TV and `MainNewsMobileFragment` otherwise.
     */
    override fun onSuccess(result: JSONObject?) {
        if (fromInside){
            if(MainActivity.isTV()){
                (parentFragment as NewsFragment).onBackPressed()
            } else{
                (parentFragment as MainNewsMobileFragment).onBackPressed()
            }
        } else
            (activity as MainActivity).redirectToNews(profile)
    }

    override fun onError() {
    }
}

/*
 * The settings tab of the TV NewsFragment: a Leanback guided step whose actions open the settings
 * sub-screens through NewsFragment (video quality, news languages, app language, quick/full,
 * resume watching), the setup screens for countries and categories, the profile picker, or log
 * out.
 */
package net.selrotia.info3.fragments.tv

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import net.selrotia.info3.MainActivity
import net.selrotia.info3.R
import net.selrotia.info3.bean.Profile

/**
 * Builds its action list from the titles array, using each title's position as the action id. A
 * click maps that id to a NewsFragment opener for the settings sub-screens, or to a MainActivity
 * call for setup, the profile picker or logout. The profile comes from the fragment's arguments,
 * is read in onCreate, and is used only by the countries and categories actions.
 */
class GlobalSettingsFragment : GuidedStepSupportFragment() {

    lateinit var profile: Profile

    companion object {
        /**
         * Use this to supply the profile; a fragment built without the "profile" argument fails
         * the cast in onCreate.
         */
        fun newInstance(arg: Profile): Fragment {
            val fragment = GlobalSettingsFragment()
            val args = Bundle()
            args.putSerializable("profile", arg)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        profile = arguments?.getSerializable("profile") as Profile
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(getString(R.string.settings_title),
            getString(R.string.settings_tv_description), "", null)
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // The index here becomes the action id, so reordering this array changes which branch each
        // title runs. For example, index 3 (newsLevel) runs openQuickFullSelector.
        val titles = intArrayOf(
            R.string.video_quality, R.string.preffered_languages,
            R.string.preffered_application_languages, R.string.newsLevel, R.string.resume_watching,
            R.string.customize_country, R.string.customize_categories, R.string.switch_user,
            R.string.logout
        )
        for (i in titles.indices) {
            actions.add(GuidedAction.Builder(context).id(i.toLong()).title(getString(titles[i])).build())
        }
    }

    /**
     * Both edges allow focus to leave the guided step for the surrounding views.
     */
    override fun isFocusOutStartAllowed(): Boolean = true
    override fun isFocusOutEndAllowed(): Boolean = true

    override fun onGuidedActionClicked(action: GuidedAction?) {
        // Both casts throw unless the step is hosted in a NewsFragment inside MainActivity. An id
        // outside 0..8 matches no branch and does nothing.
        val newsFragment = parentFragment as NewsFragment
        val activity = activity as MainActivity
        when (action!!.id.toInt()) {
            0 -> newsFragment.openVideoquality()
            1 -> newsFragment.openPrefferedLangusges()
            2 -> newsFragment.openAppLanguage()
            3 -> newsFragment.openQuickFullSelector()
            4 -> newsFragment.openResumeWatching()
            5 -> activity.openCountries(profile, true, false)
            6 -> activity.openCategories(profile, true, false)
            7 -> activity.openProfileSettings()
            8 -> activity.logout()
        }
    }
}

/*
 * Shows a three-tab screen for news, settings and search, and fills each tab with a child fragment
 * built for the stored profile. On a tab switch it releases every video preview player held by
 * CardVideoExpoPresenter. It then detaches whichever tab fragments exist and attaches or creates
 * the one for the new tab. The open methods stack sub-screens over the settings tab and set
 * subsettings, so onBackPressed pops a sub-screen first, then offers back to search, and only then
 * redirects the activity to news. The profile must be passed through newInstance before onCreate
 * reads it.
 */
package net.selrotia.info3.fragments.tv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import net.selrotia.info3.MainActivity
import net.selrotia.info3.R
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.databinding.FragmentNewsBinding
import net.selrotia.info3.fragments.mobile.LanguageMobileFragment
import net.selrotia.info3.presenter.CardVideoExpoPresenter
import net.selrotia.info3.utils.BaseGridFragment
import net.selrotia.info3.utils.IOnBackPressed
import net.selrotia.info3.utils.VolleyCallback
import org.json.JSONObject

class NewsFragment: BaseGridFragment(), VolleyCallback, IOnBackPressed {
    private lateinit var binding: FragmentNewsBinding
    /**
     * Read from the "profile" argument in onCreate and handed to every child fragment; the
     * non-null cast throws if that argument is absent.
     */
    lateinit var profile: Profile
    /**
     * True while a settings sub-screen added by one of the open methods is on the child back
     * stack; onBackPressed pops it and clears the flag.
     */
    var subsettings = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        profile = arguments?.getSerializable("profile") as Profile
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNewsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before addTab, because the TabHost comes from the layout rather than from a
        // TabActivity.
        binding.tabhost!!.setup()

        // The spec tags "tag1" to "tag3" are the same strings the change listener uses as child
        // fragment tags.
        var spec = binding.tabhost!!.newTabSpec("tag1")
        spec.setContent(R.id.tab1)
        spec.setIndicator(resources.getString(R.string.my_news))
        binding.tabhost!!.addTab(spec)

        spec = binding.tabhost!!.newTabSpec("tag2")
        spec.setContent(R.id.tab2)
        spec.setIndicator(resources.getString(R.string.settings))
        binding.tabhost!!.addTab(spec)

        spec = binding.tabhost!!.newTabSpec("tag3")
        spec.setContent(R.id.tab3)
        spec.setIndicator("",resources.getDrawable(android.R.drawable.ic_menu_search,null))
        binding.tabhost!!.addTab(spec)

        // Puts the news content into the first tab straight away; this transaction is committed
        // only after the listener is registered.
        var transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.tab1, MainExpoFragment.newInstance(profile), "tag1")

        // it is the tag of the newly selected tab, and the header is faded in only on the news
        // tab.
        binding.tabhost!!.setOnTabChangedListener{
            if(it.equals("tag1")) {
                binding.infoHeader!!.animate().alpha(1.0f)
            } else {
                binding.infoHeader!!.animate().alpha(0.0f)
            }

            var fm = childFragmentManager

            val frag1 = fm.findFragmentByTag("tag1")
            val frag2 = fm.findFragmentByTag("tag2")
            val frag3 = fm.findFragmentByTag("tag3")

            var transaction = fm.beginTransaction()

            // Release any video preview players before switching tabs
            if(CardVideoExpoPresenter.players.size > 0) {
                // A failing release is ignored so the remaining players are still released before
                // the shared list is emptied.
                for(player in CardVideoExpoPresenter.players) {
                    try {
                        player.release()
                    } catch (ex:Exception) {}
                }

                CardVideoExpoPresenter.players.clear()
            }

            // Every existing tab fragment is detached first, so after the commit only the selected
            // tab's fragment is attached.
            if(frag1 != null) {
                transaction.detach(frag1)
            }
            if(frag2 != null) {
                transaction.detach(frag2)
            }
            if(frag3 != null) {
                transaction.detach(frag3)
            }

            if(it.equals("tag1")) {
                // A tab fragment is created and tagged only the first time its tab is opened;
                // later visits reattach the same instance.
                if (frag1 == null) {
                    transaction.replace(R.id.tab1, MainExpoFragment.newInstance(profile), "tag1")
                } else {
                    transaction.attach(frag1)
                }
            } else if(it.equals("tag2")) {
                if (frag2 == null) {
                    transaction.replace(R.id.tab2, GlobalSettingsFragment.newInstance(profile), "tag2")
                } else {
                    transaction.attach(frag2)
                }
            } else if(it.equals("tag3")) {
                if (frag3 == null) {
                    transaction.replace(R.id.tab3, SearchFragment(profile), "tag3")
                } else {
                    transaction.attach(frag3)
                }
            }

            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            transaction.commit()
        }

        transaction.commit()
    }

    /**
     * A successful response opens the activity's language screen for this profile; the JSON result
     * itself is not read.
     */
    override fun onSuccess(result: JSONObject) {
        (activity as MainActivity).openLanguage(profile)
    }

    override fun onError() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackPressed(): Boolean {
        // Index 0 is the news tab, where false is returned so the caller handles back itself.
        if(binding.tabhost!!.currentTab != 0) {
            if(subsettings && binding.tabhost!!.currentTab == 1) {
                childFragmentManager.popBackStack()
                subsettings = false
                binding.tab2!!.requestFocus()
                return true
            }

            // Index 2 is search, and the cast relies on the search fragment having been added
            // under "tag3" when that tab first opened.
            if(binding.tabhost!!.currentTab == 2) {
                val fm = childFragmentManager
                val searchHandler = fm.findFragmentByTag("tag3")

                if((searchHandler as SearchFragment).onBackPressed()) {
                    return true
                }
            }

            (activity as MainActivity).redirectToNewsFromInside(profile)
            // Back is always consumed on the settings and search tabs, even after redirecting to
            // news.
            return true
        }

        return false
    }

    /**
     * Each open method adds its sub-screen over tab2 with the tag "tag2" and the back-stack name
     * "tab2", so one popBackStack in onBackPressed removes it.
     */
    fun openVideoquality() {
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(R.id.tab2, VideoQualityFragment(profile, true), "tag2")
        transaction.addToBackStack("tab2")
        transaction.commit()
        subsettings = true
    }

    fun openResumeWatching() {
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(R.id.tab2, ResumeWatchingSettingsFragment(profile), "tag2")
        transaction.addToBackStack("tab2")
        transaction.commit()
        subsettings = true
    }

    fun openAppLanguage() {
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(R.id.tab2, AppLanguageSettingsFragment.newInstance(profile), "tag2")
        transaction.addToBackStack("tab2")
        transaction.commit()
        subsettings = true
    }

    fun openPrefferedLangusges() {
        val transaction = childFragmentManager.beginTransaction()

        // Chooses the TV or the mobile language picker for the same settings slot.
        if(MainActivity.isTV())
            transaction.add(R.id.tab2, LanguageFragment(profile, true), "tag2")
        else
            transaction.add(R.id.tab2, LanguageMobileFragment(profile, true), "tag2")

        transaction.addToBackStack("tab2")
        transaction.commit()
        subsettings = true
    }

    fun openQuickFullSelector() {
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(R.id.tab2, QuickFullSettingsFragment(profile), "tag2")
        transaction.addToBackStack("tab2")
        transaction.commit()
        subsettings = true
    }

    companion object {
        /**
         * Stores the profile as a Serializable argument, so onCreate can read it again whenever
         * the fragment is created from its arguments.
         */
        fun newInstance(arg: Profile): NewsFragment {
            val args: Bundle = Bundle()

            val fragment: NewsFragment = NewsFragment()
            args.putSerializable("profile", arg)
            fragment.arguments = args
            return fragment
        }
    }
}

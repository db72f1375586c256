/*
 * The phone news shell: a drawer (nav_view with the drawer menu and a header showing the profile)
 * around flContent, which holds NewsMobileFragment or one of the screens the drawer and the news
 * children open. Children reach it through parentFragment to open an article, the AI search or the
 * sources step, to show the sign-in or subscription popup, and to go back to the news when they are
 * done. The subscription popup only shows its two steps; nothing is bought here.
 */
package net.selrotia.info3.fragments.mobile

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import net.selrotia.info3.MainActivity
import net.selrotia.info3.R
import net.selrotia.info3.TermsAndConditionsPolicyActivity
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.bean.Source
import net.selrotia.info3.databinding.ContactUsLayoutBinding
import net.selrotia.info3.databinding.FragmentMainNewsBinding
import net.selrotia.info3.databinding.NavHeaderMainBinding
import net.selrotia.info3.databinding.PurchaseStep1LayoutBinding
import net.selrotia.info3.databinding.PurchaseStep2LayoutBinding
import net.selrotia.info3.databinding.RegisterLayoutBinding
import net.selrotia.info3.fragments.LoginRegisterFragment
import net.selrotia.info3.utils.IOnBackPressed
import net.selrotia.info3.utils.saveEncryptedValue
import net.selrotia.info3.utils.shareContent

class MainNewsMobileFragment : Fragment(), IOnBackPressed {

    private lateinit var binding: FragmentMainNewsBinding

    /**
     * Read from the arguments in onCreate and handed to every child; children write preference
     * changes into this same object.
     */
    lateinit var profile: Profile

    companion object {
        fun newInstance(arg: Profile): MainNewsMobileFragment {
            val fragment = MainNewsMobileFragment()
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

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMainNewsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The header shows the profile the same way the profile cards do: its picture, or the
        // default picture with the initials of the name.
        val header = NavHeaderMainBinding.bind(binding.navView.getHeaderView(0))
        header.name.text = profile.fullName
        // A profile without premium is offered the subscription from the header.
        if (!profile.isPremium) {
            header.premium.visibility = View.VISIBLE
            header.premium.setOnClickListener {
                binding.drawerLayout.closeDrawer(binding.navView)
                showSubscriptionPopupStep1()
            }
        }
        val requestOptions = RequestOptions.circleCropTransform()
        if (!profile.image.isNullOrEmpty()) {
            val decoded = Base64.decode(profile.image, Base64.DEFAULT)
            Glide.with(this).load(BitmapFactory.decodeByteArray(decoded, 0, decoded.size))
                .apply(requestOptions).into(header.avatar)
        } else {
            Glide.with(this).load(R.drawable.default_profile).apply(requestOptions).into(header.avatar)
            header.letters.text = profile.fullName.orEmpty().split(" ")
                .filter { it.isNotEmpty() }.joinToString("") { it.substring(0, 1) }
        }

        binding.navView.setNavigationItemSelectedListener { item ->
            binding.drawerLayout.closeDrawer(binding.navView)
            when (item.itemId) {
                R.id.my_news -> openNews(false)
                R.id.favorites -> openNews(true)
                R.id.configure_sources -> openChild(AllCountriesMobileFragment(profile, false))
                R.id.configure_categories -> openChild(AllCategoriesMobileFragment(profile, false))
                R.id.news_languages -> openChild(LanguageMobileFragment(profile, true))
                R.id.app_language -> openChild(ApplicationLanguageMobileFragment.newInstance(profile))
                R.id.push_notification -> openChild(PushNotificationMobileFragment.newInstance(profile))
                R.id.video_quality -> openChild(VideoQualityMobileFragment(profile, true))
                R.id.change_font -> {
                    val fragment = childFragmentManager.findFragmentById(R.id.flContent)
                    if (fragment is NewsMobileFragment) fragment.openIncreaseDecreaseFont()
                }
                R.id.enable_hints -> {
                    // The screens show their hints again while these keys are empty.
                    for (key in arrayOf("headlineshints", "shortLonghints", "videoshints", "countrieshints")) {
                        saveEncryptedValue(key, "")
                    }
                    openNews(false)
                }
                R.id.contact_us -> {
                    val contact = ContactUsLayoutBinding.inflate(layoutInflater)
                    val dialog = showPopup(contact.root)
                    contact.root.setOnClickListener { dialog.dismiss() }
                }
                R.id.terms_conditions, R.id.privacy -> startActivity(Intent(requireContext(), TermsAndConditionsPolicyActivity::class.java))
                R.id.share -> shareContent(
                    requireActivity(), getString(R.string.app_name),
                    "https://play.google.com/store/apps/details?id=" + requireContext().packageName, ""
                )
                R.id.switch_user -> (activity as MainActivity).openProfile()
                R.id.logout -> AlertDialog.Builder(requireContext())
                    .setMessage(R.string.logout_alert)
                    .setPositiveButton(R.string.yes) { _, _ -> (activity as MainActivity).logout() }
                    .setNegativeButton(R.string.no, null)
                    .show()
            }
            true
        }

        // Back from a screen stacked over this one makes the view again; the child fragment manager
        // has kept the feed, so it opens only the first time.
        if (childFragmentManager.findFragmentById(R.id.flContent) == null) openNews(false)
    }

    private fun openChild(fragment: Fragment, backStack: Boolean = false) {
        childFragmentManager.beginTransaction()
            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            .replace(R.id.flContent, fragment)
            .apply { if (backStack) addToBackStack(null) }
            .commitAllowingStateLoss()
    }

    /**
     * A new NewsMobileFragment each time, so the feed is built again from the profile as the
     * children have left it.
     */
    private fun openNews(isForFavorites: Boolean) {
        openChild(NewsMobileFragment.newInstance(profile, isForFavorites))
    }

    fun openDrawer() {
        binding.drawerLayout.openDrawer(binding.navView)
    }

    fun openSearchAI(profile: Profile) {
        SearchAIMobileFragment.profile = profile
        openChild(SearchAIMobileFragment(), true) // its back arrow pops it
    }

    fun openArticleDetails(profile: Profile, articleId: String) {
        NotificationMobileFragment.profile = profile
        openChild(NotificationMobileFragment.newInstance(articleId))
    }

    fun openSources(profile: Profile, sources: ArrayList<Source>, sourceImageApi: String, countries: String) {
        openChild(AllSourcesMobileFragment(profile, sources, sourceImageApi, countries, false))
    }

    /**
     * Closes an open drawer first. In the news feed the feed decides; any other child is told of
     * the press and then replaced by the news, so the press is consumed.
     */
    override fun onBackPressed(): Boolean {
        if (binding.drawerLayout.isDrawerOpen(binding.navView)) {
            binding.drawerLayout.closeDrawer(binding.navView)
            return true
        }
        val fragment = childFragmentManager.findFragmentById(R.id.flContent)
        if (fragment is NewsMobileFragment && !NewsMobileFragment.isForFavorites) return fragment.onBackPressed()
        if (fragment is IOnBackPressed) fragment.onBackPressed()
        openNews(false)
        return true
    }

    /**
     * Sign in or register: email opens the e-mail sign-in and register screen over the news, the
     * other button MainActivity's whole sign-in screen, where an anonymous account is upgraded.
     */
    fun showSigninPopup() {
        val popup = RegisterLayoutBinding.inflate(layoutInflater)
        val dialog = showPopup(popup.root)
        popup.emailBtn.setOnClickListener {
            dialog.dismiss()
            parentFragmentManager.beginTransaction().replace(R.id.fragment, LoginRegisterFragment())
                .addToBackStack("loginRegister").commitAllowingStateLoss()
        }
        popup.facebookBtn.setText(R.string.sign_in)
        popup.facebookBtn.setOnClickListener {
            dialog.dismiss()
            (activity as MainActivity).openAuthentication()
        }
    }

    fun showSubscriptionPopupStep1() {
        val step1 = PurchaseStep1LayoutBinding.inflate(layoutInflater)
        val dialog = showPopup(step1.root)
        step1.cancel.setOnClickListener { dialog.dismiss() }
        step1.emptySpace.setOnClickListener { dialog.dismiss() }
        step1.choosePlan.setOnClickListener {
            dialog.dismiss()
            showSubscriptionPopupStep2()
        }
    }

    /**
     * The plans are shown only; choosing one closes the popup.
     */
    private fun showSubscriptionPopupStep2() {
        val step2 = PurchaseStep2LayoutBinding.inflate(layoutInflater)
        val dialog = showPopup(step2.root)
        step2.cancel.setOnClickListener { dialog.dismiss() }
        step2.emptySpace.setOnClickListener { dialog.dismiss() }
        step2.monthlycardView.setOnClickListener { dialog.dismiss() }
        step2.annualcardView.setOnClickListener { dialog.dismiss() }
    }

    private fun showPopup(view: View): Dialog {
        val dialog = Dialog(requireContext(), R.style.AppMobileTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(view)
        dialog.window!!.attributes.windowAnimations = R.style.dialog_animation
        dialog.show()
        return dialog
    }
}

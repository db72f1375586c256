/*
 * Drives the mobile news screen: a top bar with search, a font-size popup and a
 * headline/short/long mode strip, then a row of category tabs, then a child fragment in main_frame
 * that shows the articles. Requests go out through getallnews, getFavorites and getprofilecateg.
 * Their VolleyCallback objects parse the JSON, store it in news or categories, and pass it to
 * loadNews or loadCategories. loadNews then calls loadHeadline or loadShortLong, which either
 * create a HeadlinesViewPagerNewsMobileFragment or ShortLongNewsMobileFragment or feed the one
 * already shown, handing data over through those classes' static fields. Paging and filter state
 * (start, limit, categ, tags, articleId, languageId) lives in the companion object, so all
 * instances share it, and getnews rewrites it before each request.
 */
package net.selrotia.info3.fragments.mobile

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import java.util.Locale
import net.selrotia.info3.MainActivity
import net.selrotia.info3.R
import net.selrotia.info3.bean.Article
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.bean.mobile.AllNews
import net.selrotia.info3.bean.mobile.Category
import net.selrotia.info3.databinding.FragmentNewsBinding
import net.selrotia.info3.parser.parseNewsMobile
import net.selrotia.info3.parser.parseProfilecat
import net.selrotia.info3.utils.ChangeStatusBarColor
import net.selrotia.info3.utils.IOnBackPressed
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.getFavorites
import net.selrotia.info3.utils.getResourceFromAttr
import net.selrotia.info3.utils.getTextHeadlineSize
import net.selrotia.info3.utils.getallnews
import net.selrotia.info3.utils.getprofilecateg
import net.selrotia.info3.utils.locateView
import net.selrotia.info3.utils.readEncryptedValue
import net.selrotia.info3.utils.saveEncryptedValue
import net.selrotia.info3.utils.saveFontValue
import net.selrotia.info3.utils.setHeadlineSize
import net.selrotia.info3.utils.updatePushToken
import org.json.JSONObject

/**
 * Implements IOnBackPressed so the host can pass the back key here; onBackPressed returns whether
 * the press was consumed.
 */
class NewsMobileFragment : Fragment(),IOnBackPressed {
    private lateinit var binding: FragmentNewsBinding
    /**
     * Set from the arguments in onCreate. Its id, premium flag and user_prefrence categories shape
     * every request, and it is copied into the children's static profile fields.
     */
    lateinit var profile: Profile
    /**
     * Articles currently held. A first-page response replaces the list and a later page grows it.
     * Clearing the search text sets it to null, so the next selectTab fetches again.
     */
    var news: AllNews? = null
    /**
     * Categories from either the profile or the categories request; loadCategories turns each one
     * into a tab.
     */
    private var categories: ArrayList<Category>? = null
    /**
     * Category tab whose tag getnews reads to choose top stories or a single category; null until
     * loadCategories runs.
     */
    private var selectedTab: TabLayout.Tab? = null
    /**
     * Display mode: "" for headlines, "s" for short and "l" for long. selectTab sets it, and
     * loadNews compares it case-insensitively.
     */
    var videoType = ""

    /**
     * True until the first successful news response has been handled; while true, loadNews does
     * not draw short or long lists.
     */
    var firstLoad = true

    /**
     * Static paging and filter state read and written by getnews and the tab listeners. Because it
     * sits in the companion, it outlives any one fragment and is shared by all of them.
     */
    companion object {
        var isForFavorites = false

        var articleId = 0
        var start = 0
        /**
         * Page size. getnews replaces this starting value before every request, based on device
         * size, premium status and whether a further page is being loaded.
         */
        var limit = 23
        var isForTopStory = ""
        var categ = ""
        var tags = ""
        var languageId = "0"

        /**
         * Packs the profile and the favorites flag into the arguments so onCreate can read them
         * back, including after the system recreates the fragment.
         */
        fun newInstance(arg: Profile, isForFavorites: Boolean): NewsMobileFragment {
            val fragment = NewsMobileFragment()
            val args = Bundle()
            args.putSerializable("profile", arg)
            args.putSerializable("isForFavorites", isForFavorites)
            fragment.arguments = args
            return fragment
        }
    }

    @SuppressLint("Range")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments must come from newInstance. A missing profile makes the cast fail, and a
        // missing flag makes the non-null assertion throw.
        profile = arguments?.getSerializable("profile") as Profile
        // Writes the companion flag, so the most recently created instance decides favorites mode
        // for every reader of isForFavorites.
        isForFavorites = arguments?.getBoolean("isForFavorites")!!
        // Seed the cache with sample news shown until the first response arrives
        saveEncryptedValue("news_cache","{\n" +
                "    \"categoryimageApi\": \"https://cdn.example/images/category/\",\n" +
                "    \"code\": 0,\n" +
                "    \"count\": 13,\n" +
                "    \"countryApi\": \"https://cdn.example/images/country/\",\n" +
                "    \"data\": [\n" +
                "        {\n" +
                "            \"Updated_date\": \"2024-11-14T11:22:40.000Z\",\n" +
                "            \"categories\": [\n" +
                "                {\n" +
                "                    \"categorie_arabic\": \"\",\n" +
                "                    \"categorie_armenian\": \"\",\n" +
                "                    \"categorie_french\": \"MENA\",\n" +
                "                    \"categorie_name\": \"MENA\",\n" +
                "                    \"categorie_portuguese\": \"MENA\",\n" +
                "                    \"categorie_spanish\": \"MENA\",\n" +
                "                    \"id\": 40,\n" +
                "                    \"image\": \"1590576996000Middle%20East.jpg\",\n" +
                "                    \"order\": 4,\n" +
                "                    \"parentId\": 30\n" +
                "                },\n" +
                "                {\n" +
                "                    \"categorie_arabic\": \"\",\n" +
                "                    \"categorie_armenian\": \"\",\n" +
                "                    \"categorie_french\": \"Guerre du 7 Octobre\",\n" +
                "                    \"categorie_name\": \"October 7 War\",\n" +
                "                    \"categorie_portuguese\": \"Outubro 7 Guerra\",\n" +
                "                    \"categorie_spanish\": \"Octubre 7 Guerra\",\n" +
                "                    \"id\": 240,\n" +
                "                    \"image\": \"1698754575000israelpalestine.jpeg\",\n" +
                "                    \"order\": 0,\n" +
                "                    \"parentId\": 0\n" +
                "                }\n" +
                "            ],\n" +
                "            \"countries\": [],\n" +
                "            \"creation_date\": \"2024-11-14T11:22:40.000Z\",\n" +
                "            \"favorites\": [],\n" +
                "            \"id\": 197210,\n" +
                "            \"image\": \"1731583360002img\",\n" +
                "            \"imageNews\": null,\n" +
                "            \"image_reference\": \"JOHN DOEAFP\",\n" +
                "            \"isBlocked\": false,\n" +
                "            \"isFavorite\": 0,\n" +
                "            \"isTopStory\": false,\n" +
                "            \"isVerified\": false,\n" +
                "            \"longVideoDuration\": 0,\n" +
                "            \"long_video\": null,\n" +
                "            \"news_images\": [],\n" +
                "            \"news_translations\": [\n" +
                "                {\n" +
                "                    \"Updated_date\": \"2024-11-14T11:22:40.000Z\",\n" +
                "                    \"adminId\": 198,\n" +
                "                    \"creation_date\": \"2024-11-14T11:22:40.000Z\",\n" +
                "                    \"hashtags\": \"gaza palestine war conflict\",\n" +
                "                    \"headline\": \"Health ministry in Hamas-run Gaza says war death toll at 43,736\",\n" +
                "                    \"languageCode\": \"en\",\n" +
                "                    \"languageId\": 1,\n" +
                "                    \"long\": \"\",\n" +
                "                    \"longVideoDuration\": 0,\n" +
                "                    \"long_video\": \"\",\n" +
                "                    \"news_id\": 197210,\n" +
                "                    \"short\": \"<p>The health ministry in Gaza, controlled by Hamas, reported on Thursday that the ongoing conflict between Israel and Palestinian militants has resulted in at least 43,736 fatalities over a period exceeding 13 months. The figures reflect both civilian and militant casualties, highlighting the extensive impact of the protracted conflict in the densely populated Gaza Strip.</p>" +
                "<p>The reported death toll includes 24 fatalities recorded within the last 24 hours, underscoring the continued violence in the region. The health ministry also announced that a staggering 103,370 individuals have been wounded since the escalation began. The conflict was reignited on October 7, 2023, when Hamas militants launched an attack on Israel, prompting intense retaliatory action from the Israeli military.</p>" +
                "<p>The war has intensified humanitarian crises in Gaza, exacerbating shortages of essential supplies, including medical aid, food, and clean water. The Gaza Strip’s health infrastructure has been heavily impacted, with hospitals and medical centers struggling to manage the high number of casualties. Local and international humanitarian organizations have called for ceasefires and urgent medical assistance, citing concerns over civilian casualties and the potential for a catastrophic humanitarian disaster in the besieged enclave.</p>" +
                "<p>International responses have varied, with numerous governments and global organizations voicing calls for de-escalation and negotiated solutions to address both immediate humanitarian needs and long-term political grievances. However, efforts to mediate a sustained ceasefire have largely failed, as the cycle of violence persists.</p>" +
                "<p>The reported figures reflect the heavy toll that prolonged conflict has taken on Gaza's population, already vulnerable due to long-standing economic challenges and infrastructural fragility. The Gaza health ministry's numbers continue to serve as a grim reminder of the urgent need for international diplomatic efforts to stabilize the region and prevent further loss of life.</p>\",\n" +
                "                    \"shortVideoDuration\": 0,\n" +
                "                    \"short_video\": \"\",\n" +
                "                    \"sorting_date\": \"2024-11-14T11:22:40.000Z\",\n" +
                "                    \"title\": \"Health ministry in Hamas-run Gaza says war death toll at 43,736\",\n" +
                "                    \"updated_adminId\": null\n" +
                "                }\n" +
                "            ],\n" +
                "            \"sensitive\": 0,\n" +
                "            \"shortVideoDuration\": 0,\n" +
                "            \"short_video\": null,\n" +
                "            \"sorting_date\": \"2024-11-14T11:22:40.000Z\",\n" +
                "            \"source\": 10,\n" +
                "            \"sources\": {\n" +
                "                \"source_name\": \"AFP\"\n" +
                "            },\n" +
                "            \"tags\": null,\n" +
                "            \"verification_link\": \"www.afp.com\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"Updated_date\": \"2024-11-14T11:21:54.000Z\",\n" +
                "            \"categories\": [\n" +
                "                {\n" +
                "                    \"categorie_arabic\": \"\",\n" +
                "                    \"categorie_armenian\": \"\",\n" +
                "                    \"categorie_french\": \"Infos Locales\",\n" +
                "                    \"categorie_name\": \"Local News\",\n" +
                "                    \"categorie_portuguese\": \"Noticias Locais\",\n" +
                "                    \"categorie_spanish\": \"Noticias locales\",\n" +
                "                    \"id\": 20,\n" +
                "                    \"image\": \"1591017250000LOCAL%20NEWS.jpg\",\n" +
                "                    \"order\": 1,\n" +
                "                    \"parentId\": 0\n" +
                "                },\n" +
                "                {\n" +
                "                    \"categorie_arabic\": \"\",\n" +
                "                    \"categorie_armenian\": \"\",\n" +
                "                    \"categorie_french\": \"Guerre du 7 Octobre\",\n" +
                "                    \"categorie_name\": \"October 7 War\",\n" +
                "                    \"categorie_portuguese\": \"Outubro 7 Guerra\",\n" +
                "                    \"categorie_spanish\": \"Octubre 7 Guerra\",\n" +
                "                    \"id\": 240,\n" +
                "                    \"image\": \"1698754575000israelpalestine.jpeg\",\n" +
                "                    \"order\": 0,\n" +
                "                    \"parentId\": 0\n" +
                "                }\n" +
                "            ],\n" +
                "            \"countries\": [\n" +
                "                {\n" +
                "                    \"country_name\": \"Lebanon\",\n" +
                "                    \"id\": 50,\n" +
                "                    \"image\": \"1591613705000lebanon-flag.jpg\"\n" +
                "                }\n" +
                "            ],\n" +
                "            \"creation_date\": \"2024-11-14T11:01:17.000Z\",\n" +
                "            \"favorites\": [],\n" +
                "            \"id\": 197206,\n" +
                "            \"image\": \"1731582077001img\",\n" +
                "            \"imageNews\": null,\n" +
                "            \"image_reference\": null,\n" +
                "            \"isBlocked\": false,\n" +
                "            \"isFavorite\": 0,\n" +
                "            \"isTopStory\": false,\n" +
                "            \"isVerified\": false,\n" +
                "            \"longVideoDuration\": 0,\n" +
                "            \"long_video\": null,\n" +
                "            \"news_images\": [],\n" +
                "            \"news_translations\": [\n" +
                "                {\n" +
                "                    \"Updated_date\": \"2024-11-14T11:19:47.000Z\",\n" +
                "                    \"adminId\": 246,\n" +
                "                    \"creation_date\": \"2024-11-14T11:19:47.000Z\",\n" +
                "                    \"hashtags\": \"southern suburb israeli raid\",\n" +
                "                    \"headline\": \"A video documents the moment of an airstrike on the southern suburbs just moments ago\",\n" +
                "                    \"languageCode\": \"en\",\n" +
                "                    \"languageId\": 1,\n" +
                "                    \"long\": \"\",\n" +
                "                    \"longVideoDuration\": 0,\n" +
                "                    \"long_video\": \"\",\n" +
                "                    \"news_id\": 197206,\n" +
                "                    \"short\": \"\",\n" +
                "                    \"shortVideoDuration\": 0,\n" +
                "                    \"short_video\": \"https://cdn.example/videos/vid_1731581992827_111/vid_1731581992827_111.m3u8\",\n" +
                "                    \"sorting_date\": \"2024-11-14T11:19:47.000Z\",\n" +
                "                    \"title\": \"A video documents the moment of an airstrike on the southern suburbs\",\n" +
                "                    \"updated_adminId\": 246\n" +
                "                }\n" +
                "            ],\n" +
                "            \"sensitive\": 1,\n" +
                "            \"shortVideoDuration\": 0,\n" +
                "            \"short_video\": null,\n" +
                "            \"sorting_date\": \"2024-11-14T11:01:17.000Z\",\n" +
                "            \"source\": 4,\n" +
                "            \"sources\": {\n" +
                "                \"source_name\": \"Example News\"\n" +
                "            },\n" +
                "            \"tags\": null,\n" +
                "            \"verification_link\": null\n" +
                "        }\n" +
                "    ],\n" +
                "    \"gallryImageApi\": \"https://cdn.example/images/news/\",\n" +
                "    \"imageApi\": \"https://cdn.example/images/news/\",\n" +
                "    \"subimageApi\": \"https://cdn.example/images/subcategory/\"\n" +
                "}");

    }

    /**
     * Shared by the news and favorites requests; a response without a data key is ignored.
     */
    var newsVolleyCallback: VolleyCallback = object : VolleyCallback {
        override fun onSuccess(result: JSONObject?) {
            if (result!!.has("data")) {
                val news = parseNewsMobile(result)
                // A non-zero start outside favorites mode means a further page: its count is added
                // to the held count and its articles are appended. For example, 13 held plus a
                // page of 20 gives a count of 33. Otherwise the response replaces news.
                if (start != 0 && !isForFavorites) {
                    this@NewsMobileFragment.news!!.count = this@NewsMobileFragment.news!!.count?.let { it + news.count!! }
                    this@NewsMobileFragment.news!!.data!!.addAll(news.data!!)
                } else this@NewsMobileFragment.news = news
                // loadNews receives only the page just parsed (the local news), while the property
                // keeps the merged list that selectTab later draws.
                loadNews(news)
                // Cleared only after loadNews has run, so the first response is still handled with
                // firstLoad true.
                if (firstLoad) {
                    firstLoad = false
                }
            }
        }

        // A failed request changes nothing here.
        override fun onError() {}
    }

    /**
     * Handles the profile-categories reply by storing its data list and building the category tabs
     * from it.
     */
    var categoriesVolleyCallback: VolleyCallback = object : VolleyCallback {
        override fun onSuccess(result: JSONObject?) {
            if (result!!.has("data")) {
                categories = parseProfilecat(result)!!.data
                loadCategories()
            }
        }

        override fun onError() {}
    }

    /**
     * The push-token reply is not used; both methods do nothing.
     */
    var updatePushTokenVolleyCallback: VolleyCallback = object : VolleyCallback {
        override fun onSuccess(result: JSONObject?) {}

        override fun onError() {}
    }

    /**
     * Base image and country URLs taken from the latest loadNews and passed to each new child
     * fragment.
     */
    var imageApi = ""
    var countryApi = ""
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Fetches the messaging token asynchronously. Only when the task succeeds does it register
        // the token together with the device's ANDROID_ID and the profile id; a failed task simply
        // returns.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(
            OnCompleteListener { task ->
                if (!task.isSuccessful || !isAdded) {
                    return@OnCompleteListener
                }
                val token = task.result
                val android_id = Settings.Secure.getString(activity?.contentResolver, Settings.Secure.ANDROID_ID)
                updatePushToken(
                    requireActivity().applicationContext,
                    updatePushTokenVolleyCallback,
                    android_id,
                    token,
                    profile.id
                )
            })
        // Colours the status bar before inflating. The binding created here is the one every later
        // method reads.
        ChangeStatusBarColor(requireActivity(), ContextCompat.getColor(requireContext(),R.color.status_color))
        binding = FragmentNewsBinding.inflate(layoutInflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Outside favorites mode, the cached response is drawn at once, before any network reply
        // arrives. onCreate has just seeded the cache, so the string is not empty here.
        if(!isForFavorites) {
            val cache = readEncryptedValue("news_cache")
            if (cache!="") {
                news = parseNewsMobile(JSONObject(cache))
                loadNews(news!!)
            }
        }

        // The shimmering skeleton covers the content until removeSkeleton swaps in the real views.
        binding.skeletonLayout!!.showShimmer = true

        if (!binding.skeletonLayout!!.isSkeleton()) binding.skeletonLayout!!.showSkeleton()

        val videoSavedType = readEncryptedValue("newsLenght")
        if (videoSavedType!="") {
             videoType = videoSavedType!!.uppercase(Locale.ROOT)
        } else {
            videoType = readEncryptedValue("newsLenghtNotSaved")!!.uppercase(Locale.ROOT)
        }

        // Tab positions are fixed: 0 headlines, 1 short, 2 long. They match the branches in
        // selectTab and the indices used by loadShortLong and onBackPressed.
        binding.tabsLayout!!.addTab(binding.tabsLayout!!.newTab().setIcon(R.drawable.headline_unselected))
        binding.tabsLayout!!.addTab(binding.tabsLayout!!.newTab().setIcon(R.drawable.short_unselected))
        binding.tabsLayout!!.addTab(binding.tabsLayout!!.newTab().setIcon(R.drawable.long_unselected))
        // Eight dp converted to pixels for the current screen; handed to selectTab on every
        // selection.
        val margin =  TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            resources.displayMetrics
        )


        // Reselection runs the same path as selection. Selecting the current mode tab from code,
        // as loadShortLong does, therefore still redraws it.
        binding.tabsLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectTab(tab,margin)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                selectTab(tab,margin)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
        })
        // Touches on the tabs are swallowed; tabs are switched from code only
        for (i in 0 until binding.tabsLayout!!.tabCount) {
            val tab = binding.tabsLayout!!.getTabAt(i)!!
            tab.view.setOnTouchListener { v, event -> true }
        }

        // Opens a small popup under the font button with controls that step the headline size by
        // 2.
        binding.increaseDecrease!!.setOnClickListener { arg0: View? ->
            val inflater =
                requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val popupView: View = inflater.inflate(R.layout.font_layout, null)

            val popupWindow = PopupWindow(
                popupView,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            );


            popupWindow.setElevation(10F);
            // Screen rectangle of the font button; its left and bottom edges position the popup.
            val positionOfView: Rect? = locateView(binding.increaseDecrease)
            popupWindow.setAnimationStyle(R.style.BounceAnimation);
            // A background drawable, together with outside-touchable and focusable, lets a tap
            // outside the popup or the back key dismiss it.
            popupWindow.setBackgroundDrawable(BitmapDrawable())
            popupWindow.setOutsideTouchable(true)
            popupWindow.setFocusable(true)
            val increase = popupView.findViewById<TextView>(R.id.increase)
            val decrease = popupView.findViewById<TextView>(R.id.decrease)
            // Tablets get a wider size range than phones.
            val isTablet = resources.getBoolean(R.bool.isTablet)
            increase.setOnClickListener {
                // Grows by 2 only while the size is below the cap of 26 on tablets or 22 on
                // phones. A phone at 20 goes to 22; a further tap does nothing, since 22 is not
                // below 22.
                if (getTextHeadlineSize() < if (isTablet) 26f else 22f) {
                    setHeadlineSize(getTextHeadlineSize() + 2)
                    // The new size is saved first, then the visible child's adapter is told its
                    // data changed, so its rows rebind with the new size.
                    saveFontValue("font",getTextHeadlineSize())
                    // Only the two known child types are refreshed; any failure while refreshing,
                    // such as a missing adapter, is caught and dropped, and any other child, or
                    // none, is left alone.
                    val fragment = childFragmentManager.findFragmentById(R.id.main_frame)
                    if (fragment is HeadlinesViewPagerNewsMobileFragment) {
                        try {
                            val adapter = fragment.viewPager.adapter

                            adapter!!.notifyDataSetChanged()
                        } catch (ignored: Exception) {}
                    } else if (fragment is ShortLongNewsMobileFragment) {
                        try {
                            fragment.adapter!!.notifyDataSetChanged()
                        } catch (ignored: Exception) {}
                    }
                }
            }
            decrease.setOnClickListener {
                // Shrinks by 2 only while the size is above the floor of 16 on tablets or 14 on
                // phones. A phone at 16 goes to 14 and stops there.
                if (getTextHeadlineSize() > if (isTablet) 16f else 14f) {
                    setHeadlineSize(getTextHeadlineSize() - 2)
                    saveFontValue("font",getTextHeadlineSize())

                    val fragment = childFragmentManager.findFragmentById(R.id.main_frame)
                    if (fragment is HeadlinesViewPagerNewsMobileFragment) {
                        try {
                            val adapter = fragment.viewPager.adapter
                            adapter!!.notifyDataSetChanged()
                        } catch (ignored: Exception) {}
                    } else if (fragment is ShortLongNewsMobileFragment) {
                        try {
                            fragment.adapter!!.notifyDataSetChanged()
                        } catch (ignored: Exception) {}
                    }
                }
            }

            // With top-left gravity, the offsets place the popup's corner at the button's left
            // edge and bottom edge.
            popupWindow.showAtLocation(binding.mainConstraint, Gravity.TOP or Gravity.LEFT,                  positionOfView!!.left
                , positionOfView.bottom)


        }



        // Tapping the logo drops any pinned article or language and reloads the first page.
        binding.logo!!.setOnClickListener {
            articleId = 0
            languageId = "0"
            getnews(false)
        }

        // The menu and AI search work only when the parent is a MainNewsMobileFragment; any other
        // parent makes the cast throw.
        binding.menuButton!!.setOnClickListener { (parentFragment as MainNewsMobileFragment).openDrawer() }
        binding.searchAIView!!.setOnClickListener {
            (parentFragment as MainNewsMobileFragment).openSearchAI(profile)
        }
        // Collapsing the search shows the language control again and lets the field wrap its
        // content. Returning false keeps SearchView's own close handling.
        binding.searchView!!.setOnCloseListener {
            binding.language!!.visibility = View.VISIBLE

            val searchParams: ViewGroup.LayoutParams = binding.searchView!!.getLayoutParams()
            searchParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.searchView!!.setLayoutParams(searchParams)
            false
        }
        // Expanding the search hides the language control and sets the field's width to 0; the
        // close listener above undoes both.
        binding.searchView!!.setOnSearchClickListener {
            binding.language!!.visibility = View.GONE

            val searchParams: ViewGroup.LayoutParams = binding.searchView!!.getLayoutParams()
            searchParams.width = 0
            binding.searchView!!.setLayoutParams(searchParams)

        }
        binding.searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // A non-blank submission restarts paging at 0. getnews reads the query straight
                // from the SearchView into tags, and the category row stays hidden while results
                // show. Returning false leaves SearchView's default submit handling in place.
                if (query != "" && query != null) {
                    start = 0
                    getnews(false)
                    binding.tabsCategories!!.visibility = View.GONE
                }
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Clearing the text, including leaving only whitespace, ends the search. The
                // category row returns, news is dropped so the reload counts as a fresh load, and
                // the unfiltered list is fetched.
                if (newText == null || TextUtils.getTrimmedLength(newText) == 0) {
                    binding.tabsCategories!!.visibility = View.VISIBLE
                    news = null
                    getnews(false)
                }
                return false
            }
        })

        // MainActivity.newsId carries an article id from a push notification; an empty value and
        // the literal string "null" both count as absent. The id must be numeric here, because
        // toInt has no fallback. articleId is then passed on so the child opens that article.
        if (MainActivity.newsId != null && MainActivity.newsId != "" && MainActivity.newsId != "null") {
            articleId = MainActivity.newsId!!.toInt()
            var bundle = Bundle();
            bundle.putString("newsId",MainActivity.newsId.toString());
            Firebase.analytics.logEvent("open_from_push_notification",bundle);

        } else articleId = 0

        // Search starts hidden in both modes.
        binding.searchView!!.visibility = View.INVISIBLE
        // Favorites mode has no categories, search or AI search and loads favorites directly. The
        // normal mode builds the category tabs first.
        if (isForFavorites) {
            binding.tabsCategories!!.visibility = View.GONE
            binding.searchView!!.visibility = View.INVISIBLE
            binding.searchAIView!!.visibility = View.INVISIBLE
            getAllfavorites()
        } else {
            getCategories()
        }

        // The mode is reset to headlines before the first request, so the reply goes to
        // loadHeadline. In favorites mode getnews itself calls getAllfavorites, so favorites are
        // requested here as well as in the branch above.
        videoType = ""
        getnews(false)

    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

    }

    /**
     * When the screen returns with news held and a notification id pending, it pins that id (0 if
     * it is not a number) and reloads. onViewCreated fills news from the cache, so outside
     * favorites mode this also runs on the first resume.
     */
    override fun onResume() {
        super.onResume()
        println("MainActivity.newsId=====" + MainActivity.newsId)
        if (news!= null && MainActivity.newsId != null && MainActivity.newsId != "") {
            articleId = try {
                MainActivity.newsId!!.toInt()
            } catch (e: Exception) {
                0
            }
            getnews(false)
        }
    }

    @SuppressLint("ResourceType")
    fun selectTab(tab: TabLayout.Tab, margin: Float) {
        if (tab.position == 0) {
            requireView().findViewById<ImageView>(R.id.logo).setImageResource(
                getResourceFromAttr(
                    requireActivity(),
                    R.attr.info_nav_header_headline
                )
            )
            videoType = ""
            if (news == null || news!!.data == null) {
                if (!isForFavorites) getnews(false)
            } else {
                // Redrawing uses the held, merged list, so pages loaded earlier are kept when
                // switching modes.
                loadHeadline(news!!.data)
            }
        } else if (tab.position == 1) {
            videoType = "s"
            requireView().findViewById<ImageView>(R.id.logo).setImageResource(
                getResourceFromAttr(
                    requireActivity(),
                    R.attr.info_nav_header_short
                )
            )
            if (news == null || news!!.data == null) {
                if (!isForFavorites) getnews(false)
            } else {
                loadShortLong(news!!.data!!)
            }

        } else {
            videoType = "l"
            requireView().findViewById<ImageView>(R.id.logo).setImageResource(
                getResourceFromAttr(
                    requireActivity(),
                    R.attr.info_nav_header_long
                )
            )
            if (news == null || news!!.data == null) {
                if (!isForFavorites) getnews(false)
            } else {
                loadShortLong(news!!.data!!)
            }
        }
    }

    fun getCategories() {
        // loadCategories only appends tabs, so the existing ones are removed first when news is
        // already held.
        if(news != null) binding.tabsCategories!!.removeAllTabs()

        // Without preloaded categories, the server is asked for those listed in user_prefrence;
        // the reply arrives through categoriesVolleyCallback.
        if (profile.categories == null)
            getprofilecateg(
            requireContext(),
            profile.user_prefrence!!.categories!!,
            profile.id,
            categoriesVolleyCallback
        )
        else {
            categories = profile.categories
            loadCategories()
            // Preloaded categories are used once; the next getCategories call goes to the server.
            profile.categories = null
        }

    }

    /**
     * Favorites use newsVolleyCallback, where isForFavorites makes every reply replace news
     * instead of being appended.
     */
    fun getAllfavorites() {
        getFavorites(requireContext(), newsVolleyCallback, profile.id)
    }


    /**
     * Builds and sends a news request from the shared companion state. With loadmore false it
     * starts from the first page and shows the skeleton. With loadmore true it moves start forward
     * by one page, and newsVolleyCallback appends the result.
     */
    fun getnews(loadmore: Boolean) {
        if (!loadmore) {
                if (!binding.skeletonLayout!!.isSkeleton()) binding.skeletonLayout!!.showSkeleton()
        }

        // The logo follows videoType; any other value leaves it as it is.
        if (videoType == "")
            requireView().findViewById<ImageView>(R.id.logo).setImageResource(
                getResourceFromAttr(
                    requireActivity(),
                    R.attr.info_nav_header_headline
                )
            )
        else if (videoType == "s") requireView().findViewById<ImageView>(R.id.logo).setImageResource(
            getResourceFromAttr(
                requireActivity(),
                R.attr.info_nav_header_short
            )
        ) else if (videoType == "l") requireView().findViewById<ImageView>(R.id.logo).setImageResource(
            getResourceFromAttr(
                requireActivity(),
                R.attr.info_nav_header_long
            )
        )

        // Favorites mode ignores paging, search and categories.
        if (isForFavorites) {
            getAllfavorites()
            return
        }
        // A search query becomes tags; an empty query clears any earlier tags.
        val searchTags = binding.searchView!!.query.toString().trim()

        tags = if (searchTags != "") {
            searchTags
        } else ""

        // For a further page, the size depends only on the device, and start moves forward by it.
        // On a phone, start goes from 0 to 20, then to 40.
        if (loadmore) {
            limit = if (resources.getBoolean(R.bool.isTablet)) if (resources.getBoolean(R.bool.is10)) 34 else 22 
            else 20
            start = start + limit
        } else {
            // A fresh load resets start to 0 and chooses a size by device and plan. Tablets get 34
            // or 22 when premium and 40 or 33 otherwise, the larger number on is10 devices. Phones
            // get 20 when premium and 13 otherwise.
            limit = if (resources.getBoolean(R.bool.isTablet)) {
                if (profile.isPremium) if (resources.getBoolean(R.bool.is10)) 34 
                else 22 
                else if (resources.getBoolean(R.bool.is10)) 40 
                else 33 
            } else {
                if (profile.isPremium) 20 
                else 13 
            }
            start = 0
        }

        // Defaults to the user's preferred categories; the selected tab may narrow it below.
        categ = profile.user_prefrence!!.categories!!
        isForTopStory = ""

        // Applies only without a search. A tab tagged 0 sets the top-story flag, and any other
        // tagged tab sets categ to that category id. The all-news tab from loadCategories carries
        // no tag and the top-stories tab is tagged 0, so both keep the preference list.
        if (selectedTab != null && tags == "") if (selectedTab!!.tag != null && selectedTab!!.tag as Int == 0 ) isForTopStory = "1"
        else if (selectedTab!!.tag != null) categ = "" + selectedTab!!.tag


        // A search query always sets categ to 1, overriding any tab.
        if (tags != "") {
            categ = "1"
        }
        var sort_date = ""

        // Further pages also send the sorting_date of the last held article; a first page sends an
        // empty date.
        if (start!=0){
            if (news != null && news!!.data != null && news!!.data!!.size > 0) sort_date =
                news!!.data!![news!!.data!!.size - 1].sorting_date!!
        }



        // The last argument is true only when news is already held and the skeleton is not
        // showing, as with a further page once content has replaced the skeleton.
        getallnews(
            requireContext(),
            newsVolleyCallback,
            categ,
            profile.id,
            isForTopStory,
            start,
            limit,
            sort_date,
            tags,
            news != null && !binding.skeletonLayout!!.isSkeleton()
        )


    }

    @SuppressLint("ResourceType")
    fun loadCategories() {
        var tab = binding.tabsCategories!!.newTab()
        tab.setCustomView(R.layout.item_tab)
        tab.contentDescription = "allnews"
        tab.customView!!.findViewById<TextView>(R.id.title).setText(R.string.all_news)
        // The all-news tab becomes selectedTab, so getnews uses the preference categories until
        // the user picks another tab.
        selectedTab = tab
        binding.tabsCategories!!.addTab(tab)
        tab = binding.tabsCategories!!.newTab()
        tab.setCustomView(R.layout.item_tab)
        tab.customView!!.findViewById<TextView>(R.id.title).setText(R.string.top_stories)
        tab.tag = 0
        binding.tabsCategories!!.addTab(tab)
        if (categories != null) for (category in categories!!) {
            var categName = category.categorieName!!.trim()
            // The title follows the app's lang string: the Arabic, French, Spanish, Portuguese or
            // Armenian name for ar, fr, es, pt or hy, otherwise the trimmed default name.
            if (getString(R.string.lang) == "ar") categName = category.categorieArabic!!
            else if (getString(R.string.lang) == "fr") categName = category.categorieFrench!!
            else if (getString(R.string.lang) == "es") categName = category.categorieSpanish!!
            else if (getString(R.string.lang) == "pt") categName = category.categoriePortuguese!!
            else if (getString(R.string.lang) == "hy") categName = category.categorieArmenian!!

            tab = binding.tabsCategories!!.newTab()
            tab.setCustomView(R.layout.item_tab)
            tab.customView!!.findViewById<TextView>(R.id.title)
                .setText(categName!!.trim())
            tab.tag = category.id
            // Categories with parentId 0 use the category-image address; all others, including a
            // null parentId, use the subcategory-image address, with the image name appended. For
            // example, parentId 30 picks the subcategory path. loadHeadline and loadShortLong read
            // this back as the next tab's image.
            tab.contentDescription = (if (category.parentId == null || category.parentId != 0) "https://portal.example/mobile/news/subcategory-image?image=" else "https://portal.example/mobile/news/category-image?image=") + category.image
            binding.tabsCategories!!.addTab(tab)
        }


        // Each choice logs the tab title to analytics, clears any pinned article and language, and
        // reloads from the first page.
        binding.tabsCategories!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectedTab = tab
                var bundle = Bundle();
                bundle.putString("name",tab.customView!!.findViewById<TextView>(R.id.title).text.toString());
                Firebase.analytics.logEvent("category",bundle);
                articleId = 0
                languageId = "0"
                start = 0
                getnews(false)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            // Reselecting the current category reloads it the same way, but without the analytics
            // event.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                selectedTab = tab
                articleId = 0
                languageId = "0"
                articleId = 0
                start = 0
                getnews(false)
            }
        })
    }

    /**
     * Stores the response's base URLs and routes its articles by mode: anything other than s or l,
     * in any case, goes to loadHeadline. Short or long lists are drawn only after firstLoad is
     * cleared, so neither the cached data nor the first response is drawn here in those modes.
     */
    fun loadNews(news: AllNews) {
        imageApi = news.imageApi!!
        countryApi = news.countryApi!!
        if (videoType.lowercase(Locale.ROOT) != "s" && videoType.lowercase(Locale.ROOT) != "l"  )
            loadHeadline(news.data!!)
        else {
             if (!firstLoad)   loadShortLong(news.data!!)

        }
    }


    /**
     * Replaces the skeleton placeholder with the real content.
     */
    fun removeSkeleton() {
        binding.skeletonLayout!!.showOriginal()
    }

    /**
     * Works out what the headline child shows as the next tab, then either installs a new
     * HeadlinesViewPagerNewsMobileFragment or updates the existing one. Any exception along the
     * way is caught and dropped, leaving the current child unchanged.
     */
    fun loadHeadline(allnewsArrayList: ArrayList<Article>?) {
        try {
            val fragment = childFragmentManager.findFragmentById(R.id.main_frame)
            var nextImageTabHeadline = ""
            var nextTabTopStoryHeadline = false
            var nextTabNameHeadline = ""

            // On the all-news tab the next tab is top stories, with no image. On a middle tab it
            // is the following tab's title and image address. On the last tab both stay empty.
            if (binding.tabsCategories!!.selectedTabPosition == 0) {
                nextTabTopStoryHeadline = true
                nextTabNameHeadline = getString(R.string.top_stories)
            } else {
                if (binding.tabsCategories!!.selectedTabPosition != binding.tabsCategories!!.tabCount - 1) {
                    nextTabNameHeadline = binding.tabsCategories!!.getTabAt(
                        binding.tabsCategories!!.selectedTabPosition + 1
                    )!!.customView!!.findViewById<TextView>(R.id.title).text.toString()
                    nextImageTabHeadline = "${
                        binding.tabsCategories!!.getTabAt(
                            binding.tabsCategories!!.selectedTabPosition + 1
                        )!!.contentDescription
                    }"
                }
            }

            if (fragment !is HeadlinesViewPagerNewsMobileFragment) {
                val fragmentTransaction = childFragmentManager.beginTransaction()
                fragmentTransaction.setCustomAnimations(
                    android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                    android.R.anim.slide_in_left, android.R.anim.slide_out_right
                )

                val headlinesViewPagerNewsFragment =
                    HeadlinesViewPagerNewsMobileFragment.newInstance(
                        articleId,
                        nextTabTopStoryHeadline,
                        nextTabNameHeadline,
                        nextImageTabHeadline,
                        imageApi,
                        countryApi,
                    )

                // The new child reads its profile and articles from static fields, so these are
                // set before the transaction runs. The shallow clone keeps later appends to news
                // out of the child's list.
                HeadlinesViewPagerNewsMobileFragment.profile = profile
                HeadlinesViewPagerNewsMobileFragment.allNewsArrayList =
                    (allnewsArrayList as ArrayList<Article>).clone() as ArrayList<Article>
                fragmentTransaction.replace(R.id.main_frame, headlinesViewPagerNewsFragment)
                // Committed now, so a second reply finds this child. It does not throw when state
                // has already been saved, which can happen when a reply arrives in the background.
                fragmentTransaction.commitNowAllowingStateLoss()
            } else {
                fragment.nextImageTab = nextImageTabHeadline
                fragment.nextTabName = nextTabNameHeadline
                fragment.isNextTabTopStory = nextTabTopStoryHeadline
                fragment.articleId = articleId

                if (news == null) fragment.loadHeadline((allnewsArrayList as ArrayList<Article>).clone() as ArrayList<Article>?, false)
                else fragment.loadHeadline((allnewsArrayList as ArrayList<Article>).clone() as ArrayList<Article>?, true)

            }
        } catch (ignored: Exception) {
        }
    }


    /**
     * Uses the same next-tab rules as loadHeadline; the last tab and the all-news case both give
     * an empty image. An existing ShortLongNewsMobileFragment is reused only if its isShort
     * matches the current mode; otherwise a new one replaces the child.
     */
    fun loadShortLong(allNewsArrayList: List<Article>?) {
        val nextTabTopStory: Boolean
        val nextTabName: String
        val nextImageTab: String
        if (binding.tabsCategories!!.selectedTabPosition == 0) {
            nextTabName = getString(R.string.top_stories)
            nextTabTopStory = true
            nextImageTab = ""
        } else {
            if (binding.tabsCategories!!.selectedTabPosition != binding.tabsCategories!!.tabCount - 1) {
                nextTabName = binding.tabsCategories!!.getTabAt(
                    binding.tabsCategories!!.selectedTabPosition + 1
                )!!.customView!!.findViewById<TextView>(R.id.title).text.toString()
                nextImageTab = "${binding.tabsCategories!!.getTabAt(binding.tabsCategories!!.selectedTabPosition + 1)!!.contentDescription}"
            } else {
                nextTabName = ""
                nextImageTab = ""
            }
            nextTabTopStory = false
        }
        // The static profile is set before either branch, so both a reused and a new child can
        // read it.
        ShortLongNewsMobileFragment.profile = profile
        val fragment = childFragmentManager.findFragmentById(R.id.main_frame)
        // Reuse needs videoType to be exactly lowercase "s" for short, which is how selectTab sets
        // it.
        if (fragment is ShortLongNewsMobileFragment && fragment.isShort == (videoType == "s")) {
            fragment.nextImageTab = nextImageTab
            fragment.nextTabName = nextTabName
            fragment.isNextTabTopStory = nextTabTopStory
            fragment.articleId = articleId
            fragment.languageId = languageId
            // The clone is published to the static list before loadShort reads it.
            ShortLongNewsMobileFragment.allNewsArrayList =
                (allNewsArrayList as ArrayList<Article>).clone() as ArrayList<Article>
            fragment.loadShort()

        } else {
            val fragmentTransaction = childFragmentManager.beginTransaction()
            fragmentTransaction.setCustomAnimations(
                android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right
            )
            ShortLongNewsMobileFragment.allNewsArrayList =
                (allNewsArrayList as ArrayList<Article>).clone() as ArrayList<Article>
            val shortLongNewsFragment = ShortLongNewsMobileFragment.newInstance(
                videoType.uppercase(Locale.ROOT) == "S",
                articleId,
                nextTabTopStory,
                nextTabName,
                nextImageTab,
                imageApi,
                countryApi,
                languageId
            )
            fragmentTransaction.replace(R.id.main_frame, shortLongNewsFragment
            )
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    /**
     * Lets other screens open an article in short or long mode. The ids are stored first, then the
     * mode tab is selected, which runs selectTab and so loadShortLong with the held news.
     */
    fun loadShortLong(isShort: Boolean, articleId1: Int, languageId1: String) {
        languageId = languageId1
        articleId = articleId1
        if (isShort) binding.tabsLayout!!.getTabAt(1)!!.select()
        else binding.tabsLayout!!.getTabAt(2)!!.select()
    }

    /**
     * Same as above, but resets the language to the default "0".
     */
    fun loadShortLong(isShort: Boolean, articleId1: Int) {
        languageId = "0"
        articleId = articleId1
        if (isShort) binding.tabsLayout!!.getTabAt(1)!!.select()
        else binding.tabsLayout!!.getTabAt(2)!!.select()
    }



    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Returns true when the back press is consumed. Outside the headline pager, including when
     * main_frame is empty, a short/long or notification child is told first; then the headlines
     * tab is selected and the press is consumed. Inside the pager, the pager decides.
     */
    override fun onBackPressed(): Boolean {
        val fragment = childFragmentManager.findFragmentById(R.id.main_frame)
        if (fragment !is HeadlinesViewPagerNewsMobileFragment) {
                if (fragment is ShortLongNewsMobileFragment) fragment.onBackPressed()
                if (fragment is NotificationMobileFragment) fragment.onBackPressed()
                binding.tabsLayout!!.getTabAt(0)!!.select()
                return true
            }
        return fragment.onBackPressed()


    }

    /**
     * Opens the font popup from other code by simulating a tap on the button; nothing happens if
     * the binding has no such button.
     */
    fun openIncreaseDecreaseFont() {
        binding.increaseDecrease?.performClick()

    }

}

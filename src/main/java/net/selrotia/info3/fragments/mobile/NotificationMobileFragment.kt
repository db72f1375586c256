/*
 * Shows one news article fetched by its ID, with its translations, media, related stories, audio
 * playback and sharing. After the view is created, a delayed call to findById passes this fragment
 * as the VolleyCallback; onSuccess stores the parsed article and image base, then calls loadShort.
 * loadShort sets up ads, the header image, the save button, the related-news callback and the
 * language picker, then hands the chosen translation index to setDetails, which renders the text
 * into two web views and wires the format, video, share and speech controls. The fields article,
 * imageApi, isShort, tts and status and the two timers are shared by these steps, so onSuccess
 * must fill article and imageApi before loadShort runs. onDestroy shuts down speech and deletes
 * the image files written during rendering.
 */
package net.selrotia.info3.fragments.mobile

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.text.Html
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import java.io.File
import java.io.FileOutputStream
import java.io.Serializable
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import net.selrotia.info3.FullPlaybackActivity
import net.selrotia.info3.GalleryActivity
import net.selrotia.info3.MainActivity
import net.selrotia.info3.R
import net.selrotia.info3.WebViewActivity
import net.selrotia.info3.adapter.ArticleFillView
import net.selrotia.info3.bean.Article
import net.selrotia.info3.bean.ArticleImages
import net.selrotia.info3.bean.NewsTranslation
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.bean.VideoMobile
import net.selrotia.info3.databinding.FragmentNotificationBinding
import net.selrotia.info3.parser.parseArticle
import net.selrotia.info3.parser.parseNewsMobile
import net.selrotia.info3.utils.ChangeStatusBarColor
import net.selrotia.info3.utils.IOnBackPressed
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.convertToAgo
import net.selrotia.info3.utils.findById
import net.selrotia.info3.utils.generateSlug
import net.selrotia.info3.utils.readEncryptedValue
import net.selrotia.info3.utils.saveEncryptedValue
import net.selrotia.info3.utils.shareContent
import net.selrotia.info3.utils.textHeadlineSize

import org.json.JSONObject

/**
 * Acts as a screen fragment, a back-press handler, the callback for its own article request and
 * the init listener of its TextToSpeech engine.
 */
class NotificationMobileFragment : Fragment(), IOnBackPressed, VolleyCallback,
    TextToSpeech.OnInitListener {
    /**
     * Filled from the fragment arguments in onCreate; if the argument is absent it stays null and
     * the delayed request sends the text "null" as the ID.
     */
    var articleId: String? = ""
    private lateinit var binding: FragmentNotificationBinding
    /**
     * Assigned only in onSuccess; loadShort, setDetails and the language listeners dereference it
     * with !!, so none of them may run before a successful response.
     */
    var article: Article? = null
    /**
     * Chooses whether setDetails renders the short or the long text of a translation; set from
     * MainActivity.text in onCreate, then overwritten by loadShort, by a language button and by
     * the short/long toggles.
     */
    var isShort = false
    /**
     * Base prefix that is joined to image and file names to form load addresses; comes from the
     * parsed article response.
     */
    var imageApi = ""
    var countryApi = ""
    var index = 0
    /**
     * Timer built by detailsTimer for the rendered translation; setDetails cancels the old one
     * before starting a new one, and onPause cancels it.
     */
    var countDownTimer: CountDownTimer? = null;
    /**
     * Timer that loads related news into the callback built in loadShort; cancelled at the start
     * of loadShort and in onBackPressed.
     */
    var relatedTimer: CountDownTimer? = null;
    /**
     * Created in onCreate and released in onDestroy; onBackPressed may also shut it down and set
     * it to null, after which the speech setup in setDetails is skipped.
     */
    private var tts: TextToSpeech? = null;
    /**
     * Engine status reported by onInit; it starts at -1, which matches TextToSpeech.ERROR, so
     * speech is not configured until the engine reports SUCCESS.
     */
    var status = -1
    /**
     * Temporary JPEG files written from inline data images; cleared at the start of each render
     * and in onDestroy, so only the files of the latest render remain.
     */
    private val inlineImageFiles = ArrayList<File>()

    /**
     * The profile is shared by every instance and is read when the request is sent, for premium
     * checks and for video intents, so it has to be assigned before this fragment starts loading.
     */
    companion object {
        lateinit var profile: Profile
        // The ID travels in the arguments Bundle under "articleId", the key onCreate reads, so the
        // framework restores it when it recreates the fragment.
        fun newInstance(articleId: String): NotificationMobileFragment {
            val fragment = NotificationMobileFragment()
            val bundle = Bundle()
            bundle.putString("articleId", articleId)
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * Engine setup is asynchronous; if setDetails runs before this callback arrives, that render
     * leaves the speech controls unconfigured.
     */
    override fun onInit(status: Int) {
        this.status = status
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        articleId = arguments?.getString("articleId")
        // Only the value "short" forces short text here; any other value leaves isShort false
        // until loadShort or a language button decides.
        if (MainActivity.text == "short") {
            isShort = true
        }
        // The fragment itself is the init listener, so the engine result lands in status.
        tts = TextToSpeech(context, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Sets the status bar color every time the view is built, so returning to this screen
        // restores it.
        ChangeStatusBarColor(
            requireActivity(),
            ContextCompat.getColor(requireContext(), R.color.status_color)
        )
        // The binding is inflated without a container and is used directly only for the language
        // row; every other view is found through requireView().findViewById.
        binding = FragmentNotificationBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Logs a screen view; analytics failures are swallowed so they cannot stop the article from
     * loading.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "notification_news");
            Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        } catch (e: Exception) {

        }
        // Waits 400 ms on the current looper before requesting the article, then calls findById on
        // the main dispatcher with this fragment as callback and the profile id; if the fragment
        // is not attached by then, it retries once after another 400 ms and then gives up.
        // IllegalStateException from requireContext after detachment is swallowed.
        Handler(Looper.myLooper()!!).postDelayed({
            if (isAdded) {
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        findById(requireContext(), this@NotificationMobileFragment, articleId.toString(), profile.id)

                    } catch (e: IllegalStateException) {

                    }
                }
            } else {
                // Retry once if the fragment was not attached yet
                Handler(Looper.myLooper()!!).postDelayed({
                    if (isAdded) {
                        CoroutineScope(Dispatchers.Main).launch {
                            try {
                                findById(requireContext(), this@NotificationMobileFragment, articleId.toString(), profile.id)

                            } catch (e: IllegalStateException) {

                            }
                        }
                    }
                }, 400)
            }
        }, 400)
    }
    /**
     * Only the details timer is cancelled here, and speech is stopped if it is playing; the
     * related-news timer is cancelled in loadShort and onBackPressed.
     */
    override fun onPause() {
        super.onPause()
        countDownTimer?.cancel()
        if (tts != null) {
            if (tts!!.isSpeaking) {
                tts!!.stop()
            }
        }
    }

    /**
     * Nothing stopped in onPause is restarted here; speech and the details timer stay stopped
     * until setDetails runs again.
     */
    override fun onResume() {
        super.onResume()
    }

    /**
     * Builds the parts of the screen that depend on the whole article, then hands one translation
     * index to setDetails: directly with index 0 when there is a single translation, or through a
     * language button's performClick when there are several. IllegalStateException from a detached
     * fragment anywhere in the body ends the method silently through the outer catch.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun loadShort() {
        // With no view, the host activity is asked to recreate itself; the requireView calls that
        // follow then throw IllegalStateException, which the outer catch absorbs, so nothing is
        // rendered.
        if (view == null) {
            try {
                (requireActivity() as MainActivity).recreateApp(Companion.profile)
            } catch (e: IllegalStateException) {

            }
        }
        try {
            val requestOptions = RequestOptions.bitmapTransform(RoundedCorners(35))

            // Non-premium users get three banner ads, each loaded with its own request; premium
            // users get all three banner views hidden.
            if (!Companion.profile.isPremium) {
                val adRequest: AdRequest = AdRequest.Builder().build()
                requireView().findViewById<AdView>(R.id.adView).loadAd(adRequest)
                val adRequest2: AdRequest = AdRequest.Builder().build()
                requireView().findViewById<AdView>(R.id.adView2).loadAd(adRequest2)
                val adRequest3: AdRequest = AdRequest.Builder().build()
                requireView().findViewById<AdView>(R.id.adViewTitle).loadAd(adRequest3)
            } else {
                requireView().findViewById<View>(R.id.adView).visibility = View.GONE
                requireView().findViewById<View>(R.id.adView2).visibility = View.GONE
                requireView().findViewById<View>(R.id.adViewTitle).visibility = View.GONE
            }

            // Sorting fixes the positions that the language buttons, translateIndex and setDetails
            // use as indexes, so all of them refer to this sorted order.
            Collections.sort(article!!.news_translations)

            // Splits attachments by name suffix: names ending in ".pdf" (case-sensitive) go to one
            // list and all others to the gallery list; each list stays null when nothing matches.
            var galleryImages: ArrayList<ArticleImages>? = null
            var pdfImages: ArrayList<ArticleImages>? = null
            if (article!!.news_images != null) {
                if (article!!.news_images!!.size > 0) {
                    for (images in article!!.news_images!!) {
                        if (images.image!!.endsWith(".pdf")) {
                            if (pdfImages == null) {
                                pdfImages = ArrayList()
                            }
                            pdfImages.add(images)
                        } else {
                            if (galleryImages == null) {
                                galleryImages = ArrayList()
                            }
                            galleryImages.add(images)
                        }
                    }
                }
            }
            // The gallery button appears only when at least one non-PDF image exists; the list
            // rides in the view tag and is sent to GalleryActivity together with imageApi.
            if (galleryImages != null) {
                requireView().findViewById<View>(R.id.gallery).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.gallery).tag = galleryImages
                requireView().findViewById<View>(R.id.gallery).setOnClickListener { view ->
                    val intent = Intent(view.context, GalleryActivity::class.java)
                    intent.putExtra("images", view.tag as Serializable)
                    intent.putExtra("imageApi", imageApi)
                    requireActivity().startActivity(intent)
                }
            }

            // The header prefers article.image, prefixed with imageApi; only when it is null or
            // empty is imageNews loaded, and that one is used as given, with no prefix. Load
            // failures are swallowed and leave the image view empty.
            var image = article!!.image
            var imageNews = article!!.imageNews

            if (image != null && image != "") {
                try {
                    Glide.with(requireContext()).load(imageApi + article!!.image)
                        .centerCrop()
                        .transform(CenterCrop(), RoundedCorners(50))
                        .into(requireView().findViewById<ImageView>(R.id.image))
                } catch (e: Exception) {

                }
            }
            else if(imageNews != null && imageNews != ""){
                try {
                    Glide.with(requireContext()).load(article!!.imageNews)
                        .centerCrop()
                        .transform(CenterCrop(), RoundedCorners(50))
                        .into(requireView().findViewById<ImageView>(R.id.image))
                } catch (e: Exception) {


                }
            }

            // The tag holds article.image even when imageNews was displayed; a tap opens the
            // gallery with that single name at position 0.
            requireView().findViewById<View>(R.id.image).tag = article!!.image
            requireView().findViewById<View>(R.id.image).setOnClickListener { view ->
                val intent = Intent(view.context, GalleryActivity::class.java)
                var images = ArrayList<ArticleImages>()
                images.add(
                    ArticleImages(
                        view.tag.toString(), 0
                    )
                )
                intent.putExtra("images", images as Serializable)
                intent.putExtra("imageApi", imageApi)
                requireActivity().startActivity(intent)
            }

            // The back control is kept invisible on this screen; its listener routes to
            // onBackPressed.
            requireView().findViewById<View>(R.id.back_headlines).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.back_headlines).setOnClickListener {
                onBackPressed()
            }

            // The article rides in the save button's tag so the listener reads the instance it was
            // last given; an isFavorite value above 0 shows the saved icon.
            requireView().findViewById<View>(R.id.save).tag = article

            if (article!!.isFavorite > 0) {
                requireView().findViewById<ImageView>(R.id.save).setImageResource(R.drawable.saved)
            } else {
                requireView().findViewById<ImageView>(R.id.save).setImageResource(R.drawable.save)
            }

            // Premium users toggle the favorite through ArticleFillView, choosing add when
            // isFavorite is 0. Others get the subscription popup, which assumes this fragment is
            // hosted inside a MainNewsMobileFragment; any other parent makes the cast throw.
            requireView().findViewById<View>(R.id.save).setOnClickListener {
                if (profile.isPremium) {
                    val article = it.tag as Article
                    if (article.isFavorite == 0) {
                        ArticleFillView.addFavorite(it, activity, profile)
                    } else {
                        ArticleFillView.removeFavorite(it, activity, profile)
                    }
                } else {
                    (parentFragment as MainNewsMobileFragment).showSubscriptionPopupStep1()
                }
            }
            // Stops the related-news timer of a previous article before a new one is created, so
            // results for the old article are not requested again.
            relatedTimer?.cancel()

            // Receives the related-news results: it does nothing if the view is gone or the
            // response has no "articleId" key, hides the section when "data" is absent, and
            // otherwise rebuilds up to two related rows.
            val callback = object : VolleyCallback {
                override fun onSuccess(result: JSONObject?) {
                    if (view == null) {
                        return
                    }

                    if (result!!.has("articleId")) {
                        if (result.has("data")) {
                            var newsMobile = parseNewsMobile(result)

                            // The section header shows only when the parsed list has at least one
                            // entry.
                            if (newsMobile != null && newsMobile.data != null && newsMobile.data!!.size > 0) {
                                requireView().findViewById<TextView>(R.id.relatedNewsText).visibility =
                                    View.VISIBLE
                            } else {
                                requireView().findViewById<TextView>(R.id.relatedNewsText).visibility =
                                    View.GONE
                            }

                            val linearLayout = requireView().findViewById<View>(R.id.relatedNews) as LinearLayout
                            // Clears the rows of an earlier result before new rows are added, so
                            // repeated callbacks do not stack rows.
                            linearLayout.removeAllViewsInLayout()
                            try {
                                var count = 0
                                // The count caps the rows at two; later entries are iterated but
                                // not shown. An exception in any row stops the loop and is only
                                // logged, so rows added before it remain.
                                for (article in newsMobile!!.data!!) {
                                    if (count < 2) {
                                        val inflater =
                                            LayoutInflater.from(activity).inflate(
                                                R.layout.item_related_article,
                                                null,
                                                false
                                            )

                                        // Direction follows the language of the article shown in this fragment
                                        if (this@NotificationMobileFragment.article!!.news_translations!![0].languageCode == "ar") {
                                            inflater.findViewById<TextView>(R.id.headline).setTextDirection(
                                                View.TEXT_DIRECTION_RTL
                                            )
                                            inflater.findViewById<TextView>(R.id.headline)
                                                .layoutDirection = View.LAYOUT_DIRECTION_RTL
                                            inflater.layoutDirection = View.LAYOUT_DIRECTION_RTL
                                        } else {
                                            inflater.findViewById<TextView>(R.id.headline).setLayoutDirection(
                                                View.LAYOUT_DIRECTION_LTR
                                            )
                                            inflater.findViewById<TextView>(R.id.headline)
                                                .setTextDirection(View.TEXT_DIRECTION_LTR)
                                            inflater.setLayoutDirection(View.LAYOUT_DIRECTION_LTR)
                                        }

                                        // Each related row shows the headline of that article's
                                        // first translation, its relative date and its source
                                        // name.
                                        inflater.findViewById<TextView>(R.id.headline).text =
                                            article.news_translations!![0]!!.headline
                                        inflater.findViewById<TextView>(R.id.day).text =
                                            convertToAgo(article.sorting_date)
                                        inflater.findViewById<TextView>(R.id.source).text =
                                            article.sources!!.source_name

                                        // Rows are freshly inflated, so the verified badge only
                                        // needs to be switched on.
                                        if (article.isVerified) {
                                            inflater.findViewById<View>(R.id.verified).visibility =
                                                View.VISIBLE
                                        }

                                        try {
                                            Glide.with(requireContext())
                                                .load(imageApi + article.image)
                                                .centerCrop()
                                                .transform(CenterCrop())
                                                .into(inflater.findViewById<ImageView>(R.id.image_news))
                                        } catch (e: Exception) {

                                        }

                                        linearLayout.addView(inflater)

                                        // The tag carries the related article id; a tap calls
                                        // findById with this fragment as callback, so the response
                                        // comes back through onSuccess and replaces the current
                                        // article in place, and the scroll view returns to the
                                        // top.
                                        inflater.tag = article.id.toString()
                                        inflater.setOnClickListener {
                                            findById(
                                                requireActivity().baseContext,
                                                this@NotificationMobileFragment,
                                                it.tag as String,
                                                profile.id
                                            )
                                            requireView().findViewById<ScrollView>(R.id.scrollViewShort)
                                                .smoothScrollTo(0, 0)
                                        }
                                        ++count
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            // A response without "data" hides the related section header.
                            requireView().findViewById<TextView>(R.id.relatedNewsText).visibility =
                                View.GONE
                        }
                    }
                }

                // Errors are ignored; the related section keeps whatever it showed before.
                override fun onError() {

                }
            }

            // Copies category and country ids into plain int arrays for the related-news timers;
            // the local index shadows the field of the same name.
            var categoriesArray = IntArray(article!!.categories!!.size)
            var index = 0
            for (i in article!!.categories!!) {
                categoriesArray[index] = i.id!!
                ++index
            }

            var countriesArray = IntArray(article!!.countries!!.size)
            index = 0
            for (i in article!!.countries!!) {
                countriesArray[index] = i.id!!
                ++index
            }

            // With more than one translation a picker dialog is built, with one button per
            // translation in sorted order.
            if (article!!.news_translations != null && article!!.news_translations!!.size > 1) {
                binding.language.visibility = View.VISIBLE

                val view = LayoutInflater.from(activity).inflate(R.layout.language_pic_layout, null, false)
                val languagesGroup = view.findViewById<View>(R.id.languages_group) as LinearLayoutCompat
                val dialog = Dialog(requireContext(), R.style.AppMobileTheme)

                var index = 0
                // A mutable int box shared by the loop and every button listener; it starts at 0
                // and ends as the preselected translation or the last clicked one.
                val translateIndex = Ref.IntRef()
                var buttonCount = 0
                var translateButton: Button? = null
                Collections.sort(article!!.news_translations)
                for (i in article!!.news_translations!!) {
                    try {
                        // Preselection matches MainActivity.language against languageId when it is
                        // set and not the text "null"; otherwise it matches MainActivity.titleA
                        // against the slug of each translation title. When several entries match,
                        // the last one wins.
                        if (MainActivity.language != null && MainActivity.language != "" && MainActivity.language != "null") {
                            if (i.languageId.equals(MainActivity.language)) {
                                translateIndex.element = index
                            }
                        } else if (MainActivity.titleA != null && MainActivity.titleA != "" && MainActivity.titleA != "null") {
                            val slug = generateSlug(i.title!!)
                            if (slug.equals(MainActivity.titleA)) {
                                translateIndex.element = index
                            }
                        }

                        val inflater = LayoutInflater.from(activity)
                            .inflate(R.layout.language_button_layout, null, false)
                        val button = inflater.findViewById<View>(R.id.button) as Button
                        button.text = i.languageCode
                        button.tag = i

                        // The first button is the default; a match replaces it unless the match is
                        // at index 0. Example: with three translations and a match at index 2 the
                        // third button is clicked later, and with no match the first one is.
                        if (translateButton == null) {
                            translateButton = button
                        }

                        if (translateIndex.element == index && index != 0) {
                            translateButton = button
                        }

                        // The index is increased before the tag is set, so index - 1 is this
                        // button's position; the first button gets 0.
                        ++index
                        ++buttonCount
                        button.setTag(R.id.translateIndex, index - 1)

                        // A click reads the position from the tag, records it in translateIndex,
                        // updates the language label, decides isShort, starts the related timer
                        // with the boxed position, renders with setDetails and closes the dialog.
                        button.setOnClickListener {
                            val index = Ref.IntRef()
                            index.element = it.getTag(R.id.translateIndex) as Int
                            translateIndex.element = index.element
                            var country = article!!.news_translations!![index.element].languageCode
                            // For the code "ar" the label uses a larger dimension and shows a
                            // fixed one-character label instead of the code.
                            if (country == "ar") {
                                requireView().findViewById<TextView>(R.id.languageText).setTextSize(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    resources.getDimension(R.dimen.arabic_language)
                                )
                                country = "\u0639"
                            } else {
                                requireView().findViewById<TextView>(R.id.languageText).setTextSize(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    resources.getDimension(R.dimen.buttons)
                                )
                            }

                            // Only when MainActivity.text is empty or "headline" does the
                            // translation decide the mode: long text present means full text,
                            // otherwise short. Example: a translation with both texts opens in the
                            // long form here.
                            if (MainActivity.text == ""
                                || MainActivity.text == "headline"
                            ) {
                                if (article!!.news_translations!![index.element].long != null && article!!.news_translations!![index.element].long != "") {
                                    isShort = false
                                } else {
                                    isShort = true
                                }
                            }

                            requireView().findViewById<TextView>(R.id.languageText).text = country

                            relatedTimer = loadShortRelatedTimer(
                                this,
                                callback,
                                categoriesArray,
                                countriesArray,
                                index
                            )
                            relatedTimer!!.start()

                            setDetails(article!!, index.element)
                            dialog.dismiss()
                        }

                        languagesGroup.addView(inflater)
                    } catch (ex: java.lang.IllegalStateException) {
                        return
                    }
                }
                // The dialog is cancelable and has no title; tapping the language row opens it.
                try {
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.setCancelable(true)
                    dialog.setContentView(view)
                    dialog.window!!.attributes.windowAnimations = R.style.dialog_animation
                    requireView().findViewById<LinearLayout>(R.id.language).setOnClickListener {
                        dialog.show()
                    }

                    var language: TextView? = null
                    // Presets the label only when a translation other than the first was matched;
                    // the performClick below sets it again in either case.
                    if (translateIndex.element != -1 && translateIndex.element != 0) {
                        language = requireView().findViewById(R.id.languageText)
                    }
                    if (language != null) {
                        language.text =
                            article!!.news_translations!![translateIndex.element].languageCode
                    }

                    // Clicking the chosen button runs the same listener as a user tap, so the
                    // first render, the mode choice and the related timer all go through that
                    // path.
                    translateButton?.performClick()

                    if (buttonCount == 1) {
                        requireView().findViewById<LinearLayout>(R.id.language).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.language).visibility =
                            View.VISIBLE
                    }
                } catch (e: IllegalStateException) {
                }
            } else {
                // A single translation hides the picker, starts loadShortTimer with index 0 and
                // renders that translation directly.
                requireView().findViewById<LinearLayout>(R.id.language).visibility = View.GONE
                relatedTimer = loadShortTimer(
                    this,
                    callback,
                    categoriesArray,
                    countriesArray,
                    0
                )
                relatedTimer!!.start()
                // Here the short text decides the mode, unlike the multi-language path where the
                // long text decides. Example: with both texts present and MainActivity.text empty,
                // this path shows short text, while a language button would show long text.
                if (MainActivity.text == "") {
                    if (article!!.news_translations!![0].short != null && article!!.news_translations!![0].short != "") {
                        isShort = true
                    } else {
                        isShort = false
                    }
                }

                var index2 = 0
                setDetails(article!!, index2)
            }
        } catch (e: IllegalStateException) {

        }
    }

    /**
     * Renders one translation of the article; the short/long toggles call it again with the same
     * index after flipping isShort. Everything after the text choice sits in a catch that only
     * logs, so a failure there still lets the details timer start.
     */
    fun setDetails(article: Article, translationIndex: Int) {
        // The attachments are split again here because both lists are used below: images as a
        // column under the text, PDFs as viewers in the second web view.
        var galleryImages: ArrayList<ArticleImages>? = null
        var pdfImages: ArrayList<ArticleImages>? = null
        if (article!!.news_images != null && article!!.news_images!!.size > 0) {
            for (i in article!!.news_images!!) {
                if (i.image!!.endsWith(".pdf")) {
                    if (pdfImages == null) {
                        pdfImages = ArrayList()
                    }
                    pdfImages.add(i)
                } else {
                    if (galleryImages == null) {
                        galleryImages = ArrayList()
                    }
                    galleryImages.add(i)
                }
            }
        }

        // The headline's direction follows the code of the chosen translation, right-to-left only
        // for "ar".
        if (article!!.news_translations!![translationIndex].languageCode == "ar") {
            requireView().findViewById<TextView>(R.id.headline).setTextDirection(View.TEXT_DIRECTION_RTL)
            requireView().findViewById<TextView>(R.id.headline).layoutDirection = View.LAYOUT_DIRECTION_RTL
        } else {
            requireView().findViewById<TextView>(R.id.headline).layoutDirection = View.LAYOUT_DIRECTION_LTR
            requireView().findViewById<TextView>(R.id.headline).setTextDirection(View.TEXT_DIRECTION_LTR)
        }
        requireView().findViewById<TextView>(R.id.headline).text = "" + article!!.news_translations!![translationIndex].headline
        (requireView().findViewById<View>(R.id.long_text).parent as View).tag = article!!.id
        // An empty or null image reference hides its view.
        if (article!!.image_reference == null || article!!.image_reference == "") {
            requireView().findViewById<TextView>(R.id.image_reference).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.image_reference).text =
            article!!.image_reference

        // The headline size comes from the shared textHeadlineSize in sp; the same value becomes
        // the default font size of both web views.
        requireView().findViewById<TextView>(R.id.headline)
            .setTextSize(TypedValue.COMPLEX_UNIT_SP, textHeadlineSize)

        // Share reads both the article and the translation index from its tags, so it always
        // shares the translation rendered last.
        requireView().findViewById<View>(R.id.share).tag = article
        requireView().findViewById<View>(R.id.share).setTag(R.id.translateIndex, translationIndex)

        requireView().findViewById<View>(R.id.save).tag = article

        if (article!!.isFavorite > 0) {
            requireView().findViewById<ImageView>(R.id.save).setImageResource(R.drawable.saved)
        } else {
            requireView().findViewById<ImageView>(R.id.save).setImageResource(R.drawable.save)
        }

        // Same favorite behavior as the listener set in loadShort, rebound here for each render.
        requireView().findViewById<View>(R.id.save).setOnClickListener {
            if (profile.isPremium) {
                val article = it.tag as Article
                if (article.isFavorite == 0) {
                    ArticleFillView.addFavorite(it, activity, profile)
                } else {
                    ArticleFillView.removeFavorite(it, activity, profile)
                }
            } else {
                (parentFragment as MainNewsMobileFragment).showSubscriptionPopupStep1()
            }
        }
        // The componentN calls read Article's properties by declaration position (image, id,
        // translations, categories), so reordering Article's constructor changes what is shared.
        requireView().findViewById<View>(R.id.share).setOnClickListener {
            val article = it.tag as Article
            val image = article.component12()
            val newsId = article.component15()
            val newsTranslation = article.component19()
            val categories = article.component21()

            val positionShare = it.getTag(R.id.translateIndex) as Int

            // The link is built from the slug of the first category name, the article id and the
            // slug of the shared translation's title; a missing category or title throws inside
            // the listener.
            val categoryName = generateSlug(categories!![0].categorie_name!!)
            val title = generateSlug(newsTranslation!![positionShare].title!!)
            val link = "https://news.example/$categoryName/$newsId/text/full/$title"

            if (isShort) {
                val category = generateSlug(categories!![0].categorie_name!!)
                val titles = generateSlug(newsTranslation!![positionShare].title!!)
                val id = newsId.toString()
            }

            // Shares the headline of the selected translation, the built link and the header image
            // address, then logs a "share" event carrying the news id.
            shareContent(
                requireActivity() as Activity,
                newsTranslation!![positionShare].headline!!,
                link,
                imageApi + image
            )
            val bundle = Bundle()
            bundle.putString("newsId", "$newsId");
            val firebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity())
            firebaseAnalytics.logEvent("share", bundle);
        }

        // A verified article shows its badge, which opens the verification link in WebViewActivity
        // when there is one; otherwise the badge, tag and listener are cleared so a previous
        // article's link does not linger.
        if (article!!.isVerified) {
            requireView().findViewById<View>(R.id.verified).visibility = View.VISIBLE
            if (article!!.verification_link != null) {
                requireView().findViewById<View>(R.id.verified).tag =
                    article!!.verification_link
                requireView().findViewById<View>(R.id.verified).setOnClickListener { view ->
                    val myIntent = Intent(view.context, WebViewActivity::class.java)
                    myIntent.putExtra("url", view.tag.toString())
                    requireActivity().startActivity(myIntent)
                }
            }
        } else {
            requireView().findViewById<View>(R.id.verified).visibility = View.GONE
            requireView().findViewById<View>(R.id.verified).tag = null
            requireView().findViewById<View>(R.id.verified).setOnClickListener(null)
        }

        // The long-text button is active only when long text exists and short text is showing; a
        // tap flips isShort and renders again. In every other case it is dimmed to 0.5 with an
        // empty listener. Example: while the long text is showing, only the short-text button can
        // be active.
        var enabled = false
        if (article!!.news_translations!![translationIndex].long != null && article!!.news_translations!![translationIndex].long != "") {
            if (isShort) {
                requireView().findViewById<ImageView>(R.id.long_text)
                    .setImageResource(R.drawable.long_text)
                requireView().findViewById<View>(R.id.long_text).setOnClickListener {
                    isShort = false
                    setDetails(article, translationIndex)
                }
                requireView().findViewById<View>(R.id.long_text).alpha = 1F
                enabled = true
            }
        }

        if (!enabled) {
            requireView().findViewById<View>(R.id.long_text).alpha = 0.5F
            requireView().findViewById<ImageView>(R.id.long_text)
                .setImageResource(R.drawable.long_text_disabled)
            requireView().findViewById<View>(R.id.long_text).setOnClickListener { }
        }

        enabled = false
        // Mirror of the long-text rule: short text must exist and the long text must be showing.
        if (article!!.news_translations!![translationIndex].short != null && article!!.news_translations!![translationIndex].short != "") {
            if (!isShort) {
                requireView().findViewById<ImageView>(R.id.short_text)
                    .setImageResource(R.drawable.short_text)
                requireView().findViewById<View>(R.id.short_text).setOnClickListener {
                    isShort = true
                    setDetails(article, translationIndex)
                }
                requireView().findViewById<View>(R.id.short_text).alpha = 1F
                enabled = true
            }
        }

        if (!enabled) {
            requireView().findViewById<View>(R.id.short_text).alpha = 0.5F
            requireView().findViewById<ImageView>(R.id.short_text)
                .setImageResource(R.drawable.short_text_disabled)
            requireView().findViewById<View>(R.id.short_text).setOnClickListener { }
        }

        enabled = false
        // A short video enables a button that sends a VideoMobile built from this translation,
        // plus the profile, to FullPlaybackActivity. The request is started on the activity, so
        // the result with code 1000 is delivered to the activity, not to this fragment.
        if (article!!.news_translations!![translationIndex].short_video != null && article!!.news_translations!![translationIndex].short_video != "") {
            requireView().findViewById<View>(R.id.short_video).contentDescription =
                article!!.news_translations!![translationIndex].short_video
            requireView().findViewById<View>(R.id.short_video).tag = article
            requireView().findViewById<ImageView>(R.id.short_video)
                .setImageResource(R.drawable.short_video)
            requireView().findViewById<View>(R.id.short_video).setOnClickListener {
                val intent = Intent(context, FullPlaybackActivity::class.java)
                intent.putExtra(
                    "article",
                    VideoMobile(
                        article.id,
                        article!!.news_translations!![translationIndex].short_video,
                        article!!.news_translations!![translationIndex].headline,
                        article.image,
                        article!!.news_translations!![translationIndex].short_video,
                        article.sorting_date,
                        article!!.news_translations!![translationIndex].languageId,
                        article.sources!!.source_name,
                        article.categories?.get(0)!!.categorie_name,
                        article!!.news_translations!![translationIndex].title
                    ) as Serializable
                )
                intent.putExtra("profile", Companion.profile as Serializable)
                requireActivity().startActivityForResult(intent, 1000)
            }
            enabled = true
        }

        if (!enabled) {
            requireView().findViewById<ImageView>(R.id.short_video)
                .setImageResource(R.drawable.short_video_disabled)
            requireView().findViewById<View>(R.id.short_video).alpha = 0.5F
            requireView().findViewById<View>(R.id.short_video).setOnClickListener { }
        }

        enabled = false
        // Same as the short-video button, using the long_video address.
        if (article!!.news_translations!![translationIndex].long_video != null && article!!.news_translations!![translationIndex].long_video != "") {
            requireView().findViewById<View>(R.id.long_video).contentDescription =
                article!!.news_translations!![translationIndex].long_video
            requireView().findViewById<View>(R.id.long_video).tag = article
            requireView().findViewById<ImageView>(R.id.long_video)
                .setImageResource(R.drawable.long_video)
            requireView().findViewById<View>(R.id.long_video).setOnClickListener {
                val intent = Intent(context, FullPlaybackActivity::class.java)
                intent.putExtra(
                    "article",
                    VideoMobile(
                        article.id,
                        article!!.news_translations!![translationIndex].long_video,
                        article!!.news_translations!![translationIndex].headline,
                        article.image,
                        article!!.news_translations!![translationIndex].long_video,
                        article.sorting_date,
                        article!!.news_translations!![translationIndex].languageId,
                        article.sources!!.source_name,
                        article.categories?.get(0)!!.categorie_name,
                        article!!.news_translations!![translationIndex].title
                    ) as Serializable
                )
                intent.putExtra("profile", Companion.profile as Serializable)
                requireActivity().startActivityForResult(intent, 1000)
            }
            enabled = true
        }

        if (!enabled) {
            requireView().findViewById<ImageView>(R.id.long_video)
                .setImageResource(R.drawable.long_video_disabled)
            requireView().findViewById<View>(R.id.long_video).alpha = 0.5F
            requireView().findViewById<View>(R.id.long_video).setOnClickListener { }
        }

        // Date and source come from the article and do not depend on the translation.
        requireView().findViewById<TextView>(R.id.day).text =
            convertToAgo(article.sorting_date)
        requireView().findViewById<TextView>(R.id.source).text = article.sources!!.source_name

        try {
            // Picks short or long text by isShort and strips formatting tags; a null text throws
            // here, skipping the rest of the web content.
            var text = if (isShort) {
                escapeHtmlTags(article!!.news_translations!![translationIndex].short!!)
            } else {
                escapeHtmlTags(article!!.news_translations!![translationIndex].long!!)
            }

            var count = 0
            // Captures the src value of every img tag, quoted with single or double quotes, in any
            // letter case.
            val pattern = Pattern.compile("(?i)<img[^>]+?src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>")
            val matcher = pattern.matcher(text)

            // Inline base64 images are written to files and referenced by file URL
            deleteInlineImageFiles()
            while (matcher.find()) {
                val image = matcher.group(1)
                if (!image!!.startsWith("data:", true)) continue
                val bytesImage = Base64.decode(image.split(",")[1], Base64.DEFAULT)

                val file =
                    File.createTempFile(
                        "JPEG_img" + count + "_",
                        ".jpg",
                        requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
                    )
                inlineImageFiles.add(file)
                val fos = FileOutputStream(file)
                fos.use { it.write(bytesImage) }
                text = text.replace(image, "file://" + file.absolutePath)
                count++
            }
            // Wraps every image, including the rewritten file ones, in a link to its own source,
            // so a tap reaches shouldOverrideUrlLoading, which sends file URLs to the gallery and
            // others to a browser.
            val matcher2 = pattern.matcher(text)
            while (matcher2.find()) {
                val link = "<a href=" + "\"" + matcher2.group(1) + "\">" + matcher2.group() + "</a>"
                val linkOld = matcher2.group()
                val linkNew = link
                text = text.replace(linkOld, linkNew)
            }
            // If "blockquote" occurs after the first character and "<blockquote" does not, the
            // first occurrence gets a "<" in front. Example: "<p>x</p>blockquote class=..."
            // becomes "<p>x</p><blockquote class=...".
            val indexBlockQuote = text.indexOf("blockquote", 0, false)
            if (indexBlockQuote > 0 && text.indexOf("<blockquote", 0, false) <= 0) {
                text = text.replaceFirst("blockquote", "<blockquote")
            }
            val nightModeFlags: Int =
                requireActivity().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

            val webSettings = requireView().findViewById<WebView>(R.id.description).settings
            val webSettings2 = requireView().findViewById<WebView>(R.id.description2).settings

            // The value becomes the body text color in the CSS: white only in night mode when
            // forced dark is supported, black otherwise.
            var backgroundColor = "black"
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                when (nightModeFlags) {
                    Configuration.UI_MODE_NIGHT_YES -> {
                        backgroundColor = "white"
                    }

                    Configuration.UI_MODE_NIGHT_NO -> {
                        backgroundColor = "black"
                    }

                    Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                        backgroundColor = "black"
                    }
                }
            }

            var fontFamily = "MyFont"

            // Shared page header for both web views: images fill the width, the body uses a font
            // loaded from the app assets, and the viewport matches the device width.
            var htmlString =
                "<html><head><style>img{width:100%;};@font-face {font-family: $fontFamily;src: url(\"file:///android_asset/font/sfnstext_regular.otf\")}body {color:$backgroundColor;font-family: $fontFamily;}</style><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, shrink-to-fit=no\"></head>"
            // Arabic translations get a right-to-left body.
            if (article!!.news_translations!![translationIndex].languageCode == "ar") {
                htmlString += "<body dir=\"rtl\";>"
            } else {
                htmlString += "<body>"
            }

            var textPremium = ""
            val textArray = text.split("</p>")

            // Without premium, the second half of the paragraphs goes to the second web view
            if (!Companion.profile.isPremium && !text.contains("blockquote class=\"twitter-tweet\"") && !text.contains("blockquote class=\"instagram-media\"")) {
                // Example: "<p>a</p><p>b</p><p>c</p>" splits into four pieces, the last one empty;
                // the first two go to text and the other two to textPremium, each with "</p>"
                // added back. A text without "</p>" stays whole. Premium users keep the whole
                // text, and textPremium stays empty apart from PDFs.
                text = ""
                for (i in 0..textArray.size - 1) {
                    if (i < textArray.size / 2 || textArray.size == 1) {
                        text += textArray[i] + "</p>"
                    } else {
                        textPremium += textArray[i] + "</p>"
                    }
                }
            }

            // -2 equals TextToSpeech.LANG_NOT_SUPPORTED, so when the engine is not ready, or the
            // language id is not one listed below, the play button treats the language as
            // unsupported.
            var textSpeechResult = -2
            if (tts != null) {
                if (status == TextToSpeech.SUCCESS) {
                    if (tts!!.isSpeaking) {
                        tts!!.stop()
                    }

                    // Language ids "1", "2", "6" and "7" map to locales; for the last three each
                    // regional variant is tried in turn until one is neither missing data nor
                    // unsupported.
                    if (article!!.news_translations!![translationIndex].languageId == "1") {
                        textSpeechResult = tts!!.setLanguage(Locale.ENGLISH)
                    } else if (article!!.news_translations!![translationIndex].languageId == "2") {
                        textSpeechResult = tts!!.setLanguage(Locale("fr", "FR"))
                        if (textSpeechResult == TextToSpeech.LANG_MISSING_DATA || textSpeechResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                            textSpeechResult = tts!!.setLanguage(Locale("fr", "CA"))
                        }
                        if (textSpeechResult == TextToSpeech.LANG_MISSING_DATA || textSpeechResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                            textSpeechResult = tts!!.setLanguage(Locale("fr", "BE"))
                        }
                    } else if (article!!.news_translations!![translationIndex].languageId == "6") {
                        textSpeechResult = tts!!.setLanguage(Locale("es", "ES"))
                        if (textSpeechResult == TextToSpeech.LANG_MISSING_DATA || textSpeechResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                            textSpeechResult = tts!!.setLanguage(Locale("es", "MX"))
                        }
                        if (textSpeechResult == TextToSpeech.LANG_MISSING_DATA || textSpeechResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                            textSpeechResult = tts!!.setLanguage(Locale("es", "AO"))
                        }
                        if (textSpeechResult == TextToSpeech.LANG_MISSING_DATA || textSpeechResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                            textSpeechResult = tts!!.setLanguage(Locale("es", "MZ"))
                        }
                    } else if (article!!.news_translations!![translationIndex].languageId == "7") {
                        textSpeechResult = tts!!.setLanguage(Locale("pt", "PT"))
                        if (textSpeechResult == TextToSpeech.LANG_MISSING_DATA || textSpeechResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                            textSpeechResult = tts!!.setLanguage(Locale("pt", "BR"))
                        }
                        if (textSpeechResult == TextToSpeech.LANG_MISSING_DATA || textSpeechResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                            textSpeechResult = tts!!.setLanguage(Locale("pt", "AR"))
                        }
                        if (textSpeechResult == TextToSpeech.LANG_MISSING_DATA || textSpeechResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                            textSpeechResult = tts!!.setLanguage(Locale("pt", "CO"))
                        }
                        if (textSpeechResult == TextToSpeech.LANG_MISSING_DATA || textSpeechResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                            textSpeechResult = tts!!.setLanguage(Locale("pt", "CL"))
                        }
                    }
                    // An unsupported language hides the speech controls; otherwise they are shown,
                    // and the progress listener resets the play icon on the UI thread when speech
                    // ends or is stopped, ignoring errors if the view is already gone.
                    if (textSpeechResult == TextToSpeech.LANG_MISSING_DATA || textSpeechResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("TTS", "The Language specified is not supported!")
                        requireView().findViewById<View>(R.id.textToSpeechLayout).visibility = View.GONE
                    } else {
                        requireView().findViewById<View>(R.id.textToSpeechLayout).visibility = View.VISIBLE

                        tts!!.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                            override fun onStart(utteranceId: String) {
                            }

                            override fun onDone(utteranceId: String) {
                                activity!!.runOnUiThread(Runnable {
                                    try {
                                        (requireView().findViewById<View>(R.id.play_pause) as ImageView).setImageResource(
                                            R.drawable.ic_play_audio
                                        )
                                    } catch (e: java.lang.Exception) {
                                    }
                                })
                            }

                            override fun onError(utteranceId: String) {
                            }

                            override fun onStop(utteranceId: String, interrupted: Boolean) {
                                activity!!.runOnUiThread(Runnable {
                                    try {
                                        (requireView().findViewById<View>(R.id.play_pause) as ImageView).setImageResource(
                                            R.drawable.ic_play_audio
                                        )
                                    } catch (e: java.lang.Exception) {
                                    }
                                })
                            }
                        })
                    }
                }
            }

            // The speed is stored encrypted under "speed" and defaults to "1.0x".
            if (readEncryptedValue("speed") == "") {
                saveEncryptedValue("speed", "1.0x")
            }

            requireView().findViewById<TextView>(R.id.listenSpeed).text =
                readEncryptedValue("speed")
            // Each tap stops speech, advances 1.0x, 1.5x, 2.0x, 0.5x and back to 1.0x, saves the
            // choice and clicks play, which restarts speech at the new rate because it is no
            // longer speaking.
            requireView().findViewById<View>(R.id.listenSpeed).setOnClickListener {
                if (tts!!.isSpeaking) {
                    tts!!.stop()
                }
                val textView = it as TextView
                if (textView.text.toString() == "1.0x") {
                    textView.text = "1.5x"
                    saveEncryptedValue("speed", "1.5x")
                } else if (textView.text.toString() == "1.5x") {
                    textView.text = "2.0x"
                    saveEncryptedValue("speed", "2.0x")
                } else if (textView.text.toString() == "2.0x") {
                    textView.text = "0.5x"
                    saveEncryptedValue("speed", "0.5x")
                } else if (textView.text.toString() == "0.5x") {
                    textView.text = "1.0x"
                    saveEncryptedValue("speed", "1.0x")
                }
                requireView().findViewById<View>(R.id.play_pause).performClick()
            }

            // The tags carry this render's translation, both text parts and the language result,
            // so the play listener uses the latest render; they are set before the HTML shell is
            // added, so speech reads only the body.
            requireView().findViewById<View>(R.id.play_pause).tag =
                article!!.news_translations!![translationIndex]
            requireView().findViewById<View>(R.id.play_pause).setTag(R.id.speak1, text)
            requireView().findViewById<View>(R.id.play_pause).setTag(R.id.speak2, textPremium)
            requireView().findViewById<View>(R.id.play_pause)
                .setTag(R.id.status, textSpeechResult)

            // Language id "5" hides the speech controls whatever the engine reported.
            if (article!!.news_translations!![translationIndex].languageId == "5") {
                requireView().findViewById<View>(R.id.textToSpeechLayout).visibility = View.GONE
            }
            requireView().findViewById<View>(R.id.play_pause).setOnClickListener { view ->
                val textSpeech = view.getTag(R.id.status) as Int
                // Unsupported or missing data opens the system screen that installs speech data
                // instead of playing.
                if (textSpeech == TextToSpeech.LANG_MISSING_DATA || textSpeech == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("TTS", "The Language specified is not supported!")
                    val installIntent = Intent()
                    installIntent.action = TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA
                    requireActivity().startActivity(installIntent)
                } else {
                    // When speaking, a tap stops and shows play; otherwise it converts both parts
                    // from HTML to plain text and speaks the headline, ". " and the first part
                    // with a flushed queue, then queues the second part.
                    if (tts!!.isSpeaking) {
                        tts!!.stop()
                        (view as ImageView).setImageResource(R.drawable.ic_play_audio)
                    } else {
                        (view as ImageView).setImageResource(R.drawable.ic_pause_audio)
                        var textHeadline: String? = ""
                        var textProfile: String? = ""

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            textHeadline = Html.fromHtml(
                                view.getTag(R.id.speak1).toString(),
                                Html.FROM_HTML_MODE_LEGACY
                            ).toString()
                            textProfile = Html.fromHtml(
                                view.getTag(R.id.speak2).toString(),
                                Html.FROM_HTML_MODE_LEGACY
                            ).toString()
                        } else {
                            textHeadline = Html.fromHtml(view.getTag(R.id.speak1).toString()).toString()
                            textProfile = Html.fromHtml(view.getTag(R.id.speak2).toString()).toString()
                        }

                        val text =
                            (view.tag as NewsTranslation).headline + ". " + textHeadline

                        // The stored label selects the rate; an unknown label leaves the engine's
                        // previous rate in place.
                        if (readEncryptedValue("speed") == "1.0x") {
                            tts!!.setSpeechRate(1.0f)
                        } else if (readEncryptedValue("speed") == "1.5x") {
                            tts!!.setSpeechRate(1.5f)
                        } else if (readEncryptedValue("speed") == "2.0x") {
                            tts!!.setSpeechRate(2.0f)
                        } else if (readEncryptedValue("speed") == "0.5x") {
                            tts!!.setSpeechRate(0.5f)
                        }

                        // Utterance ids are built from the current time, so the two calls in the
                        // same millisecond can share an id.
                        tts!!.speak(text, TextToSpeech.QUEUE_FLUSH, null, "info3-" + Date().time)
                        tts!!.speak(textProfile, TextToSpeech.QUEUE_ADD, null, "info3-" + Date().time)
                    }
                }
            }

            // Wraps the first part in the shared page header and closing tags.
            text = htmlString + text + "</body></html>"

            // Gallery images are loaded from imageApi plus the article id and file name, a
            // different address from the header image's, with a 16 dp bottom margin each. Each
            // view carries the whole list and its own position, so a tap opens the gallery at that
            // image.
            if (galleryImages != null) {
                val linearLayout = requireView().findViewById<View>(R.id.images) as LinearLayout
                linearLayout.removeAllViews()
                var index = 0
                for (i in galleryImages) {
                    val galleryUrl = imageApi + article!!.id + "/" + i.image
                    val imageView = ImageView(requireContext())
                    imageView.adjustViewBounds = true
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.bottomMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 16F, resources.displayMetrics
                    ).toInt()
                    imageView.layoutParams = layoutParams
                    imageView.tag = galleryImages
                    imageView.setTag(R.id.favoriteIndex, index)
                    imageView.setOnClickListener {
                        val intent = Intent(it.context, GalleryActivity::class.java)
                        intent.putExtra(
                            "images",
                            it.tag as ArrayList<ArticleImages>
                        )
                        intent.putExtra("imageApi", imageApi)
                        val position = it.getTag(R.id.favoriteIndex) as Int
                        intent.putExtra("index", position)
                        requireActivity().startActivity(intent)
                    }

                    try {
                        Glide.with(requireView().context)
                            .load(galleryUrl)
                            .into(imageView)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    linearLayout.addView(imageView)
                    ++index
                }
            }

            // Every PDF is appended to the second part as a centred embedded document-viewer
            // frame, so PDFs appear for premium users too, whose second part is otherwise empty.
            if (pdfImages != null) {
                for (i in pdfImages) {
                    val pdf = i.component1()
                    val link = imageApi + article!!.id + "/" + pdf
                    textPremium +=
                        "<p align=\"center\"><iframe    src=\"https://drive.google.com/viewerng/viewer?embedded=true&url=$link\"  style=\"height:300px;width:80%;overflow:hidden;\"></iframe></p>"
                }
            }

            // The second part gets the same header and closing tags as the first.
            textPremium = htmlString + textPremium + "</body></html>"
            // The original-source button shows only when a verification link exists and opens it
            // in WebViewActivity.
            if (article!!.verification_link != null) {
                val textButton = requireView().findViewById<View>(R.id.check_original) as TextView
                textButton.visibility = View.VISIBLE
                textButton.tag = article!!.verification_link
                textButton.setOnClickListener {
                    val myIntent = Intent(activity as Context?, WebViewActivity::class.java)
                    myIntent.putExtra("url", it.tag.toString())
                    requireActivity().startActivity(myIntent)
                }
            } else {
                (requireView().findViewById<View>(R.id.check_original) as TextView).visibility =
                    View.GONE
            }

            // Where forced dark is supported, both web views follow night mode; from API 33
            // algorithmic darkening is also allowed. Night mode turns forced dark on, and the
            // other modes turn it off.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    (requireView().findViewById<View>(R.id.description) as WebView).settings.isAlgorithmicDarkeningAllowed =
                        true
                    (requireView().findViewById<View>(R.id.description2) as WebView).settings.isAlgorithmicDarkeningAllowed =
                        true
                }

                when (nightModeFlags) {
                    Configuration.UI_MODE_NIGHT_YES -> {
                        WebSettingsCompat.setForceDark(
                            (requireView().findViewById<View>(R.id.description) as WebView).settings,
                            WebSettingsCompat.FORCE_DARK_ON
                        )
                        WebSettingsCompat.setForceDark(
                            (requireView().findViewById<View>(R.id.description2) as WebView).settings,
                            WebSettingsCompat.FORCE_DARK_ON
                        )
                    }

                    Configuration.UI_MODE_NIGHT_NO -> {
                        WebSettingsCompat.setForceDark(
                            (requireView().findViewById<View>(R.id.description) as WebView).settings,
                            WebSettingsCompat.FORCE_DARK_OFF
                        )
                        WebSettingsCompat.setForceDark(
                            (requireView().findViewById<View>(R.id.description2) as WebView).settings,
                            WebSettingsCompat.FORCE_DARK_OFF
                        )
                    }

                    Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                        WebSettingsCompat.setForceDark(
                            (requireView().findViewById<View>(R.id.description) as WebView).settings,
                            WebSettingsCompat.FORCE_DARK_OFF
                        )
                        WebSettingsCompat.setForceDark(
                            (requireView().findViewById<View>(R.id.description2) as WebView).settings,
                            WebSettingsCompat.FORCE_DARK_OFF
                        )
                    }
                }
            }

            webSettings.defaultFontSize = textHeadlineSize.toInt()
            (requireView().findViewById<View>(R.id.description) as WebView).setBackgroundColor(
                Color.TRANSPARENT
            );
            // File access lets the page load the file URLs written for inline images.
            webSettings.allowFileAccess = true;
            (requireView().findViewById<View>(R.id.description) as WebView).setLayerType(
                View.LAYER_TYPE_NONE,
                null
            );
            // JavaScript is needed for embedded posts and for the frame-width script that runs
            // after loading.
            webSettings.javaScriptEnabled = true
            (requireView().findViewById<View>(R.id.description) as WebView).isFocusable = false
            (requireView().findViewById<View>(R.id.description) as WebView).isFocusableInTouchMode =
                false
            (requireView().findViewById<View>(R.id.description) as WebView).webViewClient =
                (object : WebViewClient() {
                    // Every link is taken over: file URLs, which are the wrapped inline images,
                    // open the gallery with that single URL, and any other URL goes to an
                    // ACTION_VIEW intent. Returning true keeps the web view from navigating.
                    override fun shouldOverrideUrlLoading(
                        view: WebView,
                        url: String
                    ): Boolean {
                        if (url.startsWith("file")) {
                            val intent = Intent(activity as Context?, GalleryActivity::class.java)
                            val images = ArrayList<ArticleImages>()
                            images.add(ArticleImages(url, 0))
                            intent.putExtra("images", images as Serializable)
                            intent.putExtra("imageApi", imageApi)
                            activity!!.startActivity(intent)
                        } else {
                            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            activity!!.startActivity(browserIntent)
                        }
                        return true
                    }

                    override fun onPageFinished(view: WebView, url: String) {
                        // Widens only the first iframe on the page to full width, overriding the
                        // 80% width set on PDF viewers.
                        view.loadUrl("javascript:(function() { var iframe = document.querySelector('iframe');if (iframe) {     iframe.style.width = '100%';}})();")
                    }
                })

            // Pages containing an embedded tweet or Instagram post load with a base URL on that
            // service's domain; other pages get an empty base.
            if (text.contains("blockquote class=\"twitter-tweet\"")) {
                (requireView().findViewById<View>(R.id.description) as WebView).loadDataWithBaseURL(
                    "twitter.com",
                    text,
                    "text/html",
                    "UTF-8",
                    ""
                );
            } else if (text.contains("blockquote class=\"instagram-media\"")) {
                (requireView().findViewById<View>(R.id.description) as WebView).loadDataWithBaseURL(
                    "https://instagram.com",
                    text,
                    "text/html",
                    "UTF-8",
                    ""
                );
            } else {
                (requireView().findViewById<View>(R.id.description) as WebView).loadDataWithBaseURL(
                    "",
                    text,
                    "text/html",
                    "UTF-8",
                    ""
                );
            }

            // The second web view gets the same settings, link handling and frame script as the
            // first.
            webSettings2.defaultFontSize = textHeadlineSize.toInt()
            (requireView().findViewById<View>(R.id.description2) as WebView).setBackgroundColor(
                Color.TRANSPARENT
            );
            webSettings2.allowFileAccess = true;
            (requireView().findViewById<View>(R.id.description2) as WebView).setLayerType(
                View.LAYER_TYPE_NONE,
                null
            );
            webSettings2.javaScriptEnabled = true
            (requireView().findViewById<View>(R.id.description2) as WebView).isFocusable = false
            (requireView().findViewById<View>(R.id.description2) as WebView).isFocusableInTouchMode =
                false
            (requireView().findViewById<View>(R.id.description2) as WebView).webViewClient =
                (object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(
                        view: WebView,
                        url: String
                    ): Boolean {
                        if (url.startsWith("file")) {
                            val intent =
                                Intent(activity as Context?, GalleryActivity::class.java)

                            val images = ArrayList<ArticleImages>()
                            images.add(ArticleImages(url, 0))
                            intent.putExtra("images", images as Serializable)
                            intent.putExtra("imageApi", imageApi)
                            activity!!.startActivity(intent)
                        } else {
                            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            activity!!.startActivity(browserIntent)
                        }
                        return true
                    }

                    override fun onPageFinished(view: WebView, url: String) {
                        view.loadUrl("javascript:(function() { var iframe = document.querySelector('iframe');if (iframe) {     iframe.style.width = '100%';}})();")
                    }
                })

            // The base URL for the second part is chosen by the same embed checks as the first
            // part.
            if (textPremium.contains("blockquote class=\"twitter-tweet\"")) {
                (requireView().findViewById<View>(R.id.description2) as WebView).loadDataWithBaseURL(
                    "twitter.com",
                    textPremium,
                    "text/html",
                    "UTF-8",
                    ""
                )
            } else if (textPremium.contains("blockquote class=\"instagram-media\"")) {
                (requireView().findViewById<View>(R.id.description2) as WebView).loadDataWithBaseURL(
                    "https://instagram.com",
                    textPremium,
                    "text/html",
                    "UTF-8",
                    ""
                )
            } else {
                (requireView().findViewById<View>(R.id.description2) as WebView).loadDataWithBaseURL(
                    "",
                    textPremium,
                    "text/html",
                    "UTF-8",
                    ""
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Boxes this fragment for detailsTimer; the previous timer is cancelled first, so only one
        // details timer runs at a time.
        var fragmentObject = Ref.ObjectRef<NotificationMobileFragment>()
        fragmentObject.element = this
        countDownTimer?.cancel()
        countDownTimer = detailsTimer(article, this, fragmentObject, translationIndex)
        countDownTimer?.start()
    }

    /**
     * Handles both the first request and taps on related articles; only a response with "data" is
     * used. article and imageApi are stored before loadShort because it and setDetails read them,
     * and MainActivity.newsId is cleared once the article is shown.
     */
    override fun onSuccess(result: JSONObject?) {
        if (result!!.has("data")) {
            val bagNews = parseArticle(result)
            article = bagNews.data!!
            imageApi = bagNews.imageApi!!
            countryApi = bagNews.countryApi!!
            loadShort()
            MainActivity.newsId = ""
        }
    }

    /**
     * Request errors are ignored; the screen stays as it was, and empty on the first load.
     */
    override fun onError() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared language preselection so the next article is not forced to this one's
        // language.
        MainActivity.language = ""
        if (tts != null) {
            tts!!.stop()
            tts!!.shutdown()
            tts = null
        }
        // Removes the temp image files of the last render.
        deleteInlineImageFiles()
    }

    override fun onBackPressed(): Boolean {
        println("NotificationMobileFragment.onBackPressed()")
        // Speech is shut down only if it is playing, and the field is nulled so later renders skip
        // speech; otherwise the engine stays alive until onDestroy.
        if (tts != null) {
            if (tts!!.isSpeaking) {
                tts!!.stop()
                tts!!.shutdown()
                tts = null
            }
        }
        relatedTimer?.cancel()
        // Cancels related loading and empties the root layout, and reports the press as handled.
        requireView().findViewById<ConstraintLayout>(R.id.main_notification).removeAllViewsInLayout()
        return true
    }

    /**
     * Deletes every recorded file and then forgets all of them, including any whose deletion
     * failed.
     */
    private fun deleteInlineImageFiles() {
        for (file in inlineImageFiles) {
            file.delete()
        }
        inlineImageFiles.clear()
    }

    /**
     * Flattens translation HTML before rendering and speech: opening and closing tags of the
     * listed names become spaces, empty paragraphs and headings are removed, every '#' is dropped,
     * and three entities are decoded. The prefix match also catches longer tag names that start
     * with a listed name; for example "<article>" matches "a".
     */
    private fun escapeHtmlTags(value: String): String {
        var result = value
        val tags = arrayOf("h1", "strong", "a", "style", "span", "h2", "h3", "h4", "em")
        for (i in tags.indices) {
            // Example: "<strong>Hi</strong>" becomes " Hi ", because in the closing pattern [^<]
            // matches the slash.
            result = result.replace(("(?i)<" + tags[i] + "[^<]*>").toRegex(), " ")
            result = result.replace(("(?i)<[^<]" + tags[i] + ">").toRegex(), " ")
        }

        result = result.replace("<p><br></p>".toRegex(), "")
        result = result.replace("#".toRegex(), "")
        result = result.replace("<p class=\"ql-direction-rtl ql-align-right\"><br></p>".toRegex(), "")
        result = result.replace("<p class=\"ql-align-center\"><br></p>".toRegex(), "")

        result = result.replace(
            "<h2 class=\"ql-align-right ql-direction-rtl\"><br></h2>".toRegex(),
            ""
        )
        result = result.replace("<h2><br></h2>".toRegex(), "")
        // Entities are decoded after stripping, so markup written as &lt;b&gt; turns into a live
        // tag that is not removed.
        result = result.replace("&gt;".toRegex(), ">")
        result = result.replace("&lt;".toRegex(), "<")
        result = result.replace("&mdash;".toRegex(), "\u2014")

        // Trims leading and trailing characters up to the space character, which covers whitespace
        // and control characters.
        return result.trim { it <= ' ' }
    }
}

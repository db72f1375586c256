/*
 * Runs the AI news search screen: a query submitted in the SearchView triggers one of two server
 * requests depending on the selected tab, and the replies come back through onSuccess. The replies
 * fill a summary box, a web summary box and a list of related article rows. A TextToSpeech engine
 * created in onCreate reads the two summaries aloud, and the play button carries the texts as view
 * tags. Two Handlers returned by animateText type the texts out one character at a time, and a new
 * submit cancels them first. The companion profile decides whether ads, trial counts and upgrade
 * popups appear.
 */
package net.selrotia.info3.fragments.mobile

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.google.android.gms.ads.AdRequest
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

import java.util.Date
import java.util.Locale

import kotlin.jvm.internal.Ref

import net.selrotia.info3.MainActivity
import net.selrotia.info3.R
import net.selrotia.info3.bean.NewsAI
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.bean.mobile.SearchAI
import net.selrotia.info3.databinding.FragmentSearchaiBinding
import net.selrotia.info3.parser.parseSearchAI
import net.selrotia.info3.utils.IOnBackPressed
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.ChangeStatusBarColor
import net.selrotia.info3.utils.convertToAgo
import net.selrotia.info3.utils.readEncryptedValue
import net.selrotia.info3.utils.saveEncryptedValue
import net.selrotia.info3.utils.getfindByTagReply
import net.selrotia.info3.utils.getAIGlobalReply

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own VolleyCallback, so every request started here reports back through onSuccess or
 * onError. It is also the TextToSpeech init listener that sets status.
 */
class SearchAIMobileFragment : Fragment(), IOnBackPressed,
    VolleyCallback, TextToSpeech.OnInitListener{

    companion object {
        /**
         * Shared across instances and read in onViewCreated (isPremium) and in every request. It
         * must be assigned before the view is created, or an UninitializedPropertyAccessException
         * is thrown.
         */
        lateinit var profile: Profile
    }

    /**
     * Holds the Handler from the latest animateText call for the summary box, so the next submit
     * can drop its pending character posts.
     */
    private var summaryHandler: Handler? = null
    /**
     * The same as summaryHandler, for the web-summary box.
     */
    private var globalHandler: Handler? = null
    var relatedTimer: CountDownTimer? = null
    private var tts: TextToSpeech? = null
    /**
     * Holds the result passed to onInit. It stays -1 until the engine has finished starting, and
     * textToSpeech sets up a language only when it equals TextToSpeech.SUCCESS.
     */
    var status = -1

    var  imageApi = ""

    override fun onInit(status: Int) {
        this.status = status
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Engine start-up is asynchronous. Until onInit runs, status is -1, and textToSpeech skips
        // language setup.
        tts = TextToSpeech(context, this)
    }

    private lateinit var binding: FragmentSearchaiBinding

override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
): View {

    ChangeStatusBarColor(requireActivity(),
        ContextCompat.getColor(requireContext(), R.color.status_color))

    val root: View

    // The binding is assigned here and used by every later method, so none of them may run before
    // onCreateView.
    binding = FragmentSearchaiBinding.inflate(layoutInflater)
    root = binding.root
    return root

}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            val args = Bundle()
            // Analytics failures are swallowed so the screen still opens.
            args.putString(FirebaseAnalytics.Param.SCREEN_NAME, "search_news")
            Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, args)
        } catch (e: Exception) { }

        // Swaps the send icon for the stop icon. For a non-blank query, it resubmits through
        // setQuery(query, true), which calls onQueryTextSubmit below. A blank query only hides the
        // keyboard.
        binding.sendImageView.setOnClickListener {

            binding.sendImageView.visibility = View.INVISIBLE
            binding.stopImageView.visibility = View.VISIBLE

            var query = binding.searchView.query.toString().trim()

                if (query != ""){
                    binding.searchView.setQuery(query, true)
                }

            // Hide the SearchView
            binding.searchView.clearFocus()
            
        }

        // Tablayout tabs listen
        binding.tabsLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Not used
            }
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Not used
            }
        })

        // Mirrors the back arrow horizontally when the UI language is Arabic, so it points the
        // right way in a right-to-left layout.
        if (resources.getString(R.string.lang)=="ar")
            binding.back.setScaleX(-1f)
        else
            binding.back.setScaleX(1f)
        binding.back.setOnClickListener {
            fragmentManager?.popBackStack()
        }

        // Both banners load only for users who are not premium. Premium users get them removed
        // from the layout with GONE.
        if (!profile.isPremium){
            // show ad banner

            var adRequest = AdRequest.Builder()
                .build()

            binding.adView.loadAd(adRequest)

            adRequest = AdRequest.Builder()
                .build()

            binding.adView2.loadAd(adRequest)
        }else{
            binding.adView.visibility = View.GONE
            binding.adView2.visibility = View.GONE
        }



        val textBox = binding.searchView

        textBox.setOnQueryTextListener(object: SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {

                    // Returning false without a request leaves empty or null submits to the
                    // SearchView's default handling.
                    if (query == "" || query == null)
                        return false


                    // Drops the queued typing steps of the previous answer, so old text does not
                    // keep writing into boxes that are about to be cleared.
                    if (summaryHandler!=null){
                        val handler = summaryHandler
                        handler?.removeCallbacksAndMessages(null) //Stops animating the text
                    }

                    if (globalHandler!=null){
                        val handler = globalHandler
                        handler?.removeCallbacksAndMessages(null) //Stops animating the text
                    }


                    // Resets every result area before the new request, so nothing from the
                    // previous query stays on screen while waiting.
                    binding.summary.setText("")
                    binding.global.setText("")
                    binding.global.visibility = View.GONE
                    binding.globalNewsText.visibility = View.GONE
                    binding.textToSpeechLayout.visibility = View.GONE
                    binding.relatedNews.removeAllViewsInLayout()

                    println("binding.tabsLayout.selectedTabPosition====" + binding.tabsLayout.selectedTabPosition)
                    // Tab 0 asks for the summary reply with arguments 3 and true, and onSuccess
                    // answers it in the "collect" branch. Any other tab hides the summary box and
                    // asks with 20 and false, so only the article list is filled.
                    if (binding.tabsLayout.selectedTabPosition == 0){


                        binding.summary.setText("")
                        binding.global.setText("")
                        binding.global.visibility = View.GONE
                        binding.globalNewsText.visibility = View.GONE
                        binding.summary.visibility = View.VISIBLE
                        binding.SummaryTitleText.visibility = View.VISIBLE


                        // Shows a "generating" placeholder in the summary box until onSuccess
                        // replaces it.
                        summaryHandler = animateText(getString(R.string.generating_info3_summary), binding.summary)


                        getfindByTagReply(requireContext(),this@SearchAIMobileFragment, profile.id,0,3,query,true)
                    }else{

                        binding.summary.visibility = View.GONE
                        binding.SummaryTitleText.visibility = View.GONE

                        getfindByTagReply(requireContext(),this@SearchAIMobileFragment,
                            profile.id,0,20,query,false)
                    }
                    return false
                }

                // Typing never triggers a search. Requests start only on submit.
                override fun onQueryTextChange(newText: String?): Boolean {
                    if (newText != null) {
                        TextUtils.getTrimmedLength(newText)
                    }
                    return false
                }

            })



    }

    override fun onPause() {

        super.onPause()

        // Only stops speech; the engine is not shut down, so playback can start again after
        // resume.
        if (tts != null) {
            if (tts!!.isSpeaking()) {
                tts!!.stop()
            }
        }

    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Picks the branch by the keys in the reply. "collect" is the tab-0 summary reply, which also
     * starts the web request. "global" is that web reply. Anything else is a plain article list,
     * where code 1 triggers the sign-in or subscription popup.
     */
    @Throws(JSONException::class)
    override fun onSuccess(result: JSONObject?) {

        // Parsed once up front; every branch and the trial snackbar use the parsed data.
        val data = parseSearchAI(result)


        if(result!!.has("collect")) {
            binding.SummaryTitleText.visibility = View.VISIBLE
            binding.summary.visibility = View.VISIBLE

            // Stored in the field as well as shown, because textToSpeech copies the field into the
            // play button's tags. The web text of an earlier search is dropped until this
            // search's "global" reply comes.
            summary = result.getJSONObject("collect").getString("summary")
            global = ""

            if (summary == "")
                // An empty summary shows the "no result" text instead.
                summaryHandler = animateText(getString(R.string.no_result_found), binding.summary)
            else
                summaryHandler = animateText(summary, binding.summary)

            // Chains the second request using the text currently in the SearchView. Its reply
            // returns here carrying the "global" key.
            getAIGlobalReply (requireContext(), this, profile.id,
                0,3, binding.searchView.query.toString())

            binding.global.visibility = View.VISIBLE
            binding.globalNewsText.visibility = View.VISIBLE
            // Shows a placeholder in the web box until the "global" reply replaces it.
            globalHandler = animateText(getString(R.string.generating_summary_from_web), binding.global)

            fillArticles(data)

            try {
                // text to speech
                textToSpeech(data.data!![0])
                binding.textToSpeechLayout.visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
                binding.textToSpeechLayout.visibility = View.GONE
            }

            binding.articlesTitleText.visibility = View.VISIBLE

        }else if(result.has("global")) {

            binding.global.visibility = View.VISIBLE
            binding.globalNewsText.visibility = View.VISIBLE
            // Kept in the field and put on the play button, which textToSpeech set up before this
            // reply, so play reads this web text and then the summary.
            global = result.getJSONObject("global").getString("summary")
            requireView().findViewById<View>(R.id.play_pause).setTag(R.id.speak1, global)

            if (global == "")
                globalHandler = animateText(getString(R.string.no_result_found), binding.global)
            else
                globalHandler = animateText(global, binding.global)

        }else{

            println("data.code===" + data.code)
            // Code 1 clears all summary areas and asks the parent to prompt the user: sign-in for
            // an anonymous user, subscription otherwise. The parent must be
            // MainNewsMobileFragment, or the cast throws.
            if(data.code == 1) {

                binding.SummaryTitleText.visibility = View.GONE
                binding.summary.visibility = View.GONE
                binding.global.visibility = View.GONE
                binding.globalNewsText.visibility = View.GONE
                binding.textToSpeechLayout.visibility = View.GONE

                if (Firebase.auth.currentUser!!.isAnonymous)
                {
                    (parentFragment as MainNewsMobileFragment).showSigninPopup()
                }
                else{
                    (parentFragment as MainNewsMobileFragment).showSubscriptionPopupStep1()
                }

            }

            // The article list is filled whatever the code is.
            fillArticles(data)

        }

        // Only non-premium users on tab 0 see the remaining trial count. The snackbar is moved to
        // the top centre by rewriting its FrameLayout gravity.
        if (!profile.isPremium)
            if (binding.tabsLayout.selectedTabPosition == 0){
                val snack: Snackbar = Snackbar.make(binding.root, getString(R.string.you_have) + " " +
                    (data.searchTrials).toString() + " " +
                    getString(R.string.search_remaining) , Snackbar.LENGTH_SHORT)
                val params = snack.view.layoutParams as FrameLayout.LayoutParams
                params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                snack.view.layoutParams = params
                snack.show()
            }
    }

    /**
     * Rebuilds the related-articles list from scratch with one inflated row per article. Each row
     * gets its text direction from the article language and its image from data.imageApi joined
     * with article.image. It opens the article in the parent fragment when tapped.
     */
    private fun fillArticles (data: SearchAI){

        binding.relatedNews.removeAllViewsInLayout()

        try{

            // The whole loop sits in one try. An exception on any article (for example a null
            // source) stops the loop, and the rows already added stay shown.
            for (article in data.data!!){

                val item = LayoutInflater.from(activity)
                    .inflate(R.layout.item_related_article, null, false)

                // Arabic articles get right-to-left text and layout, and every other language gets
                // left-to-right. Both branches set all three values, because inflated rows may not
                // share default directions.
                if (article.languageCode == "ar"){

                    item.findViewById<TextView>(R.id.headline).textDirection = View.TEXT_DIRECTION_RTL
                    item.findViewById<TextView>(R.id.headline).layoutDirection = View.LAYOUT_DIRECTION_RTL
                    item.layoutDirection = View.LAYOUT_DIRECTION_RTL
                }else{
                    item.findViewById<TextView>(R.id.headline).layoutDirection = View.LAYOUT_DIRECTION_LTR
                    item.findViewById<TextView>(R.id.headline).textDirection = View.TEXT_DIRECTION_LTR
                    item.layoutDirection = View.LAYOUT_DIRECTION_LTR
                }

                item.findViewById<TextView>(R.id.headline).text = article.headline

                item.findViewById<TextView>(R.id.day).text =
                    convertToAgo(article.sorting_date)
                item.findViewById<TextView>(R.id.source).text = article.source!!
                if (article.isVerified == 1)
                    item.findViewById<View>(R.id.verified).visibility = View.VISIBLE

                try {
                    Glide.with(requireContext())
                        .load(data.imageApi + article.image)
                        .centerCrop()
                        .transform(CenterCrop())
                        .into(item.findViewById(R.id.image_news) as ImageView)
                }catch (e: Exception){
                }

                binding.relatedNews.addView(item)

                // The click handler reads the id back from the tag as a String. It must stay a
                // String, or the cast in the listener fails.
                item.tag = article.news_id.toString()
                item.setContentDescription(article.languageId!!)
                item.setOnClickListener { v ->

                    MainActivity.setLanguage(article.languageId!!)
                    (requireParentFragment() as MainNewsMobileFragment).openArticleDetails(profile, v.tag as String)
                }

            }


        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    override fun onError() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any speech as the fragment is destroyed.
        if (tts != null) {

            tts!!.stop()
        }
    }

    /**
     * Last summary and web texts received. textToSpeech copies both into the play button's tags,
     * and the "global" reply, which comes later, updates the web text's tag.
     */
    private var summary: String = ""
    private var global: String = ""

    /**
     * Stops and releases the engine only when it is speaking, then drops the reference. It always
     * returns true.
     */
    override fun onBackPressed(): Boolean {

        if (tts != null){
            if (tts!!.isSpeaking){
                tts!!.stop()
                tts!!.shutdown()
                tts = null
            }
        }
        return true
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    /**
     * Configures speech for one article. It picks a voice locale from article.languageId, wires
     * the speed and play buttons, and stores the texts and language result as tags on the play
     * button. The play handler reads those tags instead of the fields.
     */
    fun textToSpeech(article: NewsAI) {

        // -2 is TextToSpeech.LANG_NOT_SUPPORTED. If the engine is not ready, i keeps this value,
        // and the play button treats the language as unavailable.
        var i = -2

        // stop if it was already speaking
        if (tts != null && status == TextToSpeech.SUCCESS) {

                if (tts!!.isSpeaking) tts!!.stop()

                // Ids map to English ("1"), French ("2"), Spanish ("6") and Portuguese ("7"). Any
                // other id counts as not supported.
                if (article.languageId == "1") {
                    i = tts!!.setLanguage(Locale.ENGLISH)
                } else if (article.languageId == "2") {
                    i = tts!!.setLanguage(Locale("fr", "FR"))
                    // Each fallback locale is tried only while the previous setLanguage result is
                    // missing data or not supported. For example, if fr-FR returns -1, then fr-CA
                    // is tried next.
                    if (i == TextToSpeech.LANG_MISSING_DATA || i == TextToSpeech.LANG_NOT_SUPPORTED) i =
                        tts!!.setLanguage(Locale("fr", "CA"))
                    if (i == TextToSpeech.LANG_MISSING_DATA || i == TextToSpeech.LANG_NOT_SUPPORTED) i =
                        tts!!.setLanguage(Locale("fr", "BE"))
                } else if (article.languageId == "6") {
                    i = tts!!.setLanguage(Locale("es", "ES"))
                    if (i == TextToSpeech.LANG_MISSING_DATA || i == TextToSpeech.LANG_NOT_SUPPORTED) i =
                        tts!!.setLanguage(Locale("es", "MX"))
                    if (i == TextToSpeech.LANG_MISSING_DATA || i == TextToSpeech.LANG_NOT_SUPPORTED) i =
                        tts!!.setLanguage(Locale("es", "AO"))
                    if (i == TextToSpeech.LANG_MISSING_DATA || i == TextToSpeech.LANG_NOT_SUPPORTED) i =
                        tts!!.setLanguage(Locale("es", "MZ"))
                }
                else if (article.languageId == "7") {
                    i = tts!!.setLanguage(Locale("pt", "PT"))
                    if (i == TextToSpeech.LANG_MISSING_DATA || i == TextToSpeech.LANG_NOT_SUPPORTED) i =
                        tts!!.setLanguage(Locale("pt", "BR"))
                    if (i == TextToSpeech.LANG_MISSING_DATA || i == TextToSpeech.LANG_NOT_SUPPORTED) i =
                        tts!!.setLanguage(Locale("pt", "AR"))
                    if (i == TextToSpeech.LANG_MISSING_DATA || i == TextToSpeech.LANG_NOT_SUPPORTED) i =
                        tts!!.setLanguage(Locale("pt", "CO"))
                    if (i == TextToSpeech.LANG_MISSING_DATA || i == TextToSpeech.LANG_NOT_SUPPORTED) i =
                        tts!!.setLanguage(Locale("pt", "CL"))
                } else {
                    i = TextToSpeech.LANG_NOT_SUPPORTED
                }

            // Any result other than missing or unsupported counts as usable, including the
            // country-variant codes.
            if (i != TextToSpeech.LANG_NOT_SUPPORTED && i != TextToSpeech.LANG_MISSING_DATA) {

                requireView().findViewById<View>(R.id.textToSpeechLayout).visibility = View.VISIBLE

                // Progress callbacks do not arrive on the main thread, so the icon reset is posted
                // with runOnUiThread. A screen already left has no activity, and the try covers a
                // view that no longer exists.
                tts!!.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                    override fun onStart(s: String) {}
                    override fun onDone(s: String) {
                        activity?.runOnUiThread {
                            try {
                                requireView().findViewById<ImageView>(R.id.play_pause).setImageResource(R.drawable.ic_play_audio)
                            } catch (ignored: Exception) {
                            }
                        }
                    }

                    override fun onStop(utteranceId: String, interrupted: Boolean) {
                        activity?.runOnUiThread {
                            try {
                                requireView().findViewById<ImageView>(R.id.play_pause).setImageResource(R.drawable.ic_play_audio)
                            } catch (ignored: Exception) {
                            }
                        }
                    }

                    override fun onError(s: String) {}
                })
            } else {
                Log.e("TTS", "The Language specified is not supported!")
                requireView().findViewById<View>(R.id.textToSpeechLayout).visibility = View.GONE
            }
        }

            // Seeds a default of "1.0x" when the stored speed is empty, so the label and the rate
            // lookup always find one of the four known values.
            if (readEncryptedValue("speed")?.isEmpty() == true)
                saveEncryptedValue("speed", "1.0x")

            requireView().findViewById<TextView>(R.id.listenSpeed).setText(readEncryptedValue("speed"))


            // cycles the playback speed 1.0x -> 1.5x -> 2.0x -> 0.5x and restarts playback
            requireView().findViewById<View>(R.id.listenSpeed).setOnClickListener(View.OnClickListener {

                if (tts!!.isSpeaking()) {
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
                // The stop above makes the play handler take its start path. Playback restarts at
                // the new rate.
                requireView().findViewById<View>(R.id.play_pause).performClick()

            })

            // the texts to read and the language result are kept as tags on the button
            requireView().findViewById<View>(R.id.play_pause).tag = article
            // The tags hold the current global and summary strings and the language result i. The
            // play handler reads them back from the clicked view.
            requireView().findViewById<View>(R.id.play_pause).setTag(R.id.speak1,global)
            requireView().findViewById<View>(R.id.play_pause).setTag(R.id.speak2, summary)
            requireView().findViewById<View>(R.id.play_pause).setTag(R.id.status, i)

            requireView().findViewById<View>(R.id.play_pause).setOnClickListener(View.OnClickListener {
                fun Int.isLanguageUnavailable(): Boolean {
                    return this == TextToSpeech.LANG_MISSING_DATA || this == TextToSpeech.LANG_NOT_SUPPORTED
                }

                // For an unavailable language, the play button opens the system screen for
                // installing TTS voice data instead of speaking.
                if ((it.getTag(R.id.status) as Int).isLanguageUnavailable()) {
                    Log.e("TTS", "The Language specified is not supported!")

                    val installIntent = Intent()
                    installIntent.action = TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA

                    activity!!.startActivity(installIntent)
                    return@OnClickListener
                } else {
                    // Toggles playback. A tap while speaking stops it and shows the play icon, and
                    // a tap while idle shows the pause icon and starts speaking.
                    if (tts!!.isSpeaking) {
                        tts!!.stop()
                        (it as ImageView).setImageResource(R.drawable.ic_play_audio)
                    } else {

                        (it as ImageView).setImageResource(R.drawable.ic_pause_audio)

                        var globalText = ""
                        var summaryText = ""

                        // Html.fromHtml turns the stored HTML into plain text so tags are not read
                        // aloud. The flag version is used from API 24 (N) up.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            globalText = (Html.fromHtml(it.getTag(R.id.speak1).toString(), Html.FROM_HTML_MODE_LEGACY)).toString()
                        else
                            globalText = (Html.fromHtml(it.getTag(R.id.speak1).toString())).toString()

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            summaryText = (Html.fromHtml(it.getTag(R.id.speak2).toString(), Html.FROM_HTML_MODE_LEGACY)).toString()
                        else
                            summaryText = (Html.fromHtml(it.getTag(R.id.speak2).toString())).toString()

                        // The stored speed label sets the rate, for example "1.5x" gives 1.5f. An
                        // unrecognised label leaves the previous rate.
                        if(readEncryptedValue("speed") == "1.0x")
                            tts!!.setSpeechRate(1f)
                        else if (readEncryptedValue("speed") == "1.5x")
                            tts!!.setSpeechRate(1.5f)
                        else if (readEncryptedValue("speed") == "2.0x")
                            tts!!.setSpeechRate(2f)
                        else if (readEncryptedValue("speed") == "0.5x")
                            tts!!.setSpeechRate(0.5f)


                        // QUEUE_FLUSH drops anything queued, then the summary is queued after the
                        // web text with QUEUE_ADD, so the web text is read first.
                        tts!!.speak(globalText,  TextToSpeech.QUEUE_FLUSH, null, "info3-" +  Date().time)

                        tts!!.speak(summaryText,  TextToSpeech.QUEUE_ADD, null, "info3-" +  Date().time)

                    }
                }
            })

    }

    /**
     * Types fullText into textView one character at a time on the main looper and returns the
     * Handler, so the caller can cancel with removeCallbacksAndMessages(null). Each run shows the
     * first charIndex characters and posts itself again with a zero delay. For "abc" it shows "",
     * "a", "ab", "abc" over four runs and then stops. The IntRef gives the runnable a counter it
     * can change.
     */
    private fun animateText(fullText: String, textView: TextView): Handler {
        val charIndex = Ref.IntRef()
        charIndex.element = 0
        val animationDelay = 0

        // Create a handler to handle the animation delay
        val handler = Handler(Looper.getMainLooper())

        // Define the runnable to update the text view periodically
        val runnable = object : Runnable {
            override fun run() {
                if (charIndex.element <= fullText.length) {
                    textView.text = fullText.substring(0, charIndex.element)
                    charIndex.element += 1
                    handler.postDelayed(this, animationDelay.toLong())
                }
            }
        }

        // Start the animation
        handler.postDelayed(runnable, 0)

        return handler
    }

}

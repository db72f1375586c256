/*
 * Reacts to the news pager settling on a page: it records the index, resets every speak icon, asks
 * the parent for more news on the last page, and builds a translation picker for the shown
 * article. Each selection sets up two timers owned by the fragment. After sixty seconds, related
 * articles are fetched and appended through a shared callback. After 150 seconds, the reading
 * duration is posted. Choosing a language button, which is also done in code for the default,
 * rewrites the language label, re-renders the page through the adapter and restarts both timers
 * with the chosen translation index.
 */
package net.selrotia.info3.fragments.mobile

import android.app.Dialog
import android.os.CountDownTimer
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson

import java.util.Collections

import net.selrotia.info3.R
import net.selrotia.info3.adapter.ShortLongAdapter
import net.selrotia.info3.bean.Article
import net.selrotia.info3.utils.VolleyCallback

import org.json.JSONException
import org.json.JSONObject

/**
 * The fragment argument supplies state, views and timers, while self is used only to post the
 * reading duration.
 */
class ShortLongPageChangeListener(private val fragment: ShortLongNewsMobileFragment, private val self: ShortLongNewsMobileFragment) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {
        // The index is stored before the check, so it follows the pager even when the slot holds
        // no article (the blank last page has id 0), in which case nothing below runs,
        // previousPosition included.
        fragment.index = position
        val article = fragment.newsArrayList!![position].takeIf { it.id != 0 } ?: return

        val views = ArrayList<View>()
        // Speak buttons are matched by the content description "speak" across every page view
        // currently attached to the pager, not only the selected one.
        fragment.binding.viewpager.findViewsWithText(views, "speak", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        for (imageView in views) { // reset every speak button to the play icon
            (imageView as ImageView).setImageResource(R.drawable.ic_play_audio)
        }
        // Starts at the first translation, and the branch without a picker passes this 0 to both
        // timers.
        var translationIndex = 0
        // Only the related-articles timer is cancelled up front, and the duration timer is
        // cancelled just before it is replaced.
        if (fragment.relatedTimer != null) fragment.relatedTimer!!.cancel()

        // Reaching the last page asks the parent for a paged load only while canLoadMore holds,
        // and the cast requires the parent to be a NewsMobileFragment.
        if (position == fragment.binding.viewpager.adapter!!.count - 1 && fragment.canLoadMore) {
            (fragment.parentFragment as NewsMobileFragment).getnews(true)
        }

        // Only a response with Success true and a non-empty News array is mapped to Article
        // objects and appended to the fragment's list, while errors are ignored.
        val relatedVolleyCallback = object : VolleyCallback {
            override fun onSuccess(response: JSONObject?) {

                try {
                    // A missing key raises JSONException, which is logged and leaves the list
                    // unchanged.
                    val success = response!!.getBoolean("Success")
                    if (success) {
                        val relatedArticlesJsonObjectArray = response.getJSONArray("News")
                        if (relatedArticlesJsonObjectArray.length() == 0) {
                            return
                        }
                        val relatedArticles = ArrayList<Article>()
                        for (i in 0 until relatedArticlesJsonObjectArray.length()) {
                            val singleObject = relatedArticlesJsonObjectArray.getJSONObject(i)
                            // Each element is turned back into a string and parsed by a new Gson
                            // instance.
                            val jsonPojo: Article = Gson().fromJson(singleObject.toString(), Article::class.java)
                            relatedArticles.add(jsonPojo)
                        }
                        fragment.appendMoreData(relatedArticles)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onError(error: String?) {}
        }
        // Ids are copied in iteration order, so both lists and every id must be non-null.
        val relatedCategoryIds = IntArray(article.categories!!.size)
        var i = 0
        for (category in article.categories!!) {
            relatedCategoryIds[i] = category.id!!
            i++
        }
        val relatedCountryIds = IntArray(article.countries!!.size)
        var j = 0
        for (countryFlag in article.countries!!) {
            relatedCountryIds[j] = countryFlag.id!!
            j++
        }

        // The picker is built only when there are at least two translations.
        if (article.news_translations != null && article.news_translations!!.size > 1) {
            fragment.requireActivity().findViewById<LinearLayout>(R.id.language).visibility = View.VISIBLE
            val contentView = LayoutInflater.from(fragment.activity).inflate(R.layout.language_pic_layout, null, false)
            val composLayout = contentView.findViewById<View>(R.id.languages_group) as LinearLayoutCompat
            val dialog = Dialog(fragment.requireContext(), R.style.AppMobileTheme)
            var defaultButton: Button? = null
            // This sorts the article's own list by its natural order, so every stored button index
            // refers to the sorted order.
            Collections.sort(article.news_translations!!)
            var size = 0
            for ((i2, it) in article.news_translations!!.withIndex()) {
                // translations without text for the current mode get no button
                if (fragment.isShort) {
                    if (it.short == null || it.short!!.trim().equals("", ignoreCase = true)) {

                        continue
                    }
                } else {
                    if (it.long== null || it.long!!.trim() == "") {

                        continue

                    }
                }

                // With languageId "0", nothing is preselected and translationIndex stays 0.
                // Otherwise the last matching translation wins.
                if (fragment.languageId != "0" && it.languageId == fragment.languageId) {
                    translationIndex = i2
                }
                val languageButtonLayout = LayoutInflater.from(fragment.activity).inflate(R.layout.language_button_layout, null, false)
                val button = languageButtonLayout.findViewById<View>(R.id.button) as Button
                button.text = it.languageCode
                button.tag = it


                // The first shown button is the default unless a later one sits at the preselected
                // index. For example, with [en, fr, de] and fr preferred, translationIndex becomes
                // 1 and the fr button replaces en.
                if (defaultButton == null) {
                    defaultButton = button
                }
                if (translationIndex == i2 && i2 != 0) {
                    defaultButton = button
                }
                // Counts only the buttons actually shown, so entries skipped for empty text are
                // excluded.
                ++size

                // The index into the sorted list travels with the button, so the click handler
                // finds its translation even when earlier entries were skipped.
                button.setTag(R.id.translateIndex, i2)
                button.setOnClickListener { viewButton ->
                    val index = viewButton.getTag(R.id.translateIndex) as Int
                    translationIndex = index
                    var languageName = article.news_translations!![index].languageCode
                    // Arabic gets its own text size, and the label shows a single Arabic character
                    // instead of the code.
                    if (languageName == "ar") {
                        fragment.requireActivity().findViewById<TextView>(R.id.languageText).setTextSize(TypedValue.COMPLEX_UNIT_PX, fragment.resources.getDimension(R.dimen.arabic_language))
                        languageName = "ع"

                    } else {
                        fragment.requireActivity().findViewById<TextView>(R.id.languageText).setTextSize(TypedValue.COMPLEX_UNIT_PX, fragment.resources.getDimension(R.dimen.buttons))

                    }
                    fragment.requireActivity().findViewById<TextView>(R.id.languageText).text = languageName

                    // Related articles for the chosen translation are fetched sixty seconds after
                    // the click, reusing the callback built above.
                    if (fragment.relatedTimer != null) fragment.relatedTimer!!.cancel()
                    fragment.relatedTimer = object : CountDownTimer(60000, 1000) {
                        override fun onTick(millisUntilFinished: Long) {}

                        override fun onFinish() {
                            fragment.getRelatedArticles(relatedVolleyCallback, relatedCategoryIds, relatedCountryIds, article, index)
                        }
                    }
                    fragment.relatedTimer!!.start()

                    val adapter = fragment.binding.viewpager.adapter as ShortLongAdapter
                    // The page view is found by its tag, the article object, so the adapter must
                    // tag each page with its Article.
                    adapter.setDetails(fragment.binding.viewpager.findViewWithTag(article), article, index)
                    // Replacing the duration timer means only the latest language choice posts a
                    // duration after 150 seconds.
                    if (fragment.countDownTimer != null) fragment.countDownTimer!!.cancel()
                    fragment.countDownTimer = object : CountDownTimer(150000, 1000) {
                        override fun onTick(millisUntilFinished: Long) {}

                        override fun onFinish() {
                            self.postNewsDuration(article, index)
                        }
                    }
                    fragment.countDownTimer!!.start()
                    // This also runs on the default click made in code, when the dialog is not
                    // showing.
                    dialog.dismiss()
                }
                composLayout.addView(languageButtonLayout)

            }
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setContentView(contentView)
            val window = dialog.window
            window!!.attributes.windowAnimations = R.style.dialog_animation
            // The dialog is rebuilt on every page selection, and this listener replaces the one
            // set for the previous page.
            fragment.requireActivity().findViewById<LinearLayout>(R.id.language).setOnClickListener {
                dialog.show()
            }
            // For a preselected translation other than the first, the label shows its raw code
            // before the default click runs.
            if (translationIndex != -1 && translationIndex != 0) {
                fragment.requireActivity().findViewById<TextView>(R.id.languageText).text = article.news_translations!![translationIndex].languageCode
            }
            // The default click applies its translation, re-renders the page and starts both
            // timers. If no translation has text for the current mode, nothing is clicked and no
            // timer is started.
            defaultButton?.performClick()
            // With exactly one usable translation the bar is hidden, although that translation has
            // already been applied.
            if (size == 1) {
                fragment.requireActivity().findViewById<LinearLayout>(R.id.language).visibility = View.GONE
            }
        } else {
            // With one translation or none, the bar is hidden and both timers use index 0.
            fragment.requireActivity().findViewById<LinearLayout>(R.id.language).visibility = View.GONE
            fragment.relatedTimer = object : CountDownTimer(60000, 1000) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    fragment.getRelatedArticles(relatedVolleyCallback, relatedCategoryIds, relatedCountryIds, article, translationIndex)
                }
            }
            fragment.relatedTimer!!.start()

            if (fragment.countDownTimer != null) fragment.countDownTimer!!.cancel()
            fragment.countDownTimer = object : CountDownTimer(150000, 1000) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    self.postNewsDuration(article, translationIndex)
                }
            }
            fragment.countDownTimer!!.start()
        }
        // Updated last, after the timers are set, and only when the article exists.
        fragment.previousPosition = position
    } // end of onpagechange

    override fun onPageScrollStateChanged(state: Int) {}

}

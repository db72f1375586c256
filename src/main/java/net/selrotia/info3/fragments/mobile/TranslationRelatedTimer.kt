/*
 * A one-shot timer that waits one second and then requests articles related to the fragment's
 * current article. It takes the hashtags and language from the translation at
 * translationIndex. That index is fixed when the timer is built, unlike the shared index
 * used by the other loader.
 */
package net.selrotia.info3.fragments.mobile

import android.os.CountDownTimer
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.getRelatedArticles

// The related-articles timer NotificationMobileFragment starts for an article with one translation
fun loadShortTimer(fragment: NotificationMobileFragment, callback: VolleyCallback, categories: IntArray, countries: IntArray, index: Int) = TranslationRelatedTimer(fragment, callback, categories, countries, index)

/**
 * Requests the related articles for the given translation once the timer ends.
 */
class TranslationRelatedTimer(
    private val fragment: NotificationMobileFragment,
    private val relatedVolleyCallback: VolleyCallback,
    private val articleCategories: IntArray,
    private val articleCountries: IntArray,
    private val translationIndex: Int
) : CountDownTimer(1000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        // A detached fragment, a missing article or translation, or an out-of-range position
        // throws here and is swallowed, so no request is sent.
        try {
            getRelatedArticles(
                fragment.activity!!,
                relatedVolleyCallback,
                articleCategories,
                articleCountries,
                NotificationMobileFragment.profile.id,
                2,
                "",
                fragment.article!!.news_translations!![translationIndex].hashtags!!,
                fragment.article!!.id!!,
                fragment.article!!.news_translations!![translationIndex].languageId!!
            )
        } catch (e: Exception) {
        }
    }
}

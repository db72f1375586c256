/*
 * A one-shot timer that waits one second and then requests articles related to the fragment's
 * current article. It takes the hashtags and language from the translation at the index held in
 * translationIndex. That index is read through the shared Ref when the timer finishes, so a change
 * made before then selects the new translation.
 */
package net.selrotia.info3.fragments.mobile

import android.os.CountDownTimer
import kotlin.jvm.internal.Ref
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.getRelatedArticles

// The related-articles timer NotificationMobileFragment starts when a translation is chosen
fun loadShortRelatedTimer(fragment: NotificationMobileFragment, callback: VolleyCallback, categories: IntArray, countries: IntArray, index: Ref.IntRef) = SelectedTranslationRelatedTimer(fragment, callback, categories, countries, index)

/**
 * Requests the related articles for the selected translation once the timer ends.
 */
class SelectedTranslationRelatedTimer(
    private val fragment: NotificationMobileFragment,
    val relatedVolleyCallback: VolleyCallback,
    val articleCategories: IntArray,
    val articleCountries: IntArray,
    val translationIndex: Ref.IntRef
) : CountDownTimer(1000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        // Any exception, such as a missing activity or article or an index out of range, is
        // swallowed and no request is made.
        try {
            getRelatedArticles(
                fragment.activity!!, relatedVolleyCallback, articleCategories, articleCountries,
                NotificationMobileFragment.profile.id, 2, "",
                fragment.article!!.news_translations!![translationIndex.element].hashtags!!, fragment.article!!.id!!,
                fragment.article!!.news_translations!![translationIndex.element].languageId!!
            )
        } catch (exception: Exception) {
        }
    }
}

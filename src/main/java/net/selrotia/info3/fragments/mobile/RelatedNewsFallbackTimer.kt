/*
 * Runs a one-shot countdown whose finish requests the related articles for the current article's
 * hashtags, id and language, and hands the response to the supplied VolleyCallback. Article and
 * translation index come from Ref holders read at finish, so the fragment's latest values are
 * used.
 */
package net.selrotia.info3.fragments.mobile

import android.os.CountDownTimer
import net.selrotia.info3.bean.Article
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.getRelatedArticles
import kotlin.jvm.internal.Ref

// Requests the related articles one second after the page was selected
private class RelatedNewsFallbackTimer(
    val fragment: ShortLongNewsMobileFragment,
    val relatedVolleyCallback: VolleyCallback,
    val articleCategories: IntArray,
    val articleCountries: IntArray,
    val article: Ref.ObjectRef<Article?>,
    val translationIndex: Ref.IntRef
) : CountDownTimer(1000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        try {
            // Any exception, such as a null article, a null translation or a detached activity, is
            // swallowed, and no request is sent.
            getRelatedArticles(
                fragment.activity!!,
                relatedVolleyCallback,
                articleCategories,
                articleCountries,
                ShortLongNewsMobileFragment.profile.id,
                2,
                "",
                article.element!!.news_translations!!.get(translationIndex.element).hashtags!!,
                article.element!!.id!!,
                article.element!!.news_translations!!.get(translationIndex.element).languageId!!
            )
        } catch (e: java.lang.Exception) {

        }
    }
}

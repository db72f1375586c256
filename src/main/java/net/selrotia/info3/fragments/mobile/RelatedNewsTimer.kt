/*
 * Runs a one-shot countdown whose finish calls getRelatedArticles with the current translation's
 * hashtags and language, the article id and the profile id. The result goes to the supplied
 * VolleyCallback. Article and translation index come from Ref holders that are read only at
 * finish, so the values the fragment stored last are the ones sent.
 */
package net.selrotia.info3.fragments.mobile

import android.os.CountDownTimer
import net.selrotia.info3.bean.Article
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.getRelatedArticles
import kotlin.jvm.internal.Ref

// Requests the related articles one second after the page was selected
private class RelatedNewsTimer(
    val fragment: ShortLongNewsMobileFragment,
    val relatedVolleyCallback: VolleyCallback,
    val articleCategories: IntArray,
    val articleCountries: IntArray,
    val article: Ref.ObjectRef<Article?>,
    val translationIndex: Ref.IntRef
) : CountDownTimer(1000, 1000) {
    /**
     * The interval equals the total duration, so the finish is the only point that does work.
     */
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        try {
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
        } catch (e: Exception) {
            // A null article, translation or detached activity ends up here and is only printed,
            // so no request is sent.
            e.printStackTrace()
        }
    }
}

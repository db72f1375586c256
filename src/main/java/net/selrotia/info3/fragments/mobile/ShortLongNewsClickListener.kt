/*
 * Passes every click, along with the view and the shared state it was built with, to
 * handleRelatedClick. The Ref holders let the fragment replace the current article, translation
 * index, self reference and view holder after the listener is attached.
 */
package net.selrotia.info3.fragments.mobile

import android.view.View
import kotlin.jvm.internal.Ref
import net.selrotia.info3.R
import net.selrotia.info3.adapter.ShortLongAdapter
import net.selrotia.info3.bean.Article
import net.selrotia.info3.utils.VolleyCallback

// A tap on a translation button of a page (its index in the R.id.translateIndex tag): shows that
// translation on the held page and asks again for the related articles in that language
fun handleRelatedClick(translationIndex: Ref.IntRef, article: Ref.ObjectRef<Article>, fragment: ShortLongNewsMobileFragment, self: Ref.ObjectRef<ShortLongNewsMobileFragment?>, relatedVolleyCallback: VolleyCallback, articleCategories: IntArray, articleCountries: IntArray, articleHolder: Ref.ObjectRef<ArticleViewHolder?>, v: View) {
    translationIndex.element = v.getTag(R.id.translateIndex) as Int
    (fragment.binding.viewpager.adapter as ShortLongAdapter).setDetails(articleHolder.element!!.itemView, article.element, translationIndex.element)
    fragment.relatedTimer?.cancel()
    fragment.getRelatedArticles(relatedVolleyCallback, articleCategories, articleCountries, article.element, translationIndex.element)
}

private class ShortLongNewsClickListener(
    val translationIndex: Ref.IntRef,
    val article: Ref.ObjectRef<Article>,
    val fragment: ShortLongNewsMobileFragment,
    val self: Ref.ObjectRef<ShortLongNewsMobileFragment?>,
    val relatedVolleyCallback: VolleyCallback,
    val articleCategories: IntArray,
    val articleCountries: IntArray,
    val articleHolder: Ref.ObjectRef<ArticleViewHolder?>
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        handleRelatedClick(
            translationIndex,
            article,
            fragment,
            self,
            relatedVolleyCallback,
            articleCategories,
            articleCountries,
            articleHolder,
            v
        )
    }
}

/*
 * Passes every click, along with the view and the shared state it was built with, to
 * handleRelatedClick. The Ref holders let the fragment replace the current article, translation
 * index, self reference and view holder after the listener is attached.
 */
package net.selrotia.info3.fragments.mobile

import android.view.View
import kotlin.jvm.internal.Ref
import net.selrotia.info3.bean.Article
import net.selrotia.info3.utils.VolleyCallback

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

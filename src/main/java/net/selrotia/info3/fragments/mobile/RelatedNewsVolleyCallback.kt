/*
 * Fills the related-news strip of a pager page from a related-articles response. onSuccess finds
 * the page by the articleId in the response and shows or hides the header depending on whether
 * parseNewsMobile returned any articles. It then inflates up to two rows with headline, age,
 * source, verified badge and image. Each row keeps its article id and language id, so a tap can
 * switch the language and open that article through the enclosing MainNewsMobileFragment.
 */
package net.selrotia.info3.fragments.mobile

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import kotlin.jvm.internal.Ref
import net.selrotia.info3.MainActivity
import net.selrotia.info3.R
import net.selrotia.info3.bean.Article
import net.selrotia.info3.bean.mobile.AllNews
import net.selrotia.info3.parser.parseNewsMobile
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.convertToAgo
import org.json.JSONObject

/**
 * The Ref holders point at the article currently shown and its translation index. They are read
 * when a response arrives, and only to choose the text direction.
 */
class RelatedNewsVolleyCallback(
    val fragment: ShortLongNewsMobileFragment,
    val article: Ref.ObjectRef<Article?>,
    val translationIndex: Ref.IntRef
) : VolleyCallback {
    /**
     * Errors leave the page as it was, with header and rows untouched.
     */
    override fun onError() {
    }

    override fun onSuccess(result: JSONObject?) {
        // Responses without articleId are ignored, because that id is the only link to the page
        // they belong to.
        if (result!!.has("articleId")) {
            if (fragment.binding.viewpager == null) return
            // Pages are tagged article_<id>, so articleId 42 looks up article_42. If no such view
            // is in the pager's hierarchy, the response is dropped.
            val articleView =
                fragment.binding.viewpager.findViewWithTag<View?>("article_" + result.getInt("articleId"))
                    ?: return

            if (result.has("data")) {
                var news: AllNews? = null

                news = parseNewsMobile(result)

                // The header sits on the page's parent view and becomes visible only when at least
                // one related article was parsed.
                if (news != null && news.data != null && news.data!!.size > 0) {
                    (articleView.getParent() as View).findViewById<TextView>(
                        R.id.relatedNewsText
                    )
                        .setVisibility(View.VISIBLE)
                } else {
                    (articleView.getParent() as View).findViewById<TextView>(
                        R.id.relatedNewsText
                    )
                        .setVisibility(View.GONE)
                }

                val related =
                    articleView.findViewById<View?>(R.id.relatedNews) as LinearLayout
                // Clearing first keeps repeated responses for the same page from stacking rows.
                related.removeAllViewsInLayout()

                // A null field or parse failure stops adding rows, and rows already added stay.
                try {
                    // At most two related articles are shown
                    var count = 0
                    // With five related articles, rows are added at count 0 and 1, and the third
                    // pass sees count 2 and breaks.
                    for (article1 in news!!.data!!) {
                        if (count >= 2) break
                        count++
                        val realtedNewsView: View = LayoutInflater.from(fragment.activity)
                            .inflate(R.layout.item_related_article, null, false)

                        // Direction follows the language of the article on the page, not that of
                        // the related one. On an Arabic page every row is laid out right to left.
                        if (article.element!!.news_translations!!.get(translationIndex.element).languageCode.equals(
                                "ar"
                            )
                        ) {
                            (realtedNewsView.findViewById<View?>(R.id.headline) as TextView)
                                .setTextDirection(View.TEXT_DIRECTION_RTL)
                            (realtedNewsView.findViewById<View?>(R.id.headline) as TextView)
                                .setLayoutDirection(View.LAYOUT_DIRECTION_RTL)

                            realtedNewsView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL)
                        } else {
                            (realtedNewsView.findViewById<View?>(R.id.headline) as TextView).setLayoutDirection(
                                View.LAYOUT_DIRECTION_LTR
                            )
                            (realtedNewsView.findViewById<View?>(R.id.headline) as TextView)
                                .setTextDirection(View.TEXT_DIRECTION_LTR)

                            realtedNewsView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR)
                        }

                        (realtedNewsView.findViewById<View?>(R.id.headline) as TextView).setText(
                            article1.news_translations!!
                                .get(0)!!.headline
                        )
                        (realtedNewsView.findViewById<View?>(R.id.day) as TextView).setText(
                            convertToAgo(
                                article1.sorting_date
                            )
                        )
                        (realtedNewsView.findViewById<View?>(R.id.source) as TextView).setText(
                            article1.sources!!
                                .source_name
                        )
                        // Rows are freshly inflated, so only the verified case needs setting.
                        if (article1.isVerified) realtedNewsView.findViewById<View>(
                            R.id.verified
                        )
                            .setVisibility(View.VISIBLE)
                        // If the image load fails, the row is still added, just without a picture.
                        try {
                            Glide.with(fragment.requireContext())
                                .load(fragment.imageApi + article1.image)
                                .centerCrop()
                                .transform(CenterCrop())
                                .into((realtedNewsView.findViewById<View?>(R.id.image_news) as ImageView))
                        } catch (e: java.lang.Exception) {
                        }
                        related.addView(realtedNewsView)

                        // The id and the first translation's language id are stored on the row so
                        // the click handler can read them back from the clicked view.
                        realtedNewsView.setTag(article1.id.toString())
                        realtedNewsView.setContentDescription(
                            article1.news_translations!!
                                .get(0).languageId!!
                        )
                        realtedNewsView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // Switches the app language to the row's language id, then asks
                                // the grandparent MainNewsMobileFragment to open the article with
                                // the stored id.
                                MainActivity.Companion.setLanguage(v.getContentDescription().toString())
                                (fragment.requireParentFragment()
                                    .getParentFragment() as MainNewsMobileFragment?)!!
                                    .openArticleDetails(ShortLongNewsMobileFragment.profile, v.getTag() as String)
                            }
                        })
                    }
                } catch (e: Exception) {
                }
            } else {
                (articleView.getParent() as View).findViewById<TextView>(
                    R.id.relatedNewsText
                )
                    .setVisibility(View.GONE)
            }
        }
    }
}

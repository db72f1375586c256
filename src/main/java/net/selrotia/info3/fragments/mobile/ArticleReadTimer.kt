/*
 * A one-shot timer that runs for ten seconds and then reports the article as read for the shared
 * profile. The language comes from the translation at translationIndex, and globalListener's
 * current fragment gets the reply. It then logs a Firebase event with the article id and source
 * name, named short_news or long_news.
 */
package net.selrotia.info3.fragments.mobile

import android.os.Bundle
import android.os.CountDownTimer
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlin.jvm.internal.Ref
import net.selrotia.info3.bean.Article
import net.selrotia.info3.utils.readWatchNews

// The read timer NotificationMobileFragment.setDetails starts for the shown translation
fun detailsTimer(article: Article?, fragment: NotificationMobileFragment, listener: Ref.ObjectRef<NotificationMobileFragment>, index: Int) = ArticleReadTimer(article, fragment, listener, index)

/**
 * After ten seconds marks the article as read and logs a short or long news event.
 */
class ArticleReadTimer(
    private val article: Article?,
    private val fragment: NotificationMobileFragment,
    private val globalListener: Ref.ObjectRef<NotificationMobileFragment>,
    private val translationIndex: Int
) : CountDownTimer(10000, 10000) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        // An id of 0 skips the read report, but the analytics event below is still logged.
        if (article!!.id!! != 0) {
            readWatchNews(
                fragment.requireContext(),
                globalListener.element,
                article.id!!,
                NotificationMobileFragment.profile.id,
                article.news_translations!![translationIndex].languageId!!.toInt()
            )
        }

        val bundle = Bundle()
        bundle.putString("newsId", article.id.toString())
        bundle.putString("source", article.sources!!.source_name)

        // isShort is checked when the timer ends, so it reflects the fragment's state at that
        // moment, not when the timer started.
        if (fragment.isShort) {
            Firebase.analytics.logEvent("short_news",bundle)
        } else {
            Firebase.analytics.logEvent("long_news",bundle)
        }
    }
}

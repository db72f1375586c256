/*
 * Runs once after ten seconds. It adds the current article id to the encrypted comma-joined
 * watched list, and when the device is online it saves that list and reports the view through
 * readWatchNews. It then logs a short_news or long_news analytics event. Ref holders supply the
 * article and translation index current at finish time.
 */
package net.selrotia.info3.fragments.mobile

import android.os.Bundle
import android.os.CountDownTimer
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlin.jvm.internal.Ref
import net.selrotia.info3.bean.Article
import net.selrotia.info3.utils.isOnline
import net.selrotia.info3.utils.readEncryptedValue
import net.selrotia.info3.utils.readWatchNews
import net.selrotia.info3.utils.saveEncryptedValue

// After ten seconds on a page, records the article as watched and logs it to analytics
private class WatchedNewsFallbackTimer(
    val article: Ref.ObjectRef<Article?>,
    val fragment: ShortLongNewsMobileFragment,
    val self: Ref.ObjectRef<ShortLongNewsMobileFragment?>,
    val translationIndex: Ref.IntRef
) : CountDownTimer(10000, 10000) {
    override fun onFinish() {
        try {
            var watched = readEncryptedValue("newsWatchedIds")
            // Id 0 never counts. The lookup compares whole comma-separated entries, so with a stored ",8,30"
            // and id 30 the id is not appended again.
            if ((article.element!!.id!! != 0 && !watched
                    .split(",").contains(article.element!!.id.toString()))
            ) {
                watched = watched + "," + article.element!!.id!!
                // If there is no connection, nothing is persisted, so the same id is tried again
                // on a later finish.
                if (isOnline(fragment.requireContext())   // Prüft, ob Internet verfügbar ist
                ) {
                    saveEncryptedValue("newsWatchedIds", watched)
                    readWatchNews(
                        fragment.requireContext(),
                        self.element,
                        article.element!!.id!!,
                        ShortLongNewsMobileFragment.profile.id,
                        article.element!!.news_translations!!.get(translationIndex.element).languageId!!.toInt()
                    )
                }
            }

            // The event is sent on every finish, even when the article was already watched. An
            // exception anywhere above drops it without a trace.
            val bundle = Bundle()
            bundle.putString("newsId", article.element!!.id.toString())
            bundle.putString("source", article.element!!.sources!!.source_name)

            if (fragment.isShort()) {
                Firebase.analytics.logEvent("short_news", bundle)
            } else {
                Firebase.analytics.logEvent("long_news", bundle)
            }
        } catch (e: java.lang.Exception) {

        }
    }

    /**
     * The single tick coincides with the finish, so it has nothing to do.
     */
    override fun onTick(millisUntilFinished: Long) {
    }
}

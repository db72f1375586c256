/*
 * Runs once after a ten-second countdown. It appends the current article id to the encrypted,
 * comma-joined watched list and reports it through readWatchNews, then logs a short_news or
 * long_news analytics event. The article and translation index are read through Ref holders at
 * finish, so they reflect whatever the fragment stored last.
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
private class WatchedNewsTimer(
    val article: Ref.ObjectRef<Article?>,
    val fragment: ShortLongNewsMobileFragment,
    val self: Ref.ObjectRef<ShortLongNewsMobileFragment?>,
    val translationIndex: Ref.IntRef
) : CountDownTimer(10000, 10000) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        try {
            var watched = readEncryptedValue("newsWatchedIds")
            // Id 0 is skipped. The check looks for the id among the comma-separated entries, so
            // with a stored ",5,17" and id 17 nothing is appended.
            if ((article.element!!.id!! != 0 && watched
                    .split(",").indexOf(article.element!!.id.toString()) < 0)
            ) {
                watched = watched + "," + article.element!!.id!!
                // When offline, the extended list is not saved, so the id stays unrecorded and a
                // later finish can try again.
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

            // This is logged on every finish, even for an article already in the watched list. Any
            // exception above skips it silently.
            val bundle = Bundle()
            bundle.putString("newsId", article.element!!.id.toString())
            bundle.putString("source", article.element!!.sources!!.source_name)

            if (fragment.isShort()) {
                Firebase.analytics.logEvent("short_news", bundle)
            } else {
                Firebase.analytics.logEvent("long_news", bundle)
            }
        } catch (e: Exception) {

        }
    }
}

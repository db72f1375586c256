/*
 * Holds one news item's text, video and metadata fields, is serializable, and orders items by
 * ascending sorting date, then by language id in reverse.
 */
package net.selrotia.info3.bean

import java.io.Serializable
import java.text.SimpleDateFormat

data class NewsAI(
    var headline: String?=null,
    var title: String?=null,
    var short: String?=null,
    var long: String?=null,
    var languageCode: String?=null,
    var languageId: String?=null,
    var creation_date: String?=null,
    var Updated_date: String?=null,
    var news_id: Int?,
    var sorting_date: String?=null,
    var short_video: String?=null,
    var long_video: String?=null,
    var longVideoDuration: Double? = 0.0,
    var shortVideoDuration: Double? = 0.0,
    var hashtags: String?=null,
    var image: String?=null,
    var isVerified:Int,
    var source: String?=null) :  Comparable<NewsAI>, Serializable {

    override fun compareTo(other: NewsAI): Int {
       return try {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            // Both dates are parsed with the pattern above, so earlier items sort first; a null or
            // unparseable date throws.
            var compare = simpleDateFormat.parse(sorting_date!!).compareTo(simpleDateFormat.parse(other.sorting_date!!))
            if (compare != 0) {
                compare
            } else {
                // The comparison is reversed and done on strings, e.g. "2" sorts before "1".
                other.languageId!!.compareTo(languageId!!)
            }
        } catch (e: Exception) {
           // Any failure makes the two items compare equal.
           0
        }

    }

}

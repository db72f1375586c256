/*
 * Holds one language version of a news item: headline and text, video links with durations, and
 * dates kept as strings. It is Serializable, and sorting a list puts items in order by their
 * parsed sorting_date.
 */
package net.selrotia.info3.bean

import java.io.Serializable
import java.text.SimpleDateFormat

data class NewsTranslation(
    var headline: String? = null,
    var title: String? = null,
    var short: String? = null,
    var long: String? = null,
    var languageCode: String? = null,
    var languageId: String? = null,
    var creation_date: String? = null,
    var Updated_date: String? = null,
    var news_id: Int?,
    var sorting_date: String? = null,
    var short_video: String? = null,
    var long_video: String? = null,
    var longVideoDuration: Double? = 0.0,
    var shortVideoDuration: Double? = 0.0,
    var hashtags: String? = null,

    ) : Comparable<NewsTranslation>, Serializable {
    // Orders by sorting_date, ties by languageId in reverse; unparsable or missing values compare equal
    override fun compareTo(other: NewsTranslation): Int {
        try {
            // The pattern has no zone or fraction part, and parse reads only the leading text. A
            // value with trailing characters still parses, while one without the time part throws
            // and yields 0.
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val date1 = format.parse(sorting_date!!)
            val date2 = format.parse(other.sorting_date!!)
            var compareTo = date1.compareTo(date2)
            if (compareTo==0){
                // This compares other against this, which reverses the order. With equal dates,
                // languageId "2" sorts before "1", and since the comparison is on strings, "9"
                // sorts before "10".
                compareTo = other.languageId!!.compareTo(languageId!!)
            }
            return compareTo
        }catch (e:Exception){
            return 0;
        }
    }

}

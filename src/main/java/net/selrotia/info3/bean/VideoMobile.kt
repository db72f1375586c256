/*
 * Serializable video item record where id must always be passed, possibly as null, while every
 * other field, including both video references, defaults to null.
 */
package net.selrotia.info3.bean

import java.io.Serializable

data class VideoMobile(
    var id: Int?, var short_video: String? = null, var headline: String? = null,var image: String? = null
    , var long_video: String? = null, var sorting_date: String? = null
    ,var languageId: String? = null,var source_name: String? = null,var first_category_name: String? = null,var title: String? = null

): Serializable

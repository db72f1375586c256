/*
 * Wraps an article list with a count and several API strings.
 */
package net.selrotia.info3.bean.mobile

import java.util.ArrayList

import net.selrotia.info3.bean.Article

/**
 * Only count defaults to 0; every other field defaults to null.
 */
data class AllNews(
    var data: ArrayList<Article>? = null,
    var imageApi: String? = null,
    var countryApi: String? = null,
    var count: Int? = 0,
    var subimageApi: String? = null,
    var categoryimageApi: String? = null
)

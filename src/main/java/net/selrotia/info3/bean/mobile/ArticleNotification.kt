/*
 * Carries one article with a count and API strings; every field is optional, and count defaults to
 * 0.
 */
package net.selrotia.info3.bean.mobile

import net.selrotia.info3.bean.Article

data class ArticleNotification(
    var data: Article? = null,
    var imageApi: String? = null,
    var countryApi: String? = null,
    var count: Int? = 0,
    var galleryImageApi: String? = null,
)

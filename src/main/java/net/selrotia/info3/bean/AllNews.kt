/*
 * Holds a CategoryNews list and three image API strings, each defaulting to null.
 */
package net.selrotia.info3.bean

import java.util.ArrayList

data class AllNews(
        var data: ArrayList<CategoryNews>? = null,
        var imageApi: String? = null,
        var subimageApi: String? = null,
        var categoryimageApi: String? = null
)

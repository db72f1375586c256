/*
 * Holds a category list and three image API strings, each defaulting to null.
 */
package net.selrotia.info3.bean

import java.util.ArrayList

data class AllCategories (
        var data: ArrayList<Category>? = null,
        var imageApi: String? = null,
        var subimageApi: String? = null,
        var categoryimageApi: String? = null
)

/*
 * Holds a category list with two image API strings; every field is nullable and starts as null.
 */
package net.selrotia.info3.bean.mobile

import java.util.ArrayList

data class AllCategories(
    var data: ArrayList<Category>? = null,
    var imageApi: String? = null,
    var subimageApi: String? = null,
)

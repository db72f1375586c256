/*
 * Serializable holder that pairs a UserPrefrences object with a nullable Category list and two
 * image API strings, all defaulting to null.
 */
package net.selrotia.info3.bean.mobile

import java.io.Serializable
import java.util.ArrayList

import net.selrotia.info3.bean.UserPrefrences

data class UserPrefrencesCategories(
    var data: UserPrefrences? = null,
    var categories: ArrayList<Category>? = null,
    var imageApi: String? = null,
    var subimageApi: String? = null
) : Serializable

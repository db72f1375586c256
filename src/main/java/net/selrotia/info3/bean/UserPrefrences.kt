/*
 * Serializable holder of user preference values; lastAccessed and videoQuality have no defaults
 * and must always be passed, possibly as null.
 */
package net.selrotia.info3.bean

import java.io.Serializable

data class UserPrefrences(
    var categories: String? =null,
    var countries: String? =null,
    var languages: String? =null,
    var lastAccessed: String?,
    var profileId: String? = null, var sources: String? = null,
var push_importance:Int = 0, var videoQuality:String?


): Serializable

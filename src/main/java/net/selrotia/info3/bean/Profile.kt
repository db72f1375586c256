/*
 * Holds a user's profile: details, avatar, preferences, premium flag and categories. Java
 * serialization of it fails at runtime unless UserPrefrences and Category are also serializable.
 */
package net.selrotia.info3.bean

import java.io.Serializable
import net.selrotia.info3.bean.mobile.Category

data class Profile(
    var year: String? = null,
    var gender: String? = null,
    var avatarId: Int?,
    var fullName: String? = null,
    var image: String? = null,
    var id: Int?,
    var user_prefrence: UserPrefrences?,
    var isPremium:Boolean = false,
    var categories : ArrayList<Category>?
) : Serializable {
    var premium: Boolean get() = isPremium; @JvmName("setPremiumFlag") set(v) { isPremium = v }
}

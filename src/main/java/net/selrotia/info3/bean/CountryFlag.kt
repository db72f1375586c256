/*
 * Serializable record pairing an id with a flag image and country name.
 */
package net.selrotia.info3.bean

import java.io.Serializable

data class CountryFlag(
    var id: Int?,
    var image: String? = null,
    var country_name: String? = null
) : Serializable

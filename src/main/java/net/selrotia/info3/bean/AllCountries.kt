/*
 * Holds a country list and a source image API string, both nullable.
 */
package net.selrotia.info3.bean

import java.util.ArrayList

data class AllCountries(
        var data: ArrayList<Country>?=null,
        var sourceImageApi: String?=null
)

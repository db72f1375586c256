/*
 * Holds one country's id, image URL, names in several languages, order number, favorite flag and
 * sources, and ranks countries by name in the language set on the country being compared against.
 * Being Serializable, it can be passed whole wherever Java serialization is used.
 */
package net.selrotia.info3.bean

import java.io.Serializable

data class Country(
    var id: Int?,
    var imageURL: String? = null,
    var lang: String? = null,
    var countryName: String? = null,
    var countryFrench: String? = null,
    var countryArabic: String? = null,
    var countrySpanish: String? = null,
    var countryArmenian: String? = null,
    var countryPortuguese: String? = null,
    var order: Int? = 0,
    var isFavorite: Boolean = false,
    var sources: Array<Source>? = null
) : Comparable<Country>, Serializable {
    var favorite: Boolean get() = isFavorite; @JvmName("setFavoriteFlag") set(v) { isFavorite = v }
    // Compares by the name in the other country's language; missing names compare as equal
    override fun compareTo(other: Country): Int {
        // Only other.lang chooses the name field, so a.compareTo(b) and b.compareTo(a) can compare
        // different languages when the two lang values differ.
        try {
            if (other.lang.equals("fr")) return countryFrench!!.compareTo(other.countryFrench!!)
            if (other.lang.equals("ar")) return countryArabic!!.compareTo(other.countryArabic!!)
            if (other.lang.equals("es")) return countrySpanish!!.compareTo(other.countrySpanish!!)
            if (other.lang.equals("pt")) return countryPortuguese!!.compareTo(other.countryPortuguese!!)
            if (other.lang.equals("hy")) return countryArmenian!!.compareTo(other.countryArmenian!!)
            // Any lang besides the five codes, null included, falls back to countryName.
            return countryName!!.compareTo(other.countryName!!)
        } catch (ex: Exception) {
            // Any exception, not only a null name, yields 0 here.
            return 0
        }
    }
}

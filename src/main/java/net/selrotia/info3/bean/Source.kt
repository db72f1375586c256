/*
 * Serializable source record whose natural ordering runs from highest to lowest order value.
 */
package net.selrotia.info3.bean

import java.io.Serializable

data class Source (
    var id: Int?,var order: Int?,var imageURL: String? = null,var image: String? = null,var isFavorite: Boolean = false, var isOpinion: Boolean = false, var sourceName: String? =null
    ,var source_name: String? =null


): Comparable<Source>, Serializable {
    @JvmName("favorite") fun isFavorite() = isFavorite
    @JvmName("favorite") fun setFavorite(value: Boolean) { isFavorite = value }
    override fun compareTo(other: Source): Int {
        try {
            // The operands are reversed, so with this 1 and other 3 the result is 1 and this sorts
            // later.
            return other.order!!.compareTo(this.order!!)
        }
        catch (e:Exception){
            // A null order on either side makes the two count as equal.
            return 0
        }
    }
}

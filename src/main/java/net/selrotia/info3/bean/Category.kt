/*
 * Holds one category with an image, per-language names, a sort order and favorite and push flags,
 * while childrens nests further categories into a tree.
 */
package net.selrotia.info3.bean

import java.io.Serializable

/**
 * Serializable, so a category and its nested children can pass through Java serialization
 * together.
 */
data class Category(
        var id: Int?,
        var image: String? = null,
        var categorie_name: String? = null,
        var categorie_french: String? = null,
        var categorie_arabic: String? = null,
        var categorie_spanish: String? = null,
        var categorie_armenian: String? = null,
        var categorie_portuguese: String? = null,
        var order: Int? = 0,
        var isFavorite: Boolean = false,
        var pushdisabled: Boolean = false,
        var childrens: Array<Category>? = null
) : Serializable {
    @JvmName("favorite") fun isFavorite() = isFavorite
    @JvmName("favorite") fun setFavorite(value: Boolean) { isFavorite = value }
}

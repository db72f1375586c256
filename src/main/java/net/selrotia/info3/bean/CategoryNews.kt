/*
 * Pairs a category's image, per-language names and order with its parent id and the articles
 * listed under it.
 */
package net.selrotia.info3.bean

/**
 * Unlike Category, this is not Serializable and holds no child categories.
 */
data class CategoryNews(
        var id: Int?,
        var image: String? = null,
        var categorie_name: String? = null,
        var categorie_french: String? = null,
        var categorie_arabic: String? = null,
        var categorie_spanish: String? = null,
        var categorie_armenian: String? = null,
        var categorie_portuguese: String? = null,
        var order: Int? = 0,
        var parentId: Int? = 0,

        var news: ArrayList<Article>? = null
)

/*
 * One news item as the server sends it (Gson fills the fields by their JSON names). An item with
 * id 0 is a blank page the lists put in for ads or as the last page. Items sort newest first.
 */
package net.selrotia.info3.bean

import java.io.Serializable

data class Article(
    var Updated_date: String?,
    var imageNews: String?,
    var image_reference: String?,
    var verification_link: String?,
    var tags: String?,
    var sorting_date: String?,
    var short_video: String?,
    var long_video: String?,
    var longVideoDuration: Double?,
    var shortVideoDuration: Double?,
    var news_images: ArrayList<ArticleImages>?,
    var image: String?,
    var countries: ArrayList<CountryFlag>?,
    var sources: Source?,
    var id: Int?,
    var isFavorite: Int,
    var isCategory: Boolean,
    var isSource: Boolean,
    var news_translations: ArrayList<NewsTranslation>?,
    var creation_date: String?,
    var categories: ArrayList<Category>?,
    var isVerified: Boolean = false,
    var isTopStory: Boolean = false
) : Comparable<Article>, Serializable {
    // ISO dates of one format compare as text; a missing date sorts last
    override fun compareTo(other: Article): Int = (other.sorting_date ?: "").compareTo(sorting_date ?: "")
}

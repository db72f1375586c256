/*
 * One gallery image or PDF of an article: the file name and the article id its path sits under
 * (0 when image already is a full path or a path under the image API itself).
 */
package net.selrotia.info3.bean

import java.io.Serializable

data class ArticleImages(var image: String?, var newsId: Int?) : Serializable

/*
 * Mutable data holder for one search response: a nullable NewsAI list, image API strings, trial
 * counts and an integer code.
 */
package net.selrotia.info3.bean.mobile

import java.util.ArrayList

import net.selrotia.info3.bean.NewsAI

data class SearchAI(
    var data: ArrayList<NewsAI>? = null,
    var imageApi: String? = null,
    var subimageApi: String? = null,
    var categoryimageApi: String? = null,
    var searchTrials: Int = 0,
    var numberOfTrialsMax: Int = 0,
    var code: Int = 0
)

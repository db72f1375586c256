/*
 * Turns JSON responses that are already held as org.json JSONObject values into bean objects. Each
 * function turns its input back into a string and passes it to a fresh Gson instance. Most
 * functions map the whole object onto one wrapper type. parseAllSources, parseProfiles and
 * parseLanguages read the "data" array into an ArrayList, and parsePrefrences maps only the "data"
 * object. Every function needs a non-null argument, because the !! throws NullPointerException on
 * null.
 */
package net.selrotia.info3.parser

import com.google.gson.GsonBuilder
import net.selrotia.info3.bean.AllCategories
import net.selrotia.info3.bean.AllCountries
import net.selrotia.info3.bean.AllNews
import net.selrotia.info3.bean.Language
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.bean.Source
import net.selrotia.info3.bean.UserPrefrences
import net.selrotia.info3.bean.mobile.ArticleNotification
import net.selrotia.info3.bean.mobile.SearchAI
import net.selrotia.info3.bean.mobile.UserPrefrencesCategories
import org.json.JSONObject

fun parseAllcat(result: JSONObject?): AllCategories {
    val gson = GsonBuilder().create()
    // The whole response, wrapper keys included, is mapped. Gson ignores JSON keys that have no
    // matching field in AllCategories.
    val allCategory = gson.fromJson(result!!.toString(), AllCategories::class.java)
    return allCategory
}

@JvmName("parseAllcatOf") fun JSONObject.parseAllcat(): AllCategories = parseAllcat(this)

/**
 * Same mapping as parseAllcat, but onto the mobile package's AllCategories. That type shares its
 * simple name with the imported one, so it is written fully qualified.
 */
fun parseProfilecat(result: JSONObject?): net.selrotia.info3.bean.mobile.AllCategories {
    val gson = GsonBuilder().create()
    val allCategory = gson.fromJson(result!!.toString(), net.selrotia.info3.bean.mobile.AllCategories::class.java)
    return allCategory
}

fun parseUserPrefrencesCategories(result: JSONObject?): UserPrefrencesCategories {
    val gson = GsonBuilder().create()
    val allCategory = gson.fromJson(result!!.toString(), UserPrefrencesCategories::class.java)
    return allCategory
}

fun parseAllcountries(result: JSONObject?): AllCountries {
    val gson = GsonBuilder().create()
    val allCountries = gson.fromJson(result!!.toString(), AllCountries::class.java)
    return allCountries
}

fun parseAllSources(result: JSONObject?): ArrayList<Source> {
    // getJSONArray throws JSONException when "data" is missing or is not an array. An empty array
    // gives an empty list.
    val jsonArray = result!!.getJSONArray("data")
    val list = arrayListOf<Source>()
    val gson = GsonBuilder().create()
    // Array<Source>::class.java keeps the element type at runtime, which a generic list class
    // would lose to erasure. Gson fills a typed array, and its elements are then copied into the
    // mutable ArrayList returned.
    val sources = gson.fromJson(jsonArray.toString(), Array<Source>::class.java)
    list.addAll(sources.toList())
    return list
}

fun parseProfiles(result: JSONObject?): ArrayList<Profile> {
    val jsonArray = result!!.getJSONArray("data")
    val list = arrayListOf<Profile>()
    val gson = GsonBuilder().create()
    val sources = gson.fromJson(jsonArray.toString(), Array<Profile>::class.java)
    list.addAll(sources.toList())
    return list
}

fun parseLanguages(result: JSONObject?): ArrayList<Language> {
    val jsonArray = result!!.getJSONArray("data")
    val list = arrayListOf<Language>()
    val gson = GsonBuilder().create()
    val languages = gson.fromJson(jsonArray.toString(), Array<Language>::class.java)
    list.addAll(languages.toList())
    return list
}

fun parseNews(result: JSONObject?): AllNews {
    val gson = GsonBuilder().create()
    val allNews = gson.fromJson(result!!.toString(), AllNews::class.java)
    return allNews
}

fun parseArticle(result: JSONObject?): ArticleNotification {
    val gson = GsonBuilder().create()
    val articleNotification = gson.fromJson(result!!.toString(), ArticleNotification::class.java)
    return articleNotification
}

fun parseSearchAI(result: JSONObject?): SearchAI {
    val gson = GsonBuilder().create()
    val searchAI = gson.fromJson(result!!.toString(), SearchAI::class.java)
    return searchAI
}

fun parseNewsMobile(result: JSONObject?): net.selrotia.info3.bean.mobile.AllNews {
    val gson = GsonBuilder().create()
    val allNews = gson.fromJson(result!!.toString(), net.selrotia.info3.bean.mobile.AllNews::class.java)
    return allNews
}

/**
 * Favorites use the same mobile AllNews shape, so parsing is identical to parseNewsMobile.
 */
fun parseFavoritesMobile(result: JSONObject?): net.selrotia.info3.bean.mobile.AllNews {
    val gson = GsonBuilder().create()
    val allFavorites = gson.fromJson(result!!.toString(), net.selrotia.info3.bean.mobile.AllNews::class.java)
    return allFavorites
}

fun parsePrefrences(result: JSONObject?): UserPrefrences {
    // Only the nested "data" object becomes UserPrefrences. getJSONObject throws JSONException if
    // it is absent or not an object.
    val jsonObject = result!!.getJSONObject("data")
    val gson = GsonBuilder().create()
    val preferences = gson.fromJson(jsonObject.toString(), UserPrefrences::class.java)
    return preferences
}

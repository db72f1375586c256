/*
 * The app's calls to its news API. Each call posts a form to apiUrl plus its path through the
 * app-wide Volley queue, sends the signed-in user's token in the "access-token" header
 * and hands the JSON reply to the caller's VolleyCallback; a failed request, or a reply that is not
 * a JSON object, calls onError instead. Java reaches these functions as ConnectionKt.
 */
package net.selrotia.info3.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Base64

import androidx.core.graphics.drawable.toBitmap

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL

import net.selrotia.info3.bean.Profile

import org.json.JSONException
import org.json.JSONObject

/**
 * The API's address, ending in "/". Every request of the app, the login and authenticate calls
 * included, is built on it, so pointing it at another server (e.g. "http://127.0.0.1:8080/mobile/")
 * moves them all.
 */
var apiUrl = "https://api.example/mobile/"

/**
 * Sends one form request. Null values are left out of the form. The access token saved by
 * LoginFragment's e-mail sign-in goes in the header while there is one (logout forgets it), else
 * the ID token of the Firebase user.
 */
private fun send(context: Context, path: String, callback: VolleyCallback?, vararg params: Pair<String, Any?>,
                 method: Int = Request.Method.POST, withToken: Boolean = true) {
    val postRequest = object : StringRequest(method, apiUrl + path, Response.Listener { response ->
        try {
            callback?.onSuccess(JSONObject(response))
        } catch (e: JSONException) {
            e.printStackTrace()
            callback?.onError()
        }
    }, Response.ErrorListener { callback?.onError() }) {
        override fun getParams(): MutableMap<String, String> {
            val form = HashMap<String, String>()
            for ((key, value) in params) if (value != null) form[key] = value.toString()
            return form
        }

        override fun getHeaders(): MutableMap<String, String> {
            val headers = HashMap<String, String>()
            if (withToken) headers["access-token"] =
                readEncryptedValue("accessToken").ifEmpty { Firebase.auth.currentUser?.getIdToken(false)?.result?.token ?: "" }
            return headers
        }
    }
    postRequest.retryPolicy = DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
    VolleyController.getInstance(context.applicationContext)!!.addToRequestQueue(postRequest)
}

/**
 * The picture shown for a profile, as the base64 PNG the profile list decodes; empty when the
 * profile uses a built-in avatar (no image source) or nothing is shown.
 */
private fun pictureOf(image: Any?, drawable: Drawable?): String {
    if (image == null || image == "" || drawable == null) return ""
    val out = ByteArrayOutputStream()
    drawable.toBitmap().compress(Bitmap.CompressFormat.PNG, 100, out)
    return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT)
}

/** Country name of the device's address, as the server sees it; "" when it cannot be had. Blocking. */
fun getLocationFromIp(): String {
    return try {
        val connection = URL(apiUrl + "location").openConnection() as HttpURLConnection
        connection.connectTimeout = 10000
        connection.readTimeout = 10000
        try {
            JSONObject(connection.inputStream.bufferedReader().use { it.readText() }).optString("country")
        } finally {
            connection.disconnect()
        }
    } catch (e: Exception) {
        ""
    }
}

/** Sends params to any API path with the given Volley method; withToken adds the access-token header. */
fun postPutConnection(context: Context, path: String, callback: VolleyCallback, params: HashMap<String, String>,
                      method: Int, withToken: Boolean) {
    send(context, path, callback, *params.toList().toTypedArray(), method = method, withToken = withToken)
}

fun addProfile(context: Context, callback: VolleyCallback, year: String, gender: String, avatarId: String, image: String?,
               drawable: Drawable?, originalName: String?, name: String, id: Int?) {
    send(context, "profile/add", callback, "id" to id, "year" to year, "gender" to gender, "avatarId" to avatarId,
        "image" to pictureOf(image, drawable), "fullName" to name)
}

fun removeProfile(context: Context, callback: VolleyCallback, profileId: Int?) {
    send(context, "profile/remove", callback, "profileId" to profileId)
}

fun register(context: Context, callback: VolleyCallback, year: String, gender: String, avatarId: String, imageUrl: Any?,
             drawable: Drawable?, fullName: String, email: String, password: String, countryCode: String) {
    send(context, "register", callback, "year" to year, "gender" to gender, "avatarId" to avatarId,
        "image" to pictureOf(imageUrl, drawable), "fullName" to fullName, "email" to email,
        "password" to password.md5(), "country" to countryCode)
}

fun forgetPassword(context: Context, callback: VolleyCallback, email: String) {
    send(context, "forgetPassword", callback, "email" to email)
}

/** password is already md5-hashed by the caller. */
fun resetPassword(context: Context, callback: VolleyCallback, email: String, password: String, code: String) {
    send(context, "resetPassword", callback, "email" to email, "password" to password, "code" to code)
}

fun getPreferences(context: Context, callback: VolleyCallback, profileId: Int?) {
    send(context, "preferences", callback, "profileId" to profileId)
}

fun getPreferencesWithCategories(context: Context, callback: VolleyCallback, profileId: Int?) {
    send(context, "preferences/categories", callback, "profileId" to profileId)
}

fun updateCategoriesPreferences(context: Context, callback: VolleyCallback, categories: String, profileId: Int?) {
    send(context, "preferences/categories/update", callback, "profileId" to profileId, "categories" to categories)
}

fun updateCountriesSourcesPreferences(context: Context, callback: VolleyCallback, sources: String, countries: String,
                                      profileId: Int?) {
    send(context, "preferences/sources/update", callback, "profileId" to profileId, "sources" to sources,
        "countries" to countries)
}

fun updateLanguagePreferences(context: Context, callback: VolleyCallback, languages: String, profileId: Int?) {
    send(context, "preferences/languages/update", callback, "profileId" to profileId, "languages" to languages)
}

fun updateVideoQualityPreferences(context: Context, callback: VolleyCallback, videoQuality: String, profileId: Int?) {
    send(context, "preferences/videoQuality/update", callback, "profileId" to profileId, "videoQuality" to videoQuality)
}

fun getAllCountries(context: Context, callback: VolleyCallback) {
    send(context, "countries", callback)
}

fun getLanguages(context: Context, callback: VolleyCallback) {
    send(context, "languages", callback)
}

/** The whole category tree, marked with the profile's choices. */
fun getAllCatSub(context: Context, profile: Profile, callback: VolleyCallback) {
    send(context, "categories", callback, "profileId" to profile.id)
}

/** The categories named in the comma-separated list, as news tabs. */
fun getprofilecateg(context: Context, categories: String, profileId: Int?, callback: VolleyCallback) {
    send(context, "categories/profile", callback, "profileId" to profileId, "categories" to categories)
}

fun Context.getPushCategories(profile: Profile, callback: VolleyCallback) {
    send(this, "push/categories", callback, "profileId" to profile.id)
}

/** categories: the ids whose pushes are turned off. */
fun Context.updateCategoriesPush(callback: VolleyCallback, categories: String, profileId: Int?) {
    send(this, "push/categories/update", callback, "profileId" to profileId, "categories" to categories)
}

fun Context.updatePushImportance(callback: VolleyCallback, importance: Int, profileId: Int?) {
    send(this, "push/importance", callback, "profileId" to profileId, "importance" to importance)
}

fun updatePushToken(context: Context, callback: VolleyCallback, deviceId: String?, token: String?, profileId: Int?) {
    send(context, "push/token", callback, "profileId" to profileId, "deviceId" to deviceId, "token" to token)
}

/**
 * A page of news: start skips articles unless sortDate (the sorting_date of the last article held)
 * is given, when the page goes on from that date.
 */
fun getallnews(context: Context, callback: VolleyCallback, categories: String, profileId: Int?, isForTopStory: String,
               start: Int, limit: Int, sortDate: String, tags: String, hasNews: Boolean) {
    send(context, "news", callback, "profileId" to profileId, "categories" to categories, "isTopStory" to isForTopStory,
        "start" to start, "limit" to limit, "sortDate" to sortDate, "tags" to tags)
}

fun getFavorites(context: Context, callback: VolleyCallback, profileId: Int?) {
    send(context, "news/favorites", callback, "profileId" to profileId)
}

/** Like getallnews, keeping articles with a video of videoType ("short" or "long"). */
fun getVideos(context: Context, callback: VolleyCallback, categories: String, profileId: Int?, isForTopStory: String,
              start: Int, limit: Int, videoType: String, sortDate: String, tags: String) {
    send(context, "news/videos", callback, "profileId" to profileId, "categories" to categories,
        "isTopStory" to isForTopStory, "start" to start, "limit" to limit, "videoType" to videoType,
        "sortDate" to sortDate, "tags" to tags)
}

fun findById(context: Context, callback: VolleyCallback, id: String, profileId: Int?) {
    send(context, "news/findById", callback, "profileId" to profileId, "id" to id)
}

fun getRelatedArticles(context: Context, callback: VolleyCallback, categories: IntArray, countries: IntArray,
                       profileId: Int?, limit: Int, sortDate: String, tags: String, articleId: Int, languageId: String) {
    send(context, "news/related", callback, "profileId" to profileId, "categories" to categories.joinToString(","),
        "countries" to countries.joinToString(","), "limit" to limit, "sortDate" to sortDate, "tags" to tags,
        "articleId" to articleId, "languageId" to languageId)
}

/** The TV rows: news by category; videoType "S" or "L" keeps articles with a short or long video. */
fun getNews(context: Context, callback: VolleyCallback, categories: String?, languages: String?, sources: String?,
            videoType: String) {
    send(context, "news/categories", callback, "categories" to categories, "languages" to languages,
        "sources" to sources, "videoType" to videoType)
}

fun getfindByTagReply(context: Context, callback: VolleyCallback, profileId: Int?, start: Int, limit: Int, query: String,
                      withSummary: Boolean) {
    send(context, "news/ai", callback, "profileId" to profileId, "start" to start, "limit" to limit,
        "query" to query, "summary" to if (withSummary) 1 else 0)
}

fun getAIGlobalReply(context: Context, callback: VolleyCallback, profileId: Int?, start: Int, limit: Int, query: String) {
    send(context, "news/ai/global", callback, "profileId" to profileId, "start" to start, "limit" to limit,
        "query" to query)
}

fun readWatchNews(context: Context, callback: VolleyCallback?, newsId: Int, profileId: Int?, languageId: Int) {
    send(context, "news/read", callback, "profileId" to profileId, "news" to "$newsId:$languageId")
}

/** Each pair is (article id, language id). */
fun readWatchNewsAllLanguages(context: Context, callback: VolleyCallback, news: ArrayList<Pair<Int, Int>>,
                              profileId: Int?) {
    send(context, "news/read", callback, "profileId" to profileId,
        "news" to news.joinToString(",") { "${it.first}:${it.second}" })
}

fun addToFavorites(context: Context, callback: VolleyCallback, profileId: Int?, newsId: Int?) {
    send(context, "favorites/add", callback, "profileId" to profileId, "newsId" to newsId)
}

fun removeFromFavorites(context: Context, callback: VolleyCallback, profileId: Int?, newsId: Int?) {
    send(context, "favorites/remove", callback, "profileId" to profileId, "newsId" to newsId)
}

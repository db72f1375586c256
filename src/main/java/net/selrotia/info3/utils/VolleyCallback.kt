/*
 * Receives a request's JSON result, where handling may throw JSONException, or a failure notice.
 */
package net.selrotia.info3.utils

import org.json.JSONException
import org.json.JSONObject

interface VolleyCallback {
    @Throws(JSONException::class)
    fun onSuccess(result: JSONObject)
    fun onError()
}

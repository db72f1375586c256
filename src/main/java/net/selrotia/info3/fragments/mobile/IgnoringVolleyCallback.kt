/*
 * Implements the request callback with empty success and error handlers, so every response is
 * ignored.
 */
package net.selrotia.info3.fragments.mobile

import net.selrotia.info3.utils.VolleyCallback
import org.json.JSONObject

class IgnoringVolleyCallback : VolleyCallback {

    override fun onSuccess(result: JSONObject) {
    }

    override fun onError() {
    }
}

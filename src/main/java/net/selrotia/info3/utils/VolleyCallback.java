/*
 * Receives a request's JSON result, where handling may throw JSONException, or a failure notice.
 * Declared in Java so that Kotlin implementations may take the result as JSONObject or JSONObject?;
 * a failure reaches whichever onError form an implementation overrides.
 */
package net.selrotia.info3.utils;

import org.json.JSONException;
import org.json.JSONObject;

public interface VolleyCallback {
    void onSuccess(JSONObject result) throws JSONException;
    default void onError() { onError(null); }
    default void onError(String error) {}
}

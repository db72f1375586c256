/*
 * Keeps one process-wide Volley request queue: getInstance builds the controller once, its init
 * creates the queue, and addToRequestQueue hands requests to that queue.
 */
package net.selrotia.info3.utils

import android.content.Context

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

class VolleyController private constructor(private val mCtx: Context) {
    private var mRequestQueue: RequestQueue? = null

    val requestQueue: RequestQueue?
        get() {
            // Built from the application context, and created only while the field is still null,
            // so each controller builds the queue at most once.
            if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(mCtx.applicationContext)
            return mRequestQueue
        }

    fun addToRequestQueue(req: Request<*>) {
        requestQueue!!.add(req)
    }

    init {
        mRequestQueue = requestQueue
    }

    companion object {
        private var mInstance: VolleyController? = null

        @Synchronized
        fun getInstance(context: Context): VolleyController? {
            if (mInstance == null)
                mInstance = VolleyController(context)
            return mInstance
        }
    }
}

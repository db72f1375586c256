/*
 * Registers one ApplicationLifecycleHandler for both activity lifecycle and component callbacks
 * when the application is created, and exposes the application through the companion instance.
 */
package net.selrotia.info3.utils

import android.app.Application
import android.content.Context

class Info3App: Application() {


    override fun onCreate() {
        super.onCreate()

        ApplicationLifecycleHandler().let {
            registerActivityLifecycleCallbacks(it)
            registerComponentCallbacks(it)
        }

        instance = this
    }

    override fun getApplicationContext(): Context {
        return super.getApplicationContext()
    }

    companion object {
        /**
         * Null until onCreate runs.
         */
        var instance: Info3App? = null
    }

}

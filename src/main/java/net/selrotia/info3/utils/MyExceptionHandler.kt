/*
 * Process-wide handler for uncaught exceptions: logs the exception, starts the app again from
 * SplashActivity in a fresh task and ends the crashed process.
 */
package net.selrotia.info3.utils

import android.app.Activity
import android.content.Intent
import android.os.Process
import android.util.Log
import net.selrotia.info3.SplashActivity

class MyExceptionHandler(private val activity: Activity) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Log.e("MyExceptionHandler", "Uncaught exception on " + thread.name, throwable)
        activity.startActivity(Intent(activity, SplashActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        activity.finishAffinity()
        Process.killProcess(Process.myPid())
    }
}

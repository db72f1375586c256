package net.selrotia.info3

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app the way Android does and lets it run, saving PNGs of what it shows under
 * app/target/screens/. Not part of the test run: README gives its command. Options (system properties):
 * launch.tv=true (television mode), launch.newsId=ID (the push extra), launch.link=URL (a deep link),
 * launch.seconds=N (how long the app runs on its own, default 8).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher : AppTestBase() {

    @Test
    fun launch() {
        if (System.getProperty("launch.tv") == "true") {
            RuntimeEnvironment.setQualifiers("+$TV")
            actAsTv()
        }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        save(splash, "splash")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        val intent = shadowOf(splash).nextStartedActivity
        System.getProperty("launch.newsId")?.let { intent.putExtra("newsId", it) }
        System.getProperty("launch.link")?.let { intent.data = Uri.parse(it) }
        var activity: Activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val end = System.currentTimeMillis() + 1000L * (System.getProperty("launch.seconds") ?: "8").toInt()
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
            val next: Intent? = shadowOf(activity).nextStartedActivity
            if (next?.component != null) {
                activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            }
        }
        save(activity, "main")
    }

    private fun save(activity: Activity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.absolutePath}")
    }
}

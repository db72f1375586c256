package net.selrotia.info3

import android.app.UiModeManager
import android.content.Intent
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import android.content.ContentProvider
import android.content.pm.PackageManager
import net.selrotia.info3.adapter.LanguagesAdapter
import net.selrotia.info3.fragments.mobile.LanguageMobileFragment
import net.selrotia.info3.fragments.mobile.MainNewsMobileFragment
import net.selrotia.info3.utils.VolleyController
import net.selrotia.info3.utils.apiUrl
import com.android.volley.Request
import com.android.volley.RequestQueue.RequestEvent
import com.android.volley.RequestQueue.RequestEventListener
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.keystore.InMemoryAndroidKeyStore
import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Starts the app as Android does (Info3App, then the launcher activity and what it starts) against the
 * stub API server, with the device keystore's stand-in installed.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {

    companion object {
        lateinit var server: StubServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StubServer.start(0) }

        @JvmStatic @AfterClass
        fun stopServer() { server.stop() }

        /** A television at a TV's size. */
        const val TV = "w960dp-h540dp-land-television"
    }

    /**
     * What a TV reports beyond the [TV] qualifier: Robolectric's UiModeManager does not follow it, nor does its
     * MediaPlayer know the app's clips and sounds.
     */
    fun actAsTv() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UiModeManager::class.java))
            .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
    }

    /** News requests the app has sent whose reply has not yet come back from the server. */
    private val newsOnItsWay = ConcurrentHashMap.newKeySet<Request<*>>()

    /**
     * On a device the clock moves no faster than a news reply comes, while here the looper's clock would run on
     * through the frames and delays of the screen that asked. So once the app has sent a news request, the main
     * thread does nothing else until the reply is posted back to it: the reply reaches the screen (the headline
     * pager) before the clock moves, and the app's delays for what it brings run after it.
     */
    private val newsWatch = RequestEventListener { request, event ->
        if (event == RequestEvent.REQUEST_QUEUED && request.url == apiUrl + "news") {
            newsOnItsWay.add(request)
            Handler(Looper.getMainLooper()).postAtFrontOfQueue {
                val end = System.currentTimeMillis() + 15000
                while (request in newsOnItsWay && System.currentTimeMillis() < end) Thread.sleep(1)
            }
        }
        if (event == RequestEvent.REQUEST_NETWORK_DISPATCH_FINISHED || event == RequestEvent.REQUEST_FINISHED) newsOnItsWay.remove(request)
    }

    private fun requestQueue() = VolleyController.getInstance(RuntimeEnvironment.getApplication())!!.requestQueue!!

    /** Replies still due to screens that are gone (an earlier test's, or a first start's) are not delivered. */
    fun dropRequestsInFlight() = requestQueue().cancelAll { true }

    @After
    fun stopWatchingNews() = requestQueue().removeRequestEventListener(newsWatch)

    private var noServerWatch: RequestEventListener? = null

    /** Points the app at a port where no server listens; gives the count of requests for [path] it sends there. */
    fun noServer(path: String): AtomicInteger {
        apiUrl = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/mobile/"
        val asked = AtomicInteger()
        val url = apiUrl + path
        noServerWatch = RequestEventListener { r, e -> if (e == RequestEvent.REQUEST_QUEUED && r.url == url) asked.incrementAndGet() }
        requestQueue().addRequestEventListener(noServerWatch!!)
        return asked
    }

    /** Points the app at the stub server again. */
    @After
    fun serverBack() {
        noServerWatch?.let { requestQueue().removeRequestEventListener(it) }
        noServerWatch = null
        apiUrl = server.baseUrl()
    }

    /**
     * With no server for [path], the request that [fail] leads to is not sent again at once (half a second of real
     * time, the looper's clock standing still) but after the clock moves on.
     */
    fun assertAskedAgainAfterAPause(path: String, fail: () -> Unit) {
        val asked = noServer(path)
        fail()
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(0, asked.get())
        waitFor(15, 20) { asked.get().takeIf { it > 0 } }
    }

    /** The text of the app's error dialog, while one is shown. */
    fun alert(): String? = (ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(R.id.alert_text))?.text?.toString()

    @Before
    fun pointAppAtServer() {
        InMemoryAndroidKeyStore.install()
        apiUrl = server.baseUrl()
        requestQueue().addRequestEventListener(newsWatch)
        // Android creates the manifest's content providers (Facebook's and Firebase's start-up among them)
        // when it starts the app; Robolectric leaves that to the host.
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }

    /**
     * Runs the main looper, letting real time pass for network replies, until [found] gives a value. With
     * [stepMs], the looper's clock also moves on by that much each round, so the app's delays and timers run
     * (never while a news reply is on its way: [newsWatch]).
     */
    fun <T : Any> waitFor(seconds: Int = 15, stepMs: Long = 0, found: () -> T?): T {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
            try { found()?.let { return it } } catch (e: RuntimeException) {}
            if (System.currentTimeMillis() > end) throw AssertionError("not shown in $seconds s")
            Thread.sleep(10)
        }
    }

    /** Launches SplashActivity and, once its delay has passed, the MainActivity it starts. */
    fun startApp(extras: Intent? = null): MainActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        val intent = shadowOf(splash).nextStartedActivity
        extras?.let { intent.putExtras(it); intent.data = it.data }
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /** Posts a form to the stub server as the sign-in stand-in's user [uid] and gives its JSON reply. */
    fun serverPost(path: String, uid: String, vararg form: Pair<String, Any>): JSONObject {
        val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.setRequestProperty("access-token", "stub-$uid")
        c.outputStream.use { o -> o.write(form.joinToString("&") { it.first + "=" + URLEncoder.encode("${it.second}", "UTF-8") }.toByteArray()) }
        assertEquals(200, c.responseCode)
        return JSONObject(c.inputStream.bufferedReader().readText())
    }

    /** The screen shown in MainActivity's container. */
    fun MainActivity.shown(): Fragment? = supportFragmentManager.findFragmentById(R.id.fragment)

    /** Ticks the first news language on the setup's language screen and saves it, which leads to the news. */
    fun MainActivity.defaultSetupToNews() {
        val langs = waitFor(stepMs = 20) { shown() as? LanguageMobileFragment }
        val langList = langs.requireView().findViewById<ListView>(R.id.language_list)
        waitFor(stepMs = 20) { langList.adapter as? LanguagesAdapter }.getView(0, null, langList).findViewById<CheckBox>(R.id.cb).isChecked = true
        langs.requireView().findViewById<View>(R.id.register_btn).performClick()
        waitFor(stepMs = 20) { shown() as? MainNewsMobileFragment }
    }
}

/*
 * Drives the app's Volley request helpers directly, with no screens, and checks how each request
 * ends. Outcome records whichever callback fires, and waitFor polls that record until a reply or a
 * failure arrives. The @Before step prepares the encrypted preferences and an anonymous Firebase
 * sign-in before any request is sent.
 */
package net.selrotia.info3

import net.selrotia.info3.bean.AllCountries
import net.selrotia.info3.parser.parseAllcountries
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.findById
import net.selrotia.info3.utils.getAllCountries
import net.selrotia.info3.utils.initEncryptedSharedPreferences
import com.google.firebase.auth.FirebaseAuth
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** The network layer against the stub server: replies reach the parsers, failures reach onError. */
class ConnectionTest : AppTestBase() {

    /**
     * Records the one callback a request ends with; result stays null and failed stays false until
     * then, so waitFor can poll either field.
     */
    private class Outcome : VolleyCallback {
        var result: JSONObject? = null
        var failed = false
        override fun onSuccess(result: JSONObject) { this.result = result }
        override fun onError() { failed = true }
    }

    @Before
    fun signIn() {
        initEncryptedSharedPreferences(RuntimeEnvironment.getApplication())
        FirebaseAuth.getInstance().signInAnonymously()
    }

    @Test
    fun countriesReplyIsParsedIntoTheBeansTheSetupShows() {
        val outcome = Outcome()
        getAllCountries(RuntimeEnvironment.getApplication(), outcome)
        val countries: AllCountries = parseAllcountries(waitFor { outcome.result })
        // The reply must hold a country named international in any letter case, and every country
        // must list at least one source.
        assertTrue(countries.data!!.any { it.countryName.equals("international", true) })
        assertTrue(countries.data!!.all { it.sources!!.isNotEmpty() })
    }

    @Test
    fun failedRequestsReachOnError() {
        val notFound = Outcome()
        findById(RuntimeEnvironment.getApplication(), notFound, "99999", 1)
        // takeIf turns false into null, so waitFor keeps polling until onError has fired.
        waitFor { notFound.failed.takeIf { it } }

        val noServer = Outcome()
        noServer("countries")
        getAllCountries(RuntimeEnvironment.getApplication(), noServer)
        waitFor { noServer.failed.takeIf { it } }
        // The failing request must not also have delivered a success reply.
        assertTrue(noServer.result == null)
    }
}

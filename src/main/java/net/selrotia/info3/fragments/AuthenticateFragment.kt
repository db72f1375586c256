/*
 * Runs the sign-in screen. Users sign in through Firebase Auth with Google, Facebook, Apple or
 * anonymously, and the backend is then told about the session. Every provider flow ends in one of
 * two server calls. authenticate() covers a fresh or non-anonymous session, and upgradeAnonymous()
 * covers an existing signed-in user who was linked to a provider credential. Failures from all
 * flows go to authenticationExceptionHandler. On an account collision it keeps the pending
 * credential in updatedCredentials and restarts sign-in with the provider already registered for
 * that email, so a later successful Google or Facebook sign-in can link the kept credential. The
 * uid and countryLocation fields carry extra values into the authenticate request body.
 */
package net.selrotia.info3.fragments

import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.OAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.gson.GsonBuilder

import java.util.HashMap

import net.selrotia.info3.MainActivity
import net.selrotia.info3.R
import net.selrotia.info3.TermsAndConditionsPolicyActivity
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.bean.UserPrefrences
import net.selrotia.info3.databinding.FragmentAuthenticateBinding
import net.selrotia.info3.utils.ChangeStatusBarColor
import net.selrotia.info3.utils.apiUrl
import net.selrotia.info3.utils.getLocationFromIp
import net.selrotia.info3.utils.isOnline
import net.selrotia.info3.utils.saveEncryptedProfValue
import net.selrotia.info3.utils.saveEncryptedValue
import net.selrotia.info3.utils.showError
import net.selrotia.info3.utils.showLoading
import net.selrotia.info3.utils.VolleyController

import org.json.JSONObject

/**
 * auth and callbackManager are assigned only in onViewCreated, and mGoogleSignInClient only on
 * demand, so every callback below assumes those steps already ran.
 */
class AuthenticateFragment : Fragment() {
    private lateinit var binding: FragmentAuthenticateBinding

    /**
     * Shared Firebase Auth instance. Every flow reads currentUser from it to choose between
     * linking to an anonymous user and a plain sign-in.
     */
    lateinit var auth: FirebaseAuth
    /**
     * Receives activity results that are not Google sign-in results, forwarded from
     * onActivityResult, and routes them to the Facebook button's registered callback.
     */
    lateinit var callbackManager: CallbackManager
    /**
     * Created only when the Google button is pressed or a collision points to Google. signIn and
     * firebaseAuthWithGoogle read it, so they must run after one of those paths has built it.
     */
    private lateinit var mGoogleSignInClient: GoogleSignInClient
    var dialog: Dialog? = null
    /**
     * Credential that Firebase returned with a collision error. It is linked to the user after the
     * next successful Google or Facebook sign-in, or used directly for the
     * credential-already-in-use case.
     */
    var updatedCredentials: AuthCredential? = null
    /**
     * Id of the anonymous user. It is captured before any sign-out or account switch and sent to
     * the backend as anonymousId, so the server can relate the anonymous session to the real
     * account.
     */
    var uid : String? = null
    /**
     * Filled by the background lookup started in onViewCreated. Any request sent before that
     * lookup finishes carries this initial value as the country.
     */
    var countryLocation: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * The status bar is recolored only on non-TV devices. The binding is inflated without
     * attaching it to the container, and the fragment manager attaches the returned root itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if(!MainActivity.isTV())ChangeStatusBarColor(requireActivity(), ContextCompat.getColor(requireContext(), R.color.status_color))
        binding = FragmentAuthenticateBinding.inflate(layoutInflater)

        return binding.root
    }

    /**
     * Starts the Google account chooser under request code 1000. onActivityResult uses that code
     * to tell Google results apart from Facebook ones.
     */
    private fun signIn() {
        val signInIntent: Intent = mGoogleSignInClient.getSignInIntent()
        startActivityForResult(signInIntent, 1000)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // auth has to be set here, before any click listener or result callback can read it.
        auth = Firebase.auth

        // The IP-based country lookup does network I/O, so it runs on a plain thread rather than
        // the main thread. It only writes the field that getParams later reads.
        Thread {
            countryLocation = getLocationFromIp()
        }.start()

        // Email and public profile are requested so the Facebook token can become a Firebase
        // credential tied to the user's email, which the collision handling depends on.
        binding.buttonFacebookLogin.setPermissions("email", "public_profile")
        binding.buttonFacebookLogin.loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK
        // Must be created before the user can return from the Facebook flow, because
        // onActivityResult forwards every non-Google result into this manager.
        callbackManager = CallbackManager.Factory.create()
        binding.buttonFacebookLogin.registerCallback(callbackManager,
            object : FacebookCallback<LoginResult> {
                // A successful Facebook login only yields an access token. All Firebase work
                // happens in handleFacebookAccessToken.
                override fun onSuccess(loginResult: LoginResult) {
                    handleFacebookAccessToken(loginResult.accessToken)
                }

                // Cancelling the Facebook dialog leaves the screen unchanged.
                override fun onCancel() {
                }

                // Facebook errors are logged and shown to the user as a failure message.
                override fun onError(error: FacebookException) {
                    authenticationExceptionHandler(error)
                }
            }
        )

        binding.privacy.setOnClickListener {
            val intent = Intent(requireContext(), TermsAndConditionsPolicyActivity::class.java)
            requireActivity().startActivity(intent)
        }

        // Every time this screen's view is created, the stored list under "newsWatchedIds" is
        // overwritten with an empty value.
        saveEncryptedValue("newsWatchedIds", "")

        binding.signInButton.setOnClickListener {
            // Options are built on each click. requestIdToken is what makes account.idToken
            // available in onActivityResult, and firebaseAuthWithGoogle needs that token.
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("000000000000-placeholder.apps.googleusercontent.com")
                .requestEmail()
                .build()

            mGoogleSignInClient = GoogleSignIn.getClient(requireActivity(), gso)

            signIn()
        }

        // With no user, an anonymous sign-in is created and reported to the backend. A user who is
        // already anonymous is reported again, which stores the profile before entering the app. A
        // signed-in non-anonymous user gets no action.
        binding.anonymousSignInButton!!.setOnClickListener{
            if(auth.currentUser == null){
                auth.signInAnonymously().addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        authenticate()
                    } else {
                        Toast.makeText(requireContext(), "Authentication failed.", Toast.LENGTH_SHORT).show()
                    }
                }
            } else if(auth.currentUser!!.isAnonymous){
                authenticate()
            }
        }

        // The anonymous id is remembered at startup so that, if this user later signs in with a
        // provider, authenticate can still send the old id.
        if(auth.currentUser!= null && auth.currentUser!!.isAnonymous){
            uid = auth.currentUser!!.uid
        }


        binding.appleSignInButton.setOnClickListener{
            // Builds the Apple OAuth provider, asking for email and name and passing the app's
            // language string as the locale.
            val provider = OAuthProvider.newBuilder("apple.com")
            provider.setScopes(mutableListOf("email", "name"))
            provider.addCustomParameter("locale", requireActivity().getString(R.string.lang));

            // A non-null pending result means an earlier Apple web flow is still in progress. It
            // is consumed here instead of starting a second flow.
            val pendingResultTask = auth.getPendingAuthResult()
            if (pendingResultTask != null) {
                pendingResultTask
                    .addOnSuccessListener { authResult ->
                        val token = authResult.user!!.getIdToken(false)
                        val tokenString = token.result.token

                        // An anonymous user gets the Apple credential linked onto the same
                        // Firebase account and is then upgraded. Any other state is handled as a
                        // normal login.
                        if(auth.currentUser != null && auth.currentUser!!.isAnonymous){
                            val currentUser = auth.currentUser!!
                            val credential = authResult.credential!!
                            currentUser.linkWithCredential(credential).addOnCompleteListener(requireActivity()) { task ->
                                if (task.isSuccessful) {
                                    upgradeAnonymous()
                                }else{
                                    authenticationExceptionHandler(task)
                                }
                            }
                        } else {
                            authenticate()
                        }
                    }
                    .addOnFailureListener { e ->
                        authenticationExceptionHandler(e)
                    }
            } else {
                // Opens the Apple sign-in flow from the hosting MainActivity. The result follows
                // the same link-or-authenticate rule as the pending-result branch.
                auth
                    .startActivityForSignInWithProvider(requireActivity() as MainActivity, provider.build())
                    .addOnSuccessListener {
                        if(auth.currentUser != null && auth.currentUser!!.isAnonymous){
                            val currentUser = auth.currentUser!!
                            val credential = it.credential!!
                            currentUser.linkWithCredential(credential).addOnCompleteListener(requireActivity()) { task ->
                                if (task.isSuccessful) {
                                    upgradeAnonymous()
                                }else{
                                    authenticationExceptionHandler(task)
                                }
                            }
                        } else {
                            authenticate()
                        }
                    }
                    .addOnFailureListener{
                        authenticationExceptionHandler(it)
                    }
            }
        }
        // Gives the Google button initial focus. onResume repeats this each time the screen
        // returns.
        binding.signInButton.requestFocus()

        // The Google button is a container. Its first TextView child is its label, which is
        // resized to the shared button dimension, and the loop stops after the first match.
        for (i in 0 until binding.signInButton.childCount) {
            val v: View = binding.signInButton.getChildAt(i)
            if (v is TextView) {
                v.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.buttons))
                break
            }
        }
    }

    /**
     * A screen_view analytics event with screen name "login" is logged every time the fragment
     * becomes visible, not only on first creation.
     */
    override fun onResume() {
        super.onResume()

        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "login")
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
        binding.signInButton.requestFocus()

    }
    /**
     * Code 1000 is the Google chooser started by signIn. Every other request code goes to the
     * Facebook callback manager.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if(requestCode == 1000) {

            // A failed or cancelled Google sign-in surfaces as ApiException from getResult. It is
            // only logged, so the screen stays as it was.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)

            try {
                // Google Sign In was successful, authenticate with Firebase
                val account = task.getResult(ApiException::class.java)!!
                val idToken = account.idToken!!

                firebaseAuthWithGoogle(idToken)
            } catch (e: ApiException) {
                e.printStackTrace()
            }
        } else  callbackManager.onActivityResult(requestCode, resultCode, data)
    }
    /**
     * Turns a Google id token into a Firebase credential. An anonymous user gets it linked and
     * upgraded, and otherwise it is used for a plain sign-in.
     */
    private fun firebaseAuthWithGoogle(idToken : String) {
        val credential = GoogleAuthProvider.getCredential(idToken, null)

        if(auth.currentUser != null && auth.currentUser!!.isAnonymous) {
            auth.currentUser!!.linkWithCredential(credential)
                .addOnCompleteListener(requireActivity()) { task ->
                    if (task.isSuccessful) {
                        upgradeAnonymous()
                    } else {
                        authenticationExceptionHandler(task)
                    }
                }
        } else {
            auth.signInWithCredential(credential)
                .addOnCompleteListener(requireActivity()) { task ->
                    if (task.isSuccessful) {
                        // After a collision, updatedCredentials holds the credential from the
                        // provider that collided. Linking it to the user who just signed in with
                        // Google ties both providers to one account before authenticate runs.
                        if(updatedCredentials != null) auth.currentUser!!.linkWithCredential(updatedCredentials!!)
                            .addOnCompleteListener(requireActivity()) { task2 ->
                                if (task2.isSuccessful) {
                                    authenticate()
                                } else {
                                    authenticationExceptionHandler(task2)
                                }
                            } else authenticate()
                    } else {
                        authenticationExceptionHandler(task)
                    }
                }
        }
        // Runs right after the Firebase task is started, not after it completes. Firebase keeps
        // its own session, and clearing the Google client's cached account makes the next Google
        // click show the chooser again.
        mGoogleSignInClient.signOut()
    }
    /**
     * Same link-or-sign-in pattern as Google. Here, though, linking happens for any signed-in
     * user, not only an anonymous one, and success always leads to upgradeAnonymous.
     */
    private fun handleFacebookAccessToken(token: AccessToken) {
        val credential = FacebookAuthProvider.getCredential(token.token)

        if(auth.currentUser != null) {
            auth.currentUser!!.linkWithCredential(credential)
                .addOnCompleteListener(requireActivity()) { task ->
                    if (task.isSuccessful) {
                        upgradeAnonymous()
                    } else {
                        authenticationExceptionHandler(task)
                    }
                }
        } else {
            auth.signInWithCredential(credential)
                .addOnCompleteListener(requireActivity()) { task ->
                    if (task.isSuccessful) {
                        if(updatedCredentials != null) auth.currentUser!!.linkWithCredential(updatedCredentials!!)
                            .addOnCompleteListener(requireActivity()) { task2 ->
                                if (task2.isSuccessful) {
                                    authenticate()
                                } else {
                                    authenticationExceptionHandler(task2)
                                }
                            } else authenticate()
                    } else {
                        authenticationExceptionHandler(task)
                    }
                }
        }
    }

    /**
     * Used only from failed-task branches, where the task carries the exception that the overload
     * below handles.
     */
    fun authenticationExceptionHandler(task: Task<AuthResult>) {
        authenticationExceptionHandler(task.exception!!)
    }
    fun authenticationExceptionHandler(e: Exception) {
        e.printStackTrace()

        if(e is FirebaseAuthUserCollisionException) {
            // Stored before anything else so that a later Google or Facebook success, or the
            // already-in-use branch, can use this credential.
            updatedCredentials = e.getUpdatedCredential()

            // The anonymous uid is captured again here because the already-in-use branch signs the
            // anonymous user out before authenticate runs.
            if(auth.currentUser!= null && auth.currentUser!!.isAnonymous){
                uid = auth.currentUser!!.uid
            }
            when (e.errorCode) {
                "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL" -> {
                    // Looks up which providers already own this email, and the first one returned
                    // decides the restart. For example, ["google.com"] relaunches the Google
                    // chooser, ["facebook.com"] presses the Facebook button, and any other value
                    // presses the Apple button. In each case a toast names the email and the
                    // provider.
                    auth.fetchSignInMethodsForEmail(e.email!!).addOnCompleteListener {
                        val methods = if (it.isSuccessful) it.result.signInMethods else null
                        if (methods.isNullOrEmpty()) {
                            Toast.makeText(
                                context,
                                "Authentication failed.", Toast.LENGTH_SHORT
                            ).show()
                        } else if (methods.get(0).equals("google.com")) {
                            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestIdToken("000000000000-placeholder.apps.googleusercontent.com")
                                .requestEmail()
                                .build()
                            mGoogleSignInClient = GoogleSignIn.getClient(requireActivity(), gso)
                            signIn()
                            Toast.makeText(
                                context,
                                e.email!!+" "+resources.getString(R.string.registered_via_google),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else if (it.result.signInMethods!!.get(0).equals("facebook.com")) {
                            // Pressing the Facebook button runs the normal Facebook login again.
                            // Its callback leads to handleFacebookAccessToken, where the stored
                            // credential is linked.
                            binding.buttonFacebookLogin.performClick()
                            Toast.makeText(
                                context,
                                e.email!!+" "+resources.getString(R.string.registered_via_facebook),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            // Pressing the Apple button sends control back through the Apple click
                            // listener above.
                            binding.appleSignInButton.performClick()
                            Toast.makeText(
                                context,
                                e.email!!+" "+resources.getString(R.string.registered_via_apple),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
                "ERROR_CREDENTIAL_ALREADY_IN_USE" -> {
                    // The provider credential already belongs to another Firebase user, so the
                    // current session is dropped and the app signs in as that user. uid, captured
                    // above, still carries the old anonymous id into authenticate.
                    auth.signOut()
                    auth.signInWithCredential(e.updatedCredential!!).addOnCompleteListener(requireActivity()) { task ->
                        if (task.isSuccessful) {
                            authenticate()
                        } else {
                            authenticationExceptionHandler(task)
                        }
                    }
                }
                else -> {
                    // Other collision codes get only the generic failure toast.
                    Toast.makeText(
                        context,
                        "Authentication failed.", Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else {
            Toast.makeText(
                context,
                "Authentication failed.", Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Reports the signed-in user to the backend. It checks connectivity, shows a loading dialog
     * and posts to the authenticate endpoint. On success, anonymous users enter the app and
     * everyone else is sent to profile settings.
     */
    fun authenticate(){
        if (isOnline(requireContext())) {
            val loading_dialog = showLoading(requireContext())

            val listener : Response.Listener<String> =  Response.Listener { response ->
                loading_dialog.dismiss()
                Log.d("Response",response)
                val bundle = Bundle()
                // Only the anonymous path reads the response body. A returned "profile" object is
                // parsed with Gson, gets its preferences from the "prefrences" key, and is saved
                // encrypted under "prof".
                if(auth.currentUser!!.isAnonymous) {
                    val res = JSONObject(response)
                    if(res.has("profile")){
                        val jsonObject = GsonBuilder().create()
                            .fromJson(res.getString("profile"), Profile::class.java)
                        jsonObject.user_prefrence = (
                            GsonBuilder().create().fromJson(
                                res.getString("prefrences"),
                                UserPrefrences::class.java
                            )
                        )
                        saveEncryptedProfValue("prof", jsonObject)
                    }
                    // The analytics event name tells anonymous logins apart from provider logins,
                    // and the Firebase uid is attached as "user".
                    bundle.putString("user", Firebase.auth.currentUser!!.uid!!)
                    Firebase.analytics.logEvent("Anonymous_login", bundle)

                    (requireActivity() as MainActivity).launchApp()
                } else {
                    bundle.putString("user", Firebase.auth.currentUser!!.uid!!)
                    Firebase.analytics.logEvent("login", bundle)
                    (requireActivity() as MainActivity).openProfileSettings()
                }
            }

            // Every error dismisses the loading dialog before showing the same generic error
            // message.
            val errorListener = Response.ErrorListener { error ->
                loading_dialog.dismiss()
                try{
                    showError(requireContext(), R.string.error_fragment_message, R.string.error)
                }catch(e:Exception){
                    showError(requireContext(), R.string.error_fragment_message, R.string.error)
                }
            }

            val postRequest = object : StringRequest(
                Method.POST,
                apiUrl + "authenticate",
                listener, errorListener
            ) {
                // Example body for an anonymous user whose uid was captured: country set to the
                // looked-up value, isAnonymous set to "1" and anonymousId set to that uid. For a
                // provider login without an earlier anonymous session, isAnonymous is "0" and
                // anonymousId is left out.
                override fun getParams(): MutableMap<String, String> {
                    val params = HashMap<String, String>()
                    params["country"] = countryLocation
                    if(auth!!.currentUser!!.isAnonymous)params["isAnonymous"] = "1"
                    else params["isAnonymous"] = "0"
                    if(uid != null) params["anonymousId"] = uid!!
                    return params
                }

                // The Firebase ID token goes in the access-token header, so the server can
                // identify the user. forceRefresh is false, so a cached token is reused while it
                // is still valid.
                override fun getHeaders(): MutableMap<String, String> {
                    val params = HashMap<String, String>()
                    val task = auth!!.currentUser?.getIdToken(false)
                    params["access-token"] = task!!.result.token
                    return params
                }
            }

            // Each attempt gets a 10000 ms timeout, with one retry. Volley grows the timeout by
            // timeout × backoff multiplier, so with the default multiplier of 1 the retry waits
            // 20000 ms.
            postRequest.retryPolicy = DefaultRetryPolicy(
                10000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            // The request goes to the app-wide Volley queue built from the application context,
            // not the fragment's context.
            VolleyController.getInstance(requireContext().applicationContext)!!.addToRequestQueue(postRequest)
        } else {
            showError(requireContext(), R.string.connection_error, R.string.error)
        }
    }

    /**
     * Tells the backend that the current user was just linked to a provider. On success it opens
     * the profile screen, and the flow otherwise mirrors authenticate.
     */
    fun upgradeAnonymous(){
        if (isOnline(requireContext())) {
            val loading_dialog = showLoading(requireContext())

            val listener : Response.Listener<String> =  Response.Listener { response ->
                loading_dialog.dismiss()
                Log.d("Response",response)
                val bundle = Bundle()
                bundle.putString("user", Firebase.auth.currentUser!!.uid!!)
                Firebase.analytics.logEvent("upgradeAnonymous", bundle)
                (activity as MainActivity).openProfile()
            }

            val errorListener = Response.ErrorListener { error ->
                loading_dialog.dismiss()
                try{
                    showError(requireContext(), R.string.error_fragment_message, R.string.error)
                }catch(e:Exception){
                    showError(requireContext(), R.string.error_fragment_message, R.string.error)
                }
            }

            val postRequest = object : StringRequest(
                Method.POST,
                apiUrl + "authenticate/upgradeAnonymous",
                listener, errorListener
            ) {
                // The body is empty. The server relies only on the ID token sent in the header.
                override fun getParams(): MutableMap<String, String> {
                    val params = HashMap<String, String>()
                    return params
                }

                // Same token header as authenticate, read from whichever user is signed in when
                // Volley builds the request.
                override fun getHeaders(): MutableMap<String, String> {
                    val params = HashMap<String, String>()
                    val task = auth.currentUser?.getIdToken(false)
                    params["access-token"] = task!!.result.token
                    return params
                }
            }

            // Same timing as authenticate: 10000 ms, then one retry at 20000 ms.
            postRequest.retryPolicy = DefaultRetryPolicy(
                10000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            VolleyController.getInstance(requireContext().applicationContext)!!.addToRequestQueue(postRequest)
        } else {
            showError(requireContext(), R.string.connection_error, R.string.error)
        }
    }

    /**
     * Called only when the hosting activity handles configuration changes itself instead of being
     * recreated. Off TV, the buttons use 40% of the width and the header 25% in landscape, and 60%
     * and 35% otherwise.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if(!MainActivity.isTV()) {
            when (newConfig.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    val params: ViewGroup.LayoutParams = binding.signInButton.getLayoutParams()
                    (params as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.4F
                    binding.signInButton.requestLayout()

                    // The Facebook button sits inside a RelativeLayout, and that wrapper's params
                    // set the width. The cast assumes the wrapper is a direct child of a
                    // ConstraintLayout.
                    val params2: ViewGroup.LayoutParams =
                        (binding.buttonFacebookLogin.parent as RelativeLayout).getLayoutParams()
                    (params2 as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.4F
                    binding.buttonFacebookLogin.requestLayout()

                    val params3: ViewGroup.LayoutParams = binding.appleSignInButton.getLayoutParams()
                    (params3 as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.4F
                    binding.appleSignInButton.requestLayout()

                    val params4: ViewGroup.LayoutParams = binding.infoHeader!!.layoutParams
                    (params4 as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.25F
                    binding.infoHeader!!.requestLayout()
                }
                else -> {
                    val params: ViewGroup.LayoutParams = binding.signInButton.getLayoutParams()
                    (params as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.6F
                    binding.signInButton.requestLayout()

                    // Portrait and other orientations use the same wrapper-based sizing for the
                    // Facebook button, at the wider 60% share.
                    val params2: ViewGroup.LayoutParams =
                        (binding.buttonFacebookLogin.parent as RelativeLayout).getLayoutParams()
                    (params2 as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.6F
                    binding.buttonFacebookLogin.requestLayout()

                    val params3: ViewGroup.LayoutParams = binding.appleSignInButton.getLayoutParams()
                    (params3 as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.6F
                    binding.appleSignInButton.requestLayout()

                    val params4: ViewGroup.LayoutParams = binding.infoHeader!!.layoutParams
                    (params4 as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.35F
                    binding.infoHeader!!.requestLayout()
                }
            }
        }
    }
}

/*
 * Lets the user sign in to Firebase with Google (One Tap, falling back to the Firebase OAuth
 * provider flow), the Facebook login button, or the apple.com OAuth provider. Every successful
 * Firebase sign-in ends in authenticate(), which posts the detected country and the user's
 * Firebase ID token to the backend and opens the profile on success. Failed sign-ins go to
 * authenticationExceptionHandler, which shows a toast and, when the email is already registered,
 * names the provider it was registered with. onViewCreated must run before any sign-in path,
 * because it sets auth, oneTapClient and callbackManager and starts the background country lookup.
 * On non-TV devices, orientation changes resize the buttons and header by percentage widths.
 */
package net.selrotia.info3.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.IntentSender
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.OAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

import net.selrotia.info3.MainActivity
import net.selrotia.info3.R
import net.selrotia.info3.TermsAndConditionsPolicyActivity
import net.selrotia.info3.databinding.FragmentAuthenticateBinding
import net.selrotia.info3.utils.ChangeStatusBarColor
import net.selrotia.info3.utils.getLocationFromIp
import net.selrotia.info3.utils.isOnline
import net.selrotia.info3.utils.onFocus
import net.selrotia.info3.utils.showError
import net.selrotia.info3.utils.showLoading
import net.selrotia.info3.utils.VolleyController

class AuthenticateFragmentBackup : Fragment() {
    /**
     * Created in onViewCreated; onActivityResult forwards every request code other than 160 and
     * 1000 here, so a Facebook login result only reaches its callback through that forwarding.
     */
    lateinit var callbackManager: CallbackManager
    private var mGoogleSignInClient: GoogleSignInClient? = null
    /**
     * Assigned in onViewCreated, before any click listener can call signIn().
     */
    private lateinit var oneTapClient: SignInClient
    /**
     * Built afresh on every sign-in button click, just before signIn(), which reads it; calling
     * signIn() any other way would hit an uninitialized lateinit.
     */
    private lateinit var signInRequest: BeginSignInRequest
    private lateinit var auth: FirebaseAuth
    var dialog: Dialog? = null
    /**
     * Stays empty until the background thread started in onViewCreated returns; authenticate()
     * sends whatever value is present at that moment.
     */
    var countryLocation: String = ""
    /**
     * Set in onCreateView and read by every listener and layout change below, so none of them may
     * run before the view is created.
     */
    private lateinit var binding: FragmentAuthenticateBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // TV builds keep the default status bar colour; only phones and tablets get
        // R.color.status_color.
        if (!MainActivity.isTV()) {
            ChangeStatusBarColor(
                requireActivity() as Activity,
                ContextCompat.getColor(requireContext(), R.color.status_color)
            )
        }
        // Inflated without a parent, so the returned root is attached by the fragment manager
        // rather than by this call.
        binding = FragmentAuthenticateBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Starts One Tap using signInRequest. On success the One Tap UI is launched with request code
     * 160 and its result comes back through onActivityResult. If One Tap cannot begin, it falls
     * back to the Firebase "google.com" OAuth provider flow, which completes in the listeners
     * below and then calls authenticate() or the exception handler.
     */
    private fun signIn() {
        oneTapClient
            .beginSignIn(signInRequest)
            .addOnSuccessListener(requireActivity() as Activity) { result ->
                try {

                    startIntentSenderForResult(
                        result.pendingIntent.intentSender, 160,
                        null, 0, 0, 0, null
                    )
                } catch (e: IntentSender.SendIntentException) {
                    Log.e("error1111===", "Couldn't start One Tap UI: ${e.localizedMessage}")
                }
            }
            .addOnFailureListener(requireActivity() as Activity) { e ->
                val provider = OAuthProvider.newBuilder("google.com")
                // Asks the provider for email, OpenID and basic profile claims.
                provider.scopes = listOf(
                    "email",
                    "openid",
                    "profile"
                )
                // The locale parameter comes from R.string.lang, so the provider page follows the
                // app's language resource.
                provider.addCustomParameter("locale", requireActivity().getString(R.string.lang))
                // A non-null pending result means an earlier provider sign-in is still in flight,
                // for example after the activity was recreated; that flow is finished instead of
                // starting a second one.
                val pendingResultTask = auth.pendingAuthResult
                if (pendingResultTask != null) {
                    // There's something already here! Finish the sign-in for your user.
                    pendingResultTask
                        .addOnSuccessListener { authResult ->
                            val user = authResult.user!!

                            val token = user.getIdToken(false).result.token
                            authenticate()
                        }
                        .addOnFailureListener { e ->
                            authenticationExceptionHandler(e)
                        }
                } else {
                    // The hosting activity must be a MainActivity, or this cast throws
                    // ClassCastException.
                    auth
                        .startActivityForSignInWithProvider(requireActivity() as MainActivity, provider.build())
                        .addOnSuccessListener { authResult ->
                            val user = authResult.user!!
                            val token = user.getIdToken(false).result.token
                            authenticate()
                        }
                        .addOnFailureListener { e ->
                            authenticationExceptionHandler(e)
                        }

                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both clients are obtained here, once per view, before any button can be pressed.
        auth = Firebase.auth
        oneTapClient = Identity.getSignInClient(requireActivity() as Activity)
        binding.buttonFacebookLogin.setOnFocusChangeListener { view, b ->
            onFocus(view, b)
        }
        // The thread is not joined, so a sign-in that finishes before the lookup returns posts an
        // empty country.
        val thread = Thread { countryLocation = getLocationFromIp() }
        thread.start()
        // The login asks for email and public_profile; NATIVE_WITH_FALLBACK tries the installed
        // app first and falls back to a web login.
        binding.buttonFacebookLogin.setPermissions("email", "public_profile")
        binding.buttonFacebookLogin.loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK
        callbackManager = CallbackManager.Factory.create()
        // The callback only fires after onActivityResult passes the result to callbackManager.
        binding.buttonFacebookLogin.registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    handleFacebookAccessToken(loginResult.accessToken)
                }

                // A cancelled login is ignored; an error is printed and shown to the user as a
                // failure message.
                override fun onCancel() {}
                override fun onError(exception: FacebookException) {
                    exception.printStackTrace()
                    authenticationExceptionHandler(exception)
                }
            })
        binding.privacy.setOnClickListener {
            val intent = Intent(requireContext(), TermsAndConditionsPolicyActivity::class.java)
            requireActivity().startActivity(intent)
        }
        binding.signInButton.setOnClickListener {
            // Only Google ID tokens are offered; saved passwords are not, as this screen cannot sign
            // in with one. Because authorized-account filtering is off, every Google account on the
            // device is listed. Auto-select lets a single matching credential sign in without a
            // prompt.
            signInRequest = BeginSignInRequest.builder()
                .setPasswordRequestOptions(
                    BeginSignInRequest.PasswordRequestOptions.builder()
                        .setSupported(false)
                        .build()
                )
                .setGoogleIdTokenRequestOptions(
                    BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        .setSupported(true)
                        .setServerClientId("YOUR_SERVER_CLIENT_ID")
                        .setFilterByAuthorizedAccounts(false)
                        .build()
                )
                .setAutoSelectEnabled(true)
                .build()
            signIn()
        }

        // Uses the same pending-result-or-start pattern as the Google fallback in signIn(), with
        // the apple.com provider and email and name scopes.
        binding.appleSignInButton.setOnClickListener {
            val provider = OAuthProvider.newBuilder("apple.com")
            provider.scopes = listOf("email", "name")

            provider.addCustomParameter("locale", requireActivity().getString(R.string.lang))

            val pendingResultTask = auth.pendingAuthResult
            if (pendingResultTask != null) {
                // There's something already here! Finish the sign-in for your user.
                pendingResultTask
                    .addOnSuccessListener { authResult ->
                        val user = authResult.user!!
                        val token = user.getIdToken(false).result.token
                        authenticate()
                    }
                    .addOnFailureListener { e ->
                        authenticationExceptionHandler(e)
                    }
            } else {
                auth
                    .startActivityForSignInWithProvider(requireActivity() as MainActivity, provider.build())
                    .addOnSuccessListener { authResult ->
                        val user = authResult.user!!
                        val token = user.getIdToken(false).result.token
                        authenticate()
                    }
                    .addOnFailureListener { e ->
                        authenticationExceptionHandler(e)
                    }
            }

        }
        // Initial focus goes to the Google button so D-pad navigation has a starting point.
        binding.signInButton.requestFocus()
        // Only the first TextView child of the sign-in button is resized; the loop stops there.
        for (i in 0 until binding.signInButton.childCount) {
            val v = binding.signInButton.getChildAt(i)
            if (v is TextView) {
                v.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.buttons))
                break
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Focus is restored after returning from a sign-in UI, which may have moved it.
        binding.signInButton.requestFocus()
    }

    // 160: One Tap result, 1000: Google sign-in result, anything else goes to Facebook
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            160 -> {
                try {
                    // Throws ApiException when the user dismisses One Tap or no credential is
                    // returned; the catch swallows it, so nothing is shown.
                    val credential = oneTapClient.getSignInCredentialFromIntent(data)
                    val idToken = credential.googleIdToken
                    val username = credential.id
                    val password = credential.password
                    when {
                        // An ID token takes priority. Saved passwords are not requested; one that
                        // still came back would only be logged.
                        idToken != null -> {
                            firebaseAuthWithGoogle(idToken)
                            Log.d("TAG", "Got ID token.")
                        }
                        password != null -> {
                            Log.d("TAG", "Got password.")
                        }
                        else -> {
                            Log.d("TAG", "No ID token or password!")
                        }
                    }
                } catch (e: ApiException) {

                }
            }
            1000 -> {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                try {
                    // Both !! assertions can throw NullPointerException, which the ApiException
                    // catch does not handle; the account must carry an ID token.
                    val account: GoogleSignInAccount = task.getResult(ApiException::class.java)!!
                    val idToken = account.idToken!!
                    firebaseAuthWithGoogle(idToken)
                } catch (e: ApiException) {
                    e.printStackTrace()
                }
            }
            else -> {
                // Any request code other than 160 or 1000, such as a Facebook login result, is
                // passed to the Facebook callback manager.
                callbackManager.onActivityResult(requestCode, resultCode, data)
            }
        }
    }


    /**
     * Exchanges a Google ID token for a Firebase credential, passing no access token. The listener
     * is scoped to the activity, so it is dropped if the activity stops before completion.
     */
    private fun firebaseAuthWithGoogle(idToken: String) {
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        auth.signInWithCredential(credential)
            .addOnCompleteListener(requireActivity() as Activity) { task ->
                if (task.isSuccessful) {
                    authenticate()
                } else {
                    authenticationExceptionHandler(task)
                }
            }
    }

    /**
     * Same exchange as firebaseAuthWithGoogle, but with a Facebook access token string.
     */
    private fun handleFacebookAccessToken(token: AccessToken) {
        val credential = FacebookAuthProvider.getCredential(token.token)
        auth.signInWithCredential(credential)
            .addOnCompleteListener(requireActivity() as Activity) { task ->
                if (task.isSuccessful) {
                    authenticate()
                } else {
                    authenticationExceptionHandler(task)
                }
            }
    }

    /**
     * Only called for tasks that did not succeed, where exception is non-null; a successful task
     * here would throw NullPointerException.
     */
    fun authenticationExceptionHandler(task: Task<AuthResult>) {
        authenticationExceptionHandler(task.exception!!)
    }

    /**
     * A collision with ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL means the email is already
     * registered through another provider. In that case the code logs out of Facebook, fetches the
     * email's sign-in methods and shows a toast naming only the first one; any method other than
     * google.com or facebook.com is reported as Apple. For example, a Facebook attempt on an email
     * registered with google.com shows "<email> " plus R.string.registered_via_google.
     */
    fun authenticationExceptionHandler(exception: Exception) {
        if (exception is FirebaseAuthUserCollisionException) {
            if (exception.errorCode == "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL") {
                try {
                    // Failures during logout are swallowed so the provider lookup still runs.
                    LoginManager.getInstance().logOut()
                } catch (_: Exception) {
                }
                val email = exception.email
                auth.fetchSignInMethodsForEmail(email!!)
                    .addOnCompleteListener { task ->
                        val signInMethod = (if (task.isSuccessful) task.result?.signInMethods?.firstOrNull() else null)
                            ?: run {
                                Toast.makeText(context, "Authentication failed.", Toast.LENGTH_SHORT).show()
                                return@addOnCompleteListener
                            }
                        //Inform user to login using signInMethod
                        if (signInMethod == "google.com") {
                            Toast.makeText(
                                context,
                                exception.email!! + " " + resources.getString(R.string.registered_via_google),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else if (signInMethod == "facebook.com") {
                            Toast.makeText(
                                context,
                                exception.email!! + " " + resources.getString(R.string.registered_via_facebook),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                context,
                                exception.email!! + " " + resources.getString(R.string.registered_via_apple),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
            } else {
                // Other collision codes get the same generic message as non-collision errors.
                Toast.makeText(context, "Authentication failed.", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(context, "Authentication failed.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * When offline, it only shows the connection error dialog. When online, it shows a loading
     * dialog and posts a form-encoded request. A success response dismisses the dialog and asks
     * MainActivity to open the profile. Any error dismisses the dialog and shows the generic error
     * dialog; the catch repeats the same call.
     */
    fun authenticate() {
        if (isOnline(requireContext())) {
            val loading = showLoading(requireContext())
            val stringRequest: StringRequest = object : StringRequest(
                Request.Method.POST,
                "https://api.example/mobile/authenticate",
                Response.Listener { s ->
                    loading.dismiss()
                    Log.d("Response", s)
                    (activity as? MainActivity)?.openProfile()
                },
                Response.ErrorListener { error ->
                    loading.dismiss()
                    try {
                        showError(requireContext(), R.string.error_fragment_message, R.string.error)
                    } catch (e: java.lang.Exception) {
                        showError(requireContext(), R.string.error_fragment_message, R.string.error)
                    }
                }
            ) {
                // The body carries only the country, which may still be empty if the IP lookup has
                // not finished.
                override fun getParams(): Map<String, String> {
                    val params: MutableMap<String, String> = HashMap()
                    params["country"] = countryLocation
                    return params
                }

                override fun getHeaders(): Map<String, String> {
                    val headers = HashMap<String, String>()
                    // The token is read from the currently signed-in Firebase user without forcing
                    // a refresh; a null user makes the !! throw.
                    headers["access-token"] = auth.currentUser?.getIdToken(false)!!.result.token!!
                    return headers
                }
            }
            // Volley adds timeout × multiplier on each retry, so the first attempt waits 7000 ms
            // and the single retry waits 14000 ms, about 21 s in the worst case.
            stringRequest.retryPolicy = DefaultRetryPolicy(
                7000,
                1,
                1.0f
            )
            // The application context keeps the shared request queue from holding a reference to
            // this activity.
            VolleyController.getInstance(requireContext().applicationContext)!!
                .addToRequestQueue(stringRequest)
        } else {
            showError(requireContext(), R.string.connection_error, R.string.error)
        }
    }

    /**
     * Adjusts the layout only on non-TV devices. Landscape narrows the three sign-in buttons to
     * 40% of the parent width and the header to 25%; any other orientation uses 60% and 35%. Each
     * view's existing ConstraintLayout params are changed in place, and requestLayout makes the
     * new width take effect.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!MainActivity.isTV()) {
            when (newConfig.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    var params: ConstraintLayout.LayoutParams =
                        binding.signInButton.layoutParams as ConstraintLayout.LayoutParams
                    params.matchConstraintPercentWidth = 0.4f
                    binding.signInButton.requestLayout()

                    params =
                        binding.buttonFacebookLogin.layoutParams as ConstraintLayout.LayoutParams
                    params.matchConstraintPercentWidth = 0.4f
                    binding.buttonFacebookLogin.requestLayout()

                    params =
                        binding.appleSignInButton.layoutParams as ConstraintLayout.LayoutParams
                    params.matchConstraintPercentWidth = 0.4f
                    binding.appleSignInButton.requestLayout()

                    params =
                        binding.infoHeader!!.layoutParams as ConstraintLayout.LayoutParams
                    params.matchConstraintPercentWidth = 0.25f
                    binding.infoHeader!!.requestLayout()
                }
                else -> {
                    var params: ConstraintLayout.LayoutParams =
                        binding.signInButton.layoutParams as ConstraintLayout.LayoutParams
                    params.matchConstraintPercentWidth = 0.6f
                    binding.signInButton.requestLayout()

                    params =
                        binding.buttonFacebookLogin.layoutParams as ConstraintLayout.LayoutParams
                    params.matchConstraintPercentWidth = 0.6f
                    binding.buttonFacebookLogin.requestLayout()

                    params =
                        binding.appleSignInButton.layoutParams as ConstraintLayout.LayoutParams
                    params.matchConstraintPercentWidth = 0.6f
                    binding.appleSignInButton.requestLayout()

                    params =
                        binding.infoHeader!!.layoutParams as ConstraintLayout.LayoutParams
                    params.matchConstraintPercentWidth = 0.35f
                    binding.infoHeader!!.requestLayout()

                }
            }
        }
    }
}

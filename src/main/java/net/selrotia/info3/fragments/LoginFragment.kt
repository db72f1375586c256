/*
 * Shows a sign-in form and, on submit, checks that both fields are filled and the device is online
 * before posting the user name, an md5 of the password and the device's ANDROID_ID to the API's
 * login endpoint through the shared Volley queue. A JSON reply with code 0 stores three token
 * strings with saveEncryptedValue and then asks MainActivity to open the profile; code 100 and
 * HTTP failures show error dialogs instead. The binding is set in onCreateView and must exist
 * before onViewCreated wires the listeners and before onConfigurationChanged resizes views. On
 * non-TV devices, orientation changes swap the percent sizes between landscape and portrait
 * values.
 */
package net.selrotia.info3.fragments

import android.content.res.Configuration
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.selrotia.info3.MainActivity
import net.selrotia.info3.R
import net.selrotia.info3.databinding.FragmentLoginBinding
import net.selrotia.info3.utils.apiUrl
import net.selrotia.info3.utils.isOnline
import net.selrotia.info3.utils.md5
import net.selrotia.info3.utils.onFocus
import net.selrotia.info3.utils.saveEncryptedValue
import net.selrotia.info3.utils.showError
import net.selrotia.info3.utils.showLoading
import net.selrotia.info3.utils.VolleyController
import org.json.JSONObject

class LoginFragment : Fragment() {

    /**
     * Assigned in onCreateView and read by every listener and by onConfigurationChanged; any
     * access before inflation throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentLoginBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Nothing is attached to container here; the fragment manager adds the returned root
        // itself.
        binding = FragmentLoginBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?){
        super.onViewCreated(view, savedInstanceState)

        // Only TV devices get focus listeners on the two buttons; the numbers go to onFocus as
        // they stand.
        if(MainActivity.isTV()){
            binding.signinBtn.setOnFocusChangeListener { view, b -> onFocus(view, b,0.12f, 0.52f,  0.1f, 0.5f) }
            binding.forgetBtn.setOnFocusChangeListener { view, b -> onFocus(view, b, 0.1f, 0.52f, 0.08f, 0.5f) }
        }
        // An IME action without a key event submits the login form
        binding.password.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if(event == null) {
                    binding.signinBtn.performClick()
                    // Returning false after the click marks the action as not handled, while any
                    // call carrying a KeyEvent returns true and is consumed without submitting.
                    return false
                }
                return true
            }
        })
        binding.signinBtn.setOnClickListener{
            GlobalScope.launch(Dispatchers.Main){
                // Email is checked before password, and both empty cases show the same
                // fill_all_fields message; text holding only spaces passes both checks.
                if(binding.email.text.toString() != ""){
                    if(binding.password.text.toString() != "") {
                        if(isOnline(requireContext())){
                            val progressBar = showLoading(requireContext())

                            val stringRequest = object : StringRequest(Method.POST, apiUrl + "login", Response.Listener { response ->
                                progressBar.dismiss()
                                val jsonObject = JSONObject(response)
                                // Codes other than 0 and 100 only dismiss the loader and show
                                // nothing. On code 0 the tokens are written before openProfile,
                                // and as? yields null when the host is not a MainActivity, so
                                // navigation is then skipped.
                                if (jsonObject.getInt("code") == 0) {
                                    saveEncryptedValue("refreshTokenHeader", jsonObject.getString("refreshTokenHeader"))
                                    saveEncryptedValue("refreshToken", jsonObject.getString("refreshToken"))
                                    saveEncryptedValue("accessToken", jsonObject.getString("accessToken"))
                                    (activity as? MainActivity)?.openProfile()
                                }else if(jsonObject.getInt("code") == 100){
                                    context?.let { showError(it, R.string.error_100, R.string.error) }
                                }
                            }, Response.ErrorListener {it ->
                                progressBar.dismiss()
                                // requireContext below would throw if the fragment was detached
                                // while the request was in flight.
                                if (!isAdded) return@ErrorListener
                                try{
                                    // 400 and 404 give login_error and other statuses give the
                                    // generic message; when there is no networkResponse at all, as
                                    // on a timeout, reading statusCode throws and the catch below
                                    // shows the generic message.
                                    if (it.networkResponse.statusCode == 404 || it.networkResponse.statusCode == 400) {
                                        showError(requireContext(), R.string.login_error, R.string.error)
                                    }else{
                                        showError(requireContext(), R.string.error_fragment_message, R.string.error)
                                    }
                                }catch (e: Exception){
                                    showError(requireContext(), R.string.error_fragment_message, R.string.error)
                                }
                            }){
                                override fun getParams(): MutableMap<String, String> {

                                    // Volley calls getParams when it builds the request body, so
                                    // the field values are read then rather than at click time.
                                    val deviceId = Settings.Secure.getString(activity?.contentResolver, Settings.Secure.ANDROID_ID);

                                    val params = HashMap<String, String>()
                                    params["userName"] = binding.email.text.toString()
                                    // Only the md5 digest of the password is put in the form
                                    // parameters.
                                    params["password"] = md5(binding.password.text.toString())
                                    params["deviceId"] = deviceId
                                    return params
                                }
                            }
                            // A 7000 ms timeout with one retry and multiplier 1: the retry's
                            // timeout grows to 7000 + 7000 * 1 = 14000 ms, so a failing login can
                            // take about 21 seconds before the error listener runs.
                            stringRequest.retryPolicy = DefaultRetryPolicy(
                                7000,
                                1,
                                1f
                            )
                            // The application context keeps the queue from holding this fragment's
                            // context, and !! throws if getInstance returns null.
                            VolleyController.getInstance(requireContext().applicationContext)!!.addToRequestQueue(stringRequest)
                        }else{
                            showError(requireContext(), R.string.connection_error, R.string.error)
                        }
                    }else{
                        showError(requireContext(), R.string.fill_all_fields, R.string.error)
                    }
                }else{
                    showError(requireContext(), R.string.fill_all_fields, R.string.error)
                }
            }
        }
        // This is a hard cast, unlike the as? on the success path, so a host other than
        // MainActivity throws ClassCastException here.
        binding.forgetBtn.setOnClickListener{
            (activity as MainActivity).resetPassword()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
    }
    /**
     * This runs only when the host activity handles the configuration change itself instead of
     * being recreated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if(!MainActivity.isTV()) {
            // Landscape makes the sign-in button 40% wide and 8% high, the fields 50%, the header
            // 40% and the forget button 30%. Portrait uses 60%, 5%, 60%, 60% and 40%.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                (binding.signinBtn.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.4f
                (binding.signinBtn.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight = 0.08f
                // The layout params are changed in place, so requestLayout is needed for each view
                // to be measured again.
                binding.signinBtn.requestLayout()

                (binding.email.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.5f
                binding.email.requestLayout()

                (binding.password.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.5f
                binding.password.requestLayout()

                (binding.infoHeader!!.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.4f
                binding.infoHeader!!.requestLayout()

                (binding.forgetBtn.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.3f
                binding.forgetBtn.requestLayout()
            }else{
                (binding.signinBtn.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.6f
                (binding.signinBtn.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight = 0.05f
                binding.signinBtn.requestLayout()

                (binding.email.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.6f
                binding.email.requestLayout()

                (binding.password.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.6f
                binding.password.requestLayout()

                (binding.infoHeader!!.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.6f
                binding.infoHeader!!.requestLayout()

                (binding.forgetBtn.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.4f
                binding.forgetBtn.requestLayout()
            }
        }
    }

}

package net.selrotia.info3.fragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import java.util.Arrays
import net.selrotia.info3.MainActivity
import net.selrotia.info3.R
import net.selrotia.info3.databinding.FragmentLoginRegisterBinding
import net.selrotia.info3.utils.ChangeStatusBarColor
import net.selrotia.info3.utils.onFocus

/**
 * Hosts the sign-in and register entry buttons: sign-in hands off to MainActivity, while register
 * opens a dialog offering email or Facebook. The dialog reference is shared with
 * onConfigurationChanged so that an open dialog can be resized when the orientation changes.
 */
class LoginRegisterFragment : Fragment() {

    /**
     * Set in onCreateView and read by every later lifecycle method, so using it before
     * onCreateView runs throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentLoginRegisterBinding
    /**
     * Holds the register dialog only while it is open; the dismiss listener resets it to null, and
     * onConfigurationChanged relies on that to tell whether there is a dialog to resize.
     */
    var dialog: Dialog? = null
    /**
     * Created in onCreate and fed by onActivityResult, so Facebook login results reach the
     * callback registered below.
     */
    lateinit var callbackManager: CallbackManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callbackManager = CallbackManager.Factory.create()
        // Binds LoginManager results to this fragment's callbackManager; the login_button in the
        // dialog starts a flow whose outcome is routed through this registration.
        LoginManager.getInstance()
            .registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {}
                override fun onCancel() {}
                override fun onError(exception: FacebookException) {}
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The status bar is recoloured only on non-TV devices.
        if(!MainActivity.isTV())
            ChangeStatusBarColor(requireActivity(), ContextCompat.getColor(requireContext(), R.color.status_color))

        // Inflated without attaching to the container; the fragment returns the root and the
        // framework adds it.
        binding = FragmentLoginRegisterBinding.inflate(layoutInflater)
        return binding.root
    }

    @SuppressLint("InflateParams", "PotentialBehaviorOverride")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.register.setOnFocusChangeListener { v, hasFocus -> onFocus(v, hasFocus) }
        binding.signin.setOnFocusChangeListener { v, hasFocus -> onFocus(v, hasFocus) }

        // Each click builds a new Dialog and overwrites the dialog field.
        binding.register.setOnClickListener {

            val theme = if (!MainActivity.isTV())
                R.style.AppMobileTheme
            else
                R.style.AppTheme

            dialog = Dialog(view.context, theme)
            // Must run before setContentView, because Android throws if a window feature is
            // requested after content is added.
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog?.setCancelable(true)
            dialog?.setContentView(R.layout.register_layout)

            // The window exists once content is set; the animation style is applied before show so
            // it takes effect on opening.
            dialog?.window!!.attributes.windowAnimations = R.style.dialog_animation

            // These casts throw if register_layout lacks the id, so the layout must contain
            // facebookBtn, emailBtn and login_button.
            val facebookBtn = dialog?.findViewById<Button>(R.id.facebookBtn) as Button
            val emailBtn = dialog?.findViewById<Button>(R.id.emailBtn) as Button

            // facebook login btn
            val button = dialog?.findViewById<LoginButton>(R.id.login_button) as LoginButton
            // These permissions are requested whenever login_button starts a login.
            button.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday", "user_gender"));

            emailBtn.setOnClickListener {   //email register
                (activity as MainActivity).registerEmail("", "", "", "", "")
                dialog?.dismiss()
            }

            facebookBtn.setOnClickListener {    //facebook login
                val accessToken = AccessToken.getCurrentAccessToken()
                // A login is needed when there is no token or the token has expired. For example,
                // an expired token gives isLoggedIn = false, so login_button is clicked
                // programmatically.
                val isLoggedIn = accessToken != null && !accessToken.isExpired
                if (!isLoggedIn) {
                    dialog?.findViewById<View>(R.id.login_button)?.performClick()
                }
                // The dialog closes whether or not a login was started.
                dialog?.dismiss()
            }

            // Clearing the field here keeps onConfigurationChanged from resizing a dismissed
            // dialog.
            dialog?.setOnDismissListener {
                dialog = null
            }

            dialog?.show()

            facebookBtn.setOnFocusChangeListener { v, hasFocus -> onFocus(v, hasFocus) }
            emailBtn.setOnFocusChangeListener { v, hasFocus -> onFocus(v, hasFocus) }

            // The dialog opens with the Facebook option focused; show() has already run, so the
            // view is attached.
            facebookBtn.requestFocus()

        }

        binding.signin.setOnClickListener {
            (activity as MainActivity).signIn() //sign in
        }

        // Sign-in gets initial focus; onResume repeats this each time the fragment returns to the
        // foreground.
        binding.signin.requestFocus()

    }

    override fun onResume() {
        super.onResume()
        binding.signin.requestFocus()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarding to callbackManager first lets the Facebook SDK match the request code and
        // deliver the result to the LoginManager callback.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)


        // On TV, no resizing is done and the layout keeps its inflated proportions.
        if(!MainActivity.isTV()) {

            // Percentages are fractions of the constraint area. In landscape the buttons take 0.4
            // of the width and 0.08 of the height; in portrait they take 0.6 and 0.05.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                (binding.signin.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                    0.4F
                (binding.signin.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight =
                    0.08F
                // Changing layoutParams in place does not trigger a relayout by itself, so each
                // mutated view calls requestLayout.
                binding.signin.requestLayout()
                (binding.register.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                    0.4F
                (binding.register.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight =
                    0.08F
                binding.register.requestLayout()
                (binding.infoHeader!!.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                    0.4F
                binding.infoHeader!!.requestLayout()
                // setTextSize(float) uses sp, so the title is 24sp in landscape.
                binding.title.setTextSize(24F)


                // Only an open dialog is resized; in landscape its buttons take 0.4 of the width
                // and 0.25 of the height.
                if (dialog != null)
                    if (dialog!!.isShowing) {

                        (dialog!!.findViewById<Button>(R.id.facebookBtn).layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                            0.4F
                        (dialog!!.findViewById<Button>(R.id.facebookBtn).layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight =
                            0.25F
                        dialog!!.findViewById<Button>(R.id.facebookBtn).requestLayout()
                        (dialog!!.findViewById<Button>(R.id.emailBtn).layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                            0.4F
                        (dialog!!.findViewById<Button>(R.id.emailBtn).layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight =
                            0.25F
                        dialog!!.findViewById<Button>(R.id.emailBtn).requestLayout()
                    }
            } else {
                (binding.signin.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                    0.6F
                (binding.signin.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight =
                    0.05F
                binding.signin.requestLayout()
                (binding.register.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                    0.6F
                (binding.register.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight =
                    0.05F
                binding.register.requestLayout()
                (binding.infoHeader!!.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                    0.6F
                binding.infoHeader!!.requestLayout()
                // In portrait the title returns to 18sp.
                binding.title.setTextSize(18F)

                if (dialog != null)
                    // In portrait the dialog buttons take 0.6 of the width and 0.17 of the height.
                    if (dialog!!.isShowing) {

                        (dialog!!.findViewById<Button>(R.id.facebookBtn).layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                            0.6F
                        (dialog!!.findViewById<Button>(R.id.facebookBtn).layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight =
                            0.17F
                        dialog!!.findViewById<Button>(R.id.facebookBtn).requestLayout()
                        (dialog!!.findViewById<Button>(R.id.emailBtn).layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                            0.6F
                        (dialog!!.findViewById<Button>(R.id.emailBtn).layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight =
                            0.17F
                        dialog!!.findViewById<Button>(R.id.emailBtn).requestLayout()
                    }
            }
        }
    }

}

/*
 * Shows one email field and a button, and hands a non-empty email to forgetPassword with this
 * fragment as the VolleyCallback. When that reports success, onSuccess shows a cancelable alert,
 * and its dismiss button passes the typed email to MainActivity.enterCode. The binding inflated in
 * onCreateView is shared by every later method, so none of them may run before it. On
 * configuration changes where MainActivity.isTV() is false, the button, field and headers are
 * resized as percentages of their parent for landscape or portrait.
 */
package net.selrotia.info3.fragments

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import net.selrotia.info3.MainActivity
import net.selrotia.info3.R
import net.selrotia.info3.databinding.FragmentResetPasswordBinding
import net.selrotia.info3.utils.ChangeStatusBarColor
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.forgetPassword
import net.selrotia.info3.utils.onFocus
import net.selrotia.info3.utils.showError
import org.json.JSONObject

class ResetPasswordFragment : Fragment(), VolleyCallback {
    /**
     * Assigned in onCreateView; any earlier access throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentResetPasswordBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The status bar is recolored only when MainActivity.isTV() is false, and activity!!
        // throws if the fragment is not attached.
        if (!MainActivity.isTV())ChangeStatusBarColor(activity!!, ContextCompat.getColor(requireContext(), R.color.status_color))
        binding = FragmentResetPasswordBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.forgetBtn.setOnFocusChangeListener { v, hasFocus ->
            onFocus(v!!, hasFocus, 0.11f,0.81f,0.1f,0.8f)
        }
        binding.forgetBtn.setOnClickListener {
            // Only an exactly empty string is rejected, so an email of only spaces still reaches
            // forgetPassword, whose outcome comes back through onSuccess or onError.
            if (binding.email.text.toString() == "") showError(requireContext(), R.string.fill_all_fields, R.string.error) else forgetPassword(requireContext(), this@ResetPasswordFragment, binding.email.text.toString())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
    override fun onSuccess(result: JSONObject) {
        if (!isAdded) return
        val dialog = Dialog(requireContext(), R.style.AlertTheme)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.error_layout)
        // The shared error_layout is reused for the success message, and the cast assumes
        // dismiss_btn is a Button.
        val dismissBtn = dialog.findViewById<View>(R.id.dismiss_btn) as Button
        (dialog.findViewById<View>(R.id.alert_text) as TextView).setText(R.string.reset_password_alert)
        // Dismissing the alert moves on to entering the reset code
        dismissBtn.setOnClickListener {
            (activity as MainActivity).enterCode(binding.email.text.toString())
            // The email is read when the button is clicked, not when the request was sent.
            dialog.dismiss()
        }
        dialog.show()
        // Giving the button focus lets a D-pad or keyboard user dismiss the alert at once.
        dismissBtn.requestFocus()
    }

    override fun onError() {

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
            if (!MainActivity.isTV()) {
                // Landscape uses a narrower but taller button, 0.4 of the width and 0.08 of the
                // height, against 0.6 and 0.05 in portrait.
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    (binding.forgetBtn.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.4f
                    (binding.forgetBtn.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight = 0.08f
                    // Editing layoutParams in place does not remeasure the view, so each change is
                    // followed by requestLayout.
                    binding.forgetBtn.requestLayout()
                    (binding.email.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.5f
                    binding.email.requestLayout()
                    (binding.resetTitle.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.4f
                    binding.resetTitle.requestLayout()
                    (binding.infoHeader!!.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.4f
                    binding.infoHeader!!.requestLayout()
                }
                else {
                    (binding.forgetBtn.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.6f
                    (binding.forgetBtn.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight = 0.05f
                    binding.forgetBtn.requestLayout()
                    (binding.email.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.6f
                    binding.email.requestLayout()
                    (binding.resetTitle.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.6f
                    binding.resetTitle.requestLayout()
                    (binding.infoHeader!!.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.6f
                    binding.infoHeader!!.requestLayout()
                }
            }
    }
}

/*
 * Screen where the user enters a received code and a new password for the given email. Both
 * buttons call shared network helpers and pass this fragment as the VolleyCallback. The resetPass
 * flag records which request was sent last, so onSuccess knows whether to pop back or show the
 * resend alert.
 */
package net.selrotia.info3.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment

import net.selrotia.info3.R
import net.selrotia.info3.databinding.FragmentEnterCodeBinding
import net.selrotia.info3.utils.forgetPassword
import net.selrotia.info3.utils.md5
import net.selrotia.info3.utils.onFocus
import net.selrotia.info3.utils.resetPassword
import net.selrotia.info3.utils.showError
import net.selrotia.info3.utils.VolleyCallback

import org.json.JSONObject

class EnterCodeFragment(var email: String): Fragment(), VolleyCallback {

    /**
     * Set in onCreateView, which must run before onViewCreated reads it.
     */
    private lateinit var binding: FragmentEnterCodeBinding
    /**
     * Set before each request: true for a reset and false for a resend. If both requests overlap,
     * the last click decides how onSuccess reacts.
     */
    var resetPass = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentEnterCodeBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both buttons pass the same four fixed fractions to onFocus.
        binding.resendBtn.setOnFocusChangeListener { view, hasFocus ->
            onFocus(view, hasFocus,
                0.11f, 0.81f,
                0.1f, 0.8f)
        }

        binding.resendBtn.setOnClickListener {
            resetPass = false
            // Requests a new code for the same email, and the reply arrives in this fragment's
            // onSuccess or onError.
            forgetPassword(requireContext(), this@EnterCodeFragment, email)
        }

        binding.resetBtn.setOnFocusChangeListener { view, hasFocus ->
            onFocus(view, hasFocus,
                0.11f, 0.81f,
                0.1f, 0.8f)
        }

        binding.resetBtn.setOnClickListener {

            // Only empty fields are rejected, so whitespace-only input still goes to the request.
            if (binding.newPassword.text.toString() == "" || binding.code.text.toString() == ""){
                showError(requireContext(), R.string.fill_all_fields, R.string.error)
            }else{
                resetPass = true
                // The new password is sent as its md5 hash, while the code is sent exactly as
                // typed.
                resetPassword(requireContext(), this@EnterCodeFragment, email,
                md5(binding.newPassword.text.toString()), binding.code.text.toString())
            }

        }

    }

    override fun onSuccess(result: JSONObject) {
        if (resetPass){
            // A successful reset returns to the previous back-stack entry, and the !! throws if
            // the fragment has no manager.
            fragmentManager!!.popBackStack()
        }else{
            // A successful resend shows a cancelable dialog that reuses the error layout with the
            // reset-password alert text.
            val dialog = Dialog(requireContext(), R.style.AlertTheme)
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.error_layout)

            val dismissBtn = dialog.findViewById<Button>(R.id.dismiss_btn)
            val errorText = dialog.findViewById<TextView>(R.id.alert_text)
            errorText.setText(R.string.reset_password_alert)

            dismissBtn.setOnClickListener {
                dialog.dismiss()
            }

            dialog.show()
            // Focus moves to the dismiss button only after show, in line with the focus handling
            // of the buttons above.
            dismissBtn.requestFocus()
        }
    }

    /**
     * Failures are ignored: no message is shown and resetPass keeps its last value.
     */
    override fun onError() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }

}

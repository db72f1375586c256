/*
 * Registration screen that collects the year of birth, full name, email, password, country, gender
 * and an avatar, pre-filled from the constructor values, and sends them through register with
 * itself as the VolleyCallback. onCreateView must run first, because it assigns the lateinit
 * binding that every later method reads. When the view opens, the fragment asks for location
 * permission and checks the location providers. The avatar can come from the camera, the gallery
 * or a built-in grid; those results come back through onActivityResult and
 * onRequestPermissionsResult. The fields avatarId, genderVal, imageUrlValue and dialog are shared
 * across these paths and end up in the register call.
 */
package net.selrotia.info3.fragments

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView.OnItemClickListener
import android.widget.Button
import android.widget.GridView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import java.util.Locale

import org.json.JSONObject

import net.selrotia.info3.MainActivity
import net.selrotia.info3.R
import net.selrotia.info3.adapter.AvatarAdapter
import net.selrotia.info3.databinding.FragmentRegisterBinding
import net.selrotia.info3.utils.ChangeStatusBarColor
import net.selrotia.info3.utils.DisplayRotatedPhoto
import net.selrotia.info3.utils.REQUEST_IMAGE_CAPTURE
import net.selrotia.info3.utils.REQUEST_LOAD_IMG
import net.selrotia.info3.utils._fileUri
import net.selrotia.info3.utils.dispatchTakePictureIntent
import net.selrotia.info3.utils.onFocus
import net.selrotia.info3.utils.pickGallery
import net.selrotia.info3.utils.register
import net.selrotia.info3.utils.resIdByName
import net.selrotia.info3.utils.showError
import net.selrotia.info3.utils.VolleyCallback

/**
 * The constructor values only pre-fill the form. imageUrlValue is handed to both Glide and
 * register, and it becomes null once a built-in avatar is picked. dialog holds whichever
 * photo-pick dialog was last built, so orientation changes can resize it.
 */
class RegisterFragment (
    var emailValue: String,
    var nameValue: String,
    var genderValue: String,
    var birthdayValue: String,
    var imageUrlValue: Any?,
    var dialog: Dialog?=null
    ) : Fragment(), VolleyCallback {

    /**
     * This is assigned in onCreateView, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentRegisterBinding

    /**
     * This is a 1-based number that matches the drawables a_1, a_2 and so on. It stays 1 unless
     * the grid is used, and it is always sent to register as a string.
     */
    var avatarId = 1
    /**
     * This holds "M" or "F". onViewCreated always overwrites it by clicking one of the gender
     * buttons, which prefills the choice.
     */
    var genderVal="M"

    /**
     * The circle-crop options are shared by the avatar grid and the camera and gallery results,
     * which load outside onViewCreated.
     */
    val requestOptions = RequestOptions.circleCropTransform()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        //Request location permission, or check if location services are enabled
        if (ActivityCompat.checkSelfPermission(
                requireActivity().applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                requireActivity().applicationContext,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Request code 103 routes the answer back to onRequestPermissionsResult. Array(2)
            // builds two entries, and both hold the coarse location permission.
            ActivityCompat.requestPermissions(requireActivity(),
                Array(2) { Manifest.permission.ACCESS_COARSE_LOCATION },
                103
            )
        } else {
            // Permission is already held, so the check goes straight to whether any location
            // provider is switched on.
            checkLocationEnabled()
        }
        if (!MainActivity.isTV()) {
            ChangeStatusBarColor(
                requireActivity(),
                ContextCompat.getColor(requireContext(), R.color.status_color)
            )
        }
        // This inflates with the fragment's own layoutInflater and no container. Every binding
        // access in the other methods depends on this assignment.
        binding = FragmentRegisterBinding.inflate(layoutInflater)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The register button passes onFocus a different set of figures from the one the two
        // gender buttons share.
        binding.registerBtn.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onFocus(v, hasFocus, 0.11f, 0.61f, 0.10f, 0.6f)
        }

        binding.maleBtn.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onFocus(v, hasFocus, 0.11f, 0.16f, 0.10f, 0.15f)
        }
        binding.femaleBtn.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onFocus(v, hasFocus, 0.11f, 0.16f, 0.10f, 0.15f)
        }

        // Selecting a gender paints the chosen button in the primary color and resets the other
        // one, using the TV background color on TV and the mobile one elsewhere.
        binding.maleBtn.setOnClickListener {
            genderVal="M"
            binding.maleBtn.setBackgroundColor(resources.getColor(R.color.colorPrimary, null))
            if (MainActivity.isTV()) {
                binding.femaleBtn.setBackgroundColor(resources.getColor(R.color.buttonBgColor, null))
            }else{
                binding.femaleBtn.setBackgroundColor(resources.getColor(R.color.buttonBgColor_mobile, null))
            }
        }

        binding.femaleBtn.setOnClickListener {
            genderVal="F"
            binding.femaleBtn.setBackgroundColor(resources.getColor(R.color.colorPrimary, null))
            if (MainActivity.isTV()) {
                binding.maleBtn.setBackgroundColor(resources.getColor(R.color.buttonBgColor, null))
            }else{
                binding.maleBtn.setBackgroundColor(resources.getColor(R.color.buttonBgColor_mobile, null))
            }
        }

        val options = RequestOptions.circleCropTransform()

        //Open Photo Dialog
        if (!MainActivity.isTV()) {
            // pencil is a nullable binding, so it exists only in some layout variants. It is only
            // touched outside TV, where it forwards taps to the avatar.
            binding.pencil!!.setOnClickListener {
                binding.avatar.performClick()
            }

            binding.avatar.setOnClickListener {
                val theme =
                    if (MainActivity.isTV()) R.style.AppTheme else R.style.AppMobileTheme
                // The dialog is kept in the field so onConfigurationChanged can resize it while it
                // is showing. Inside this non-TV branch, theme always resolves to AppMobileTheme.
                dialog = Dialog(view.context, theme)
                dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog?.setCancelable(true)
                dialog?.setContentView(R.layout.pick_pic_layout)
                val window = dialog?.window
                window!!.attributes.windowAnimations = R.style.dialog_animation
                // The casts assume pick_pic_layout contains all four ids as Buttons. A missing id
                // makes the cast throw.
                val fb_btn = dialog?.findViewById<View>(R.id.fb_pic) as Button
                val avatar_btn = dialog?.findViewById<View>(R.id.pickAvatar) as Button
                val take_btn = dialog?.findViewById<View>(R.id.takePhoto) as Button
                // Despite its name, this button opens the gallery picker.
                val cancel = dialog?.findViewById<View>(R.id.pick_gallery) as Button

                fb_btn.visibility = View.GONE

                //Open Avatars Dialog
                avatar_btn.setOnClickListener {
                    // The avatar grid opens first and the chooser dialog is dismissed afterwards.
                    // The grid is a separate Dialog, so it stays open.
                    openAvatarDialog()
                    dialog?.dismiss()
                }

                //Take Photo
                take_btn.setOnClickListener {
                    dispatchTakePictureIntent(
                        requireActivity(),
                        "net.selrotia.info3.live.provider"
                    )
                    dialog?.dismiss()
                }

                //Pick gallery
                cancel.setOnClickListener {
                    pickGallery(requireActivity())
                    dialog?.dismiss()
                }
                dialog?.show()
            }
        }

        // Only the exact string "female" selects female. Any other value, including an empty one,
        // falls back to male.
        if (genderValue == "female"){
            binding.femaleBtn.performClick()
        }else{
            binding.maleBtn.performClick()
        }

        // The year is taken from the third part of a slash-separated date. For example,
        // "12/05/1990" gives "1990". A non-empty value with fewer than two slashes throws
        // IndexOutOfBoundsException here.
        if (birthdayValue != "") {
            binding.year.setText(birthdayValue.split("/")[2])
        }
        binding.email.setText(emailValue)
        binding.fullName.setText(nameValue)
        // An empty string counts as no image. In that case the bundled "man" drawable is loaded,
        // and it is also the error fallback on both paths.
        if (imageUrlValue != null && imageUrlValue != "") {
                Glide.with(requireContext())
                    .load(imageUrlValue)
                    .apply(options)
                    .error(ContextCompat.getDrawable(requireContext(), R.drawable.man))
                    .into(binding.avatar)
        } else {
            Glide.with(requireContext())
                .load(resIdByName("man", "drawable", requireContext()))
                .apply(options)
                .error(ContextCompat.getDrawable(requireContext(), R.drawable.man))
                .into(binding.avatar)
        }

        // All five text fields must be non-empty. Gender and avatar always have values, so they
        // are not checked.
        binding.registerBtn.setOnClickListener {
            if (binding.year.text.toString() != "" && binding.fullName.text.toString() != ""
                && binding.email.text.toString() != "" && binding.password.text.toString() != ""
                && binding.country.text.toString() != ""
            ) {
                try {
                    // The typed country name is turned into its ISO code and stored as the field's
                    // contentDescription, which is then read back as the last register argument.
                    // For example, "Germany" becomes "DE" under an English default locale.
                    binding.country.contentDescription = getCountryCode(binding.country.text.toString())

                    register(
                        requireContext(),
                        this,
                        binding.year.text.toString(),
                        genderVal,
                        avatarId.toString(),
                        imageUrlValue,
                        binding.avatar.drawable,
                        binding.fullName.text.toString(),
                        binding.email.text.toString(),
                        binding.password.text.toString(),
                        binding.country.contentDescription.toString()
                    )
                } catch (e: Exception) {
                    // Any exception from the country lookup or the register call is reported as a
                    // country error, not a network error.
                    e.printStackTrace()
                    showError(requireContext(), R.string.country_error, R.string.error)
                }
            } else {
                showError(requireContext(), R.string.fill_all_fields, R.string.error)
            }
        }
    }

    //Open Avatar select dialog
    fun openAvatarDialog() {
        // This builds a separate full-screen dialog with a grid of built-in avatars. Picking one
        // loads it into binding.avatar and records its number.
        val theme =
            if (MainActivity.isTV()) R.style.AppTheme else R.style.MyTheme
        // view!! requires the fragment's view to exist, so this must only be called while the view
        // is alive.
        val dialog = Dialog(view!!.context, theme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.avatar_layout)
        val window = dialog.window
        window!!.attributes.windowAnimations = R.style.dialog_animation

        val gridview: GridView = dialog.findViewById(R.id.gridview)
        gridview.adapter = AvatarAdapter(requireContext())
        // Grid position 0 loads drawable "a_1" and sets avatarId to 1. Clearing imageUrlValue
        // means the next register call no longer carries the earlier image URL.
        gridview.onItemClickListener = OnItemClickListener { _, _, position, _ ->
            Glide.with(requireContext())
                .load(resIdByName("a_" + (position + 1), "drawable", requireContext()))
                .apply(requestOptions)
                .error(ContextCompat.getDrawable(requireContext(), R.drawable.man))
                .into(binding.avatar)
            avatarId = (position + 1)
            imageUrlValue = null
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * This scans every ISO country code and returns the first whose display name matches the
     * input, ignoring case under the default locale. It returns null when nothing matches.
     */
    fun getCountryCode(countryName: String): String? {
        val isoCountryCodes: Array<String> = Locale.getISOCountries()
        for (countryCode in isoCountryCodes) {
            val locale = Locale("", countryCode)
            // Names are compared in the device's display language. On an English device "Spain"
            // matches "ES", but on a device in another language the English name finds no match
            // and null is returned.
            val locCountry = locale.displayCountry.lowercase(Locale.getDefault())

            if (locCountry == countryName.lowercase(Locale.getDefault())) {
                return countryCode
            }
        }
        return null
    }

    //Registered OK
    override fun onSuccess(result: JSONObject?) {
        // Registration succeeded, so a dialog asks the user to verify their email. Confirming it
        // pops this fragment off the back stack.
        val dialog = Dialog(requireContext(), R.style.AlertTheme)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.error_layout)
        val ok = dialog.findViewById<View>(R.id.dismiss_btn) as Button
        val text = dialog.findViewById<View>(R.id.alert_text) as TextView
        text.setText(R.string.verify_email_alert)
        ok.setOnClickListener {
            fragmentManager?.popBackStack()
            dialog.dismiss()
        }
        dialog.show()
        // Focus goes to the OK button so it is the focused control when the dialog opens.
        ok.requestFocus()
    }

    override fun onError() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Codes 101 and 102 repeat the camera or gallery action once the first permission in the
        // result is granted. Code 103 belongs to the location request made in onCreateView.
        when (requestCode) {
            101 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dispatchTakePictureIntent(
                    requireActivity(),
                    "net.selrotia.info3.live.provider"
                )
            }
            102 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickGallery(requireActivity())
            }
            // If location is still denied, the request is repeated only when the rationale should
            // be shown for both fine and coarse location. Otherwise nothing happens.
            103 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkLocationEnabled()
            } else if (shouldShowRequestPermissionRationale(
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) && shouldShowRequestPermissionRationale(
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            ) {
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    Array(2) { Manifest.permission.ACCESS_COARSE_LOCATION },
                    103
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1000 comes from the settings screen opened by checkLocationEnabled. Returning from
        // it re-runs the provider check.
        if (requestCode == 1000) {
            checkLocationEnabled()
        } else {
            // The camera branch needs RESULT_OK and the shared _fileUri. The photo is passed
            // through DisplayRotatedPhoto before it is loaded.
            if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK && _fileUri != null) {
                val bitmap = DisplayRotatedPhoto(_fileUri!!)
                Glide.with(requireContext())
                    .load(bitmap)
                    .apply(requestOptions)
                    .error(ContextCompat.getDrawable(requireContext(), R.drawable.man))
                    .into(binding.avatar)
                // Clearing _fileUri means a later capture result with no new file skips this
                // branch.
                _fileUri = null
            } else if (requestCode == REQUEST_LOAD_IMG && resultCode == Activity.RESULT_OK) {
                Glide.with(requireContext())
                    .load(data!!.data)
                    .apply(requestOptions)
                    .error(ContextCompat.getDrawable(requireContext(), R.drawable.man))
                    .into(binding.avatar)
            }
        }
    }

    /**
     * This checks whether the GPS or network provider is enabled. If both are off, the user is
     * offered the system location settings.
     */
    fun checkLocationEnabled() {
        var gps_enabled = false
        var network_enabled = false
        var lm =
            requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // An exception from isProviderEnabled is swallowed and leaves that flag false, so a
        // failing provider counts as disabled.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ex: Exception) {
        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (ex: Exception) {
        }
        // "Yes" opens the location settings with request code 1000. "No" just closes the alert.
        if (!gps_enabled && !network_enabled) {
            // notify user
            AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.location)
                .setMessage(R.string.location_alert)
                .setPositiveButton("Yes") { _, _ ->
                    requireActivity().startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1000)
                }
                .setNegativeButton("No") { _, _ -> }
                .show()
        }
    }

    /**
     * Outside TV, this resizes the form by ConstraintLayout percentages. Landscape narrows the
     * inputs to 50% of the width, the register button to 40% and the avatar to 10%. Portrait uses
     * 60%, 60% and 20%. The button height stays at 5% in both.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!MainActivity.isTV()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                (binding.registerBtn.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                    0.4f
                (binding.registerBtn.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight =
                    0.05f
                // Each percentage change needs requestLayout to take effect on screen.
                binding.registerBtn.requestLayout()

                (binding.fullName.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                    0.5f
                binding.fullName.requestLayout()
                (binding.year.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                    0.5f
                binding.year.requestLayout()
                (binding.email.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                    0.5f
                binding.email.requestLayout()
                (binding.country.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                    0.5f
                binding.country.requestLayout()
                (binding.password.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                    0.5f
                binding.password.requestLayout()

                (binding.infoHeader!!.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                    0.25f
                binding.infoHeader!!.requestLayout()
                (binding.avatar.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                    0.1f
                binding.avatar.requestLayout()
                (binding.pencil!!.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                    0.03f
                binding.pencil!!.requestLayout()

                // Only a photo-pick dialog that is currently showing is resized: its constraint2
                // becomes 40% wide in landscape and 30% in portrait.
                dialog?.let {
                    if (it.isShowing) {
                        (it.findViewById<ConstraintLayout>(R.id.constraint2)?.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                            0.4f
                    }
                }
            } else {
                (binding.registerBtn.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                    0.6f
                (binding.registerBtn.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight =
                    0.05f
                binding.registerBtn.requestLayout()

                (binding.fullName.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                    0.6f
                binding.fullName.requestLayout()
                (binding.year.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                    0.6f
                binding.year.requestLayout()
                (binding.country.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                    0.6f
                binding.country.requestLayout()
                (binding.email.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                    0.6f
                binding.email.requestLayout()
                (binding.password.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                    0.6f
                binding.password.requestLayout()

                (binding.infoHeader!!.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                    0.4f
                binding.infoHeader!!.requestLayout()
                (binding.avatar.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                    0.2f
                binding.avatar.requestLayout()
                (binding.pencil!!.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                    0.05f
                binding.pencil!!.requestLayout()

                dialog?.let {
                    if (it.isShowing) {
                        (it.findViewById<ConstraintLayout>(R.id.constraint2)?.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                            0.3f
                    }
                }
            }
        }
    }
}

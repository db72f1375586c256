/*
 * Shows a form for creating or editing a profile with a name, birth year, gender and avatar. The
 * form is filled from the constructor values or, when they are missing, from the signed-in
 * Firebase user. The avatar can come from a built-in drawable grid, the Facebook profile picture,
 * the camera or the gallery. Each source loads its picture into the avatar view through Glide with
 * a shared circle crop, then records the choice in avatarId or imageValue. On TV the picture
 * buttons are wired directly, while on other devices tapping the avatar opens a chooser dialog.
 * Register and delete pass this fragment to addProfile or removeProfile as the callback, and a
 * successful onSuccess pops the back stack.
 */
package net.selrotia.info3.fragments

import android.app.Activity.RESULT_OK
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.Button
import android.widget.GridView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

import net.selrotia.info3.MainActivity
import net.selrotia.info3.R
import net.selrotia.info3.adapter.AvatarAdapter
import net.selrotia.info3.databinding.FragmentAddProfileBinding
import net.selrotia.info3.utils.DisplayRotatedPhoto
import net.selrotia.info3.utils.IOnBackPressed
import net.selrotia.info3.utils.REQUEST_IMAGE_CAPTURE
import net.selrotia.info3.utils.REQUEST_LOAD_IMG
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils._fileUri
import net.selrotia.info3.utils.addProfile
import net.selrotia.info3.utils.currentPhotoPath
import net.selrotia.info3.utils.dispatchTakePictureIntent
import net.selrotia.info3.utils.onFocus
import net.selrotia.info3.utils.pickGallery
import net.selrotia.info3.utils.removeProfile
import net.selrotia.info3.utils.resIdByName
import net.selrotia.info3.utils.showError

import org.json.JSONObject

/**
 * The constructor values describe the profile being edited, and a null or empty nameValue means a
 * new profile is being created. imageValue is reassigned later to record where the current picture
 * came from: a base64 string, the marker "image", a picture URL, or null for a built-in avatar.
 */
class AddProfileFragment(
    var idValue: Int?,
    var nameValue: String?,
    var genderValue: String?,
    var birthdayValue: String?,
    var imageValue: String?,
    var avatarIdValue: Int?
) : Fragment(), VolleyCallback, IOnBackPressed {

    /**
     * Holds the number used to build drawable names of the form "a_N". It is overwritten with
     * avatarIdValue in onViewCreated, so the default of 1 only lasts until then, and a null
     * avatarIdValue makes it null.
     */
    var avatarId: Int? = 1
    /**
     * Created in onCreateView. It must exist before onActivityResult forwards unmatched results to
     * it.
     */
    lateinit var callbackManager: CallbackManager
    private lateinit var binding: FragmentAddProfileBinding
    /**
     * Holds one of "M", "F" or "O". Only the gender button click handlers set it, and register
     * passes it to addProfile.
     */
    var genderVal = "M"
    val requestOptions = RequestOptions.circleCropTransform()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Registering here means a login started through loginButton returns through
        // onActivityResult and callbackManager to onSuccess. onSuccess then fetches the picture
        // with getFbInfo. A cancelled login does nothing, and a failed one only prints the
        // exception.
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    getFbInfo()
                }

                override fun onCancel() {}
                override fun onError(exception: FacebookException) {
                    exception.printStackTrace()
                }
            })

        // The binding has to be assigned here because onViewCreated and every later handler read
        // it.
        binding = FragmentAddProfileBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.registerBtn.setOnFocusChangeListener { view, b ->
            onFocus(view, b, 0.11f, 0.61f, 0.10f, 0.60f)
        }

        // A non-empty nameValue switches the form to edit mode, so the register button reads
        // update and the delete button becomes visible.
        if (!nameValue.isNullOrEmpty()) {
            binding.registerBtn.setText(R.string.update_txt)
            binding.deleteBtn.visibility = View.VISIBLE

            // The "Anonymous" profile shows the Firebase user's name and photo instead of the
            // stored name. The photo is loaded only when photoUrl is non-null and non-empty.
            if (nameValue == "Anonymous") {
                binding.fullName.setText(Firebase.auth.currentUser!!.displayName)
                if (Firebase.auth.currentUser!!.photoUrl != null && Firebase.auth.currentUser!!.photoUrl.toString()  != "") {
                    Glide.with(requireActivity())
                        .load(
                            Firebase.auth.currentUser!!.photoUrl
                        )
                        .apply(requestOptions)
                        .error(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.man
                            )
                        ).into(binding.avatar)
                }
            } else {
                binding.fullName.setText(nameValue)
            }
        } else {
            // A new profile is prefilled from the Firebase user. Without a usable photoUrl the
            // avatar is left for the built-in fallback further down.
            binding.fullName.setText(Firebase.auth.currentUser!!.displayName)
            if (Firebase.auth.currentUser!!.photoUrl != null && Firebase.auth.currentUser!!.photoUrl.toString()  != "") {
                Glide.with(requireActivity())
                    .load(
                        Firebase.auth.currentUser!!.photoUrl
                    )
                    .apply(requestOptions)
                    .error(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.man
                        )
                    ).into(binding.avatar)
            }
        }

        // This assignment must come before the fallback avatar load below, which builds its
        // drawable name from avatarId.
        avatarId = avatarIdValue

        // On TV the picture buttons in the layout are used directly. Focusing a button turns its
        // text black, and losing focus turns it white again.
        if (MainActivity.isTV()) {
            binding.fbPic!!.setOnFocusChangeListener { view, b ->
                if (b) {
                    (view as Button).setTextColor(
                        ContextCompat.getColor(
                            view.context,
                            android.R.color.black
                        )
                    )
                } else {
                    (view as Button).setTextColor(
                        ContextCompat.getColor(
                            view.context,
                            android.R.color.white
                        )
                    )
                }
            }

            binding.pickAvatar!!.setOnFocusChangeListener { view, b ->
                if (b) {
                    (view as Button).setTextColor(
                        ContextCompat.getColor(
                            view.context,
                            android.R.color.black
                        )
                    )
                } else {
                    (view as Button).setTextColor(
                        ContextCompat.getColor(
                            view.context,
                            android.R.color.white
                        )
                    )
                }
            }

            binding.fbPic!!.setOnClickListener {
                openFacebookPic()
            }

            binding.pickAvatar!!.setOnClickListener {
                openAvatarDialog()
            }
        } else {
            // On other devices the pencil forwards its click to the avatar, so tapping either one
            // opens the same picture chooser.
            binding.pencil!!.setOnClickListener {
                binding.avatar.performClick()
            }

            binding.avatar.setOnClickListener {

                // custom dialog
                val dialog = Dialog(
                    view.context,
                    if (MainActivity.isTV()) R.style.AppTheme else R.style.AppMobileTheme
                )
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(true)
                dialog.setContentView(R.layout.pick_pic_layout)

                // The window is taken from the dialog after setContentView so the dialog's entry
                // and exit animation style can be set.
                val window = dialog!!.window
                window!!.attributes.windowAnimations = R.style.dialog_animation

                // set the custom dialog buttons
                val fbPic = dialog.findViewById<Button>(R.id.fb_pic)
                val pickAvatar = dialog.findViewById<Button>(R.id.pickAvatar)
                val takePhoto = dialog.findViewById<Button>(R.id.takePhoto)
                val pickGalleryBtn = dialog.findViewById<Button>(R.id.pick_gallery)

                fbPic.setOnClickListener {
                    openFacebookPic()
                    dialog.dismiss()
                }

                pickAvatar.setOnClickListener {
                    openAvatarDialog()
                    dialog.dismiss()
                }

                // The capture result comes back to onActivityResult under REQUEST_IMAGE_CAPTURE,
                // where the photo is read from currentPhotoPath.
                takePhoto.setOnClickListener {
                    dispatchTakePictureIntent(
                        requireActivity(),
                        "net.selrotia.info3.live.provider"
                    )
                    dialog.dismiss()
                }

                // The gallery result comes back to onActivityResult under REQUEST_LOAD_IMG.
                pickGalleryBtn.setOnClickListener {
                    pickGallery(requireActivity())
                    dialog.dismiss()
                }

                dialog.show()
            }
        }

        // Passing this fragment as the callback means a completed removal reaches onSuccess, which
        // pops the back stack.
        binding.deleteBtn.setOnClickListener {
            removeProfile(requireContext(), this, idValue)
        }

        binding.maleBtn.setOnFocusChangeListener { view, b ->
            onFocus(view, b, 0.09f, 0.14f, 0.08f, 0.13f)
        }

        binding.femaleBtn.setOnFocusChangeListener { view, b ->
            onFocus(view, b, 0.09f, 0.14f, 0.08f, 0.13f)
        }

        binding.noneBtn.setOnFocusChangeListener { view, b ->
            onFocus(view, b, 0.09f, 0.14f, 0.08f, 0.13f)
        }

        // Each gender handler paints its own button with colorPrimary and resets the other two to
        // the TV or mobile background colour. As a result, exactly one of the three buttons looks
        // selected.
        binding.maleBtn.setOnClickListener {
            genderVal = "M"

            binding.maleBtn.setBackgroundColor(resources.getColor(R.color.colorPrimary, null))
            if (MainActivity.isTV()) {
                binding.femaleBtn.setBackgroundColor(
                    resources.getColor(
                        R.color.buttonBgColor,
                        null
                    )
                )
                binding.noneBtn.setBackgroundColor(
                    resources.getColor(
                        R.color.buttonBgColor,
                        null
                    )
                )
            } else {
                binding.femaleBtn.setBackgroundColor(
                    resources.getColor(
                        R.color.buttonBgColor_mobile,
                        null
                    )
                )
                binding.noneBtn.setBackgroundColor(
                    resources.getColor(
                        R.color.buttonBgColor_mobile,
                        null
                    )
                )
            }
        }

        binding.femaleBtn.setOnClickListener {
            genderVal = "F"

            binding.femaleBtn.setBackgroundColor(resources.getColor(R.color.colorPrimary, null))
            if (MainActivity.isTV()) {
                binding.maleBtn.setBackgroundColor(resources.getColor(R.color.buttonBgColor, null))
                binding.noneBtn.setBackgroundColor(resources.getColor(R.color.buttonBgColor, null))
            } else {
                binding.maleBtn.setBackgroundColor(
                    resources.getColor(
                        R.color.buttonBgColor_mobile,
                        null
                    )
                )
                binding.noneBtn.setBackgroundColor(
                    resources.getColor(
                        R.color.buttonBgColor_mobile,
                        null
                    )
                )
            }
        }

        binding.noneBtn.setOnClickListener {
            genderVal = "O"

            binding.noneBtn.setBackgroundColor(resources.getColor(R.color.colorPrimary, null))
            if (MainActivity.isTV()) {
                binding.maleBtn.setBackgroundColor(resources.getColor(R.color.buttonBgColor, null))
                binding.femaleBtn.setBackgroundColor(
                    resources.getColor(
                        R.color.buttonBgColor,
                        null
                    )
                )
            } else {
                binding.maleBtn.setBackgroundColor(
                    resources.getColor(
                        R.color.buttonBgColor_mobile,
                        null
                    )
                )
                binding.femaleBtn.setBackgroundColor(
                    resources.getColor(
                        R.color.buttonBgColor_mobile,
                        null
                    )
                )
            }
        }

        // The saved gender is restored by simulating a click, so genderVal and the button colours
        // are updated by the same handlers as a user tap. Any value other than "F" or "O",
        // including null, selects male.
        when (genderValue) {
            "F" -> {
                binding.femaleBtn.performClick()
            }
            "O" -> {
                binding.noneBtn.performClick()
            }
            else -> {
                binding.maleBtn.performClick()
            }
        }

        if (!birthdayValue.isNullOrEmpty()) {
            binding.year.setText(birthdayValue)
        }

        // A stored picture decoded from base64 takes precedence. If the Firebase photo was loaded
        // above, this later load replaces it in the view.
        if (!imageValue.isNullOrEmpty()) {
            val decodedString: ByteArray = Base64.decode(imageValue, Base64.DEFAULT)
            val decodedByte =
                BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)

            Glide.with(requireContext())
                .load(decodedByte)
                .apply(requestOptions)
                .error(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.man
                    )
                ).into(binding.avatar)
        } else if (Firebase.auth.currentUser!!.photoUrl == null || Firebase.auth.currentUser!!.photoUrl.toString()  == "") {
            // The built-in avatar is used only when there is no stored image and no Firebase
            // photo. For example, an avatarId of 3 gives the name "a_3", which resIdByName
            // resolves to a drawable id.
            Glide.with(requireContext())
                .load(
                    resIdByName(
                        "a_$avatarId", "drawable",
                        requireContext()
                    )
                )
                .apply(requestOptions)
                .error(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.man
                    )
                ).into(binding.avatar)
        }

        // Both the year and the name must be non-empty after trimming, otherwise an error dialog
        // is shown. addProfile receives the original nameValue alongside the edited name and
        // idValue. It also gets the drawable currently shown in the avatar view together with
        // imageValue, so the picture on screen travels with its source marker.
        binding.registerBtn.setOnClickListener {
            if (binding.year.text.toString().trim()
                    .isNotEmpty() && binding.fullName.text.toString().trim().isNotEmpty()
            ) {
                addProfile(
                    requireContext(),
                    this,
                    binding.year.text.toString().trim(),
                    genderVal,
                    avatarId.toString(),
                    imageValue,
                    binding.avatar.drawable,
                    nameValue,
                    binding.fullName.text.toString().trim(),
                    idValue
                )
            } else {
                showError(requireContext(), R.string.fill_all_fields, R.string.error)
            }
        }

    }

    /**
     * Called after a successful add, update or removal, and returns to the previous screen.
     */
    override fun onSuccess(result: JSONObject?) {
        // Go back
        fragmentManager?.popBackStack()
    }

    /**
     * A failed request leaves the form exactly as the user left it.
     */
    override fun onError() {
        // Do nothing
    }

    /**
     * Shows the built-in avatar grid in a dialog themed for TV or mobile. Choosing a cell updates
     * the avatar view and the saved selection.
     */
    fun openAvatarDialog() {
        // custom dialog
        val dialog = Dialog(
            requireContext(),
            if (MainActivity.isTV()) R.style.AppTheme else R.style.MyTheme
        )

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.avatar_layout)

        val window = dialog!!.window
        window!!.attributes.windowAnimations = R.style.dialog_animation

        // set the custom dialog's avatar grid
        val gridView = dialog.findViewById<GridView>(R.id.gridview)

        val adapter = AvatarAdapter(requireContext())
        gridView.adapter = adapter
        // Grid positions start at zero while drawable names start at one. Tapping position 0
        // therefore loads "a_1" and sets avatarId to 1. Clearing imageValue records that the
        // picture now comes from the built-in set rather than a photo or URL.
        gridView.onItemClickListener = AdapterView.OnItemClickListener { parent, v, position, id ->
            Glide.with(requireContext())
                .load(
                    resIdByName(
                        "a_" + (position + 1), "drawable",
                        requireContext()
                    )
                )
                .apply(requestOptions)
                .error(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.man
                    )
                ).into(binding.avatar)
            avatarId = position + 1
            imageValue = null

            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * With a current, unexpired access token the picture is fetched straight away. Otherwise
     * loginButton is clicked, and its result reaches getFbInfo through the callback registered in
     * onCreateView.
     */
    fun openFacebookPic() {
        val accessToken = AccessToken.getCurrentAccessToken()
        val isLoggedIn = accessToken != null && !accessToken.isExpired
        if (!isLoggedIn) {
            binding.loginButton.performClick()
        } else {
            getFbInfo()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * There are three branches. A camera or gallery result needs RESULT_OK, so a cancelled capture
     * leaves the picture as it was. Everything else is forwarded to the Facebook callbackManager and
     * then to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK && currentPhotoPath != null) {
            val bitmap = DisplayRotatedPhoto(currentPhotoPath)

            Glide.with(requireContext())
                .load(bitmap)
                .apply(requestOptions)
                .error(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.man
                    )
                ).into(binding.avatar)

            // Setting the marker "image" replaces any earlier base64 string or URL, so imageValue
            // tells addProfile that the picture came from the device. _fileUri is cleared once the
            // photo has been displayed.
            imageValue = "image"
            _fileUri = null
        } else if (requestCode == REQUEST_LOAD_IMG && resultCode == RESULT_OK) {
            // The gallery returns a content URI, which Glide loads directly into the avatar view.
            val selectedImage = data!!.data

            Glide.with(requireContext())
                .load(selectedImage)
                .apply(requestOptions)
                .error(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.man
                    )
                ).into(binding.avatar)

            imageValue = "image"
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data)
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Sends an asynchronous Graph "me" request using the current access token. The callback
     * inserts the returned id into the large-picture URL, stores that URL in imageValue and loads
     * it into the avatar view. A null result object or a missing id throws inside the try block;
     * the exception is printed and the avatar stays unchanged.
     */
    private fun getFbInfo() {
        val request = GraphRequest.newMeRequest(
            AccessToken.getCurrentAccessToken()
        ) { `object`, response ->
            try {
                val image =
                    "https://graph.facebook.com/" + `object`!!.getString("id") + "/picture?type=large"
                imageValue = image

                Glide.with(requireContext())
                    .load(image)
                    .apply(requestOptions)
                    .error(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.man
                        )
                    ).into(binding.avatar)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val parameters = Bundle()
        // Only the id and the large picture are requested, because the id is all the callback
        // reads.
        parameters.putString("fields", "id,picture.type(large)")
        request.parameters = parameters
        request.executeAsync()
    }

    override fun onResume() {
        super.onResume()

        // Logs a screen-view analytics event with the screen name "add_profile" on every resume,
        // so returning from a dialog or another activity counts again.
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "add_profile")
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // After a permission grant, request code 101 starts the camera and 102 opens the gallery.
        // An empty result array or a denial does nothing.
        when (requestCode) {
            101 -> if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dispatchTakePictureIntent(
                    requireActivity(),
                    "net.selrotia.info3.live.provider"
                )
            }
            102 -> if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickGallery(requireActivity())
            }
        }
    }

    /******** If anonymous - make Back btn stuck  */
    override fun onBackPressed(): Boolean {
        return nameValue == "Anonymous"
    }

}

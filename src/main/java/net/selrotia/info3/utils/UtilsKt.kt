/*
 * Collects app-wide helpers for encrypted preference storage, camera and gallery capture, photo
 * orientation, date and number formatting, focus resizing, onboarding hint overlays, TLS trust and
 * modal dialogs. Several functions share top-level mutable state: encryptedSharedPreferences must
 * be set by initEncryptedSharedPreferences before any save or read helper runs, and that same call
 * also loads textHeadlineSize. The camera path chains dispatchTakePictureIntent through
 * createImageFile, which leaves the target file in currentPhotoPath and _fileUri for the result
 * handler to read after the capture activity returns with REQUEST_IMAGE_CAPTURE.
 */
@file:JvmName("UtilsKt")

package net.selrotia.info3.utils

import android.app.Activity
import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
import android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.media.ExifInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.Html
import android.text.Spanned
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.gson.Gson
import com.takusemba.spotlight.OnTargetListener
import com.takusemba.spotlight.Target
import com.takusemba.spotlight.shape.Shape
import com.android.volley.toolbox.JsonObjectRequest
import java.io.BufferedInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.math.BigInteger
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import net.selrotia.info3.R
import net.selrotia.info3.bean.Profile

/**
 * Holds the single encrypted store behind every save and read helper here. Touching it before
 * initEncryptedSharedPreferences runs throws UninitializedPropertyAccessException.
 */
lateinit var encryptedSharedPreferences : SharedPreferences

/**
 * Needs to run once, early, before any other helper in this file touches preferences; the last
 * step reads the stored headline size, so it depends on the store created just above it.
 */
fun initEncryptedSharedPreferences(mContext: Context) {

    // The default alias makes every call reuse the same Keystore-backed master key, so values
    // written in earlier sessions can still be decrypted.
    val masterKey: MasterKey  = MasterKey.Builder(mContext, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()
    // The file name "info3" is the on-disk store name; keys are encrypted deterministically with
    // AES256-SIV so they can still be looked up, while values use AES256-GCM.
    encryptedSharedPreferences = EncryptedSharedPreferences.create(
        mContext,
        "info3",
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)

    textHeadlineSize = readFontValue(mContext, "font")
}

fun saveEncryptedValue(key: String, value: String) {
    encryptedSharedPreferences.edit().putString(key, value).apply()
}

/**
 * A missing key comes back as the empty string rather than null, so callers cannot tell an absent
 * value from a stored empty one.
 */
fun readEncryptedValue(key: String): String {
    return encryptedSharedPreferences.getString(key, "").toString()
}

/**
 * Any Serializable is stored as Gson JSON text under the key, but readEncryptedProfValue only
 * deserializes that text as Profile.
 */
fun saveEncryptedProfValue(key: String, value: Serializable) {
    val gson = Gson()
    val json = gson.toJson(value)
    encryptedSharedPreferences.edit().putString(key, json).apply()
}

/**
 * Any parsing failure from Gson is caught and turned into null, so a corrupt or mismatched entry
 * reads the same as no profile.
 */
fun readEncryptedProfValue(key: String): Profile? {
    val gson = Gson()
    try {
        return gson.fromJson(
            encryptedSharedPreferences.getString(key, "").toString(), Profile::class.java
        )
    } catch (ex: Exception) {
        return null
    }
}

/**
 * The default depends on the isTablet boolean resource: 20 on tablets and 16 otherwise, used only
 * while no value is stored under the key.
 */
fun readFontValue(mContext:Context, key: String): Float {
    return if (mContext.resources.getBoolean(R.bool.isTablet)) {
        encryptedSharedPreferences.getFloat(key, 20F)
    } else
        encryptedSharedPreferences.getFloat(key, 16F)
}


fun saveFontValue(key: String, value: Float) {
    encryptedSharedPreferences.edit().putFloat(key, value).apply()
}

/**
 * Set from storage in initEncryptedSharedPreferences and changed in memory by setHeadlineSize; the
 * 16 here holds only until that init call runs.
 */
var textHeadlineSize: Float = 16F

fun setHeadlineSize(size: Float) {
    textHeadlineSize = size
}

@JvmName("readTextHeadlineSize") fun getTextHeadlineSize(): Float = textHeadlineSize

/**
 * Grows the view from 35% to 38% of the parent width and from 8% to 9% of its height while
 * focused. The view must sit inside a ConstraintLayout, or the cast throws ClassCastException.
 */
fun onFocus(view: View, hasFocus: Boolean) {
    if (hasFocus) {
        (view.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.38F
        (view.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight = 0.09F
        // Changing layout params does not redraw by itself; requestLayout makes the parent measure
        // the view again with the new percentages.
        view.requestLayout()
    } else {
        (view.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.35F
        (view.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight = 0.08F
        view.requestLayout()
    }
}

/**
 * Same as the fixed-size overload, but the caller gives both size pairs as fractions of the
 * parent's width and height.
 */
fun onFocus(
    view: View, hasFocus: Boolean, selectedHeight: Float, selectedWidth: Float,
    unselectedHeight: Float, unselectedWidth: Float
) {
    if (hasFocus) {
        (view.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = selectedWidth
        (view.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight = selectedHeight
        view.requestLayout()
    } else {
        (view.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = unselectedWidth
        (view.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight = unselectedHeight
        view.requestLayout()
    }
}

/**
 * Counts the device as online only when the active network uses cellular or Wi-Fi; any other
 * transport, or no active network, returns false. This reports the transport type, not whether the
 * internet can actually be reached.
 */
fun isOnline(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork = connectivityManager.activeNetwork
    var online = false
    if (activeNetwork != null) {
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)!!
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        ) {
            online = true
        }
    }
    return online
}

/**
 * A null name throws NotFoundException right away, while a non-null name that matches nothing
 * makes getIdentifier return 0, which the caller must check for.
 */
fun resIdByName(resIdName: String?, resType: String, context: Context): Int {
    val pkgName: String = context.packageName
    if (resIdName == null) {
        throw Resources.NotFoundException()
    }
    val resID: Int = context.resources.getIdentifier(resIdName, resType, pkgName)
    return resID
}

/**
 * Takes a duration in seconds and folds hours into minutes as "mm:ss". For example, 3725.0 gives
 * hrs 1, mins 2 and sec 5, so the result is "62:05". The fraction is truncated, and null throws
 * through the !! operator.
 */
fun convertToMinutes(duration: Double?): String {
    val hrs = (duration!!.toInt() / 3600)
    val mins = ((duration.toInt() - hrs * 3600) / 60)
    val sec = ((duration.toInt() - hrs * 3600 - mins * 60))
    return String.format("%02d:%02d", hrs * 60 + mins, sec)
}

/**
 * Drawing a custom colour in the status bar needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS; setting only
 * statusBarColor would have no visible effect without it.
 */
fun ChangeStatusBarColor(activity: Activity, color: Int) {
    activity.window.apply {
        this.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        this.statusBarColor = color
    }
}

@JvmName("changeStatusBarColorOf") fun Activity.ChangeStatusBarColor(color: Int) = ChangeStatusBarColor(this, color)

/**
 * Parses an ISO-like timestamp as GMT and formats it in the device's short date-time style and
 * time zone. Any failure, including an unparseable input that leaves parsedDate null, falls into
 * the outer catch and returns an empty string.
 */
fun convertToAgo(date: String?): String {
    return try {
        var simpleDateFormat = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss",
            Locale.getDefault()
        )
        simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT")
        var parsedDate: Date? = null
        try {
            parsedDate = simpleDateFormat.parse(date)
        } catch (e: ParseException) {
        }
        val calendar = Calendar.getInstance()
        val currentCalendar = Calendar.getInstance()
        calendar.time = parsedDate
        val fmt = DateFormat.getDateTimeInstance(
            DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault()
        ) as SimpleDateFormat

        // Drop the year from the pattern for dates in the current year
        if (currentCalendar[Calendar.YEAR] == calendar[Calendar.YEAR]) {
            // Removes the year field together with any separators around it and puts one space in
            // their place, so "M/d/yy, h:mm a" becomes "M/d h:mm a".
            val pattern: String = "[^\\p{Alpha}]*y+[^\\p{Alpha}]*"
            fmt.applyPattern(fmt.toPattern().replace(pattern.toRegex(), " "))
        }
        fmt.format(parsedDate)
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

fun verifyStoragePermissions(activity: Activity, requestCode: Int): Boolean {
    return true
}

/**
 * The photo is written to a temp file under the app's external Pictures folder, shared through
 * FileProvider under the given authority. The result comes back to the activity with
 * REQUEST_IMAGE_CAPTURE, and the caller then reads _fileUri or currentPhotoPath.
 */
fun dispatchTakePictureIntent(activity: Activity, authority: String) {
    if (verifyStoragePermissions(activity, 101)) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.resolveActivity(activity.packageManager)
        // Create the File where the photo should go
        var photoFile: File? = null
        try {
            photoFile = createImageFile(activity)
        } catch (ex: IOException) {
            // Error occurred while creating the File
            ex.printStackTrace()
        }
        // Continue only if the File was successfully created
        if (photoFile != null) {
            // The authority must match a FileProvider declared in the manifest, or getUriForFile
            // throws IllegalArgumentException.
            _fileUri = FileProvider.getUriForFile(
                activity,
                authority,
                photoFile
            )
            // EXTRA_OUTPUT makes the camera write the full image to this URI instead of returning
            // only a thumbnail in the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, _fileUri)
            try {
                activity.startActivityForResult(intent, REQUEST_IMAGE_CAPTURE)
            } catch (ex: ActivityNotFoundException) {
                ex.printStackTrace()
            }
        }
    }
}

/**
 * Set by dispatchTakePictureIntent only when a photo file was created; it stays at its old value
 * when creation fails.
 */
var _fileUri: Uri? = null
/**
 * Assigned as a side effect of createImageFile; reading it before any capture has started throws
 * UninitializedPropertyAccessException.
 */
lateinit var currentPhotoPath: String

@Throws(IOException::class)
private fun createImageFile(activity: Activity): File {
    // Create an image file name
    val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
    // The !! throws when external storage is not available; this folder is private to the app and
    // needs no storage permission.
    val storageDir: File = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
    // createTempFile adds random characters after the timestamp prefix, so two captures in the
    // same second still get different files.
    val image: File = File.createTempFile(
        "JPEG_" + timeStamp + "_",  /* prefix */
        ".jpg",  /* suffix */
        storageDir /* directory */
    )
    currentPhotoPath = image.absolutePath
    return image
}

/**
 * Request codes for this file's intents: 1 is camera capture and 2 is gallery pick;
 * onActivityResult uses them to tell the results apart.
 */
val REQUEST_LOAD_IMG: Int = 2
fun pickGallery(activity: Activity) {
    if (verifyStoragePermissions(activity, 102)) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.setType("image/*")
        activity.startActivityForResult(intent, REQUEST_LOAD_IMG)
    }
}

val REQUEST_IMAGE_CAPTURE: Int = 1
val MEDIA_TYPE_IMAGE: Int = 1

fun getOutputMediaFileUri(type: Int): Uri {
    return Uri.fromFile(getOutputMediaFile(type))
}

/**
 * Decodes the file at a reduced sample size and returns a bitmap turned upright according to its
 * EXIF orientation tag. The return inside finally means every exception is swallowed, and the
 * result is then null.
 */
@Suppress("DEPRECATION")
fun DisplayRotatedPhoto(path: String): Bitmap? {
    val bmOptions = BitmapFactory.Options()
    bmOptions.inJustDecodeBounds = true
    BitmapFactory.decodeFile(path, bmOptions)
    var photoW = bmOptions.outWidth
    var photoH = bmOptions.outHeight
    var scaleFactor = 2
    while (photoW / 2 >= 400 && photoH / 2 >= 400)
    {
        scaleFactor++
        photoW /= 2
        photoH /= 2
    }
    val bmOptions1 = BitmapFactory.Options()
    // inSampleSize makes the decoder skip pixels, so the bitmap takes less memory than a
    // full-resolution decode.
    bmOptions1.inSampleSize = scaleFactor
    var bm = BitmapFactory.decodeFile(path, bmOptions1)

    var rotatedBitmap: Bitmap? = null

    try {
        // Images with no orientation tag fall back to ORIENTATION_NORMAL, which lands in the else
        // branch with an identity scale.
        val ei = ExifInterface(path)
        val orientation = ei.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
            // ROTATE_270 is turned by -90 degrees, which has the same effect as 270 degrees.
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90f)
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                matrix.setRotate(180f)
                matrix.postScale(-1f, 1f)
            }

            ExifInterface.ORIENTATION_TRANSPOSE -> {
                matrix.setRotate(90f)
                matrix.postScale(-1f, 1f)
            }

            ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.setRotate(-90f)
                matrix.postScale(-1f, 1f)
            }

            else -> matrix.setScale(1f, 1f)
        }
        //rotate and scale.
        rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true)
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        return rotatedBitmap

    }

}

/**
 * Uses the URI's path as a file path, so it only works for file-scheme URIs, and a URI without a
 * path throws through the !! operator. It stops halving at 200 instead of 400.
 */
@Suppress("DEPRECATION")
fun DisplayRotatedPhoto(path: Uri): Bitmap? {
    val filePath = path.path!!
    val bmOptions = BitmapFactory.Options()
    bmOptions.inJustDecodeBounds = true
    BitmapFactory.decodeFile(filePath, bmOptions)

    var photoW = bmOptions.outWidth
    var photoH = bmOptions.outHeight
    var scaleFactor = 2
    while (photoW / 2 >= 200 && photoH / 2 >= 200)
    {
        scaleFactor++
        photoW /= 2
        photoH /= 2
    }
    val bmOptions1 = BitmapFactory.Options()
    bmOptions1.inSampleSize = scaleFactor
    var bm = BitmapFactory.decodeFile(filePath, bmOptions1)

    var rotatedBitmap: Bitmap? = null
    try {
        val ei = ExifInterface(filePath)
        val orientation = ei.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90f)
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                matrix.setRotate(180f)
                matrix.postScale(-1f, 1f)
            }

            ExifInterface.ORIENTATION_TRANSPOSE -> {
                matrix.setRotate(90f)
                matrix.postScale(-1f, 1f)
            }

            ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.setRotate(-90f)
                matrix.postScale(-1f, 1f)
            }

            else -> matrix.setScale(1f, 1f)
        }
        //rotate and scale.
        rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, matrix, true)
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        return rotatedBitmap
    }
}

/**
 * Builds a timestamped JPEG path in the shared public Pictures folder without creating the file;
 * any type other than MEDIA_TYPE_IMAGE returns null.
 */
private fun getOutputMediaFile(type: Int): File? {
    // Create a media file name
    val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
    val mediaFile: File
    if (type == MEDIA_TYPE_IMAGE) {
        mediaFile = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            File.separator + "IMG_" + timeStamp + ".jpg"
        )
    } else {
        return null
    }
    return mediaFile
}

/**
 * Returns the view's bounds in screen coordinates: left and top come from getLocationOnScreen, and
 * right and bottom add the view's current width and height. A null view gives null.
 */
fun locateView(v: View?): Rect? {
    val loc_int = IntArray(2)
    if (v == null) return null
    try {
        v.getLocationOnScreen(loc_int)
    } catch (npe: NullPointerException) {
        return null
    }
    val location = Rect()
    location.left = loc_int[0]
    location.top = loc_int[1]
    location.right = location.left + v.width
    location.bottom = location.top + v.height
    return location
}


/**
 * Sends only the description as plain text through the system share sheet.
 */
fun shareContent(activity: Activity, headline: String, description: String, image: String) {

    val i = Intent(Intent.ACTION_SEND)
    i.setType("text/plain")
    i.putExtra(Intent.EXTRA_TEXT, description)
    activity.startActivity(i)
}

/**
 * Scales by density relative to the 160 dpi baseline, so 10 dp on a 480 dpi screen gives 10 × 3 =
 * 30 px.
 */
fun convertDpToPixel(dp: Float, context: Context): Float {
    val resources: Resources = context.resources
    val metrics: DisplayMetrics = resources.displayMetrics
    val px = dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    return px
}

/**
 * padStart puts back the leading zeros that BigInteger drops, so the hex string is always 32
 * characters long.
 */
fun String.md5(): String {
    val md = MessageDigest.getInstance("MD5")
    return BigInteger(1, md.digest(toByteArray())).toString(16).padStart(32, '0')
}

@JvmName("md5Of") fun md5(s: String): String = s.md5()

/**
 * The image getter resolves <img> tags in the HTML and needs the target TextView; legacy mode
 * keeps blank lines between block elements.
 */
fun displayHtml(html: String, context: Context, htmlTextView: TextView) {
    val imageGetter: Html.ImageGetter = ImageGetter(context.resources, htmlTextView)
    val spanned: Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null)
    htmlTextView.setText(spanned)
}

/**
 * Returns 0 when the attribute is not defined in the activity's theme or does not point to a
 * resource.
 */
fun getResourceFromAttr(activity: Activity, @AttrRes attributeId: Int): Int {
    val typedValue = TypedValue()
    val theme = activity.theme
    theme.resolveAttribute(attributeId, typedValue, true)
    return typedValue.resourceId
}

/**
 * getMyMemoryState fills in the record for the calling process only; both foreground and visible
 * importance count as foregrounded.
 */
fun isAppInforegrounded(): Boolean {
    val appProcessInfo = ActivityManager.RunningAppProcessInfo()
    ActivityManager.getMyMemoryState(appProcessInfo)
    return (appProcessInfo.importance == IMPORTANCE_FOREGROUND
            || appProcessInfo.importance == IMPORTANCE_VISIBLE)
}

@Throws(
    CertificateException::class,
    IOException::class,
    KeyStoreException::class,
    NoSuchAlgorithmException::class,
    KeyManagementException::class
)
/**
 * Builds a socket factory whose trust store holds only the single certificate from the raw
 * resource R.raw.info3. Servers whose chain does not lead to that certificate fail the handshake,
 * even if the system trusts them.
 */
fun getSocketFactory(context: Context): SSLSocketFactory {
    val cf = CertificateFactory.getInstance("X.509")
    val `is`: InputStream = BufferedInputStream(context.resources.openRawResource(R.raw.info3))
    val ca = try {
        cf.generateCertificate(`is`)
    } finally {
        // Closing the stream in finally releases the raw resource even when certificate parsing
        // throws.
        `is`.close()
    }

    // Create a KeyStore containing our trusted CAs
    val keyStoreType = KeyStore.getDefaultType()
    val keyStore = KeyStore.getInstance(keyStoreType)
    // Loading with null creates an empty in-memory key store, so only the certificate added on the
    // next line is trusted.
    keyStore.load(null, null)
    keyStore.setCertificateEntry("ca", ca)

    // Create a TrustManager that trusts the CAs in our KeyStore
    val tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm()
    val tmf = TrustManagerFactory.getInstance(tmfAlgorithm)
    tmf.init(keyStore)

    val context2 = SSLContext.getInstance("TLS")
    context2.init(null, tmf.trustManagers, null)
    return context2.socketFactory
}

/**
 * Adds a spotlight target anchored on view to targets and returns the overlay. Because inflate
 * gets a non-null root, it attaches the layout to the FrameLayout and returns that FrameLayout.
 */
fun buildHint(
    fragment: Fragment, @StringRes title: Int, targets: ArrayList<Target>,
    shape: Shape, view: View, isHintUp: Boolean
): View {
    val overlay = FrameLayout(fragment.requireContext())
    val overlayLayout: View
    if (isHintUp)
        overlayLayout = fragment.layoutInflater.inflate(R.layout.layout_hint_up, overlay)
    else
        overlayLayout = fragment.layoutInflater.inflate(R.layout.layout_target, overlay)

    targets.add(
        Target.Builder()
            .setAnchor(view)
            .setShape(shape)
            .setOverlay(overlayLayout)
            .setOnTargetListener(object : OnTargetListener {
                // The text is filled in lazily when the spotlight reaches this target; both
                // layouts must contain a TextView with id custom_text, or this throws.
                override fun onStarted() {
                    val text = overlayLayout.findViewById<TextView>(R.id.custom_text)
                    text.setText(title)
                }

                override fun onEnded() {
                }
            })
            .build()
    )

    return overlayLayout
}

/**
 * Same as the title-only overload, but the overlay shows the title and hint strings joined as
 * "Title. Hint".
 */
fun buildHint(
    fragment: Fragment, @StringRes title: Int, @StringRes hint: Int, targets: ArrayList<Target>,
    shape: Shape, view: View, isHintUp: Boolean
): View {
    val overlay = FrameLayout(fragment.requireContext())
    val overlayLayout = if (isHintUp)
        fragment.layoutInflater.inflate(R.layout.layout_hint_up, overlay)
    else
        fragment.layoutInflater.inflate(R.layout.layout_target, overlay)

    targets.add(
        Target.Builder()
            .setAnchor(view)
            .setShape(shape)
            .setOverlay(overlayLayout)
            .setOnTargetListener(object : OnTargetListener {
                override fun onStarted() {
                    val text = overlayLayout.findViewById<TextView>(R.id.custom_text)
                    text.setText(fragment.getString(title) + ". " + fragment.getString(hint))
                }

                override fun onEnded() {
                }
            })
            .build()
    )

    return overlayLayout
}

/**
 * Context-based variant for callers without a fragment; it inflates through
 * LayoutInflater.from(context) instead of the fragment's inflater.
 */
fun buildHint(
    context: Context, @StringRes title: Int, targets: ArrayList<Target>,
    shape: Shape, view: View, isHintUp: Boolean
): View {
    val overlay = FrameLayout(context)
    val overlayLayout: View
    if (isHintUp)
        overlayLayout = LayoutInflater.from(context).inflate(R.layout.layout_hint_up, overlay)
    else
        overlayLayout = LayoutInflater.from(context).inflate(R.layout.layout_target, overlay)

    targets.add(
        Target.Builder()
            .setAnchor(view)
            .setShape(shape)
            .setOverlay(overlayLayout)
            .setOnTargetListener(object : OnTargetListener {
                override fun onStarted() {
                    val text = overlayLayout.findViewById<TextView>(R.id.custom_text)
                    text.setText(title)
                }

                override fun onEnded() {
                }
            })
            .build()
    )

    return overlayLayout
}

/**
 * Clears the translucent-status flag and lets content lay out under the status bar. A null window
 * throws through the !! operator.
 */
fun transparentStatusbar(window: Window?) {
    var attributes = window!!.attributes

    attributes.flags =
        attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv()
    window.setAttributes(attributes)

    window.getDecorView().systemUiVisibility =
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
}

/**
 * Uses the 0.299/0.587/0.114 luma weights, so black gives 1.0 (dark) and white gives 0.0. Mid grey
 * 128 gives about 0.498, which is not dark.
 */
fun isDark(color: Int): Boolean {
    var darkness: Double =
        1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255
    return darkness >= 0.5
}

/**
 * Finds the ISO code whose display name in the default locale equals country exactly; if none
 * matches, first() throws NoSuchElementException. The result ends with a newline.
 */
fun toFlagEmoji(country: String): String {
    val code: String =  Locale.getISOCountries().first() { Locale("", it).displayCountry == country }
    if (code.length != 2) {
        return code
    }

    // Shift each letter into the regional indicator symbol range
    val firstLetter: Int = Character.codePointAt(code.uppercase(), 0) + 0x1F1E6 - 0x41
    val secondLetter: Int = Character.codePointAt(code.uppercase(), 1) + 0x1F1E6 - 0x41
    if (!Character.isLetter(code[0]) || !Character.isLetter(code[1])) {
        // Dont attempt to convert something thats not a letter
        return code
    }

    return String(Character.toChars(firstLetter)) + String(Character.toChars(secondLetter)) + "\n"
}

/**
 * Turns text into a hyphenated slug without changing its case. For example, "Café & Crème" becomes
 * "Cafe and Creme" and then "Cafe-and-Creme". Arabic and Armenian letters survive the filter,
 * while other scripts are removed.
 */
fun generateSlug(input: String): String {
    val diacriticsMap: Map<String, String> = mapOf(
        "À" to "A", "Á" to "A", "Â" to "A", "Ã" to "A", "Ä" to "A", "Å" to "A", "Æ" to "AE", "Ç" to "C",
        "È" to "E", "É" to "E", "Ê" to "E", "Ë" to "E", "Ì" to "I", "Í" to "I", "Î" to "I",
        "Ï" to "I", "Ð" to "D", "Ñ" to "N", "Ò" to "O", "Ó" to "O", "Ô" to "O", "Õ" to "O",
        "Ö" to "O", "Ő" to "O", "Ø" to "O", "Ù" to "U", "Ú" to "U", "Û" to "U", "Ü" to "U",
        "Ű" to "U", "Ý" to "Y", "Þ" to "TH", "ß" to "ss", "à" to "a", "á" to "a", "â" to "a",
        "ã" to "a", "ä" to "a", "å" to "a", "æ" to "ae", "ç" to "c", "è" to "e", "é" to "e",
        "ê" to "e", "ë" to "e", "ì" to "i", "í" to "i", "î" to "i", "ï" to "i", "ð" to "d",
        "ñ" to "n", "ò" to "o", "ó" to "o", "ô" to "o", "õ" to "o", "ö" to "o", "ő" to "o",
        "ø" to "o", "ù" to "u", "ú" to "u", "û" to "u", "ü" to "u", "ű" to "u", "ý" to "y",
        "þ" to "th", "ÿ" to "y", "ẞ" to "SS"
    )

     // The diacritic map must run before the character filter, or accented Latin letters would be
     // deleted instead of turned into ASCII.
     return input.replaceStrings(diacriticsMap)
        // remove accents, swap ñ for n, etc
        .replace("&", "and")
        .replace("[^a-zA-Z0-9\\s\\p{sc=Arabic}\\p{sc=Armenian}]".toRegex(), "")
        .replace(" ", "-")
        .replace("-+".toRegex(), "-")
        .trim('-')
}

/**
 * Applies each replacement to the result of the one before it, in the map's iteration order, so a
 * later key can match text produced by an earlier replacement.
 */
fun String.replaceStrings(stringMap: Map<String, String>): String {
    var result = this
    stringMap.forEach { (original, new) ->
        result = result.replace(original, new)
    }
    return result
}

/**
 * Shows a cancelable error dialog; pressing OK also finishes the activity when the context is one,
 * while cancelling with back only closes the dialog.
 */
fun showError(mContext: Context, message: Int, title: Int) {
    val alertDialog = Dialog(mContext, R.style.AlertTheme)

    alertDialog.setCancelable(true)
    alertDialog.setContentView(R.layout.error_layout)

    val btnOk = alertDialog.findViewById<Button>(R.id.dismiss_btn)

    val alert_text = alertDialog.findViewById<TextView>(R.id.alert_text)
    alert_text.setText(message)

    btnOk.setOnClickListener {
        if (mContext is Activity) {
            mContext.finish()
        }
        alertDialog.dismiss()
    }

    alertDialog.show()
    // Focus goes to OK after show() so that keyboard or D-pad users land on the button.
    btnOk.requestFocus()
}

/**
 * Retry closes the dialog and adds the same request object to the Volley queue again, so its
 * original listeners handle the new response.
 */
fun showError(mContext: Context, message: Int, title: Int, postRequest: JsonObjectRequest) {
    val alertDialog = Dialog(mContext, R.style.AlertTheme)

    alertDialog.setCancelable(true)
    alertDialog.setContentView(R.layout.error_retry_layout)

    val btnOk = alertDialog.findViewById<Button>(R.id.dismiss_btn)

    val btnRetry = alertDialog.findViewById<Button>(R.id.retry_btn)

    val alert_text = alertDialog.findViewById<TextView>(R.id.alert_text)
    alert_text.setText(message)

    btnOk.setOnClickListener {
        alertDialog.dismiss()
    }

    btnRetry.setOnClickListener {
        alertDialog.dismiss()
        VolleyController.getInstance(mContext)!!.addToRequestQueue(postRequest)
    }

    alertDialog.show()
    btnOk.requestFocus()
}

/**
 * Same dialog as showError, but OK always finishes the given activity, even when it is not the
 * current screen.
 */
fun showErrorCloseActivity(activity: Activity, message: Int, title: Int) {
    val alertDialog = Dialog(activity, R.style.AlertTheme)

    alertDialog.setCancelable(true)
    alertDialog.setContentView(R.layout.error_layout)

    val btnOk = alertDialog.findViewById<Button>(R.id.dismiss_btn)

    val alert_text = alertDialog.findViewById<TextView>(R.id.alert_text)
    alert_text.setText(message)

    btnOk.setOnClickListener {
        activity.finish()
        alertDialog.dismiss()
    }

    alertDialog.show()
    btnOk.requestFocus()
}

/**
 * Shows a cancelable dialog with a frame animation and returns it; the caller must dismiss it when
 * loading is done.
 */
fun showLoading(mContext: Context): Dialog {
    val alertDialog = Dialog(mContext, R.style.AlertTheme)

    alertDialog.setCancelable(true)
    alertDialog.setContentView(R.layout.loading_layout)

    var params = alertDialog.window!!.attributes
    params?.windowAnimations = R.style.loading_animation

    val loadingImageView: ImageView = alertDialog.findViewById(R.id.loadingImageView)
    // The animation has to be the background so it can be cast to AnimationDrawable on the next
    // step; frame animations do not play until start() is called.
    loadingImageView.setBackgroundResource(R.drawable.loading_animation)

    // Get the background, which has been compiled to an AnimationDrawable object.
    val frameAnimation = loadingImageView.background as AnimationDrawable

    // Start the animation.
    frameAnimation.start()

    alertDialog.show()

    return alertDialog
}

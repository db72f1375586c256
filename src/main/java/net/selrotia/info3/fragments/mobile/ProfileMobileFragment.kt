/*
 * Shows the user's profiles as a grid and sends each tap to one of three actions: choosing a
 * profile, editing one, or creating one. When the view is created, the fragment requests "profile"
 * through postPutConnection and passes itself as the VolleyCallback. onSuccess parses the
 * response, keeps the premium flag, may send the host MainActivity straight to profile creation,
 * and builds a ProfilesAdapter over the shared profiles list. The Edit button switches editVal and
 * the adapter's edit flag together and then redraws the grid. Every error issues the same request
 * again.
 */
package net.selrotia.info3.fragments.mobile

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson

import net.selrotia.info3.MainActivity
import net.selrotia.info3.R
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.databinding.FragmentProfilesBinding
import net.selrotia.info3.utils.ChangeStatusBarColor
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.postPutConnection
import net.selrotia.info3.utils.resIdByName
import net.selrotia.info3.utils.saveEncryptedProfValue

import org.json.JSONArray
import org.json.JSONObject

class ProfileMobileFragment : Fragment(), VolleyCallback {
    /**
     * Stays null until the first successful response; the Edit button checks this to decide
     * whether to fetch again or switch modes.
     */
    var adapter: ProfilesAdapter? = null
    private lateinit var binding: FragmentProfilesBinding

    /**
     * Tracks adapter.edit; both are flipped in the same handler so the button label and the rows
     * agree.
     */
    var editVal = false

    /**
     * Copied from the response's "isPremium" field and written into every Profile the adapter
     * draws or selects.
     */
    var isPremium: Boolean = false

    /**
     * Draws one grid cell per Profile. It keeps the list instance it is given, so later changes to
     * that list appear after notifyDataSetChanged.
     */
    class ProfilesAdapter(context: Activity, callback: VolleyCallback, profilesList: ArrayList<Profile>, edit: Boolean, isPremium: Boolean) : BaseAdapter() {
        var activity: Activity?
        var mDefaultCardImage: Drawable? = null

        var edit: Boolean
        var isPremium: Boolean
        var callback: VolleyCallback
        var profilesList = ArrayList<Profile>()

        init {
            this.activity = context
            this.profilesList = profilesList
            this.edit = edit
            this.isPremium = isPremium
            this.callback = callback
            // Image Glide shows when loading an avatar fails.
            mDefaultCardImage = ContextCompat.getDrawable(context, R.drawable.default_profile)
        }

        override fun getCount(): Int {
            return profilesList.size
        }

        override fun getItem(position: Int): Any {
            return profilesList[position]
        }

        /**
         * Uses the position as the id, so an id belongs to a slot in the list and not to a
         * profile.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        @SuppressLint("SetTextI18n")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?) : View {
            val profile = profilesList[position]
            // Sets the flag on the shared Profile object itself, not on a copy.
            profile.isPremium = isPremium
            var v = convertView
            val vi: LayoutInflater = activity!!.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater
            v = vi.inflate(R.layout.item_profile, null)
            // The edit icon appears only in edit mode and only on real profiles; an avatarId of 0
            // marks the add tile, and null counts as a real profile.
            if(edit && (profile.avatarId == null || profile.avatarId != 0)) {
                v.findViewById<ImageView>(R.id.edit).visibility = View.VISIBLE
            }
            // The position is kept on the view so the click handler can find its profile
            v.contentDescription = position.toString()
            v.setOnClickListener {
                // Reads the position back from contentDescription to find the tapped profile.
                val profileSelected = profilesList[it.contentDescription.toString().toInt()]
                profileSelected.isPremium = isPremium
                // Edit mode on a real profile opens addProfile with its fields. Normal mode on a
                // real profile stores the selection and opens news. The add tile opens addProfile
                // with id 0 and blank fields.
                if(this.edit && (profileSelected.avatarId == null || profileSelected.avatarId != 0)){
                    (activity as MainActivity).addProfile(profileSelected.id, profileSelected.fullName, profileSelected.gender, profileSelected.year, profileSelected.image, profileSelected.avatarId)
                }else{
                    if(profileSelected.avatarId == null || profileSelected.avatarId != 0){
                        // Both values are stored before redirectToNews runs.
                        saveEncryptedProfValue("prof", profileSelected)
                        saveEncryptedProfValue("newsLenght", "h")
                        (activity as MainActivity).redirectToNews(profileSelected)
                    }else{
                        (activity as MainActivity).addProfile(0, "", "", "", "", 1)
                    }
                }
            }
            val requestOptions: RequestOptions = RequestOptions.circleCropTransform()
            println("profile.image===" + profile.image)
            println("profile.avatarId===" + profile.avatarId)
            println("profile.fullName===" + profile.fullName)
            // Picks the picture in this order: the Base64 image if there is one; otherwise
            // default_profile when avatarId is null; otherwise the drawable named "a_" plus
            // avatarId, so the add tile's avatarId 0 gives "a_0". All are circle-cropped.
            if(!profile.image.isNullOrEmpty() && profile.image != ""){
                val decodedString = Base64.decode(profile.image, Base64.DEFAULT)
                val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                Glide.with(activity!!)
                    .load(decodedByte)
                    .apply(requestOptions).error(mDefaultCardImage).into(v.findViewById<ImageView>(R.id.avatar))
            }else{
                if(profile.avatarId == null){
                    Glide.with(activity!!)
                        .load(resIdByName("default_profile", "drawable", activity!!))
                        .apply(requestOptions).error(mDefaultCardImage).into(v.findViewById<ImageView>(R.id.avatar))
                }else{
                    Glide.with(activity!!)
                        .load(resIdByName("a_" + profile.avatarId, "drawable", activity!!))
                        .apply(requestOptions).error(mDefaultCardImage).into(v.findViewById<ImageView>(R.id.avatar))
                }
            }

            v.findViewById<TextView>(R.id.name).text = profile.fullName
            return v
        }
    }

    var profiles = ArrayList<Profile>()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Sets the status bar to the app's status color before the layout is inflated.
        ChangeStatusBarColor(requireActivity(), ContextCompat.getColor(requireContext(), R.color.status_color))

        binding = FragmentProfilesBinding.inflate(layoutInflater)

        return binding.root
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sends a new request every time the view is created; the answer arrives in onSuccess or
        // onError.
        postPutConnection(requireContext(), "profile", this, hashMapOf(), 1, true)
        binding.edit!!.setOnClickListener {
            if(adapter == null){
                // If no response has arrived yet, the button sends the request again instead of
                // switching modes.
                postPutConnection(requireContext(), "profile", this, hashMapOf(), 1, true)
            }else{
                if(editVal){
                    adapter!!.edit = false
                    binding.edit!!.text = getString(R.string.edit)
                }else{
                    adapter!!.edit = true
                    binding.edit!!.text = getString(R.string.done)
                }
                adapter!!.notifyDataSetChanged()
                editVal = !editVal
            }

        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onSuccess(result: JSONObject?) {
        // Expects a "data" array and an "isPremium" boolean; getJSONArray and getBoolean throw
        // JSONException if either is missing.
        val profilesOb: JSONArray = result!!.getJSONArray("data")
        isPremium = result.getBoolean("isPremium")
        // Clears and refills the list in place, so it stays the same instance the adapter reads.
        profiles.clear()
        profiles.addAll(Gson().fromJson(profilesOb.toString(), Array<Profile>::class.java).asList())
        // The Edit button is shown only when at least one profile exists.
        if(profiles.size > 0){
            binding.edit!!.visibility = View.VISIBLE
        }else{
            binding.edit!!.visibility = View.GONE
        }

        // With no profiles the user goes straight to creation; a single profile named "Anonymous"
        // is opened in addProfile with its own fields.
        if(profiles.size == 0){
            (activity as MainActivity).addProfile(0, "", "", "", "", 1)
        }else if(profiles.size == 1 && profiles[0].fullName == "Anonymous"){
            val profile = profiles[0]
            (activity as MainActivity).addProfile(profile.id, profile.fullName, profile.gender, profile.year, profile.image, profile.avatarId)
        }
        // Adds the add tile while there are fewer than six profiles, so 3 profiles give 4 tiles
        // and 6 profiles give none.
        if(profiles.size < 6){
            profiles.add(Profile(null, null, 0, resources.getString(R.string.add_profile), null, 0, null, isPremium, null))
        }
        // Each response builds a new adapter that starts outside edit mode, and editVal with it.
        editVal = false
        adapter = ProfilesAdapter(requireActivity(), this, profiles, false, isPremium)
        binding.profileGridView!!.adapter = adapter
    }

    /**
     * Sends the same request again after a short delay while the fragment is attached, so every
     * failure leads to another attempt.
     */
    override fun onError() {
        if (!isAdded) return
        Handler(Looper.getMainLooper()).postDelayed({
            if (isAdded) postPutConnection(requireContext(), "profile", this, hashMapOf(), 1, true)
        }, 500)
    }

    override fun onResume() {
        super.onResume()
        // Logs a screen-view event named "profiles" each time the fragment resumes.
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "profiles")
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}

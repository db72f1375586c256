/*
 * TV profile picker: a Leanback grid of CardProfilePresenter cards, one per profile from the
 * "profile" request, then the add card (a Profile with avatarId 0, while there are fewer than six
 * profiles) and the edit card. Choosing a profile stores it under "prof" and asks for its
 * preferences with MainActivity as the callback, so MainActivity.onSuccess routes on as it does at
 * launch. In edit mode a profile card opens AddProfileFragment with its fields; the add card
 * opens it blank. The edit card switches edit mode.
 */
package net.selrotia.info3.fragments.tv

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.leanback.app.VerticalGridSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import com.google.gson.Gson
import net.selrotia.info3.MainActivity
import net.selrotia.info3.R
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.presenter.CardProfilePresenter
import net.selrotia.info3.presenter.CustomVerticalGridPresenter
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.getPreferencesWithCategories
import net.selrotia.info3.utils.postPutConnection
import net.selrotia.info3.utils.saveEncryptedProfValue
import org.json.JSONObject

class ProfileFragment : VerticalGridSupportFragment(), VolleyCallback {

    val COLUMNS = 5
    val ZOOM_FACTOR = 1

    var editVal = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val gridPresenter = CustomVerticalGridPresenter(ZOOM_FACTOR, false)
        gridPresenter.numberOfColumns = COLUMNS
        gridPresenter.shadowEnabled = false
        gridPresenter.enableChildRoundedCorners(false)
        gridPresenter.keepChildForeground = false
        setGridPresenter(gridPresenter)

        onItemViewClickedListener = OnItemViewClickedListener { _, item, _, _ ->
            if (item is Profile) {
                val activity = activity as MainActivity
                if (item.avatarId == 0) {
                    activity.addProfile(0, "", "", "", "", 1)
                } else if (editVal) {
                    activity.addProfile(item.id, item.fullName, item.gender, item.year, item.image, item.avatarId)
                } else {
                    saveEncryptedProfValue("prof", item)
                    getPreferencesWithCategories(activity, activity, item.id)
                }
            } else {
                editVal = !editVal
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        postPutConnection(requireContext(), "profile", this, hashMapOf(), 1, true)
    }

    override fun onSuccess(result: JSONObject?) {
        val profiles = Gson().fromJson(result!!.getJSONArray("data").toString(), Array<Profile>::class.java).asList()
        val isPremium = result.getBoolean("isPremium")

        // As on the phone: no profile goes straight to creation, and a lone "Anonymous" profile
        // is opened for editing.
        if (profiles.isEmpty()) {
            (activity as MainActivity).addProfile(0, "", "", "", "", 1)
            return
        } else if (profiles.size == 1 && profiles[0].fullName == "Anonymous") {
            val profile = profiles[0]
            (activity as MainActivity).addProfile(profile.id, profile.fullName, profile.gender, profile.year, profile.image, profile.avatarId)
            return
        }

        val cardsAdapter = ArrayObjectAdapter(CardProfilePresenter())
        for (profile in profiles) {
            profile.isPremium = isPremium
            cardsAdapter.add(profile)
        }
        if (profiles.size < 6) {
            cardsAdapter.add(Profile(null, null, 0, getString(R.string.add_profile), null, 0, null, isPremium, null))
        }
        cardsAdapter.add(getString(R.string.edit))
        adapter = cardsAdapter
    }

    /**
     * Asks again after a short delay while attached, as the phone screen does.
     */
    override fun onError() {
        if (!isAdded) return
        Handler(Looper.getMainLooper()).postDelayed({
            if (isAdded) postPutConnection(requireContext(), "profile", this, hashMapOf(), 1, true)
        }, 500)
    }
}

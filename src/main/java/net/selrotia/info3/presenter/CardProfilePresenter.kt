/*
 * Builds leanback cards for a profile chooser. onCreateViewHolder resolves the colours and a
 * fallback avatar, then creates a focusable ProfileCardView that repaints on selection changes.
 * onBindViewHolder fills that card from a Profile, or turns it into an edit button for any other
 * item. The avatar comes from a Base64 bitmap, from a default picture with initials, or from a
 * numbered a_ drawable, and is always circle-cropped through Glide. updateCardBackgroundColor
 * tells the two kinds of card apart by whether the edit view is gone.
 */
package net.selrotia.info3.presenter

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.leanback.widget.Presenter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import kotlin.properties.Delegates

import net.selrotia.info3.R
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.utils.resIdByName
import net.selrotia.info3.views.ProfileCardView

/**
 * A CardPresenter is used to generate Views and bind Objects to them on demand.
 * It contains a ProfileCardView
 */
class CardProfilePresenter : Presenter() {

    /**
     * Reassigned on every onCreateViewHolder call; reading it before the first call throws,
     * because a notNull delegate has no initial value.
     */
    private var sSelectedBackgroundColor: Int by Delegates.notNull<Int>()
    private var sDefaultBackgroundColor: Int by Delegates.notNull<Int>()
    private var mDefaultCardImage: Drawable? = null

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        Log.d(TAG, "onCreateViewHolder")

        // Unselected profile cards get a translucent dark background with white names; selected
        // ones get a translucent light background with black names.
        sDefaultBackgroundColor = ContextCompat.getColor(parent.context, R.color.transparent_black_20)
        sSelectedBackgroundColor = ContextCompat.getColor(parent.context, R.color.transparent_white_80)
        mDefaultCardImage = ContextCompat.getDrawable(parent.context, R.drawable.man)

        // Overriding setSelected makes each card repaint itself whenever leanback changes its
        // selection.
        val cardView = object : ProfileCardView(parent.context) {
            override fun setSelected(selected: Boolean) {
                updateCardBackgroundColor(this, selected)
                super.setSelected(selected)
            }
        }

        cardView.isFocusable = true
        cardView.isFocusableInTouchMode = true
        updateCardBackgroundColor(cardView, false)
        cardView.requestFocus()

        return Presenter.ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        val cardView = viewHolder.view as ProfileCardView
        // Any item that is not a Profile is drawn as the edit card in the else branch.
        if(item is Profile) {
            val profile = item as Profile
            val requestOptions = RequestOptions.circleCropTransform()
            Log.d(TAG, "onBindViewHolder")

            cardView.avatar!!.visibility = View.VISIBLE
            cardView.name!!.visibility = View.VISIBLE
            cardView.editBtn!!.visibility = View.GONE
            cardView.findViewById<View>(R.id.edit_word).visibility = View.GONE
            updateCardBackgroundColor(cardView, cardView.isSelected)

            cardView.setName(profile.fullName)
            cardView.letters!!.text = ""

            if(profile.image != null && profile.image != "") {
                // The profile image is stored as a Base64 encoded bitmap
                val rawImageByte = Base64.decode(profile.image, Base64.DEFAULT)
                // decodeByteArray returns null if the bytes are not a valid image, and Glide then
                // shows mDefaultCardImage instead.
                val decodedImageByte = BitmapFactory.decodeByteArray(rawImageByte, 0, rawImageByte.size)

                Glide.with(viewHolder.view.context)
                    .load(decodedImageByte)
                    .apply(requestOptions)
                    .error(mDefaultCardImage)
                    .into(cardView.avatar!!)
            } else if(profile.avatarId == null) {
                Glide.with(viewHolder.view.context)
                    .load(resIdByName("default_profile", "drawable", viewHolder.view.context))
                    .apply(requestOptions)
                    .error(mDefaultCardImage)
                    .into(cardView.avatar!!)

                // Show the initials of the profile name over the default picture
                var letters = ""
                // Collects the first character of each space-separated word, so "Mary Ann Lee"
                // gives "MAL".
                for(word in profile.fullName!!.split(" ")) {
                    if(word.isNotEmpty()) letters += word[0]
                }
                cardView.letters!!.text = letters
            } else {
                // Loads the drawable whose name is a_ followed by the id, e.g. a_0.
                Glide.with(viewHolder.view.context)
                    .load(resIdByName("a_" + profile.avatarId, "drawable", viewHolder.view.context))
                    .apply(requestOptions)
                    .error(mDefaultCardImage)
                    .into(cardView.avatar!!)
            }
        } else {
            // Hiding the avatar and name and showing the edit button and its word switches
            // updateCardBackgroundColor to tinting the edit icon; a colour of 0 is fully
            // transparent.
            cardView.avatar!!.visibility = View.GONE
            cardView.name!!.visibility = View.GONE
            cardView.editBtn!!.visibility = View.VISIBLE
            cardView.findViewById<View>(R.id.edit_word).visibility = View.VISIBLE
            cardView.setBackgroundColor(0)
        }
    }

    /**
     * Clearing the avatar lets a recycled card drop its drawable before it is bound again.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        Log.d(TAG, "onUnbindViewHolder")
        val cardView = viewHolder.view as ProfileCardView
        // Remove references to images
        cardView.setAvatar(null as Drawable?)
    }

    /**
     * Works in two modes chosen by the edit view's visibility. Profile cards change their
     * background and name colour, while the edit card keeps its background and only tints its icon
     * colorPrimary or white.
     */
    private fun updateCardBackgroundColor(view: ProfileCardView, selected: Boolean) {
        if (view.findViewById<ImageView>(R.id.edit).visibility == View.GONE) {
            view.setBackgroundColor(if (selected) sSelectedBackgroundColor else sDefaultBackgroundColor)
            if (selected) {
                view.findViewById<TextView>(R.id.name).setTextColor(ContextCompat.getColor(view.context, android.R.color.black))
            } else {
                view.findViewById<TextView>(R.id.name).setTextColor(ContextCompat.getColor(view.context, android.R.color.white))
            }
        } else if (selected) {
            DrawableCompat.setTint(view.findViewById<ImageView>(R.id.edit)!!.drawable, ContextCompat.getColor(view.context, R.color.colorPrimary))
        } else {
            DrawableCompat.setTint(view.findViewById<ImageView>(R.id.edit)!!.drawable, Color.WHITE)
        }
    }

    companion object {
        private const val TAG = "CardPresenter"

        private const val CARD_WIDTH = 313
        private const val CARD_HEIGHT = 176
    }
}

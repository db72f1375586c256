/*
 * Leanback presenter that builds the same focusable card view as the category and source
 * presenter, but binds Country items. Each card shows the country name, its imageURL loaded by
 * Glide with rounded corners and a favorite marker. onCreateViewHolder sets the colour fields
 * before the card's setSelected override can read them through updateCardTextColor.
 */
package net.selrotia.info3.presenter

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import kotlin.properties.Delegates
import net.selrotia.info3.R
import net.selrotia.info3.bean.Country
import net.selrotia.info3.views.CategorySourceCardView

class CardCountryPresenter : Presenter() {
    private var mDefaultCardImage: Drawable? = null
    /**
     * Delegates.notNull makes a read before onCreateViewHolder assigns these throw
     * IllegalStateException. Each new view holder reassigns them for the whole presenter.
     */
    private var sSelectedTextColor by Delegates.notNull<Int>()
    private var sDefaultTextColor by Delegates.notNull<Int>()

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        sDefaultTextColor = ContextCompat.getColor(parent.context, android.R.color.darker_gray)
        sSelectedTextColor = ContextCompat.getColor(parent.context, android.R.color.white)

        mDefaultCardImage = ContextCompat.getDrawable(parent.context, R.drawable.man)

        val cardView =
            // Create a new CategorySourceCardView
            object : CategorySourceCardView(parent.context) {
                override fun setSelected(selected: Boolean) {
                    updateCardTextColor(this, selected)
                    super.setSelected(selected)
                }
            }

        cardView.isFocusable = true
        cardView.isFocusableInTouchMode = true
        // Must come after the colour fields are set, or the notNull delegates throw.
        updateCardTextColor(cardView, false)
        cardView.requestFocus()
        cardView.setBackgroundColor(ContextCompat.getColor(parent.context, android.R.color.transparent))

        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        try {
            val cardView = viewHolder.view as CategorySourceCardView
            // Set rounded corners for the ImageView
            val requestOptions =
                RequestOptions.bitmapTransform(RoundedCorners(35))  // Adjust radius as needed

            // Only Country items are handled. Any other type fails this cast, the catch below
            // takes the exception, and the card keeps its earlier contents.
            val country = item as Country
            cardView.setName(country.countryName)
            Glide.with(viewHolder.view.context)
                .load(country.imageURL)
                .apply(requestOptions)  // Apply the rounded corners
                .error(mDefaultCardImage)  // Fallback image in case of error
                .into(cardView.imageView!!)  // Load the image into the card's ImageView
            // The checkbox and overlay are set in both branches, so a reused card never keeps the
            // previous country's favorite state.
            if (country.isFavorite) {
                cardView.itemCheckBox!!.isChecked = true
                cardView.overlayView!!.alpha = 0.3f  // Semi-transparent overlay for selected state
            } else {
                cardView.itemCheckBox!!.isChecked = false
                cardView.overlayView!!.alpha = 0.0f  // No overlay for unselected state
            }
        } catch (_: Exception) {

        }

    }

    /**
     * Looks up the title by R.id.categorie_name inside the shared card layout. Selected cards turn
     * white and others dark gray.
     */
    private fun updateCardTextColor(view: CategorySourceCardView, selected: Boolean) {
        val color = if (selected) sSelectedTextColor else sDefaultTextColor
        val titleTextView: TextView = view.findViewById(R.id.categorie_name)
        titleTextView.setTextColor(color)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
    }

}

/*
 * Leanback presenter that builds focusable cards and binds either a Category or a Source to them.
 * Each card shows a name, an image loaded by Glide with rounded corners, and a favorite marker.
 * onCreateViewHolder fills the colour and fallback-image fields before the card exists. The card's
 * overridden setSelected then reads those colours through updateCardTextColor, so that order must
 * hold. Binding picks the item type at runtime and shows the default drawable when an image fails
 * to load.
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
import net.selrotia.info3.bean.Category
import net.selrotia.info3.bean.Source
import net.selrotia.info3.views.CategorySourceCardView

class CardCategorySourcePresenter : Presenter() {
    private var mDefaultCardImage: Drawable? = null
    /**
     * With Delegates.notNull, reading these before onCreateViewHolder assigns them throws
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
                // Each selection change recolours the title before the view's own handling runs:
                // white when selected, dark gray otherwise.
                override fun setSelected(selected: Boolean) {
                    updateCardTextColor(this, selected)
                    super.setSelected(selected)
                }
            }

        cardView.isFocusable = true
        cardView.isFocusableInTouchMode = true
        // Must stay after the colour assignments above, or the notNull delegates throw on the
        // first read.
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

            // Check if item is a Category
            if (item is Category) {
                // The name field follows the R.string.lang resource: "ar" picks Arabic, "fr"
                // French, "es" Spanish, "pt" Portuguese and "hy" Armenian. Any other value, for
                // example "de", keeps categorie_name.
                var name = item.categorie_name
                if (viewHolder.view.context.getString(R.string.lang) == "ar") {
                    name = item.categorie_arabic
                } else if (viewHolder.view.context.getString(R.string.lang) == "fr") {
                    name = item.categorie_french
                } else if (viewHolder.view.context.getString(R.string.lang) == "es") {
                    name = item.categorie_spanish
                } else if (viewHolder.view.context.getString(R.string.lang) == "pt") {
                    name = item.categorie_portuguese
                } else if (viewHolder.view.context.getString(R.string.lang) == "hy") {
                    name = item.categorie_armenian
                }
                cardView.setName(name)
                Glide.with(viewHolder.view.context)
                    .load(item.image)
                    .apply(requestOptions)  // Apply the rounded corners
                    .error(mDefaultCardImage)  // Fallback image in case of error
                    .into(cardView.imageView!!)
                // A favorite shows a checked box and an overlay at alpha 0.3. The else branch
                // clears both, because a reused card still holds the previous item's state.
                if (item.isFavorite) {
                    cardView.itemCheckBox!!.isChecked = true
                    cardView.overlayView!!.alpha = 0.3f  // Semi-transparent overlay for selected state
                } else {
                    cardView.itemCheckBox!!.isChecked = false
                    cardView.overlayView!!.alpha = 0.0f  // No overlay for unselected state
                }
            } else {
                // Otherwise the item is a Source
                val source = item as Source
                // Any item that is not a Category was cast to Source just above. Another type
                // throws ClassCastException, which the catch below takes, so the card is left as
                // it was.
                cardView.setName(source.sourceName)
                // A Source with id -1 gets the bundled all drawable instead of a remote image.
                if(source.id == -1){
                    // An id of -1 stands for the "all sources" entry
                    Glide.with(viewHolder.view.context)
                        .load(R.drawable.all)
                        .apply(requestOptions)  // Apply the rounded corners
                        .error(mDefaultCardImage)  // Fallback image in case of error
                        .into(cardView.imageView!!)  // Load the image into the card's ImageView
                }else{
                    Glide.with(viewHolder.view.context)
                        .load(source.image)
                        .apply(requestOptions)  // Apply the rounded corners
                        .error(mDefaultCardImage)  // Fallback image in case of error
                        .into(cardView.imageView!!)
                }
                // Same favorite marking as for categories: 0.3 overlay alpha when set, and a full
                // reset to 0 and unchecked otherwise.
                if (source.isFavorite) {
                    cardView.itemCheckBox!!.isChecked = true
                    cardView.overlayView!!.alpha = 0.3f  // Semi-transparent overlay for selected state
                } else {
                    cardView.itemCheckBox!!.isChecked = false
                    cardView.overlayView!!.alpha = 0.0f  // No overlay for unselected state
                }
            }
        } catch (_:Exception){

        }

    }

    /**
     * Finds the title by R.id.categorie_name inside the card, so the card layout must contain that
     * id. It is called both from the setSelected override and once when the card is created.
     */
    private fun updateCardTextColor(view: CategorySourceCardView, selected: Boolean) {
        val color = if (selected) sSelectedTextColor else sDefaultTextColor
        val titleTextView: TextView = view.findViewById(R.id.categorie_name)
        titleTextView.setTextColor(color)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
    }

}

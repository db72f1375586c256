/*
 * Leanback card for a category source. Both constructors call buildCardView, which makes the card
 * clickable and focusable. It then inflates the item layout through its view binding and stores
 * the image, name, checkbox and overlay views in public fields for callers to fill.
 */
package net.selrotia.info3.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.leanback.widget.BaseCardView

import net.selrotia.info3.databinding.ItemCategorySourceBinding

open class CategorySourceCardView : BaseCardView {
    var imageView: ImageView? = null
    var itemCheckBox: CheckBox? = null
    var overlayView: View? = null
    var categorie_name: TextView? = null

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        buildCardView()
    }

    constructor(context: Context?) : super(context) {
        buildCardView()
    }

    protected fun buildCardView() {
        isClickable = true
        isFocusable = true
        isFocusableInTouchMode = true
        setPadding(10, 0, 10, 0)

        // Needs a non-null context; the !! throws if there is none.
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = ItemCategorySourceBinding.inflate(inflater, this, true)

        imageView = binding.imageView
        // Clips the image to the view's outline, so a shaped background trims the picture to that
        // shape.
        imageView!!.setClipToOutline(true)
        categorie_name = binding.categorieName
        itemCheckBox = binding.itemCheckBox as CheckBox
        overlayView = binding.overlayView

    }

    fun setName(nameText: String?) {
        // Skipped without error when the name view has not been set.
        categorie_name?.text = nameText
    }


    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
    }
}

/*
 * Leanback card showing a profile. Both constructors run buildCardView, which makes the card
 * clickable and focusable, inflates the profile item layout via view binding, and keeps its
 * avatar, name, letters and edit views in fields. setAvatar and setName write into those views.
 */
package net.selrotia.info3.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.leanback.widget.BaseCardView

import net.selrotia.info3.databinding.ItemProfileBinding

open class ProfileCardView : BaseCardView {
    var avatar: ImageView? = null
    var editBtn: ImageView? = null
    var name: TextView? = null
    var letters: TextView? = null

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        buildCardView()
    }

    constructor(context: Context?) : super(context) {
        buildCardView()
    }

    /**
     * Focus in touch mode is enabled as well as normal focus, so the card can take focus either
     * way; padding is 10 pixels on the left and right only.
     */
    protected fun buildCardView() {
        isClickable = true
        isFocusable = true
        isFocusableInTouchMode = true
        setPadding(10, 0, 10, 0)

        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = ItemProfileBinding.inflate(inflater, this, true)

        avatar = binding.avatar
        name = binding.name
        letters = binding.letters
        editBtn = binding.edit
    }

    /**
     * Both setters use safe calls and do nothing when the target view is null.
     */
    fun setAvatar(drawable: Drawable?) { avatar?.setImageDrawable(drawable) }
    fun setName(nameText: String?) { name?.text = nameText }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
    }
}

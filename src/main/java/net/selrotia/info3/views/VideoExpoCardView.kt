/*
 * Leanback card for a featured video. Both constructors call buildCardView, which makes the card
 * clickable and focusable. It inflates the movie expo item layout through view binding and exposes
 * its player, logo, image, duration, headline, day and verified views as public fields for callers
 * to fill and control.
 */
package net.selrotia.info3.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.leanback.widget.BaseCardView
import androidx.media3.ui.PlayerView

import net.selrotia.info3.databinding.ItemMovieExpoBinding

open class VideoExpoCardView : BaseCardView {
    var videoView: PlayerView? = null
    var logo: ImageView? = null
    var imageView: ImageView? = null
    var duration: TextView? = null
    var headline: TextView? = null
    var day: TextView? = null
    var verified: TextView? = null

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

        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = ItemMovieExpoBinding.inflate(inflater, this, true)

        // Cast to the media3 PlayerView so callers can attach a player; any other view type here
        // would throw ClassCastException.
        videoView = binding.videoView as PlayerView
        logo = binding.logo
        imageView = binding.imageView
        duration = binding.duration
        headline = binding.headline
        day = binding.day
        verified = binding.verified
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
    }
}

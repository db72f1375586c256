/*
 * Builds leanback image cards for Article items. onCreateViewHolder resolves the card colours and
 * fallback image from the parent's context, then creates a focusable ImageCardView that repaints
 * itself when its selection changes. onBindViewHolder fills the card with a translated headline
 * and loads the article image through Glide, and onUnbindViewHolder drops the images again. The
 * colour fields are shared by every card of this presenter and must be set by onCreateViewHolder
 * before updateCardBackgroundColor reads them.
 */
package net.selrotia.info3.presenter

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import kotlin.properties.Delegates

import net.selrotia.info3.R
import net.selrotia.info3.bean.Article
import net.selrotia.info3.bean.Profile

/**
 * A CardPresenter is used to generate Views and bind Objects to them on demand.
 * It contains an Image CardView
 */
class CardPresenter(var profile: Profile) : Presenter() {

    /**
     * Reassigned on every onCreateViewHolder call; reading it before the first call throws,
     * because a notNull delegate has no initial value.
     */
    private var sSelectedBackgroundColor: Int by Delegates.notNull<Int>()
    private var sDefaultBackgroundColor: Int by Delegates.notNull<Int>()
    /**
     * Shown by Glide when the article image cannot be loaded.
     */
    private var mDefaultCardImage: Drawable? = null

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        Log.d(TAG, "onCreateViewHolder")

        // These must be assigned before the card is first painted below, since
        // updateCardBackgroundColor reads them.
        sDefaultBackgroundColor = ContextCompat.getColor(parent.context, android.R.color.transparent)
        sSelectedBackgroundColor = ContextCompat.getColor(parent.context, R.color.colorPrimary)
        mDefaultCardImage = ContextCompat.getDrawable(parent.context, R.drawable.movie)

        val cardView = object : ImageCardView(parent.context) {
            // Overriding setSelected lets each card repaint itself whenever leanback changes its
            // selection, before the base class handles the new state.
            override fun setSelected(selected: Boolean) {
                updateCardBackgroundColor(this, selected)
                super.setSelected(selected)
            }
        }

        cardView.isFocusable = true
        cardView.isFocusableInTouchMode = true
        updateCardBackgroundColor(cardView, false)
        return Presenter.ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        val article = item as Article
        val cardView = viewHolder.view as ImageCardView
        // Rounds the loaded image's corners with a radius of 35 pixels.
        val requestOptions = RequestOptions.bitmapTransform(RoundedCorners(35))

        Log.d(TAG, "onBindViewHolder")

        // For example, translations with codes [en, de] and R.string.lang set to de give index 1.
        var memberIndex = 0

        // Pick the translation matching the app language, falling back to the first one
        for (i in  0 until article.news_translations!!.size) {
            val trans = article.news_translations!![i]
            if (trans.languageCode != null && trans.languageCode == cardView.context.getString(R.string.lang)) {
                memberIndex = i
                break
            }
        }

        // When image is null the card shows only the headline, with no image.
        if (article.image != null) {

            cardView.titleText = article.news_translations!![memberIndex].headline

            val tv = cardView.findViewById<TextView>(androidx.leanback.R.id.title_text)
            // A marquee with a repeat limit of -1 scrolls a long single-line headline without end
            // instead of cutting it off.
            tv.ellipsize = TextUtils.TruncateAt.MARQUEE
            tv.marqueeRepeatLimit = -1
            tv.setSingleLine()

            cardView.contentText = ""
            // 495 by 330 pixels gives the image area a 3:2 ratio.
            cardView.setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT)

            Glide.with(viewHolder.view.context)
                .load(article.image)
                .centerCrop()
                .apply(requestOptions)
                .error(mDefaultCardImage)
                .into(cardView.mainImageView)
        } else {
            cardView.titleText = article.news_translations!![memberIndex].headline
            Glide.with(viewHolder.view.context).clear(cardView.mainImageView)
            cardView.mainImage = null
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        Log.d(TAG, "onUnbindViewHolder")
        val cardView = viewHolder.view as ImageCardView
        // Remove references to images
        cardView.badgeImage = null
        cardView.mainImage = null
    }

    /**
     * Paints the whole card and its info area in one colour: transparent when unselected,
     * colorPrimary when selected.
     */
    private fun updateCardBackgroundColor(view: ImageCardView, selected: Boolean) {
        val color = if (selected) sSelectedBackgroundColor else sDefaultBackgroundColor

        view.setBackgroundColor(color)
        view.setInfoAreaBackgroundColor(color)
    }

    companion object {
        private const val TAG = "CardPresenter"

        private const val CARD_WIDTH = 495
        private const val CARD_HEIGHT = 330
    }
}

/*
 * Supplies images for Html text. getDrawable immediately returns an empty placeholder, then loads
 * the bitmap with Glide on an IO coroutine. Once the bitmap is loaded, it is scaled to the screen
 * width less a margin and installed inside the placeholder. The TextView's text is then reassigned
 * on the main thread so the layout picks up the image. Any failure leaves the placeholder drawing
 * nothing.
 */
package net.selrotia.info3.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageGetter(
    private val res: Resources,
    private val htmlTextView: TextView
) : Html.ImageGetter {
    override fun getDrawable(url: String): Drawable {
        val holder = BitmapDrawablePlaceHolder(res, null)
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val bitmap = Glide
                    .with(htmlTextView.context)
                    .asBitmap()
                    .load(url)
                    .submit()
                    .get()

                val drawable = BitmapDrawable(res, bitmap)
                // Keeps the aspect ratio: on a 1080 px wide screen, width is 930, and a 1200×800
                // image gives a height of 930 / 1.5 = 620.
                val width = screenWidth - 150
                val height =
                    (width / (drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight.toFloat())).toInt()
                drawable.setBounds(10, 20, width, height)
                holder.setDrawable(drawable)
                holder.setBounds(10, 20, width, height)

                withContext(Dispatchers.Main) {
                    // Reassigning the same text makes the TextView lay out again with the
                    // placeholder's new bounds.
                    htmlTextView.text = htmlTextView.text
                }
            } catch (e: Throwable) {
            }
        }
        return holder
    }

    /**
     * A placeholder drawable that draws the image fetched with Glide once it has been loaded.
     */
    class BitmapDrawablePlaceHolder(res: Resources, bitmap: Bitmap?) :
        BitmapDrawable(res, bitmap) {
        private var drawable: Drawable? = null
        /**
         * Draws nothing until the loading coroutine calls setDrawable.
         */
        override fun draw(canvas: Canvas) {
            drawable?.draw(canvas)
        }

        fun setDrawable(drawable: Drawable) {
            this.drawable = drawable
        }

    }

    val screenWidth: Int
        get() {
            return Resources.getSystem().displayMetrics.widthPixels
        }

}

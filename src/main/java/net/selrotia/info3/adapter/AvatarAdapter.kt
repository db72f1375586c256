/*
 * Turns an array of drawable resource ids into square, centre-cropped ImageViews for a grid or
 * list. Cell size and background depend on MainActivity.isTV(): 200 px with a selector background
 * on TV, 400 px otherwise.
 */
package net.selrotia.info3.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import net.selrotia.info3.MainActivity
import net.selrotia.info3.R

class AvatarAdapter(private val mContext: Context) : BaseAdapter() {

    /**
     * The built-in avatars in grid order (position + 1 names the drawable); the resources hold a_1
     * alone, a_0 being the add tile. getCount follows its size.
     */
    var thumbImages = arrayOf(R.drawable.a_1)

    override fun getCount(): Int {
        return thumbImages.size
    }

    /**
     * Items and ids are not exposed; callers work from the position alone.
     */
    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    // create a new ImageView for each item referenced by the Adapter
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        // A new ImageView is built on every call and convertView is never reused.
        val imageView: ImageView = ImageView(mContext)
        if (MainActivity.isTV()) {
            // Sizes are raw pixels, not density-independent units.
            imageView.layoutParams = AbsListView.LayoutParams(200, 200)
            imageView.setBackgroundResource(R.drawable.profile_image_selector)

        } else {
            imageView.layoutParams = AbsListView.LayoutParams(400, 400)

        }
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setPadding(8, 8, 8, 8)
        imageView.setImageResource(thumbImages[position])
        return imageView
    }
}

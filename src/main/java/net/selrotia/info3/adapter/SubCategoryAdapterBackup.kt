/*
 * Fills a grid with sub category tiles through the older BaseAdapter interface, reusing a tile
 * view when the grid passes one back. Each tile gets its title in the language given by the lang
 * string resource, falling back to categorie_name. Its image comes from subimageApi plus the
 * category's image path and is drawn with rounded corners.
 */
package net.selrotia.info3.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import net.selrotia.info3.R
import net.selrotia.info3.bean.Category

class SubCategoryAdapterBackup
    (
    private val mContext: Context,
    private val subCat: Array<Category>,
    private val subimageApi: String
) : BaseAdapter() {
    val layoutInflater: LayoutInflater =
        mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    override fun getCount(): Int {
        return subCat.size
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    // Built once and shared by every tile; RoundedCorners takes its radius in pixels, here 100.
    val requestOptions: RequestOptions = RequestOptions.bitmapTransform(RoundedCorners(100))
    override fun getView(position: Int, view: View?, viewGroup: ViewGroup): View {
        val category = subCat[position]
        // A recycled view is reused as-is, and only its title and image are set again below.
        val itemView = view ?: layoutInflater.inflate(R.layout.item_subcategory_gridview, null)
        itemView.findViewById<TextView>(R.id.title).apply {
            var title = category.categorie_name
            if (mContext.getString(R.string.lang) == "ar") {
                title = category.categorie_arabic
            } else if (mContext.getString(R.string.lang) == "fr") {
                title = category.categorie_french
            }
            else if (mContext.getString(R.string.lang) == "es") {
                title = category.categorie_spanish
            }
            else if (mContext.getString(R.string.lang) == "pt") {
                title = category.categorie_portuguese
            }
            else if (mContext.getString(R.string.lang) == "hy") {
                title = category.categorie_armenian
            }
            setText(title)
        }

        // A failure while starting the image load is caught, so the tile is still returned with
        // its title set.
        try {
            Glide.with(itemView.context)
                .load(subimageApi + category.image).apply(requestOptions)
                .into(itemView.findViewById<ImageView>(R.id.image_news))
        } catch (ignored: Exception) {
        }
        return itemView
    }
}

/*
 * A RecyclerView adapter listing push-notification categories, each with a localized name, an
 * image, and a switch that is on when pushdisabled is false. Names are chosen by the lang string
 * resource, falling back to categorie_name. Each image URL is categoryimageApi followed directly
 * by the category's image. Flipping a switch toggles pushdisabled on the shared category object,
 * so the caller reads the result from the same AllCategories. The switch's tag holds the bound
 * position so the listener can find its category.
 */
package net.selrotia.info3.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import net.selrotia.info3.R
import net.selrotia.info3.bean.AllCategories

class PushCategoriesListAdapter(private val context: Context, val allcategories : AllCategories) : RecyclerView.Adapter<PushCategoriesListAdapter.SimpleViewHolder>() {
    val layoutInflater : LayoutInflater =  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    var requestOptions : RequestOptions = RequestOptions.bitmapTransform(RoundedCorners(15))

    /**
     * Finds the three child views once per inflated row, so binds only assign values.
     */
    class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title : TextView = itemView.findViewById(R.id.title)
        var image_news : ImageView = itemView.findViewById(R.id.image_news)
        var itemCheckBox : Switch = itemView.findViewById(R.id.itemCheckBox)
    }

    override fun getItemCount(): Int {
        return  allcategories.data!!.size
    }

    override fun getItemId(position: Int): Long {
        // Every item reports id 0.
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        // With no parent given, the root's XML layout params are not applied against the
        // RecyclerView.
        var myLayout : View = layoutInflater.inflate(R.layout.item_push_category, null)
        return SimpleViewHolder(myLayout)
    }

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        val category = allcategories.data!![position]

        var categoryname = category.categorie_name
        if (context.getString(R.string.lang).equals("ar")) categoryname = category.categorie_arabic
        if (context.getString(R.string.lang).equals("fr")) categoryname = category.categorie_french
        if (context.getString(R.string.lang).equals("es")) categoryname = category.categorie_spanish
        if (context.getString(R.string.lang).equals("pt")) categoryname = category.categorie_portuguese
        if (context.getString(R.string.lang).equals("hy")) categoryname = category.categorie_armenian

        holder.title.text = categoryname

        Glide.with(context.applicationContext)
            .load(allcategories.categoryimageApi + category.image)
            .fitCenter()
            .apply(requestOptions)
            .into(holder.image_news)

        holder.itemCheckBox.setOnCheckedChangeListener(null)
        if (!category.pushdisabled) {
            holder.itemCheckBox.isChecked = true
        }
        else {
            holder.itemCheckBox.isChecked = false
        }

        // The listener reads this position instead of capturing one, to find the category.
        holder.itemCheckBox.tag = position

        holder.itemCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            val category = allcategories.data!![buttonView.tag as Int]
            // Flips the stored flag rather than copying isChecked; this category shadows the outer
            // one.
            category.pushdisabled = !category.pushdisabled
        }
    }

}

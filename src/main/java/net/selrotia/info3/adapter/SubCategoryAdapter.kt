/*
 * Shows the sub categories of one parent category as selectable tiles inside an expandable
 * category list. Each row gets its title in the language named by the lang string resource, and
 * its image from subimageApi plus the category's image path. Selecting or clearing a tile changes
 * the favorite flag on the shared Category objects. It then recomputes the flags of the parent and
 * of the first entry in the outer CategoriesExpandableListAdapter, which is refreshed so those
 * rows redraw.
 */
package net.selrotia.info3.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import net.selrotia.info3.R
import net.selrotia.info3.bean.Category

class SubCategoryAdapter
    (
    private val mContext: Context,
    private val subCat: Array<Category>,
    private val subimageApi: String,
    var listPosition :Int,
    var categoriesExpandableListAdapter : CategoriesExpandableListAdapter
) :
    RecyclerView.Adapter<SubCategoryAdapter.SimpleViewHolder>() {
    val layoutInflater: LayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater



    class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.title)
        var image_news: ImageView = itemView.findViewById(R.id.image_news)
        var itemCheckBox:ImageView= itemView.findViewById(R.id.itemCheckBox)
        var overlayView:View = itemView.findViewById(R.id.overlayView)

    }

    override fun getItemCount(): Int {
        return subCat.size
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SubCategoryAdapter.SimpleViewHolder {
        return SubCategoryAdapter.SimpleViewHolder(
            layoutInflater.inflate(
                R.layout.item_category_source,
                null
            )
        )
    }

    override fun onBindViewHolder(holder: SubCategoryAdapter.SimpleViewHolder, position: Int) {
        val category = subCat[position]
        // Falls back to categorie_name when lang is none of the listed codes; for example, lang
        // "fr" shows categorie_french and lang "de" shows categorie_name.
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
        holder.title.setText(title)

        Glide.with(mContext.applicationContext).load(
            subimageApi + category.image
        ).fitCenter().into(holder.image_news)
        // A tap on the overlay is forwarded to the marker, so both run the same toggle below.
        holder.overlayView.setOnClickListener {
            holder.itemCheckBox.performClick()
        }
        holder.itemCheckBox.tag = position
        if (category.isFavorite()) {
            holder.itemCheckBox.setImageResource(R.drawable.newcheck)
            holder.itemCheckBox.setColorFilter(
                ContextCompat.getColor(
                    mContext,
                    R.color.colorPrimary
                ), PorterDuff.Mode.MULTIPLY
            )
            // A selected tile shows its overlay fully opaque, and an unselected one hides it.
            holder.overlayView.alpha  = 1.0f
        } else {
            holder.itemCheckBox.setImageResource(R.drawable.newplus)
            holder.itemCheckBox.setColorFilter(
                ContextCompat.getColor(
                    mContext,
                    android.R.color.white
                ), PorterDuff.Mode.MULTIPLY
            )
            holder.overlayView.alpha  = 0.0f
        }

        // Toggling a sub category keeps its parent and the first ("all") entry in sync
        holder.itemCheckBox.setOnClickListener { view: View ->
            val category = subCat[view.tag as Int]
            category.setFavorite(!category.isFavorite())
            // Clearing any child also clears its parent and the first entry, since neither can
            // stay fully selected once a child is off.
            if (category.isFavorite.not()){
                categoriesExpandableListAdapter.allcategories.data!![listPosition].setFavorite(false)
                categoriesExpandableListAdapter.allcategories.data!![0].setFavorite(false)
            }

            else{
                // The parent turns on only when every one of its childrens is favorite; if any
                // child is still off, the parent's flag is left as it was. data and childrens must
                // be non-null, or !! throws.
                var all = true
                categoriesExpandableListAdapter.allcategories.data!![listPosition].childrens!!.forEach {
                    if (it.isFavorite.not())
                        all = false
                }
                if (all)
                    categoriesExpandableListAdapter.allcategories.data!![listPosition].setFavorite(true)

                // The first entry turns on only when every top-level category other than the one
                // with id 1 is favorite. For example, with ids 1, 2 and 3 it turns on once 2 and 3
                // are both set, whatever 1 holds; otherwise it is turned off.
                var allC = true
                categoriesExpandableListAdapter.allcategories.data!!.forEach {
                    // A null id compares unequal to 1, so such an entry still takes part in the
                    // check.
                    if (it.isFavorite.not()&&(it.id?.toInt()!=1)) {
                        allC = false
                    }
                }
                if (allC){
                    categoriesExpandableListAdapter.allcategories.data!![0].setFavorite(true)
                }
                else{
                    categoriesExpandableListAdapter.allcategories.data!![0].setFavorite(false)
                }

            }
            // Refreshing the outer adapter redraws the parent and first entry with their newly
            // computed flags.
            categoriesExpandableListAdapter.notifyDataSetChanged()
        }

    }
}

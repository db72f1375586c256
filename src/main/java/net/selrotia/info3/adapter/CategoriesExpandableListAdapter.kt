/*
 * Feeds an ExpandableListView from AllCategories.data, where each group row shows a localized
 * name, a Glide-loaded image, an expand icon and a favorite toggle. A group has at most one child
 * row, which holds a two-column RecyclerView grid of all the group's children through
 * SubCategoryAdapter, and that adapter also receives this adapter. Favorite toggles change the
 * shared Category objects in place and then call notifyDataSetChanged so every row redraws. The
 * category with id 1 acts as "all" and is expected at index 0.
 */
package net.selrotia.info3.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import net.selrotia.info3.R
import net.selrotia.info3.bean.AllCategories
import net.selrotia.info3.bean.Category

class CategoriesExpandableListAdapter(
    private val context: Context,
    val allcategories: AllCategories,
) : BaseExpandableListAdapter() {

    val layoutInflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Applies 15 px rounded corners to every group image.
     */
    var requestOptions: RequestOptions = RequestOptions.bitmapTransform(RoundedCorners(15))


    /**
     * Returns the whole childrens array whatever expandedListPosition is, because the single child
     * row shows every child.
     */
    override fun getChild(listPosition: Int, expandedListPosition: Int): Array<Category> {
        return allcategories.data!![listPosition].childrens!!
    }

    override fun getChildId(listPosition: Int, expandedListPosition: Int): Long {
        return expandedListPosition.toLong()
    }

    override fun getChildView(
        listPosition: Int,
        expandedListPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        var convertView = convertView
        // Throws if data or that group's childrens is null.
        val categories = getChild(listPosition, expandedListPosition)
        if (convertView == null) {
            val mInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView =
                mInflater.inflate(R.layout.item_subcategory, null)
        }

        val recyclerView: RecyclerView = convertView!!.findViewById(R.id.gridview)
        recyclerView.setHasFixedSize(true)
        val layoutManager = GridLayoutManager(context, 2)
        recyclerView.layoutManager = layoutManager
        // A new SubCategoryAdapter is built on each bind, even when convertView is reused.
        val adapter = SubCategoryAdapter(
            context,
            categories,
            allcategories.subimageApi!!,
            listPosition,
            this
        )
        recyclerView.adapter = adapter

        return convertView
    }

    /**
     * Reduces the count to 0 or 1, so a group with 5 children reports 1 child row; null data, null
     * childrens or an out-of-range position all give 0.
     */
    override fun getChildrenCount(listPosition: Int): Int {
        try {
            val size = allcategories.data!![listPosition].childrens!!.size
            return if (size == 0)
                0
            else
                1
        } catch (e: Exception) {
        }

        return 0
    }

    override fun getGroup(listPosition: Int): Category {
        return allcategories.data!![listPosition]
    }

    override fun getGroupCount(): Int {
        return allcategories.data!!.size
    }

    /**
     * Ids equal positions, so they stay stable only while data keeps its order.
     */
    override fun getGroupId(listPosition: Int): Long {
        return listPosition.toLong()
    }

    override fun getGroupView(
        listPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val category = getGroup(listPosition)
        var view = convertView

        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_category, null)
        }

        val textView = view!!.findViewById<View>(R.id.title) as TextView
        // Falls back to categorie_name when the lang resource is none of the listed codes.
        var rpSales_group_name = category.categorie_name
        if (context.getString(R.string.lang) == "ar") {
            rpSales_group_name = category.categorie_arabic
        } else if (context.getString(R.string.lang) == "fr") {
            rpSales_group_name = category.categorie_french
        } else if (context.getString(R.string.lang) == "es") {
            rpSales_group_name = category.categorie_spanish
        } else if (context.getString(R.string.lang) == "pt") {
            rpSales_group_name = category.categorie_portuguese
        } else if (context.getString(R.string.lang) == "hy") {
            rpSales_group_name = category.categorie_armenian
        }
        textView.text = rpSales_group_name

        // For Arabic the expand icon is turned 180 degrees.
        if (context.getString(R.string.lang) == "ar") {
            view.findViewById<ImageView>(R.id.expand_icon).rotation = 180F
        }
        // INVISIBLE hides the icon but keeps its space, so titles stay aligned.
        if (getChildrenCount(listPosition) == 0) {
            view.findViewById<ImageView>(R.id.expand_icon).visibility = View.INVISIBLE
        } else {
            view.findViewById<ImageView>(R.id.expand_icon).visibility = View.VISIBLE
            if (isExpanded) {
                view.findViewById<ImageView>(R.id.expand_icon)
                    .setImageResource(R.drawable.expand_max)
            } else {
                view.findViewById<ImageView>(R.id.expand_icon)
                    .setImageResource(R.drawable.expand_min)
            }
        }

        // The image URL is imageApi and the category's image joined directly, with no separator
        // added.
        Glide.with(context.applicationContext)
            .load(allcategories.imageApi + category.image)
            .fitCenter()
            .apply(requestOptions)
            .into(view.findViewById<ImageView>(R.id.image_news))

        val itemCheckBox = view.findViewById<ImageView>(R.id.itemCheckBox)
        if (category.isFavorite) {
            itemCheckBox.setImageResource(R.drawable.newcheck)
            itemCheckBox.setColorFilter(
                ContextCompat.getColor(
                    context,
                    R.color.colorPrimary
                ), PorterDuff.Mode.MULTIPLY
            )
        } else {
            itemCheckBox.setImageResource(R.drawable.newplus)
            itemCheckBox.setColorFilter(
                ContextCompat.getColor(
                    context,
                    android.R.color.darker_gray
                ), PorterDuff.Mode.MULTIPLY
            )
        }

        // The tag is reset on every bind, so a recycled view's listener reads the position of the
        // row it now shows.
        itemCheckBox.tag = listPosition
        itemCheckBox.setOnClickListener {
            val cat = this.allcategories.data!![it.tag as Int]
            cat.isFavorite = !cat.isFavorite
            // Checking "all" copies its new state to every top-level category and every child.
            if (cat.id == 1) {//all
                for (category in this.allcategories.data!!) {
                    category.isFavorite = cat.isFavorite
                    if (category.childrens != null)
                        for (childCategory in category.childrens!!) {
                            childCategory.isFavorite = cat.isFavorite
                        }
                }
            } else {
                // Unchecking any other category clears data[0], which the code treats as the "all"
                // entry.
                if (!cat.isFavorite) {
                    this.allcategories.data!![0].isFavorite = false
                } else {
                    // Only top-level categories other than id 1 are checked; with "all" plus A, B,
                    // C, where A and B are favorites, checking C sets data[0] to true.
                    var isAll = true
                    for (category in this.allcategories.data!!) {
                        if (!category.isFavorite && category.id != 1)
                            isAll = false
                    }
                    if (isAll)
                        this.allcategories.data!![0].isFavorite = true
                }
            }
            // The icon is updated at once, before the full redraw below.
            if (cat.isFavorite) {
                itemCheckBox.setImageResource(R.drawable.newcheck)
                itemCheckBox.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.colorPrimary
                    ), PorterDuff.Mode.MULTIPLY
                )
            } else {
                itemCheckBox.setImageResource(R.drawable.newplus)
                itemCheckBox.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        android.R.color.darker_gray
                    ), PorterDuff.Mode.MULTIPLY
                )
            }
            // Children follow the new state of the parent they were toggled through.
            if (cat.childrens != null)
                for (childCategory in cat.childrens!!) {
                    childCategory.isFavorite = cat.isFavorite
                }
            // Redraws all rows so the "all" entry and the child grids show the changed flags.
            notifyDataSetChanged()
        }

        return view
    }

    override fun isChildSelectable(listPosition: Int, expandedListPosition: Int): Boolean {
        return true
    }

    /**
     * Group ids are positions and child ids are child positions, so they are stable only while the
     * data is not reordered.
     */
    override fun hasStableIds(): Boolean {
        return true
    }
}

/*
 * Feeds a ListView from the shared AllCountries list, showing each country's name in the language
 * picked by the lang string resource, its image through Glide, and a favorite marker. Tapping a
 * row forwards the tap to the marker. The marker's listener flips isFavorite on the shared country
 * object, redraws the icon and tint, and calls notifyDataSetChanged so every row is rebuilt from
 * the list. The entry named international has no marker and is forced to favorite each time its
 * row is drawn. Each marker's tag holds its row position, and the listener uses it to find the
 * country.
 */
package net.selrotia.info3.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import java.util.Locale

import net.selrotia.info3.R
import net.selrotia.info3.bean.AllCountries
import net.selrotia.info3.bean.Country

class CountriesListAdapter(private val context: Context, val allcountries : AllCountries) : BaseAdapter() {
    /**
     * Looked up once from the context and reused for every row.
     */
    val layoutInflater : LayoutInflater =  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Rounds every image's corners with a radius of 15 pixels.
     */
    var requestOptions : RequestOptions = RequestOptions.bitmapTransform(RoundedCorners(15))

    override fun getCount(): Int {
        // The data list must be non-null; if it is null, this call and every other lookup in this
        // class throw a NullPointerException.
        return allcountries.data!!.size
    }

    override fun getItem(position: Int): Country {
        return allcountries.data!![position]
    }

    override fun getItemId(position: Int): Long {
        // The position doubles as the id.
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new row is inflated on every call and convertView is not used, so no listener or tag
        // carries over from an earlier row.
        var myLayout : View = layoutInflater.inflate(R.layout.item_country, null)
        val titleView : TextView = myLayout.findViewById(R.id.title)

        val country = getItem(position)

        // Falls back to countryName when lang matches none of the five codes; for example, lang
        // "fr" picks countryFrench.
        var countryname = country.countryName
        if (context.getString(R.string.lang).equals("ar")) countryname = country.countryArabic
        if (context.getString(R.string.lang).equals("fr")) countryname = country.countryFrench
        if (context.getString(R.string.lang).equals("es")) countryname = country.countrySpanish
        if (context.getString(R.string.lang).equals("pt")) countryname = country.countryPortuguese
        if (context.getString(R.string.lang).equals("hy")) countryname = country.countryArmenian

        titleView.text = countryname

        // Glide is bound to the application context, so loads are not tied to an activity's
        // lifecycle.
        Glide.with(context.applicationContext)
            .load(country.imageURL)
            .fitCenter()
            .apply(requestOptions)
            .into(myLayout.findViewById<ImageView>(R.id.image_news))


        val checkBox : ImageView = myLayout.findViewById(R.id.itemCheckBox)
        // Lower-casing with Locale.ROOT matches "International" or "INTERNATIONAL" whatever the
        // device locale.
        if (country.countryName!!.toLowerCase(Locale.ROOT) == "international") {
            checkBox.visibility = View.GONE
            country.isFavorite = true
            // Row taps do nothing for this entry.
            myLayout.setOnClickListener {
            }
        }
        else {
            checkBox.visibility = View.VISIBLE
            if (country.isFavorite) {
                checkBox.setImageResource(R.drawable.newcheck)
                checkBox.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.colorPrimary
                    ), PorterDuff.Mode.MULTIPLY
                )
            } else {
                checkBox.setImageResource(R.drawable.newplus)
                checkBox.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        android.R.color.darker_gray
                    ), PorterDuff.Mode.MULTIPLY
                )
            }
            // The click listener below reads this position to find the country in
            // allcountries.data.
            checkBox.tag = position
            myLayout.setOnClickListener {
                // Clicks the marker in code, so a tap anywhere on the row toggles the same way.
                it.findViewById<ImageView>(R.id.itemCheckBox).performClick()
            }

            checkBox.setOnClickListener {

                val thiscountry = allcountries.data!![it.tag as Int]
                thiscountry.isFavorite = !thiscountry.isFavorite

                // once every country except the one with id 1 is a favorite, mark the first entry as well
                var allisfalised = true
                // Example: with ids 1, 2 and 3, where 2 and 3 are favorites, the flag stays true
                // and entry 0 becomes a favorite. If 3 were not a favorite, nothing would change.
                // Entry 0 is never cleared here.
                for (scountry in allcountries.data!!) if (!scountry.isFavorite && scountry.id != 1) allisfalised = false
                if (allisfalised) allcountries.data!![0].isFavorite = true

                if (thiscountry.isFavorite) {
                    (it as ImageView).setImageResource(R.drawable.newcheck)
                    it.setColorFilter(
                        ContextCompat.getColor(
                            context,
                            R.color.colorPrimary
                        ), PorterDuff.Mode.MULTIPLY
                    )
                } else {
                    (it as ImageView).setImageResource(R.drawable.newplus)
                    it.setColorFilter(
                        ContextCompat.getColor(
                            context,
                            android.R.color.darker_gray
                        ), PorterDuff.Mode.MULTIPLY
                    )
                }
                // Rebuilds all rows, so a change to entry 0 also shows on screen.
                notifyDataSetChanged()
            }
        }

        return myLayout
    }
}

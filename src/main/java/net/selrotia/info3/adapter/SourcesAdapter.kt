/*
 * Shows news sources as tiles with an image and a select marker, and lets the user toggle which
 * sources are favorites. onBindViewHolder draws each row from the Source at its position. It loads
 * the image with Glide from imageApi plus the source's image path. A toggle flips the favorite
 * flag directly on the shared sources list and then redraws every row, so callers read the
 * selection by scanning that same list.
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

import java.util.ArrayList

import net.selrotia.info3.R
import net.selrotia.info3.bean.Source

/**
 * The sources list is kept as a reference, so favorite changes made here are visible to whoever
 * else holds it.
 */
class SourcesAdapter(
    private val mContext: Context,
    val sources: ArrayList<Source>,
    private val imageApi: String
) :
    RecyclerView.Adapter<SourcesAdapter.SimpleViewHolder>() {
    val layoutInflater: LayoutInflater =
        mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.title)
        var image_news: ImageView = itemView.findViewById(R.id.image_news)
        var itemCheckBox: ImageView = itemView.findViewById(R.id.itemCheckBox)
        var overlayView: View = itemView.findViewById(R.id.overlayView)

    }

    override fun getItemCount(): Int {
        return sources.size
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SimpleViewHolder {
        return SimpleViewHolder(layoutInflater.inflate(R.layout.item_category_source, null))
    }

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        val category = sources[position]
          if (category.isOpinion){
              holder.title.setText(category.sourceName)
          } else {
              holder.title.setText("")
          }
        Glide.with(mContext.applicationContext)
            .load(imageApi + category.image).fitCenter()
            .into(holder.image_news)
        // The tag is rewritten on every bind, so a recycled holder's click handler looks up the
        // row it shows now, not the one it was first bound to.
        holder.itemCheckBox.tag = position
        if (category.isFavorite()) {
            holder.itemCheckBox.setImageResource(R.drawable.newcheck)
            holder.itemCheckBox.setColorFilter(
                ContextCompat.getColor(
                    mContext,
                    R.color.colorPrimary
                ), PorterDuff.Mode.MULTIPLY
            )
            holder.overlayView.alpha = 0.0f
        } else {
            holder.itemCheckBox.setImageResource(R.drawable.newplus)
            holder.itemCheckBox.setColorFilter(
                ContextCompat.getColor(
                    mContext,
                    android.R.color.darker_gray
                ), PorterDuff.Mode.MULTIPLY
            )
            holder.overlayView.alpha = 0.0f
        }
        // sourceName must be non-null here, because !! throws otherwise; the match ignores case,
        // so "Info3" also hits the first branch.
        when (category.sourceName!!.lowercase()) {

            // The app's own source is always selected and cannot be toggled
            "info3"->{
                holder.itemCheckBox.visibility = View.GONE
                // Forcing the flag on during binding means a scan of sources always reports this
                // source as selected, and its marker is hidden so it cannot be turned off.
                category.setFavorite(true)
                holder.overlayView.setOnClickListener {
                }
            }
            else->{

                holder.itemCheckBox.visibility = View.VISIBLE
                holder.itemCheckBox.setOnClickListener { view ->
                    val source = sources[view.tag as Int]
                    source.setFavorite(!source.isFavorite())
                    // Rebinding every row makes the tapped tile's icon and tint follow the new
                    // flag.
                    notifyDataSetChanged()

                }
                // A tap anywhere on the tile's overlay runs the same toggle as a tap on the
                // marker.
                holder.overlayView.setOnClickListener {
                    holder.itemCheckBox.performClick()
                }
            }
        }




    }
}

/*
 * The flip pager of the headline screen: a FlipRecyclerView whose direction comes from
 * android:orientation (vertical unless set) and whose scroll events reach FlipView.OnScrollListener.
 */
package net.selrotia.info3.flipview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.selrotia.info3.R

class FlipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FlipRecyclerView(context, attrs) {

    /**
     * Both callbacks receive this FlipView instead of the RecyclerView, so listeners can use
     * position without casting.
     */
    interface OnScrollListener {
        fun onScrollStateChanged(flipView: FlipView, newState: Int)
        fun onScrolled(flipView: FlipView, dx: Int, dy: Int)
    }

    init {
        // This runs after FlipRecyclerView's init has created the LinearLayoutManager. When the
        // attribute is absent, the manager stays VERTICAL, and onScrolled reads the same
        // orientation to pick the rotation axis.
        val a = context.obtainStyledAttributes(attrs, R.styleable.FlipView)
        (layoutManager as LinearLayoutManager).orientation = a.getInt(R.styleable.FlipView_android_orientation, VERTICAL)
        // The TypedArray is recycled once the one value is read, and it must not be used after
        // this.
        a.recycle()
    }

    /**
     * Each call wraps the listener in a new RecyclerView.OnScrollListener that is not kept. Adding
     * the same listener twice delivers every event twice.
     */
    fun addOnScrollListener(listener: OnScrollListener) = addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) = listener.onScrollStateChanged(this@FlipView, newState)
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = listener.onScrolled(this@FlipView, dx, dy)
    })
}

/*
 * A RecyclerView that pages one item at a time (PagerSnapHelper) and folds each item about its
 * edge as it scrolls, so pages flip over instead of sliding. position is the page at rest.
 */
package net.selrotia.info3.flipview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

open class FlipRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private val snapHelper = PagerSnapHelper()

    init {
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        snapHelper.attachToRecyclerView(this)
    }

    val position: Int
        get() = snapHelper.findSnapView(layoutManager)?.let { getChildAdapterPosition(it) } ?: 0

    // A page one full height away is edge-on (90 degrees); the page at rest lies flat
    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        val vertical = (layoutManager as LinearLayoutManager).orientation == VERTICAL
        for (i in 0 until childCount) getChildAt(i).apply {
            val size = if (vertical) height else width
            if (size == 0) return@apply
            val f = ((if (vertical) top else left) / size.toFloat()).coerceIn(-1f, 1f)
            if (vertical) {
                pivotY = if (f < 0) height.toFloat() else 0f
                rotationX = 90f * f
            } else {
                pivotX = if (f < 0) width.toFloat() else 0f
                rotationY = -90f * f
            }
        }
    }
}

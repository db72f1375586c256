/*
 * Turns ViewPager pages like the leaves of a book: both pages of a turn stay in place, and the
 * one on the left curls off (or back) above the one beneath, by how far the turn has gone.
 */
package net.selrotia.info3.pagecurl

import android.view.View
import androidx.viewpager.widget.ViewPager

class PageCurlPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val turning = position > -1f && position < 1f
        page.translationX = if (turning) -position * page.width else 0f
        page.translationZ = if (turning && position < 0f) 1f else 0f
        if (page is PageCurlConstraintLayout) page.curl = if (turning && position < 0f) -position else 0f
    }
}

/*
 * Advances the fragment's spotlight, if one exists, on every touch and always consumes the event.
 */
package net.selrotia.info3.fragments.mobile

import android.view.MotionEvent
import android.view.View

class SpotlightTouchListener(private val fragment: ShortLongNewsMobileFragment) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (fragment.spotlight != null) fragment.spotlight!!.next()
        return true
    }
}

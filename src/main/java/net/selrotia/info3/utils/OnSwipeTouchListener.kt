/*
 * Touch listener that turns flings into swipe callbacks (left, right, up as top, down as bottom)
 * and a single tap into onTap. Subclasses override the gestures they handle.
 */
package net.selrotia.info3.utils

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

open class OnSwipeTouchListener(ctx: Context?) : View.OnTouchListener {
    private val minDistance = 100
    private val minVelocity = 100

    private val gestureDetector = GestureDetector(ctx, object : GestureDetector.SimpleOnGestureListener() {
        // Claiming the down event makes onTouch return true for it, so the view keeps sending this
        // gesture's later events to the detector.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onTap()
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // Without the starting event there is no distance to measure, so the fling is left
            // unhandled.
            if (e1 == null) return false
            val dx = e2.x - e1.x
            val dy = e2.y - e1.y
            // The longer move picks the axis, and a tie counts as vertical. For example, dx = -150
            // and dy = 40 is horizontal, so onSwipeLeft runs if the x velocity is at least 100.
            if (abs(dx) > abs(dy)) {
                if (abs(dx) < minDistance || abs(velocityX) < minVelocity) return false
                if (dx > 0) onSwipeRight() else onSwipeLeft()
            } else {
                if (abs(dy) < minDistance || abs(velocityY) < minVelocity) return false
                if (dy > 0) onSwipeBottom() else onSwipeTop()
            }
            return true
        }
    })

    /**
     * The view sees the gesture as consumed only when the detector handled the event.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event)

    open fun onSwipeLeft() {}
    open fun onSwipeRight() {}
    open fun onSwipeTop() {}
    open fun onSwipeBottom() {}
    open fun onTap() {}
}

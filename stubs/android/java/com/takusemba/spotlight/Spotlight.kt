/*
 * Stands in for com.takusemba.spotlight.Spotlight (takusemba spotlight): a guided tour over an
 * activity. start() lays a full-screen view over the activity's decor view that dims the screen
 * with the background colour, cuts the current target's shape out around its anchor and shows the
 * target's overlay; next() moves to the following target (or finishes after the last) and
 * finish() fades the view out and removes it. Fading in and each hole's growth take the duration,
 * paced by the interpolator; a next() that comes while a hole is still growing is ignored, so one
 * touch moves one step.
 */
package com.takusemba.spotlight

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.core.content.ContextCompat

class Spotlight private constructor(
    private val activity: Activity,
    private val targets: List<Target>,
    private val backgroundColor: Int,
    private val duration: Long,
    private val interpolator: TimeInterpolator
) {
    private var view: SpotlightView? = null
    private var index = -1

    fun start() {
        if (view != null || index >= 0 || targets.isEmpty()) return
        val spotlightView = SpotlightView(activity, backgroundColor, duration, interpolator)
        view = spotlightView
        (activity.window.decorView as ViewGroup).addView(spotlightView, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        spotlightView.alpha = 0f
        spotlightView.animate().alpha(1f).setDuration(duration).setInterpolator(interpolator).start()
        show(0)
    }

    fun next() {
        val spotlightView = view ?: return
        if (spotlightView.isGrowing) return
        if (index + 1 >= targets.size) {
            finish()
            return
        }
        targets[index].listener?.onEnded()
        show(index + 1)
    }

    fun finish() {
        val spotlightView = view ?: return
        view = null
        targets[index].listener?.onEnded()
        spotlightView.animate().alpha(0f).setDuration(duration).setInterpolator(interpolator)
            .withEndAction { (spotlightView.parent as? ViewGroup)?.removeView(spotlightView) }.start()
    }

    private fun show(position: Int) {
        index = position
        view!!.show(targets[position])
        targets[position].listener?.onStarted()
    }

    class Builder(private val activity: Activity) {
        private var targets: List<Target> = emptyList()
        private var backgroundColor = 0x99000000.toInt()
        private var duration = 1000L
        private var interpolator: TimeInterpolator = android.view.animation.DecelerateInterpolator(2f)

        fun setTargets(targets: List<Target>): Builder = apply { this.targets = ArrayList(targets) }

        fun setBackgroundColorRes(colorRes: Int): Builder =
            apply { backgroundColor = ContextCompat.getColor(activity, colorRes) }

        fun setDuration(duration: Long): Builder = apply { this.duration = duration }

        fun setAnimation(interpolator: TimeInterpolator): Builder = apply { this.interpolator = interpolator }

        fun build(): Spotlight = Spotlight(activity, targets, backgroundColor, duration, interpolator)
    }
}

/** Dims the whole window except a hole over the current target's anchor; takes all touches. */
internal class SpotlightView(
    context: Context,
    private val color: Int,
    duration: Long,
    interpolator: TimeInterpolator
) : FrameLayout(context) {

    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }
    private val anchorLocation = IntArray(2)
    private val ownLocation = IntArray(2)
    private var target: Target? = null
    private var progress = 0f
    private val grow = ValueAnimator.ofFloat(0f, 1f).apply {
        this.duration = duration
        this.interpolator = interpolator
        addUpdateListener { progress = it.animatedValue as Float; invalidate() }
    }

    val isGrowing: Boolean get() = grow.isRunning

    init {
        setWillNotDraw(false)
        isClickable = true
    }

    fun show(next: Target) {
        removeAllViews()
        target = next
        next.overlay?.let { overlay ->
            (overlay.parent as? ViewGroup)?.removeView(overlay)
            addView(overlay, LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }
        grow.start()
    }

    override fun dispatchDraw(canvas: Canvas) {
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        canvas.drawColor(color)
        val current = target
        val anchor = current?.anchor
        if (current != null && anchor != null) {
            anchor.getLocationInWindow(anchorLocation)
            getLocationInWindow(ownLocation)
            val cx = anchorLocation[0] - ownLocation[0] + anchor.width / 2f
            val cy = anchorLocation[1] - ownLocation[1] + anchor.height / 2f
            current.shape.draw(canvas, cx, cy, progress, clearPaint)
        }
        canvas.restoreToCount(layer)
        super.dispatchDraw(canvas)
    }
}

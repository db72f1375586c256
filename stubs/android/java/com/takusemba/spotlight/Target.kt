/*
 * Stands in for com.takusemba.spotlight.Target (takusemba spotlight): one step of a tour, the view
 * to light up (anchor), the shape of the hole around it, the overlay view shown over the dimmed
 * screen and its listener.
 */
package com.takusemba.spotlight

import android.view.View
import com.takusemba.spotlight.shape.RoundedRectangle
import com.takusemba.spotlight.shape.Shape

class Target private constructor(
    internal val anchor: View?,
    internal val shape: Shape,
    internal val overlay: View?,
    internal val listener: OnTargetListener?
) {

    class Builder {
        private var anchor: View? = null
        private var shape: Shape = RoundedRectangle(100f, 100f, 50f)
        private var overlay: View? = null
        private var listener: OnTargetListener? = null

        fun setAnchor(view: View): Builder = apply { anchor = view }

        fun setShape(shape: Shape): Builder = apply { this.shape = shape }

        fun setOverlay(view: View): Builder = apply { overlay = view }

        fun setOnTargetListener(listener: OnTargetListener): Builder = apply { this.listener = listener }

        fun build(): Target = Target(anchor, shape, overlay, listener)
    }
}

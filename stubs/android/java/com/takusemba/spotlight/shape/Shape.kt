/*
 * Stands in for com.takusemba.spotlight.shape.Shape (takusemba spotlight): the outline of the hole
 * a spotlight cuts around its target.
 */
package com.takusemba.spotlight.shape

import android.graphics.Canvas
import android.graphics.Paint

interface Shape {
    /** Draws the shape centred on (cx, cy), grown to [progress] (0..1) of its full size. */
    fun draw(canvas: Canvas, cx: Float, cy: Float, progress: Float, paint: Paint)
}

/*
 * Stands in for com.takusemba.spotlight.shape.RoundedRectangle (takusemba spotlight): a rounded
 * rectangle of the given height, width and corner radius, in pixels.
 */
package com.takusemba.spotlight.shape

import android.graphics.Canvas
import android.graphics.Paint

class RoundedRectangle(private val height: Float, private val width: Float, private val radius: Float) : Shape {

    override fun draw(canvas: Canvas, cx: Float, cy: Float, progress: Float, paint: Paint) {
        val halfWidth = width * progress / 2
        val halfHeight = height * progress / 2
        canvas.drawRoundRect(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight, radius, radius, paint)
    }
}

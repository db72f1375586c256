/*
 * Root of a news page that can be curled away: with curl c (0 flat .. 1 gone) the page is folded
 * along the line at (1 - c) of its width. The part left of the fold is drawn, the folded-over back
 * of the page lies to the left of the fold, and a shadow falls on the page beneath to its right.
 */
package net.selrotia.info3.pagecurl

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class PageCurlConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    private val paint = Paint()

    var curl = 0f
        set(value) { field = value.coerceIn(0f, 1f); invalidate() }

    init { setWillNotDraw(false) }

    override fun draw(canvas: Canvas) {
        if (curl == 0f) return super.draw(canvas)
        val w = width.toFloat(); val h = height.toFloat()
        val fold = w * (1 - curl)
        val back = maxOf(0f, w * (1 - 2 * curl))
        canvas.save()
        canvas.clipRect(0f, 0f, fold, h)
        super.draw(canvas)
        canvas.restore()
        paint.shader = LinearGradient(back, 0f, fold, 0f, 0xFFF2F2F2.toInt(), 0xFFB0B0B0.toInt(), Shader.TileMode.CLAMP)
        canvas.drawRect(back, 0f, fold, h, paint)
        paint.shader = LinearGradient(fold, 0f, fold + w * 0.06f, 0f, 0x66000000, 0, Shader.TileMode.CLAMP)
        canvas.drawRect(fold, 0f, minOf(w, fold + w * 0.06f), h, paint)
    }
}

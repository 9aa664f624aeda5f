package com.galveto.logic.main.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.galveto.logic.R
import kotlin.math.abs
import kotlin.math.min

/**
 * A finger that taps over and over: each cycle it moves by (dx, dy) and back. Used to point at
 * the connect button on the home screen and at the premium row of the server list.
 */
class FingerGuideAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val finger: Drawable? = ContextCompat.getDrawable(context, R.drawable.home_finger_guide)
    private var dx = 0
    private var dy = (10 * resources.displayMetrics.density).toInt()
    private var cycle = 2500L
    // 0..1 within the current tap
    private var offset = 0f
    private var animator: ValueAnimator? = null

    /** The tap moves by [dx], [dy] pixels and back within [duration] ms. */
    fun setup(dx: Int, dy: Int, duration: Long): FingerGuideAnimView {
        this.dx = dx
        this.dy = dy
        cycle = duration
        // Only a running animation is restarted, so it picks up the new cycle. A stopped finger
        // stays stopped.
        if (animator != null) {
            stop()
            start()
        }
        return this
    }

    fun start() {
        visibility = VISIBLE
        // The view is made visible on every call, but a second call never stacks a second
        // animator.
        if (animator != null) return
        // From 0 to 1 and back to 0 within one cycle. With the default 2500 ms, each tap goes out
        // and returns in 2500 ms.
        animator = ValueAnimator.ofFloat(0f, 1f, 0f).apply {
            duration = cycle
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                offset = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stop() {
        animator?.cancel()
        animator = null
        // Resetting offset makes a stopped finger rest at the start of its path.
        offset = 0f
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val drawable = finger ?: return
        // The finger keeps room for its whole path inside the view.
        val size = min(width - paddingLeft - paddingRight - abs(dx), height - paddingTop - paddingBottom - abs(dy))
        // When the view is smaller than the path, the size is zero or less and nothing is drawn.
        if (size <= 0) return
        // Example: with dx = -20 the start is shifted 20 px right, so at offset 1 left equals
        // paddingLeft and the finger stays inside the padding.
        val left = paddingLeft + (if (dx < 0) -dx else 0) + dx * offset
        val top = paddingTop + (if (dy < 0) -dy else 0) + dy * offset
        drawable.setBounds(left.toInt(), top.toInt(), left.toInt() + size, top.toInt() + size)
        drawable.draw(canvas)
    }
}

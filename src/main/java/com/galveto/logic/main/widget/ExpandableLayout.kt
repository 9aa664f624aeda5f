package com.galveto.logic.main.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import kotlin.math.roundToInt

/**
 * A container that folds its content away (no height) until [expand] opens it; the height is
 * animated between folded and the content's full height.
 */
class ExpandableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    // Shown part of the content's height: 0 folded, 1 fully open.
    private var fraction = 0f
    private var animator: ValueAnimator? = null

    fun expand(expand: Boolean) {
        // Cancelling first lets a reversed call start from the current fraction, so the height
        // never jumps.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(fraction, if (expand) 1f else 0f).apply {
            duration = ANIM_DURATION
            addUpdateListener {
                fraction = it.animatedValue as Float
                requestLayout()
            }
            start()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Example: content measuring 400 px at fraction 0.25 is given 100 px, and at 0 the view
        // takes no height at all.
        setMeasuredDimension(measuredWidth, (measuredHeight * fraction).roundToInt())
    }

    override fun onDetachedFromWindow() {
        // Stops update callbacks from requesting layout once the view is off the window.
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val ANIM_DURATION = 300L
    }
}

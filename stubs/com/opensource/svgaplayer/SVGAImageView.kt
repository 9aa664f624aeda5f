/*
 * Stand-in for the SVGA player's animated image view. The SVGA animation files and their player
 * are not here: it is an ImageView whose startAnimation() plays a fade-in of its placeholder
 * image (and starts the image itself when that is animatable) and whose stopAnimation() stops it.
 */
package com.opensource.svgaplayer

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

class SVGAImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var animator: ObjectAnimator? = null

    /** Starts the animation. */
    fun startAnimation() {
        stopAnimation()
        (drawable as? Animatable)?.start()
        animator = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f).setDuration(600).also { it.start() }
    }

    /** Stops the animation, leaving the image fully shown. */
    fun stopAnimation() {
        animator?.cancel()
        animator = null
        (drawable as? Animatable)?.stop()
        alpha = 1f
    }
}

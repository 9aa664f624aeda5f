package com.galveto.logic.main.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.galveto.logic.R

/**
 * Five stars in a row; tapping a star rates up to it, lights the stars up to that one and calls
 * [rateChange].
 */
class RateStarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var rateChange: (() -> Unit)? = null

    /** 0-based index of the tapped star; -1 while nothing is rated. */
    var rateIndex = -1
        private set

    /**
     * True only once the fifth star (index 4) has been tapped.
     */
    val isMaxRated: Boolean
        get() = rateIndex == STAR_COUNT - 1

    private val stars = mutableListOf<ImageView>()

    init {
        orientation = HORIZONTAL
        val size = resources.getDimensionPixelSize(R.dimen.screens_star_size)
        for (index in 0 until STAR_COUNT) {
            val star = ImageView(context)
            star.setImageResource(R.drawable.screens_star)
            star.contentDescription = resources.getString(R.string.screens_star_description, index + 1)
            // Each listener captures its own index. Tapping the third star sets rateIndex to 2 and
            // lights stars 0 to 2.
            star.setOnClickListener { rate(index) }
            addView(star, LayoutParams(size, size))
            stars.add(star)
        }
    }

    private fun rate(index: Int) {
        rateIndex = index
        // Stars after the tapped one are cleared, so a lower rating after a higher one dims the
        // rest.
        stars.forEachIndexed { i, star -> star.isSelected = i <= index }
        // Called on every tap, even when the same star is tapped again.
        rateChange?.invoke()
    }

    private companion object {
        const val STAR_COUNT = 5
    }
}

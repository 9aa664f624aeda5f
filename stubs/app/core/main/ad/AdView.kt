/*
 * Stand-in for the ad service's view that shows a banner or native ad. No ad ever arrives, so in
 * practice it stays hidden and tells its listener it has no content.
 */
package app.core.main.ad

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class AdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var hasAdContent = false
    private var listener: ((Boolean) -> Unit)? = null

    /** Shows the view only when there is an [ad]; the listener hears whether it has content. */
    fun setupAd(ad: Any?) {
        hasAdContent = ad != null
        visibility = if (hasAdContent) View.VISIBLE else View.GONE
        listener?.invoke(hasAdContent)
    }

    /** [listener] is called at once with the current state, then on every [setupAd]. */
    fun setOnAdActionListener(listener: (hasAdContent: Boolean) -> Unit) {
        this.listener = listener
        listener(hasAdContent)
    }
}

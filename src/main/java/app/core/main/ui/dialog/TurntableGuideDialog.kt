package app.core.main.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.view.doOnLayout
import app.prefs.AppPref
import com.galveto.logic.R

/**
 * A full-screen hint that rings the lucky-wheel button at [location] (its top-left corner on the
 * screen). A tap on the ring or on the button calls [onGo] (open the wheel); a tap elsewhere or
 * the back key just closes the hint. Showing it marks the guide as shown.
 */
class TurntableGuideDialog(
    context: Context,
    private val location: IntArray,
    private val onGo: () -> Unit
) : Dialog(context) {

    /**
     * Stops a quick second tap (ring, then button) from calling onGo twice before the dismiss
     * takes effect.
     */
    private var done = false

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_turntable_guide)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The layout dims the screen itself.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val root = findViewById<View>(R.id.guideRoot)
        val target = findViewById<View>(R.id.guideTarget)
        val content = findViewById<View>(R.id.guideContent)
        root.setOnClickListener { dismiss() }
        target.setOnClickListener { go() }
        findViewById<View>(R.id.guideButton).setOnClickListener { go() }
        // Heights are known only after layout. Placing the views earlier would work from heights
        // of 0.
        root.doOnLayout {
            // location is on the screen; the window may not start at the screen's top-left.
            val origin = IntArray(2)
            root.getLocationOnScreen(origin)
            // For a ring at (300, 900) on the screen and a window starting at (0, 75), the ring is
            // drawn at (300, 825).
            target.x = (location[0] - origin[0]).toFloat()
            target.y = (location[1] - origin[1]).toFloat()
            // The text goes below the ring in the upper half of the screen, above it otherwise.
            content.y = if (target.y + target.height / 2f < root.height / 2f) {
                target.y + target.height
            } else {
                target.y - content.height
            }
        }
    }

    override fun show() {
        // Marked after super.show(), so a show that throws leaves the guide counted as unshown.
        super.show()
        AppPref.hasShowTurntableGuide = true
    }

    private fun go() {
        if (done) {
            return
        }
        done = true
        dismiss()
        onGo()
    }
}

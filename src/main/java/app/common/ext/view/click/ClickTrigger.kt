package app.common.ext.view.click

import android.os.SystemClock
import android.view.View

/** A click listener that drops clicks coming within [time] ms of the last one it let through. */
fun clickWithTrigger(time: Long = 500, block: (View) -> Unit): View.OnClickListener {
    // Captured per listener, so one listener set on several views throttles them together.
    var lastClick = 0L
    return View.OnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (lastClick == 0L || now - lastClick >= time) {
            lastClick = now
            block(view)
        }
    }
}

package app.core.base.common.util

import android.os.Handler
import android.os.Looper

/**
 * Built on first use. Any thread may post to the main looper.
 */
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Runs [block] on the main thread after [ms] milliseconds. */
fun runDelayed(ms: Long, block: () -> Unit) {
    mainHandler.postDelayed(block, ms)
}

package core.vpn.app.common

import android.util.Log

/** Where caught errors that should not crash the app are reported. */
object ErrorReporter {

    private const val TAG = "ErrorReporter"

    fun report(error: Throwable) {
        // A throwable without a message is logged under its class name instead.
        Log.e(TAG, error.message ?: error.javaClass.name, error)
    }
}

package app.dialog

import android.content.Context
import app.core.main.ui.dialog.CommonDialog
import com.galveto.logic.R

/**
 * Asks before stopping the VPN: true = disconnect, false = keep the connection (also when the
 * dialog is closed without a button).
 */
class DisconnectDialog(context: Context, onResult: (Boolean) -> Unit) : CommonDialog(
    context,
    context.getString(R.string.dialog_disconnect_title),
    context.getString(R.string.dialog_disconnect_message),
    { onResult(it == 0) },
    context.getString(R.string.dialog_disconnect),
    context.getString(R.string.dialog_cancel)
) {

    // Null until set; a close before then runs nothing.
    private var onDismissCallback: (() -> Unit)? = null

    /** Runs after the dialog has closed, whatever the answer. */
    fun setOnDismissCallback(callback: () -> Unit) {
        onDismissCallback = callback
    }

    // Only the callback runs here; the answer already went to onResult, where index 0 means
    // disconnect.
    override fun onClosed(which: Int) {
        onDismissCallback?.invoke()
    }
}

package app.core.main.ui.dialog

import android.content.Context
import android.view.View
import app.core.main.ad.AdView
import com.galveto.logic.R

/**
 * Shown on leaving the app with a cached native [ad]. The exit button calls [onExit]; the close
 * button, the back key and a tap outside call the listener set by [setOnCloseListener].
 */
class LeaveNativeModelDialog(context: Context, ad: Any, onExit: () -> Unit) : CommonDialog(
    context,
    context.getString(R.string.dialog_leave_title),
    context.getString(R.string.dialog_leave_message),
    { if (it != CLOSED) onExit() },
    context.getString(R.string.dialog_exit),
    null,
    CLOSED,
    true
) {

    // Only the CLOSED answer reaches this listener. The exit button reaches onExit through the
    // button callback, so each close leads to just one of the two.
    private var onCloseListener: (() -> Unit)? = null

    init {
        extraContainer.addView(AdView(context, null).apply { setupAd(ad) })
        extraContainer.visibility = View.VISIBLE
    }

    fun setOnCloseListener(listener: () -> Unit) {
        onCloseListener = listener
    }

    // which is 0 (exit) or CLOSED, since there is no negative button and closeAnswer is CLOSED.
    override fun onClosed(which: Int) {
        if (which == CLOSED) {
            onCloseListener?.invoke()
        }
    }
}

package app.core.main.ui.dialog

import android.content.Context
import com.galveto.logic.R

/**
 * Shown when a premium server is picked without premium uses left. [onResult] gets true for
 * "get free" (the lucky wheel) and false for "free servers"; the close button, the back key and
 * a tap outside call [onClose] instead, when there is one.
 */
class VipNotEnoughDialog(
    context: Context,
    onResult: (Boolean) -> Unit,
    onClose: (() -> Unit)?
) : CommonDialog(
    context,
    context.getString(R.string.dialog_vip_not_enough_title),
    context.getString(R.string.dialog_vip_not_enough_message),
    {
        /**
         * Reached only through the close button, the back key or a tap outside, since closeAnswer
         * is CLOSED. Without onClose these do nothing.
         */
        if (it == CLOSED) {
            onClose?.invoke()
        } else {
            onResult(it == 0)
        }
    },
    context.getString(R.string.dialog_get_free),
    context.getString(R.string.dialog_free_servers),
    CLOSED,
    true
) {
    // With no close handler, closing the dialog answers nothing at all.
    constructor(context: Context, onResult: (Boolean) -> Unit) : this(context, onResult, null)
}

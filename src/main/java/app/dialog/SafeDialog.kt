package app.dialog

import android.content.Context
import app.core.main.ui.dialog.CommonDialog
import com.galveto.logic.R

/** A short notice that the connection is safe; [onClose] runs when it closes. */
class SafeDialog(context: Context, onClose: () -> Unit) : CommonDialog(
    context,
    context.getString(R.string.dialog_safe_title),
    context.getString(R.string.dialog_safe_message),
    { onClose() },
    context.getString(R.string.dialog_ok),
    null
)

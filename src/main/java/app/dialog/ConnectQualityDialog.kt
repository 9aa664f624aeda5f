package app.dialog

import android.content.Context
import app.core.main.ui.dialog.CommonDialog
import com.galveto.logic.R

/** Offers to fix a poor connection: true = fix it, false = leave it. */
class ConnectQualityDialog(context: Context, onResult: (Boolean) -> Unit) : CommonDialog(
    context,
    context.getString(R.string.dialog_quality_title),
    context.getString(R.string.dialog_quality_message),
    { onResult(it == 0) },
    context.getString(R.string.dialog_yes),
    context.getString(R.string.dialog_no)
)

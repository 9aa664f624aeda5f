package app.core.main.ui.dialog

import android.content.Context
import com.galveto.logic.R

/**
 * The speed-up offer after connecting: true = boost (watch the reward ad), false = no thanks
 * (also when the dialog is closed without a button).
 */
class BoostConnectDialog(context: Context, onResult: (Boolean) -> Unit) : CommonDialog(
    context,
    context.getString(R.string.dialog_boost_title),
    context.getString(R.string.dialog_boost_message),
    { onResult(it == 0) },
    context.getString(R.string.dialog_boost),
    context.getString(R.string.dialog_no_thanks)
)

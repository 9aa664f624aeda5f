package app.core.main.ui.dialog

import android.content.Context
import app.prefs.AppPref
import com.galveto.logic.R

/**
 * Asks before a premium use is spent on a connection, showing how many uses are left:
 * true = use one, false = don't (also when the dialog is closed without a button).
 */
class VipUseConfirmDialog(context: Context, onResult: (Boolean) -> Unit) : CommonDialog(
    context,
    context.getString(R.string.dialog_vip_use_title),
    context.getString(R.string.dialog_vip_use_message, AppPref.premiumUseTime),
    { onResult(it == 0) },
    context.getString(R.string.dialog_vip_use),
    context.getString(R.string.dialog_no)
)

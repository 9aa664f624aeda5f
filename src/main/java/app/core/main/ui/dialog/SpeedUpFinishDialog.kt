package app.core.main.ui.dialog

import android.content.Context
import com.galveto.logic.R

/** Tells the user the speed-up is on; [onClose] runs when the dialog closes. */
class SpeedUpFinishDialog(context: Context, onClose: () -> Unit) : CommonDialog(
    context,
    context.getString(R.string.dialog_speed_up_finish_title),
    context.getString(R.string.dialog_speed_up_finish_message),
    { onClose() },
    context.getString(R.string.dialog_ok),
    null
)

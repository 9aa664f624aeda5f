package app.core.main.ui.helper

import android.content.Context
import app.prefs.AppPref
import core.vpn.util.time.ext.isToday

/**
 * Only checks. Recording the show time is left to whoever shows the dialog.
 */
object RateUtil {

    /** Asks for a rating only from users who connected at least once, never rated, once a day. */
    fun shouldShowRatingDialog(context: Context): Boolean =
        !AppPref.hasRateDialogStar && AppPref.vpnConnectTimes > 0 && !AppPref.lastShowRateDialogTime.isToday()
}

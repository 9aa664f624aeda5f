/*
 * Reports two tracking events when invoked, first an act and then a dialog action, with no other
 * effect.
 */
package com.galveto.logic.main

import tracking.events.AnalyticsTracker
import tracking.events.DialogTracker

object TempFreeCloseAction : Function0<Unit> {
    override fun invoke() {
        AnalyticsTracker.trackAct("tem_get_free_close")
        // Passes the show and confirm event names of the vip_not_enough dialog along with "cancel"
        // and "home".
        DialogTracker.trackDialogAction(
            "vip_not_enough_dialog_show",
            "vip_not_enough_dialog_confirm",
            "cancel", "home"
        )
    }
}

/*
 * Stand-in for the update service's checker. It asks UpdateManager, which never has an update:
 * a check shows nothing and finishes the dialog builder at once.
 */
package app.core.sdk.update.checker

import android.content.Context
import android.util.Log
import app.core.main.rate.RateUpgradeDialogBuilder
import lib.common.feature.update.checker.UpdateManager

object UpdateCheckerUtil {

    fun shouldShowUpdate(context: Context): Boolean = UpdateManager.hasUpdate(context)

    fun newBuilder(): Builder = Builder()

    class Builder internal constructor() {
        private var dialogBuilder: RateUpgradeDialogBuilder? = null

        fun setDialogBuilder(builder: RateUpgradeDialogBuilder): Builder {
            dialogBuilder = builder
            return this
        }

        fun build(): Checker = Checker(dialogBuilder)
    }

    class Checker internal constructor(private val dialogBuilder: RateUpgradeDialogBuilder?) {
        /** No update: no dialog, the builder's finish listener runs at once. */
        fun check() {
            Log.d("update", "check from ${dialogBuilder?.from}: no update")
            dialogBuilder?.finish()
        }
    }
}

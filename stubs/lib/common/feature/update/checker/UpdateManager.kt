/*
 * Stand-in for the app-store update service. No store is reachable here, so there is never an
 * update: hasUpdate answers false, an update that is started finds nothing to install and no
 * dialog is shown. UpdateCheckerUtil asks this same answer.
 */
package lib.common.feature.update.checker

import android.content.Context
import android.util.Log
import lib.common.service.update.UpdateRequest

object UpdateManager {

    private const val TAG = "update"

    fun hasUpdate(context: Context): Boolean = false

    fun updater(): Builder = Builder()

    /** No update, so there is no dialog to show. */
    fun showDialog(context: Context) {
        Log.d(TAG, "showDialog: no update")
    }

    class Builder internal constructor() {
        private var request = UpdateRequest()

        fun setRequest(request: UpdateRequest): Builder {
            this.request = request
            return this
        }

        fun build(): Updater = Updater(request)
    }

    class Updater internal constructor(private val request: UpdateRequest) {
        fun start() {
            Log.d(TAG, "update from ${request.source}: no update")
        }
    }
}

/*
 * Stand-in for the update service's "rate / upgrade" dialog builder. With no update there is no
 * dialog: the check only calls the finish listener so the caller's dialog chain goes on.
 */
package app.core.main.rate

class RateUpgradeDialogBuilder {

    var from: String = ""
        private set
    private var onFinish: (() -> Unit)? = null

    fun setFrom(from: String): RateUpgradeDialogBuilder {
        this.from = from
        return this
    }

    fun setOnFinishListener(listener: () -> Unit): RateUpgradeDialogBuilder {
        onFinish = listener
        return this
    }

    /** Called when the dialog is over (here: at once, since there is none). */
    fun finish() {
        onFinish?.invoke()
    }
}

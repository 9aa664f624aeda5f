package lib.common.service.vpn

import android.os.Handler
import android.os.Looper
import app.client.common.util.thread.pool.ThreadExecutor
import app.prefs.AppPref
import com.galveto.logic.VpnApplication
import com.miderex.sdk.config.SdkVersion
import core.vpn.app.common.ErrorReporter
import tracking.events.InitReporter

/** Starts the VPN SDK once per process. Call from the main thread. */
object VpnInit {

    private val main = Handler(Looper.getMainLooper())

    @Volatile
    private var status = 0

    // Callers that asked while the SDK was starting; answered together.
    private val waiting = mutableListOf<(Boolean) -> Unit>()

    /** 0 not started (or starting), 1 ready, -1 failed. */
    fun status(): Int = status

    /** Starts the SDK on a background thread; [callback] gets the outcome on the main thread. */
    fun initialize(callback: (Boolean) -> Unit) {
        // A settled outcome is answered at once, but still posted, so the callback never runs
        // inside the caller's frame.
        if (status != 0) {
            val ready = status == 1
            main.post { callback(ready) }
            return
        }
        waiting += callback
        // Only the first waiting caller starts the work. Later callers just queue up for the same
        // outcome.
        if (waiting.size > 1) return
        InitReporter.INSTANCE.reportState("vpn_init_start")
        val context = VpnApplication.instance
        ThreadExecutor.execute(0, Runnable {
            val ready = try {
                // Any exception counts as failure. Status -1 is never reset, so later calls get
                // false without another try.
                SdkVersion.init(context)
            } catch (e: Exception) {
                ErrorReporter.report(e)
                false
            }
            // status and waiting are changed only on the main thread, which is why callers must
            // stay on it.
            main.post {
                status = if (ready) 1 else -1
                if (ready) {
                    SdkVersion.setEnabled(AppPref.notificationSwitch)
                }
                InitReporter.INSTANCE.reportState(if (ready) "vpn_init_success" else "vpn_init_fail")
                // The list is copied and cleared before anything is called, so callbacks see an
                // empty queue and the settled status.
                val callbacks = waiting.toList()
                waiting.clear()
                callbacks.forEach { it(ready) }
            }
        })
    }
}

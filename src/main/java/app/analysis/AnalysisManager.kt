package app.analysis

import android.util.Log
import com.miderex.sdk.analysis.event.ApiEvent
import com.miderex.sdk.analysis.event.ConnectEvent
import com.miderex.sdk.analysis.event.DisconnectEvent
import com.miderex.sdk.analysis.event.ServerEvent
import java.util.concurrent.atomic.AtomicInteger

/**
 * Holds the analysis events that BuryingPoint's actions fill in and report. One event of each
 * kind lives for the whole process; the actions reset or overwrite their fields per attempt.
 */
class AnalysisManager private constructor() {

    val connectEvent: ConnectEvent? = ConnectEvent()
    val disconnectEvent: DisconnectEvent? = DisconnectEvent()
    val serverEvent: ServerEvent? = ServerEvent()
    val apiEvent: ApiEvent? = ApiEvent()

    /**
     * Atomic, so increments from several threads each log their own count.
     */
    private val sdkInitCount = AtomicInteger()

    fun addSdkInitCount() {
        Log.i(TAG, "sdk init count=${sdkInitCount.incrementAndGet()}")
    }

    companion object {
        private const val TAG = "AnalysisManager"

        /**
         * Created when the companion is first loaded, so every getInstance() caller shares this
         * one instance.
         */
        private val shared = AnalysisManager()

        fun getInstance(): AnalysisManager = shared
    }
}

package tracking.events

import com.galveto.logic.AppRunner
import com.galveto.logic.VpnSteps
import com.galveto.logic.main.MainActivity
import lib.common.service.vpn.VpnInit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InitReporterTest {

    @Test
    fun vpnInitReportsItsStates() {
        // The SDK starts once per process: let this app start it.
        VpnInit::class.java.getDeclaredField("status").apply { isAccessible = true }.setInt(null, 0)
        AppRunner.launch { it is MainActivity }
        // Waits for two reports. Each log line is the event name, a space, then JSON.
        val reports = AppRunner.await { VpnSteps.analytics("init_report").takeIf { it.size >= 2 } }
            .map { JSONObject(it.substringAfter(' ')) }
        // The first state follows the app's start ("init"), each next one the state before it.
        assertEquals(
            listOf("vpn_init_start" to "init", "vpn_init_success" to "vpn_init_start"),
            reports.map { it.getString("state") to it.getString("last_state") }
        )
        // Both times are counted from the same start, so start's is 0 or more and at most
        // success's.
        val (start, success) = reports.map { it.getString("cost_time").toLong() }
        assertTrue("$start $success", start in 0..success)
    }
}

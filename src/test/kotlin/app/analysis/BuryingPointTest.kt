/*
 * Checks the analytics lines that the SDK logs under the tag "miderex-analysis". A connect and a
 * stop report the server's city and server ids with fixed counters. Disconnect reasons follow what
 * ended the connection, and a server without config gives a failed connect. Every BuryingPoint
 * action runs on the SDK's one thread.
 */
package app.analysis

import com.galveto.logic.VpnSteps
import com.galveto.logic.main.model.ConnectModel
import com.miderex.sdk.config.SdkVersion
import com.miderex.sdk.exposed.model.Server
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.galveto.logic.AppRunner
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class BuryingPointTest {

    @Before
    fun setUp() = AppRunner.newProcess()


    /** The SDK's reports of kind [name], once there are [count] (the actions run on its thread). */
    private fun reports(name: String, count: Int) = AppRunner.await {
        // Polls the captured log until at least count lines start with the name followed by a
        // space. The space keeps a name from also matching a longer one that begins with it.
        ShadowLog.getLogsForTag("miderex-analysis").map { it.msg }.filter { it.startsWith("$name ") }
            .takeIf { it.size >= count }
    }

    /**
     * The whole line is the assertion message, so a missing part shows the full report.
     */
    private fun assertHas(line: String, vararg parts: String) = parts.forEach { assertTrue(line, line.contains(it)) }

    @Test
    fun connectAndStopAreReported() {
        val home = VpnSteps.home()
        VpnSteps.tapConnect(home)
        VpnSteps.connected()
        val server = ConnectModel.instance().getCurrentServer()!!
        VpnSteps.tapStop(home)

        // The trailing space stops vpsId=1 from also matching vpsId=12.
        val ids = "cityId=${server.cityId} vpsId=${server.serverId} "
        assertHas(reports("connect", 1).single(), ids, "tries=1 failType=0 success=true")
        assertHas(
            reports("disconnect", 1).single(), ids,
            "rxRateMax=0 rxTotal=0 txRateMax=0 txTotal=0 disconnectReason=0 proxyAll=true"
        )
        // Every action ran on the SDK's one thread.
        val sdkThread = Thread.getAllStackTraces().keys.single { it.name == "miderex-sdk" }.id.toString()
        // Each BuryingPoint line carries "thread id=<n>". Lines without it give null and are
        // dropped.
        val threads = ShadowLog.getLogsForTag("BuryingPoint").mapNotNull { it.msg.split("thread id=").getOrNull(1) }
        assertEquals(setOf(sdkThread), threads.toSet())
    }

    @Test
    fun disconnectReasonsAndFailedConnect() {
        val home = VpnSteps.home()
        // Takes two free servers that have a config. The destructuring throws if fewer than two
        // are found.
        val (a, b) = SdkVersion.servers().filter { !it.isPremium && !it.config.isNullOrBlank() }
        fun connect(server: Server) {
            SdkVersion.connect(server, false, 20_000)
            // Waits until traffic() gives a non-null value before the next connect.
            AppRunner.await { SdkVersion.traffic() }
        }
        val service = VpnSteps.tapConnect(home)
        VpnSteps.connected()
        SdkVersion.disconnect()
        connect(a)
        connect(b)
        service.onRevoke()
        val reasons = reports("disconnect", 3).map { it.substringAfter("disconnectReason=").substringBefore(' ') }
        // A user stop, a change of server, a revoke.
        assertEquals(listOf("0", "1", "4"), reasons)

        // A server with a blank config; its connect is expected to be the fourth connect report
        // and to fail.
        val broken = SdkVersion.servers().first { it.config.isNullOrBlank() }
        SdkVersion.connect(broken, false, 20_000)
        assertHas(
            reports("connect", 4).last(), "vpsId=${broken.serverId} ",
            "tries=2 failType=2 success=false costTime=-1"
        )
    }
}

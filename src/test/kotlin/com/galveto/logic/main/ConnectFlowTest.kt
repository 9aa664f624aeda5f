/*
 * Walks through the connect flow on the home screen under Robolectric. The tests drive clicks, the
 * system's VPN permission screen, dialogs and the VPN service by hand, with the Choreographer
 * paused and the clock moved in 20 ms frame steps. FakeTraffic replaces TrafficStats, so the test
 * sets the byte totals that the speed and data texts come from. Connection attempts are read back
 * from the "miderex-vpn" log, ad requests from the "ads" log, and the state from ConnectModel's
 * shared instance. config() sets the remote configuration per test, and current() picks the stored
 * server by id.
 */
package com.galveto.logic.main

import android.app.Activity
import android.content.Intent
import android.net.TrafficStats
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.connection.config.FunConnectionConfig
import app.core.main.ui.helper.prefs.SPutil
import app.core.sdk.RemoteConfigCacheUtil
import app.prefs.AppPref
import com.galveto.logic.AppRunner
import com.galveto.logic.R
import com.galveto.logic.VpnAppService
import com.galveto.logic.main.model.ConnectModel
import com.galveto.logic.main.turnable.TurntableActivity
import com.google.gson.Gson
import com.miderex.sdk.config.SdkVersion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowVpnService

/** The app's traffic as the system counts it: [up] bytes sent, twice that received. */
@Implements(TrafficStats::class)
class FakeTraffic {
    companion object {
        /**
         * A running total, not a rate: a speed shows only while up changes between samples, and it
         * falls to 0 B/s once up stays the same.
         */
        var up = 0L
        @JvmStatic @Implementation fun getUidTxBytes(uid: Int) = up
        @JvmStatic @Implementation fun getUidRxBytes(uid: Int) = up * 2
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FakeTraffic::class])
class ConnectFlowTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Read on each access, because connect() clears the shared instance halfway through.
     */
    private val model get() = ConnectModel.instance()

    @Before
    fun reset() {
        AppRunner.newProcess()
        // Frames wait for the test's clock instead of moving it on their own.
        ShadowChoreographer.setPaused(true)
        // The VPN permission is asked for: the system's screen answers it (see permission()).
        ShadowVpnService.setPrepareResult(Intent())
        // Reset so that traffic set by an earlier test is not counted.
        FakeTraffic.up = 0
    }

    /**
     * Passes exactly the given pairs; config() with no pairs passes an empty map.
     */
    private fun config(vararg pairs: Pair<String, String>) = RemoteConfigCacheUtil.setParams(mapOf(*pairs))

    private fun current(serverId: Int) {
        // Stores the SDK server with this id as JSON in currentServerJson. first throws if
        // SdkVersion.servers() has no such id.
        AppPref.currentServerJson = Gson().toJson(SdkVersion.servers().first { it.serverId == serverId })
    }

    /** Moves the clock in frame-sized steps: messages queued behind a layout wait for the next frame. */
    private fun run(ms: Long) = repeat((ms / 20).toInt()) { AppRunner.idle(20) }

    /**
     * Typed as Activity, so the text and click helpers below apply.
     */
    private fun home(): Activity = AppRunner.launch { it is MainActivity }

    /**
     * Null when the view is not shown, so a hidden view compares as null, as serverVip does after
     * a free server.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).takeIf { it.isShown }?.text?.toString()

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        // One frame after the click lets the work it posted run.
        run(20)
    }

    /** The system's VPN permission screen answers; once granted, it is not asked again. */
    private fun Activity.permission(result: Int) {
        // Takes the permission request that the activity started for a result.
        val asked = shadowOf(this).nextStartedActivityForResult
        // Discards the application's next started activity, so the permission screen does not show
        // up in later nextStartedActivity checks.
        shadowOf(app).nextStartedActivity
        shadowOf(this).receiveResult(asked.intent, result, null)
        // A null prepare result means permission is already held, so later connects open no
        // permission screen.
        if (result == Activity.RESULT_OK) ShadowVpnService.setPrepareResult(null)
        run(20)
    }

    /** Title of the dialog on screen; answers it with its first (true) or second button. */
    private fun dialog(first: Boolean?): String {
        val d = ShadowDialog.getLatestDialog()
        // Fails if the latest dialog has already been dismissed.
        assertEquals(true, d.isShowing)
        val title = d.findViewById<TextView>(R.id.dialogTitle).text.toString()
        // With first set to null, only the title is read, and the dialog stays open.
        if (first != null) d.findViewById<View>(if (first) R.id.dialogPositive else R.id.dialogNegative).performClick()
        run(20)
        return title
    }

    /**
     * Opens home, connects with permission granted, and runs 1.1 s, after which the state must be
     * Connected.
     */
    private fun connected(): Activity = home().apply {
        click(R.id.btnConnect)
        permission(Activity.RESULT_OK)
        run(1100)
        assertEquals(ConnectModel.ConnectState.Connected, model.getState())
    }

    /** The servers the app asked the SDK to connect, in order. */
    private fun attempts() = ShadowLog.getLogsForTag("miderex-vpn").filter { "auto=" in it.msg }
        .map { it.msg.substringAfter("server ").substringBefore(" ").toInt() }

    /**
     * Builds the VPN service from the intent the app started. startCommand(0, 1) delivers that
     * intent as start id 1.
     */
    private fun service() = Robolectric.buildService(VpnAppService::class.java, shadowOf(app).nextStartedService)
        .create().startCommand(0, 1).get()

    @Test
    fun connect() {
        val home = home()
        home.click(R.id.btnConnect)
        home.permission(Activity.RESULT_OK)
        val service = service()
        // The connecting text runs its dots (every 25 frames) while the tunnel comes up.
        val texts = List(30) { run(20); home.text(R.id.textConnecting)!!.trim() }.toSet()
        // 30 frames of 20 ms is 600 ms, and the model is still connecting.
        assertEquals(ConnectModel.ConnectState.Connecting, model.getState())
        assertEquals(true, texts.size > 1 && texts.all { it.startsWith("Connecting") })
        // 500 ms more, 1.1 s in all, and the service's foreground notification reads Connected.
        run(500)
        val notification = shadowOf(service).lastForegroundNotification
        val views = notification.contentView.apply(app, FrameLayout(app))
        assertEquals("Connected", views.findViewById<TextView>(R.id.connect_tv).text)
        // 1024 bytes sent and 2048 received by the next one-second sample.
        FakeTraffic.up = 1024
        run(1000)
        assertEquals(listOf("00:00:01", "1.0 KB/s", "2.0 KB/s"), speedTexts(home))
        run(1000)
        // No new traffic in the following second, so both speeds drop to 0 B/s while the timer
        // runs on.
        assertEquals(listOf("00:00:02", "0 B/s", "0 B/s"), speedTexts(home))
        assertEquals(1, AppPref.vpnConnectTimes)
        // The next start (a new process, the same stored preferences) shows the server this one connected.
        model.stopConnection()
        // Sets the private static field shared to null by reflection and resets
        // SplashActivity.hasInit. The next home() then builds both of them again.
        ConnectModel::class.java.getDeclaredField("shared").apply { isAccessible = true }.set(null, null)
        SplashActivity.hasInit = false
        assertEquals("United States", home().text(R.id.serverName))
    }

    private fun speedTexts(home: Activity) =
        listOf(R.id.textConnectTime, R.id.textUploadSpeed, R.id.textDownloadSpeed).map { home.text(it) }

    @Test
    fun permissionRefusedEndsUnconnected() {
        val home = home()
        home.click(R.id.btnConnect)
        home.permission(Activity.RESULT_CANCELED)
        assertEquals(ConnectModel.ConnectState.Unconnected, model.getState())
        assertEquals("Connect", home.text(R.id.btnConnect))
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun autoConnectPicksTheConfiguredCountry() {
        // us has weight 0 and sg has 100, so Singapore, server 2011, is the only attempt.
        config("connect_country_list" to """{"switch":"1","countryList":["us:0","sg:100"]}""")
        val home = connected()
        assertEquals("Singapore", home.text(R.id.serverName))
        assertEquals(listOf(2011), attempts())
    }

    @Test
    fun pickConnectCountryWeights() {
        // Sets the list with the switch on and returns the single code picked; the codes come back
        // in upper case.
        fun pick(list: String): String {
            config("connect_country_list" to """{"switch":"1","countryList":[$list]}""")
            return FunConnectionConfig.pickConnectCountry().countryList.single()
        }
        // No weight or 0: never picked; the last entry takes what is left of 100.
        val draws = List(2000) { pick(""""us:30","jp","de:0","sg:10"""") }
        // jp, which has no weight, and de:0 are never drawn. us:30 takes 30, and sg, the last
        // entry, takes the remaining 70.
        assertEquals(setOf("US", "SG"), draws.toSet())
        // Over 2000 draws, SG must come up 70 % of the time, within 5 points.
        assertEquals(0.7, draws.count { it == "SG" } / 2000.0, 0.05)
        // A first weight of 150 already covers the whole range, so GB is picked.
        assertEquals("GB", pick(""""gb:150","sg:10""""))
        // An empty list gives US.
        assertEquals("US", pick(""))
    }

    @Test
    fun connectAdLoaderChoiceAndDelays() {
        // The request messages have the form "request connect_finish_<prefix>interstitial:...";
        // only the prefix is kept. For example, "request connect_finish_after_interstitial:..."
        // gives "after_". The log is cleared after each call, so the next call returns only new
        // requests.
        fun requests() = ShadowLog.getLogsForTag("ads").map { it.msg }.filter { it.startsWith("request") }
            .map { it.removePrefix("request connect_finish_").substringBefore("interstitial:") }.also { ShadowLog.clear() }
        connected()
        // The first connection requests the plain placement first, then after_.
        assertEquals(listOf("", "after_"), requests())
        // With bucket 50, the order comes out the other way round: after_ first, then the plain
        // placement.
        config("bucket" to "50")
        model.fixConnection()
        run(1100)
        assertEquals(ConnectModel.ConnectState.Connected, model.getState())
        // The fallback placement found no ad either: the model is told so.
        assertEquals(true, ShadowLog.getLogsForTag("ConnectModel").last { "ad loaded" in it.msg }.msg.endsWith("ad loaded: false"))
        assertEquals(listOf("after_", ""), requests())
        // Ad type 1 adds a request with the prefix 3_. A connected_delay_time of 2 keeps the state
        // Connecting at 2.8 s, and it is Connected by 3.1 s.
        SPutil.preferences.edit().putInt("key_connected_ad_type", 1).commit()
        config("connected_delay_time" to "2")
        model.fixConnection()
        run(2800)
        assertEquals(ConnectModel.ConnectState.Connecting, model.getState())
        run(300)
        assertEquals(ConnectModel.ConnectState.Connected, model.getState())
        assertEquals(listOf("after_", "", "3_"), requests())
        // The first connection plus two fixes gives three counted connections.
        assertEquals(3, AppPref.vpnConnectTimes)
    }

    @Test
    fun premiumServerAsksBeforeUsingOneUse() {
        // 4011 is a premium server, so Connect asks before using a premium use.
        current(4011)
        val home = home()
        home.click(R.id.btnConnect)
        // The second button declines, and the state stays Unconnected.
        assertEquals("Use a premium server", dialog(false))
        assertEquals(ConnectModel.ConnectState.Unconnected, model.getState())
        run(500)
        home.click(R.id.btnConnect)
        dialog(true)
        home.permission(Activity.RESULT_OK)
        run(1100)
        assertEquals(ConnectModel.ConnectState.Connected, model.getState())
        assertEquals(listOf(4011), attempts())
        // After this one use, the stored premium count is 0.
        assertEquals(0, AppPref.premiumUseTime)
    }

    @Test
    fun premiumServerWithoutUsesOffersWheelOrFreeServer() {
        current(4011)
        // With no uses left, the first button opens TurntableActivity, and the second one connects
        // the free server 1011 instead.
        AppPref.premiumUseTime = 0
        val home = home()
        home.click(R.id.btnConnect)
        assertEquals("No premium uses left", dialog(true))
        assertEquals(TurntableActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        run(500)
        home.click(R.id.btnConnect)
        dialog(false)
        home.permission(Activity.RESULT_OK)
        run(1100)
        assertEquals(listOf(1011), attempts())
        // The VIP label is hidden once the free server is in use.
        assertNull(home.text(R.id.serverVip))
        assertEquals(ConnectModel.ConnectState.Connected, model.getState())
    }

    @Test
    fun noNetworkShowsErrorDialogUntilBack() {
        val home = home()
        AppRunner.online(false)
        home.click(R.id.btnConnect)
        // While offline, the first button brings the same No network dialog back; dialog(null)
        // then checks that it is still open.
        assertEquals("No network", dialog(true))
        assertEquals("No network", dialog(null))
        AppRunner.online(true)
        // Back online, the same button goes on to the permission screen and a connection attempt.
        dialog(true)
        home.permission(Activity.RESULT_OK)
        assertEquals(ConnectModel.ConnectState.Connecting, model.getState())
    }

    @Test
    fun disconnect() {
        val home = connected()
        // 1000 bytes sent and 2000 received are counted in the next sample.
        FakeTraffic.up = 1000
        run(2000)
        home.click(R.id.btnStop)
        // Declining keeps the connection up.
        assertEquals("Disconnect?", dialog(false))
        run(500)
        assertEquals(ConnectModel.ConnectState.Connected, model.getState())
        home.click(R.id.btnStop)
        dialog(true)
        run(1500)
        // 1.5 s after confirming, the screen still reads Disconnecting; 1.5 s later the model is
        // Unconnected.
        assertEquals("Disconnecting", home.text(R.id.textConnecting))
        run(1500)
        assertEquals(ConnectModel.ConnectState.Unconnected, model.getState())
        assertEquals("Connect", home.text(R.id.btnConnect))
        // The end of the connection opens LinkReportActivity.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(LinkReportActivity::class.java.name, next.component?.className)
        val report = Robolectric.buildActivity(LinkReportActivity::class.java, next).setup().get()
        run(20)
        // 1000 bytes sent plus 2000 received is 3000 B, and 3000 / 1024 ≈ 2.93, which shows as 2.9
        // KB.
        assertEquals("2.9 KB", report.text(R.id.textData))
        assertEquals("00:00:05", report.text(R.id.textDuration))
    }

    @Test
    fun revokedConnectionOffersReconnect() {
        connected()
        // onRevoke is called on the running service; the first button of the Connection failed
        // dialog then connects again.
        service().onRevoke()
        run(20)
        assertEquals("Connection failed", dialog(true))
        assertEquals(ConnectModel.ConnectState.Connecting, model.getState())
        run(1100)
        assertEquals(ConnectModel.ConnectState.Connected, model.getState())
    }

    @Test
    fun unusableServerAndTimeoutShowTheirDialogs() {
        // Server 3012 fails with Server unavailable. The first button retries it, and the second
        // ends the attempt.
        current(3012)
        val home = home()
        home.click(R.id.btnConnect)
        home.permission(Activity.RESULT_OK)
        assertEquals("Server unavailable", dialog(true))
        assertEquals("Server unavailable", dialog(false))
        // A timeout of 0 makes the direct attempt on 1011 end as Connection failed.
        config("connect_server_timeout" to "0")
        model.connectServer(SdkVersion.servers().first { it.serverId == 1011 })
        run(20)
        assertEquals("Connection failed", dialog(null))
        // Clearing the config lifts the zero timeout, so the retry from the first button connects
        // 1011.
        config()
        dialog(true)
        run(1100)
        // Two attempts on 3012, then two on 1011: the timed-out attempt and its retry.
        assertEquals(listOf(3012, 3012, 1011, 1011), attempts())
        assertEquals(ConnectModel.ConnectState.Connected, model.getState())
    }

    @Test
    fun fixReconnectsTheCurrentServer() {
        val home = connected()
        // layoutTest reconnects the current server, so the state goes back to Connecting.
        home.click(R.id.layoutTest)
        assertEquals(ConnectModel.ConnectState.Connecting, model.getState())
        run(1100)
        // onNewIntent is protected, so reflection delivers a "fix" intent to the running activity.
        Activity::class.java.getDeclaredMethod("onNewIntent", Intent::class.java)
            .apply { isAccessible = true }.invoke(home, Intent("fix"))
        run(1100)
        assertEquals(ConnectModel.ConnectState.Connected, model.getState())
        // Three attempts on 1011: the first connect, layoutTest and fix.
        assertEquals(listOf(1011, 1011, 1011), attempts())
        assertEquals(3, AppPref.vpnConnectTimes)
    }
}

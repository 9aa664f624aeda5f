/*
 * Drives the VPN service both through the home screen and directly. VpnSteps opens MainActivity
 * with the given remote-config parameters and taps Connect. It then hands the intent that was
 * started to a Robolectric service controller and waits for ConnectModel to report connected or
 * unconnected. The tests read the two layouts of the foreground notification, the quality-dialog
 * chain that a slow connection starts, and the daily alert counter, which
 * AppPref.networkAlertMaxCount stores as "time#count". Each test first calls
 * AppRunner.newProcess(). Some of the service's waits pass in real time, so the tests mix
 * Thread.sleep with idling the looper.
 */
package com.galveto.logic

import android.app.NotificationManager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import app.core.sdk.RemoteConfigCacheUtil
import app.prefs.AppPref
import com.galveto.logic.main.MainActivity
import com.galveto.logic.main.SettingActivity
import com.galveto.logic.main.VpnQualityDialogActivity
import com.galveto.logic.main.VpnQualityOnePixDialogActivity
import com.galveto.logic.main.model.ConnectModel
import com.galveto.logic.main.model.ServiceCommand
import com.miderex.sdk.AppVpnService
import core.vpn.util.time.ext.isToday
import kotlinx.android.synthetic.main.activity_main.btnConnect
import kotlinx.android.synthetic.main.activity_main.btnSetting
import kotlinx.android.synthetic.main.activity_main.btnStop
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import com.free.vpn.rocket.star.R as SR

/** The app online, connected and disconnected from the home screen (shared by T2's tests). */
object VpnSteps {
    val app get() = RuntimeEnvironment.getApplication()

    /**
     * The remote-config parameters are set before launching, so the home screen can read them as
     * it starts. Launch is given a predicate that matches MainActivity.
     */
    fun home(params: Map<String, String> = emptyMap()): MainActivity {
        RemoteConfigCacheUtil.setParams(params)
        return AppRunner.launch { it is MainActivity } as MainActivity
    }

    /** Taps Connect and starts the VPN service that the SDK asks for (created here unless given). */
    fun tapConnect(home: MainActivity, service: ServiceController<VpnAppService>? = null): VpnAppService {
        home.btnConnect.performClick()
        // Connect starts the service by intent, and this waits until that intent is there so it
        // can be handed to the controller.
        val started = AppRunner.await { shadowOf(app).nextStartedService }
        // A given controller reuses a service created earlier, one whose receiver may already be
        // registered. startCommand(0, 1) delivers the intent as start id 1, and get() returns the
        // service instance.
        return (service ?: Robolectric.buildService(VpnAppService::class.java).create())
            .withIntent(started).startCommand(0, 1).get()
    }

    /**
     * takeIf turns a false state into null, so a value is returned only once the model reports
     * connected.
     */
    fun connected() = AppRunner.await { ConnectModel.instance().getState().isConnected.takeIf { it } }

    fun tapStop(home: MainActivity) {
        home.btnStop.performClick()
        // Stop first opens a confirmation dialog. Idling 100 ms lets it show before its positive
        // button is clicked.
        AppRunner.idle(100)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogPositive).performClick()
        AppRunner.await { ConnectModel.instance().getState().isUnconnected.takeIf { it } }
    }

    /**
     * Returns the "analytics" log messages that begin with the prefix, in log order.
     */
    fun analytics(prefix: String) = ShadowLog.getLogsForTag("analytics").map { it.msg }.filter { it.startsWith(prefix) }
}

@RunWith(RobolectricTestRunner::class)
class VpnAppServiceTest {

    /**
     * Runs before every test, so each one starts from AppRunner's new-process state.
     */
    @Before
    fun setUp() = AppRunner.newProcess()

    private val app get() = VpnSteps.app
    /**
     * Read on each access; the NotificationManager is fetched from the application every time.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * Inflates the RemoteViews into a throwaway FrameLayout. It returns the visible texts of the
     * name, status and timer views, followed by the resource entry name of the status icon. For
     * example, a connected service gives [name, "Connected", "0 B/s", "connected"], while a
     * stopped one hides the timer and gives only three entries.
     */
    private fun shown(views: RemoteViews): List<String> {
        val root = views.apply(app, FrameLayout(app))
        val texts = listOf(SR.id.app_name, SR.id.connect_tv, SR.id.timer).map { root.findViewById<TextView>(it) }
        val icon = shadowOf(root.findViewById<ImageView>(SR.id.connect_status_icon).drawable).createdFromResId
        return texts.filter { it.visibility == View.VISIBLE }.map { it.text.toString() } + app.resources.getResourceEntryName(icon)
    }

    /**
     * Both the collapsed and the expanded layout, so a test can require them to match.
     */
    private fun bothViews(): List<List<String>> = notifications.getNotification(AppVpnService.NOTIFICATION_ID)
        .run { listOf(shown(contentView), shown(bigContentView)) }

    /**
     * One 95 ms sleep plus a looper idle for every 100 ms asked for: 2500 gives 25 rounds. The
     * service's wall-clock delays get real time to pass, and main-thread work posted meanwhile
     * still runs.
     */
    private fun realWait(millis: Long) = repeat((millis / 100).toInt()) { Thread.sleep(95); AppRunner.idle(0) }

    /**
     * Drains the application's started-activity queue, skipping intents for other classes. The
     * lambda yields null while no matching intent has been started yet.
     */
    private fun startedActivity(type: Class<*>) = AppRunner.await {
        generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == type.name }
    }

    @Test
    fun notificationShowsTheConnection() {
        // Off here, so connecting must send no start_listen command, as checked at the end.
        AppPref.networkAlertSwitch = false
        val home = VpnSteps.home()
        VpnSteps.tapConnect(home)
        VpnSteps.connected()
        // A second of idle time before the notification is read; by then its timer view shows 0
        // B/s.
        AppRunner.idle(1000)
        val name = app.getString(R.string.app_name)
        assertEquals(List(2) { listOf(name, "Connected", "0 B/s", "connected") }, bothViews())
        // Tapping the notification must open MainActivity.
        val tap = shadowOf(notifications.getNotification(AppVpnService.NOTIFICATION_ID).contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)

        VpnSteps.tapStop(home)
        // After stopping, the timer view is hidden in both layouts, so each layout shows three
        // entries.
        assertEquals(List(2) { listOf(name, "Disconnected", "disconnected") }, bothViews())
        // The network alert switch is off: the service was not asked to listen.
        assertTrue(shadowOf(app).broadcastIntents.none { it.getStringExtra("key_cmd") == "start_listen" })
    }

    @Test
    fun slowConnectionOpensTheQualityDialog() {
        AppPref.networkAlertSwitch = false
        // A foregroundLogTime of 0 lets process_log record a foreground event today. "0#0" is a
        // counter with no alert on record.
        AppPref.foregroundLogTime = 0
        AppPref.networkAlertMaxCount = "0#0"
        // A delay of zero minutes lets the alert follow the connection without waiting.
        val home = VpnSteps.home(mapOf("network_alert_delay_minutes" to "0"))
        // The switch is turned on by clicking it in a SettingActivity built from the intent that
        // the home screen started.
        home.btnSetting.performClick()
        Robolectric.buildActivity(SettingActivity::class.java, startedActivity(SettingActivity::class.java)).setup()
            .get().findViewById<View>(R.id.imageNetworkAlertSwitch).performClick()

        // The service takes commands once its receiver is registered, 10 s (real time) after it was
        // created: here it exists before connecting, as after an earlier connection. Receivers of
        // earlier tests' services go.
        val service = Robolectric.buildService(VpnAppService::class.java).create()
        // The private receiver field is read by reflection; it stays null until the service
        // registers its receiver.
        val field = VpnAppService::class.java.getDeclaredField("receiver").apply { isAccessible = true }
        var receiver: Any? = null
        // Polls every 100 ms, up to 120 times, so at most 12 s, until the field is set.
        repeat(120) { if (receiver == null) { Thread.sleep(100); receiver = field.get(service.get()) } }
        Thread.sleep(100)
        shadowOf(app).registeredReceivers.filter { it.broadcastReceiver is VpnAppService.VpnServiceReceiver }
            .forEach { if (it.broadcastReceiver !== receiver) app.unregisterReceiver(it.broadcastReceiver) }
        // Passing the controller sends the connect intent to this service, whose receiver is
        // registered, rather than to a new one.
        VpnSteps.tapConnect(home, service)
        VpnSteps.connected()

        // The quality dialog's activity is looked for only after the one-pixel activity has been
        // set up.
        val onePix = startedActivity(VpnQualityOnePixDialogActivity::class.java)
        Robolectric.buildActivity(VpnQualityOnePixDialogActivity::class.java, onePix).setup()
        val dialog = Robolectric.buildActivity(
            VpnQualityDialogActivity::class.java, startedActivity(VpnQualityDialogActivity::class.java)
        ).setup().get()
        // Its check button must reopen MainActivity with action "check".
        dialog.findViewById<View>(R.id.btnQualityCheck).performClick()
        assertEquals("check", startedActivity(MainActivity::class.java).action)
        // Once the dialog has been answered, notification 9527 must stay away even after the 2300
        // ms that it takes in alertRules.
        realWait(2500)
        assertNull(notifications.getNotification(9527))

        // Records the process as active while the home screen is in the foreground; the day is
        // stored in foregroundLogTime.
        ServiceCommand.send(app, "process_log")
        VpnSteps.tapStop(home)
        realWait(300)
        // Exactly one process_active event must be logged, and it must be a foreground one.
        assertEquals(listOf("process_active {\"act\":\"foreground\"}"), VpnSteps.analytics("process_active"))
        assertTrue(AppPref.foregroundLogTime.isToday())
    }

    @Test
    fun alertRules() {
        val service = Robolectric.buildService(VpnAppService::class.java).create().get()
        RemoteConfigCacheUtil.setParams(mapOf("network_alert_delay_minutes" to "0"))
        val now = System.currentTimeMillis()
        // Stores the counter as "time#count" and runs startListen. It returns the stored count
        // afterwards, plus " dialog" if the one-pixel activity was started. For example, "$now#3"
        // gives "4 dialog", and "$now#4" gives "4".
        fun listen(stored: String): String {
            AppPref.networkAlertMaxCount = stored
            runBlocking { service.startListen() }
            // A real 300 ms wait before checking, since the delay parameter is zero minutes.
            Thread.sleep(300)
            // nextStartedActivity removes the intent it returns, so each call of listen sees only
            // activities started since the previous one.
            val dialog = shadowOf(app).nextStartedActivity?.component?.className == VpnQualityOnePixDialogActivity::class.java.name
            return AppPref.networkAlertMaxCount.substringAfter('#') + if (dialog) " dialog" else ""
        }
        // Over the day's maximum (3) no dialog comes; on a new day the count starts again.
        assertEquals("4", listen("$now#4"))
        // A time one day earlier (86,400,000 ms) starts a new day: the count of 4 becomes 1, and
        // the dialog shows.
        assertEquals("1 dialog", listen("${now - 86_400_000}#4"))
        // A count of 3 is still within the day's maximum, so it rises to 4 and the dialog shows.
        assertEquals("4 dialog", listen("$now#3"))

        // The dialog did not report: the notification comes instead; stop_listen takes it away.
        realWait(2300)
        val slow = notifications.getNotification(9527)
        // "android.title" is the key under which the notification's title is kept in its extras.
        assertEquals("VPN Getting Slow", slow.extras.getString("android.title"))
        val tap = shadowOf(slow.contentIntent).savedIntent
        // The tap opens MainActivity with action "check", the same as the dialog's check button.
        assertEquals(MainActivity::class.java.name to "check", tap.component!!.className to tap.action)
        runBlocking { service.stopListen() }
        assertNull(notifications.getNotification(9527))

        // stop_listen also ends a countdown under way.
        listen("0#0")
        // stopListen, called right after a listen from "0#0", must keep the notification from
        // coming later.
        runBlocking { service.stopListen() }
        realWait(2300)
        assertNull(notifications.getNotification(9527))
    }

    @Test
    fun backgroundEventWaitsForTheDayEnd() {
        val service = Robolectric.buildService(VpnAppService::class.java).create().get()
        // processLogJob is private, so reflection reads the job each call leaves behind.
        val job = VpnAppService::class.java.getDeclaredField("processLogJob").apply { isAccessible = true }
        runBlocking { service.doProcessActiveLog() }
        val first = job.get(service) as Job
        runBlocking { service.doProcessActiveLog() }
        // One background event waits: a new command replaces the waiting one.
        assertTrue(first.isCancelled && (job.get(service) as Job).isActive)
    }
}

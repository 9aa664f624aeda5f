/*
 * Drives the server list screen under Robolectric and checks what it shows and what it starts.
 * Flow holds the steps these tests share, and the turntable tests use them too: reset, open home,
 * open the activity the app just asked for from its queued intent, click and then idle, and read
 * views, rows and dialogs back. Each test reaches the list from home's serverView click, so the
 * intent that next consumes must come from that click. Connection state and the current server are
 * read from ConnectModel's shared instance, not from the screen.
 */
package com.galveto.logic.main

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.connection.config.PremiumUseUtils
import app.prefs.AppPref
import com.galveto.logic.AppRunner
import com.galveto.logic.R
import com.galveto.logic.main.model.ConnectModel
import com.galveto.logic.main.turnable.ProductActivity
import com.galveto.logic.main.turnable.TurntableActivity
import com.miderex.sdk.config.SdkVersion
import java.net.InetAddress
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.*

/** Steps the screen tests share. */
object Flow {
    // Runs before every test in this file and in TurntableTest, and at the start of the turntable
    // feature test.
    fun reset() {
        AppRunner.newProcess()
        ShadowChoreographer.setPaused(true) // frames only as the clock is moved on
    }

    // Takes the next queued activity intent off the application's shadow, or null if none is
    // queued; each call consumes one, so a second call with no new start gives null.
    fun started() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    fun home() = AppRunner.launch { it is MainActivity } as MainActivity

    /** Opens the screen the app asked for; [resumed] sees it before it shows. */
    inline fun <reified T : Activity> next(resumed: (T) -> Unit = {}): ActivityController<T> {
        // Consuming the intent means the activity is built from exactly what the app sent, extras
        // included; with nothing queued, the assert fails on a null class name.
        val intent = started()
        assertEquals(T::class.java.name, intent?.component?.className)
        // The lifecycle is driven to resume by hand so that resumed can run before visible() makes
        // the window visible.
        val ctl = Robolectric.buildActivity(T::class.java, intent).create().start().postCreate(null).resume()
        resumed(ctl.get())
        // Gives the controller rather than the activity, so a test can drive pause, stop and
        // destroy itself, as the back-home test does.
        return ctl.visible()
    }

    // Gives performClick's result; AppRunner.idle(0) follows every click, so callers do not idle
    // after a click themselves.
    fun click(v: View) = v.performClick().also { AppRunner.idle(0) }

    fun click(a: Activity, id: Int) = click(a.findViewById(id))

    // isShown is true only when the view and every ancestor are VISIBLE and it is attached to a
    // window; an id that is not found throws a NullPointerException.
    fun shown(a: Activity, id: Int) = a.findViewById<View>(id).isShown

    // Looks up through the window's decor view, so the same lookup serves activities, list rows
    // and dialog windows.
    fun text(a: Activity, id: Int) = text(a.window.decorView, id)

    fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    fun state() = ConnectModel.instance().getState()

    // Null when the model has no current server.
    fun server() = ConnectModel.instance().getCurrentServer()?.serverId

    // Rows appear only after the list has loaded, so the wait is needed before a test picks a row.
    fun openList(home: MainActivity): ServerSelectActivity {
        click(home, R.id.serverView)
        return next<ServerSelectActivity>().get().also { AppRunner.until { rows(it).isNotEmpty() } }
    }

    /** The server rows in list order, by the server id that ends their name. */
    fun rows(list: Activity): Map<Int, View> = list.findViewById<RecyclerView>(R.id.recyclerView).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.findViewById<View>(R.id.textDelay) != null }
            .sortedBy { rv.getChildAdapterPosition(it) }.associateBy { text(it, R.id.textServerName).substringAfterLast('-').toInt() }
    }

    /** Answers the dialog on top with button [id]; gives its title. */
    fun answer(id: Int) = ShadowDialog.getLatestDialog().window!!.decorView.let { text(it, R.id.dialogTitle).also { _ -> click(it.findViewById(id)) } }
}

/**
 * rows only sees children the RecyclerView has laid out, so the screen height set here bounds how
 * many server rows a test can find; the first test expects eight.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class ServerSelectActivityTest {
    /**
     * Later tests rely on what holds after this reset, such as the premium bar reading one use and
     * the lead guide not yet shown.
     */
    @Before
    fun setUp() = Flow.reset()

    @Test
    fun spinnerThenGroupedServersWithPingsAndCurrentMarked() {
        // Saved inside runBlocking so that the save completes before home opens and the list marks
        // 1021 as current.
        runBlocking { AppPref.saveCurrentServer(SdkVersion.servers().first { it.serverId == 1021 }) }
        val home = Flow.home()
        // Server 2011's port: a listener left by another run answers as well.
        runCatching { ServerSocket(47031, 1, InetAddress.getByName("localhost")) }.getOrNull().use {
            Flow.click(home, R.id.serverView)
            // The callback checks the spinner while the list is still loading, before the window
            // is visible.
            val list = Flow.next<ServerSelectActivity> { assertTrue(it.findViewById<View>(R.id.progressBar).isVisible) }.get()
            // Rebuilt on each call because rows are rebound as delays come in; the keys are server
            // ids in list order.
            val delays = { Flow.rows(list).mapValues { Flow.text(it.value, R.id.textDelay) } }
            // Waits until all eight rows show some delay text.
            AppRunner.until { delays().size == 8 && delays().values.all { it.isNotEmpty() } }
            assertFalse(Flow.shown(list, R.id.progressBar))
            // Ids come in adapter order, which rows keeps by sorting on position.
            assertEquals(listOf(1011, 1012, 1021, 2011, 3011, 3012, 4011, 5011), delays().keys.toList())
            // Exactly one row carries the selected mark: the server saved before launch.
            assertEquals(listOf(1021), Flow.rows(list).filterValues { it.findViewById<View>(R.id.imageSelected).isShown }.keys.toList())
            // Only 2011 has a local listener, so only its delay parses to more than 0 ms; if
            // runCatching fails because another run holds the port, that listener answers instead.
            assertTrue(delays().getValue(2011).removeSuffix(" ms").toInt() > 0)
            // Every other server shows exactly "0 ms".
            assertEquals(setOf("0 ms"), delays().filterKeys { it != 2011 }.values.toSet())
            // The Free heading comes before Premium among the visible texts.
            assertEquals(listOf("Free", "Premium"), AppRunner.visibleTexts(list).filter { it == "Free" || it == "Premium" })
        }
    }

    @Test
    fun freeServerConnectsAndHomeShowsItThenToastsWhileConnecting() {
        val home = Flow.home()
        val list = Flow.openList(home)
        // Tapping a free row needs no dialog: the list finishes and connecting starts at once.
        Flow.click(Flow.rows(list).getValue(2011))
        assertTrue(list.isFinishing && Flow.state().isConnecting)
        assertEquals(2011, Flow.server())
        // Home shows the picked server's name.
        assertEquals("Singapore", Flow.text(home, R.id.serverName))
        // A second serverView tap while connecting only toasts; started() being null shows that no
        // list was opened.
        Flow.click(home, R.id.serverView)
        assertEquals("Connecting...", ShadowToast.getTextOfLatestToast())
        assertNull(Flow.started())
        AppRunner.until { Flow.state().isConnected }
    }

    @Test
    fun premiumServerAsksForUseOrSendsToWheel() {
        // With zero uses, the first tap on 5011 asks the user to get more instead of offering a
        // use.
        AppPref.premiumUseTime = 0
        val list = Flow.openList(Flow.home())
        val premium = { Flow.click(Flow.rows(list).getValue(5011)) }
        premium()
        // The positive button of the no-uses dialog sends the user to the wheel; next both checks
        // and consumes that start.
        assertEquals("No premium uses left", Flow.answer(R.id.dialogPositive)) // "get free"
        Flow.next<TurntableActivity>()
        // With one use added, the same tap now offers to spend it.
        PremiumUseUtils.add(1)
        premium()
        // Declining keeps the use, leaves the connection idle and keeps the list open.
        assertEquals("Use a premium server", Flow.answer(R.id.dialogNegative))
        assertEquals(1, AppPref.premiumUseTime)
        assertTrue(Flow.state().isUnconnected && !list.isFinishing)
        // Accepting spends the use (1 → 0), makes 5011 current, starts connecting and closes the
        // list.
        premium()
        Flow.answer(R.id.dialogPositive)
        assertEquals(listOf(0, 5011), listOf(AppPref.premiumUseTime, Flow.server()))
        assertTrue(Flow.state().isConnecting && list.isFinishing)
    }

    @Test
    fun autoConnectConnectsPickedServerAndCloses() {
        val list = Flow.openList(Flow.home())
        Flow.click(list, R.id.btnAutoConnect)
        assertTrue(list.isFinishing && Flow.state().isConnecting)
        // The default country is the US; its best rated free server.
        assertEquals(1011, Flow.server())
    }

    @Test
    fun premiumBarShowsUsesLeftAndOpensShop() {
        val list = Flow.openList(Flow.home())
        // After reset, the bar reads one premium use.
        assertEquals("1", Flow.text(list, R.id.textVipTime))
        Flow.click(list, R.id.layoutPremiumBar)
        Flow.next<ProductActivity>()
        // The lead backdrop stays hidden after the shop opens.
        assertFalse(Flow.shown(list, R.id.leadBgView))
    }

    @Test
    fun vipGuideShowsOnceHidesOnCloseOrAfterFiveSeconds() {
        val home = Flow.home()
        var list = Flow.openList(home)
        // On first open the guide text shows at once, but its close button does not yet.
        assertTrue(Flow.shown(list, R.id.textLeadLayout) && !Flow.shown(list, R.id.btnLeadClose))
        // 3000 ms later the close button appears.
        AppRunner.idle(3000)
        assertTrue(Flow.shown(list, R.id.btnLeadClose))
        // Closing hides the backdrop and the text together.
        Flow.click(list, R.id.btnLeadClose)
        assertFalse(Flow.shown(list, R.id.leadBgView) || Flow.shown(list, R.id.textLeadLayout))
        // On reopening, the guide stays away, because it shows only once.
        list = Flow.openList(home)
        assertFalse(Flow.shown(list, R.id.leadBgView))
        // Clearing premiumUseLeadShowed lets it show again.
        AppPref.premiumUseLeadShowed = false
        list = Flow.openList(home)
        // Left alone, the guide is still up at 4000 ms and gone by 5000 ms.
        AppRunner.idle(4000)
        assertTrue(Flow.shown(list, R.id.leadBgView))
        AppRunner.idle(1000)
        assertFalse(Flow.shown(list, R.id.leadBgView) || Flow.shown(list, R.id.textLeadLayout))
    }

    @Test
    fun leavingWhileConnectedAsksForBackHomeInterstitial() {
        val home = Flow.home()
        // leave opens the list, presses back, tears the activity down and returns the "ads" log
        // lines; InterstitialAdManager writes "cancel <name>" and "show <name>: no ad" under that
        // tag.
        fun leave(): List<String> {
            Flow.click(home, R.id.serverView)
            val ctl = Flow.next<ServerSelectActivity>()
            // Clearing here drops the ad lines logged while the list was opening, so only the exit
            // is seen.
            ShadowLog.clear()
            Flow.click(ctl.get(), R.id.btnBack)
            ctl.pause().stop().destroy()
            return ShadowLog.getLogsForTag("ads").map { it.msg }
        }
        // While unconnected, leaving only cancels the back-home interstitial.
        assertEquals(listOf("cancel in_back_home_interstitial"), leave())
        // Connects through 2011 and waits until connected.
        Flow.click(Flow.rows(Flow.openList(home)).getValue(2011))
        AppRunner.until { Flow.state().isConnected }
        // While connected, leaving cancels the interstitial and then tries to show it, and the
        // show finds no ad.
        assertEquals(listOf("cancel in_back_home_interstitial", "show in_back_home_interstitial: no ad"), leave())
    }
}

/*
 * Checks the settings screen and the screens it opens: the switches, the per-app proxy list,
 * feedback, the update check and about. Each test opens home through Home, optionally setting
 * prefs first, taps the settings button and takes the started SettingActivity from Home.next;
 * later screens are reached from it the same way. The proxy test goes on to connect from home and
 * builds the VPN service from the started service intent. The excluded app is then checked both
 * where the service holds it and in home's app list.
 */
package com.galveto.logic.main

import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppPref
import com.galveto.logic.AppRunner
import com.galveto.logic.Home
import com.galveto.logic.R
import com.galveto.logic.VpnAppService
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    /**
     * prefs runs inside Home.open, so a test can set AppPref values before home starts.
     */
    private fun settings(prefs: () -> Unit = {}): SettingActivity {
        Home.open(prefs = prefs).btnSetting.performClick()
        return Home.next(SettingActivity::class.java).get()
    }

    private fun SettingActivity.click(id: Int) = findViewById<android.view.View>(id).performClick()

    @Test
    fun switchesShowFlipStoreAndSurviveRestart() {
        // Network alert starts off, so the two switches begin in opposite states.
        val home = Home.open { AppPref.networkAlertSwitch = false }
        // Opens a fresh settings screen on each call, so the second call shows what was stored,
        // not the old views.
        fun switches(): List<ImageView> {
            home.btnSetting.performClick()
            return Home.next(SettingActivity::class.java).get().run {
                listOf(R.id.imageNotificationSwitch, R.id.imageNetworkAlertSwitch).map { findViewById(it) }
            }
        }
        val shown = switches()
        assertEquals(listOf(true, false), shown.map { it.isSelected })
        // One tap on each switch flips both.
        shown.forEach { it.performClick() }
        assertEquals(listOf(false, true), listOf(AppPref.notificationSwitch, AppPref.networkAlertSwitch))
        // Reads VpnEngine's private static notificationEnabled by reflection, so the notification
        // switch is checked in the engine as well as in the prefs.
        val engine = Class.forName("com.miderex.sdk.VpnEngine")
        assertEquals(false, engine.getDeclaredField("notificationEnabled").apply { isAccessible = true }.get(null))
        assertEquals(listOf(false, true), switches().map { it.isSelected })
    }

    @Test
    fun appProxyLeavesAnAppOutOfTheVpnAndTheHomeList() {
        Home.install("Mail", "Chat", "Maps")
        settings().click(R.id.btnProxy)
        val proxy = Home.next(AppProxyActivity::class.java).get()
        val list = proxy.findViewById<RecyclerView>(R.id.appProxyList)
        // Waits until all three installed apps are listed.
        AppRunner.until { list.childCount == 3 }
        // The list's names are the last three visible texts, in sorted order.
        assertEquals(listOf("Chat", "Mail", "Maps"), AppRunner.visibleTexts(proxy).takeLast(3))
        // Child 0 is Chat, the first row by the order asserted above, so the tap leaves
        // com.test.Chat out of the proxy.
        list.getChildAt(0).performClick()
        assertEquals(setOf("com.test.Chat"), AppPref.noProxyAppSet)

        val home = Home.seen.last() as MainActivity
        Home.connect(home)
        // startCommand(0, 1) passes flags 0 and start id 1 to the service built from the intent
        // that connect started.
        val service = Robolectric.buildService(VpnAppService::class.java, shadowOf(Home.app).nextStartedService)
            .create().startCommand(0, 1).get()
        assertEquals(listOf("com.test.Chat"), service.excludedApps)
        val texts = AppRunner.visibleTexts(home)
        assertTrue(texts.containsAll(listOf("Mail", "Maps")))
        // Chat is missing from home's app list, while Mail and Maps remain.
        assertFalse("Chat" in texts)
    }

    @Test
    fun feedbackIsSentWithSourceAndRating() {
        settings().click(R.id.btnFeedback)
        val feedback = Home.next(app.core.module.feedback.page.FeedbackActivity::class.java).get()
        feedback.findViewById<EditText>(R.id.feedbackInput).setText("Too slow")
        feedback.findViewById<android.view.View>(R.id.btnSendFeedback).performClick()
        // The event must match exactly, with its fields in this order.
        assertTrue(ShadowLog.getLogsForTag("analytics").any {
            it.msg == """feedback {"source":"Setting","rating":"5","message":"Too slow"}"""
        })
        // Sending also closes the feedback screen.
        assertTrue(feedback.isFinishing)
    }

    @Test
    fun checkForUpdateSaysUpToDate() {
        settings().click(R.id.btnCheckForUpdate)
        assertEquals("Your version is up-to-date!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aboutShowsNameAndVersion() {
        settings().click(R.id.btnAboutUs)
        val texts = AppRunner.visibleTexts(Home.next(AboutActivity::class.java).get())
        assertTrue(texts.containsAll(listOf("Example VPN", "Version 1.0")))
    }
}

/*
 * Checks analytics events as log lines under the "analytics" tag, each one an event name followed
 * by its fields as one JSON object. The first test reads events through VpnSteps.analytics after a
 * real tap on home. The second calls every tracker directly and compares the whole log.
 */
package tracking.events

import com.galveto.logic.AppRunner
import com.galveto.logic.VpnSteps
import com.galveto.logic.main.MainActivity
import kotlinx.android.synthetic.main.activity_main.btnSetting
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TrackersTest {

    @Test
    fun settingsClickOnHome() {
        val home = AppRunner.launch { it is MainActivity }
        // Tapping the settings button on home logs a page_action naming the tap and the page.
        home.btnSetting.performClick()
        // last() picks the newest page_action.
        assertEquals(
            "page_action {\"act\":\"settings_click\",\"act_on_page\":\"home\"}",
            VpnSteps.analytics("page_action").last()
        )
    }

    @Test
    fun everyTrackerSendsItsFields() {
        // Each tracker puts its own fixed fields first and the caller's pairs after them, and the
        // JSON keeps that order.
        PageTracker.trackPageView("page", "k" to "v")
        PageTracker.trackPageAction("act", "page", "k" to "v")
        DialogTracker.trackDialogView("show", "page", "error")
        DialogTracker.trackDialogAction("dialog", "act", "yes", "page", "k" to "v")
        AnalyticsTracker.trackAct("act", "k" to "v")
        ActionTracker.trackAction("act", "k" to "v")
        SpeedTestTracker.trackSpeedTest("act", "page", "k" to "v")
        VpnTestTracker.trackVpnTestPoint("point", "k" to "v")
        // The log is compared whole and in call order, so any extra analytics line fails the test;
        // trackAct also adds isForeground and the SDK version.
        assertEquals(
            listOf(
                "page_view {\"page\":\"page\",\"k\":\"v\"}",
                "page_action {\"act\":\"act\",\"act_on_page\":\"page\",\"k\":\"v\"}",
                "dialog_view {\"dialog_show\":\"show\",\"dialog_on_page\":\"page\",\"error_msg\":\"error\"}",
                "dialog_action {\"dialog_act\":\"act\",\"dialog_act_on_dialog\":\"dialog\",\"result\":\"yes\"," +
                    "\"dialog_act_on_page\":\"page\",\"k\":\"v\"}",
                "analytics {\"act\":\"act\",\"isForeground\":\"false\",\"vpn_sdk_version\":\"1.0.0-standin\",\"k\":\"v\"}",
                "act {\"k\":\"v\"}",
                "speed_test {\"act\":\"act\",\"act_on_page\":\"page\",\"k\":\"v\"}",
                "vpn_test_point {\"event\":\"point\",\"k\":\"v\"}"
            ),
            ShadowLog.getLogsForTag("analytics").map { it.msg }
        )
    }
}

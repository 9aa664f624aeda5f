/*
 * Checks how the home screen reacts to what it is given. This covers the app list and its recent
 * row, the intents it receives (connect, speedup, fix, check and the autoconnect deep link), the
 * rating dialog on resume, the double back press, and the return from the background. Home opens
 * the screen, connects it and reports the model's state; AppRunner moves the clock, and events are
 * read from the "analytics" log tag.
 */
package com.galveto.logic.main

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.dialog.ConnectQualityDialog
import app.dialog.RatingDialog
import app.prefs.AppPref
import com.galveto.logic.AppRunner
import com.galveto.logic.Home
import com.galveto.logic.R
import core.vpn.util.time.ext.isToday
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * True if any analytics message contains the text.
     */
    private fun analytics(text: String) = ShadowLog.getLogsForTag("analytics").any { text in it.msg }

    @Test
    fun appListLaunchesAnAppAndKeepsItAsRecent() {
        Home.install("Mail", "Chat")
        val home = Home.open()
        Home.connect(home)
        assertEquals(View.VISIBLE, home.appListView.visibility)
        // The recent row stays hidden while no app has been opened from the list.
        assertEquals(View.GONE, home.findViewById<View>(R.id.headRecentLayout).visibility)
        // Child 2 of the list opens Mail, which is then stored as the only recent app.
        home.appListView.getChildAt(2).performClick()
        assertEquals("com.test.Mail", shadowOf(Home.app).nextStartedActivity.component?.packageName)
        assertEquals("[\"com.test.Mail\"]", AppPref.recentAppList)
        // Idling lets the recent row fill in before it is read.
        AppRunner.idle(0)
        val recent = home.findViewById<android.view.ViewGroup>(R.id.headRecentApps)
        assertEquals("Mail", recent.getChildAt(0).findViewById<TextView>(R.id.appName).text)
        home.findViewById<View>(R.id.headAppProxy).performClick()
        // The app-proxy shortcut starts AppProxyActivity with from set to navigation_list.
        assertEquals("navigation_list", Home.next(AppProxyActivity::class.java).intent.getStringExtra("from"))
    }

    @Test
    fun notificationIntentsFixCheckConnectAndSpeedUp() {
        val home = Home.open()
        val ctl = Home.ctl(home)
        // ctl.newIntent delivers each intent to the activity that is already running.
        ctl.newIntent(Intent("connect"))
        AppRunner.until { Home.state().isConnected }
        ctl.newIntent(Intent("speedup"))
        assertEquals(View.VISIBLE, home.boostingIv.visibility)
        // fix reconnects: the state is Connecting at once and Connected again later.
        ctl.newIntent(Intent("fix"))
        assertTrue(Home.state().isConnecting)
        AppRunner.until { Home.state().isConnected }
        // Setting lastShowAdSplash to 0 lets check start the splash. check also shows a quality
        // dialog, whose first button reconnects.
        SplashActivity.lastShowAdSplash = 0
        ctl.newIntent(Intent("check"))
        assertEquals(SplashActivity::class.java.name, shadowOf(Home.app).nextStartedActivity.component?.className)
        val dialog = ShadowDialog.getLatestDialog() as ConnectQualityDialog
        dialog.findViewById<View>(R.id.dialogPositive).performClick()
        assertTrue(Home.state().isConnecting)
    }

    @Test
    fun deepLinkConnectsAfterASecondOnlyWhenUnconnected() {
        val home = Home.open()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("galveto://autoconnect?from=push"))
        Home.ctl(home).newIntent(link)
        // The link waits a second: the model is still unconnected at 900 ms and has left that
        // state by 1000 ms.
        AppRunner.idle(900)
        assertTrue(Home.state().isUnconnected)
        AppRunner.idle(100)
        assertTrue(!Home.state().isUnconnected)
        AppRunner.until { Home.state().isConnected }
        // Once connected, the same link changes nothing.
        Home.ctl(home).newIntent(link)
        AppRunner.idle(1000)
        assertTrue(Home.state().isConnected)
    }

    @Test
    fun resumeChainShowsTheRatingDialogAndRecordsIt() {
        // vpnConnectTimes is set to 1 before the screen opens, so resume shows the rating dialog
        // and leaves lastShowUpdateDialogTime at 0.
        Home.open { AppPref.vpnConnectTimes = 1 }
        val dialog = ShadowDialog.getLatestDialog() as RatingDialog
        assertTrue(dialog.isShowing && AppPref.lastShowRateDialogTime.isToday())
        assertEquals(0L, AppPref.lastShowUpdateDialogTime)
        assertTrue(analytics("\"rating_dialog_show\""))
        // Clicks child 4 of the first group in dialogExtra; this must record a star and close the
        // dialog.
        dialog.findViewById<android.view.ViewGroup>(R.id.dialogExtra).run { (getChildAt(0) as android.view.ViewGroup).getChildAt(4).performClick() }
        assertTrue(AppPref.hasRateDialogStar && !dialog.isShowing)
    }

    @Test
    fun backTwiceWithinTwoSecondsGoesHome() {
        val home = Home.open()
        home.onBackPressed()
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast())
        // The press times come from the wall clock: real waits.
        Thread.sleep(2000)
        // Two seconds after the first press is past the window, so this press only starts it again
        // and nothing is launched.
        home.onBackPressed()
        assertNull(shadowOf(Home.app).nextStartedActivity)
        Thread.sleep(1000)
        // One second later is within the window, so the launcher's home intent is started.
        home.onBackPressed()
        assertEquals(Intent.CATEGORY_HOME, shadowOf(Home.app).nextStartedActivity.categories.single())
    }

    @Test
    fun returningFromTheBackgroundShowsTheSplashButNotRightAfterBack() {
        val home = Home.open()
        // The first activity Home recorded is taken through pause, stop and destroy.
        Home.seen.first().let { Home.ctl(it).pause().stop().destroy() }
        // Resets lastShowAdSplash, sends home to the background and brings it back, then returns
        // the activity this started, if any.
        fun leaveAndReturn(): Intent? {
            SplashActivity.lastShowAdSplash = 0
            Home.ctl(home).pause().stop()
            Home.ctl(home).restart().resume()
            return shadowOf(Home.app).nextStartedActivity
        }
        // The first return starts the splash, which is built here from that intent.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, leaveAndReturn()).setup()
        // The return also tells the VPN service that the process is active again.
        assertTrue(shadowOf(Home.app).broadcastIntents.any { it.getStringExtra("key_cmd") == "process_log" })
        AppRunner.idle(3000)
        // A return splash just closes: no second home screen.
        assertTrue(splash.get().isFinishing && shadowOf(Home.app).nextStartedActivity == null)
        splash.pause().stop().destroy()
        // The second press exits to the launcher, and the next line drains that intent.
        home.onBackPressed()
        home.onBackPressed()
        shadowOf(Home.app).nextStartedActivity
        // The first return right after the back exit starts nothing; the next one opens the splash
        // with data back_to_home.
        assertNull(leaveAndReturn())
        assertEquals("back_to_home", leaveAndReturn()?.getStringExtra("data"))
    }
}

/*
 * Checks when RateUtil.shouldShowRatingDialog answers true. It does so only for a user who has not
 * rated, has connected at least once, and was not shown the dialog today.
 */
package app.core.main.ui.helper

import app.prefs.AppPref
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RateUtilTest {
    @Test
    fun asksOnlyUnratedUsersWhoConnectedAndNotTwiceADay() {
        val now = System.currentTimeMillis()
        fun ask(rated: Boolean, connects: Int, lastShown: Long): Boolean {
            AppPref.hasRateDialogStar = rated
            AppPref.vpnConnectTimes = connects
            AppPref.lastShowRateDialogTime = lastShown
            return RateUtil.shouldShowRatingDialog(RuntimeEnvironment.getApplication())
        }
        // 86,400,000 ms is 24 hours. The last case sets lastShown to now, so it gives false
        // despite three connects.
        val yesterday = now - 86_400_000L
        assertEquals(
            listOf(true, false, false, false),
            listOf(ask(false, 1, yesterday), ask(true, 1, yesterday), ask(false, 0, yesterday), ask(false, 3, now))
        )
    }
}

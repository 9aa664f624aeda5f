/*
 * Checks when the return splash may be launched over another screen. shouldShowSplash is driven
 * through the static lastShowAdSplash time and the back_splash_delay remote config. launchSplash
 * also needs the one-shot canLaunchSplash flag unless it is forced. Activities here are built but
 * never taken through onCreate.
 */
package com.galveto.logic.main

import android.app.Activity
import app.core.sdk.RemoteConfigCacheUtil
import com.galveto.feature.ad.admob.adapter.activity.FullAdActivity
import com.google.android.gms.ads.AdActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private fun <T : Activity> make(type: Class<T>) = Robolectric.buildActivity(type).get()

    @Test
    fun returnSplashWaitsOutItsCooldownAndSkipsItsOwnScreens() {
        val about = make(AboutActivity::class.java)
        fun shows(sinceLast: Long): Boolean {
            // Puts the last splash sinceLast ms in the past.
            SplashActivity.lastShowAdSplash = System.currentTimeMillis() - sinceLast
            return SplashActivity.shouldShowSplash(about)
        }
        RemoteConfigCacheUtil.setParams(emptyMap())
        // The splash reads the wall clock (not Robolectric's), hence 100 ms either side.
        assertEquals(listOf(false, true), listOf(shows(3900), shows(4100)))
        // A delay of 1000 ms or less counts as 2000.
        RemoteConfigCacheUtil.setParams(mapOf("back_splash_delay" to "1000"))
        // With that floor, the cutoff moves to between 2900 and 3100 ms.
        assertEquals(listOf(false, true), listOf(shows(2900), shows(3100)))
        val own = listOf(SplashActivity::class.java, AdActivity::class.java, FullAdActivity::class.java,
            VpnQualityDialogActivity::class.java, VpnQualityOnePixDialogActivity::class.java)
        // By now the last splash is 3100 ms back, which passes the cooldown, so these screens are
        // refused for being the app's own.
        assertEquals(own.map { false }, own.map { SplashActivity.shouldShowSplash(make(it)) })
    }

    @Test
    fun launchFlagIsUsedUpEvenWhenTheCooldownRefuses() {
        RemoteConfigCacheUtil.setParams(emptyMap())
        val about = make(AboutActivity::class.java)
        val started = shadowOf(RuntimeEnvironment.getApplication())
        // The cooldown refuses the first launch, but the flag is spent anyway.
        SplashActivity.canLaunchSplash = true
        SplashActivity.lastShowAdSplash = System.currentTimeMillis()
        SplashActivity.launchSplash(about)
        SplashActivity.lastShowAdSplash = 0
        // The cooldown now passes, yet nothing starts because the flag is gone.
        SplashActivity.launchSplash(about)
        assertEquals(null, started.nextStartedActivity)
        // force launches regardless, with data "back_to_home".
        SplashActivity.launchSplash(about, force = true)
        assertEquals("back_to_home", started.nextStartedActivity.getStringExtra("data"))
    }
}

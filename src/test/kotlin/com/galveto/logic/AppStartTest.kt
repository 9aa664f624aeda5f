/*
 * Starts the app from its launcher and checks that the splash leads to home, where the main
 * buttons are shown and clickable. Home holds steps that other tests share. These are: a reset
 * that acts as a fresh process with chosen remote-config values, launching until MainActivity is
 * up, and installing fake launcher apps. The rest open the next started activity, wrap an activity
 * that is already up in a controller, and connect through the home button.
 */
package com.galveto.logic

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import app.core.sdk.RemoteConfigCacheUtil
import com.galveto.logic.main.MainActivity
import com.galveto.logic.main.SplashActivity
import com.galveto.logic.main.model.ConnectModel
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startReachesHomeWithItsViews() {
        val home = Home.open()
        // seen is a LinkedHashSet, so each activity appears once, in the order it was first
        // opened.
        assertEquals(listOf("SplashActivity", "MainActivity"), Home.seen.map { it.javaClass.simpleName })
        for (v in listOf(home.btnSetting, home.btnSpeedTest, home.btnTurntable, home.serverView, home.btnConnect)) {
            assertTrue(v.isShown && v.hasOnClickListeners())
        }
        assertEquals(1, home.connectAnimViewContainer.childCount)
        assertTrue(AppRunner.visibleTexts(home).containsAll(listOf("Settings", "Speed test", "Connect")))
    }
}

/** The app started from its launcher, with the singletons earlier tests left behind reset. */
object Home {
    val app get() = RuntimeEnvironment.getApplication()
    val seen = LinkedHashSet<Activity>()

    fun open(vararg config: Pair<String, String>, prefs: () -> Unit = {}): MainActivity {
        reset(*config)
        prefs()
        seen.clear()
        // The launch ends once the current activity is MainActivity. Every activity passed to the
        // check on the way is added to seen.
        val home = AppRunner.launch { seen += it; it is MainActivity } as MainActivity
        // Drains the activities started while home came up, so a later next() sees only ones
        // started afterwards.
        while (shadowOf(app).nextStartedActivity != null) continue
        return home
    }

    fun reset(vararg config: Pair<String, String>) {
        AppRunner.newProcess()
        // After newProcess has emptied the remote config, the given pairs become its only values.
        RemoteConfigCacheUtil.setParams(mapOf(*config))
    }

    /** Installs launchable apps named after their packages' last part. */
    fun install(vararg names: String) = names.forEach {
        // install("maps") gives component com.test.maps/com.test.maps.Main, with the label "maps".
        val c = ComponentName("com.test.$it", "com.test.$it.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(c).nonLocalizedLabel = it
        shadowOf(app.packageManager).addIntentFilterForActivity(
            c, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /** Opens the activity of type [T] that the app started last. */
    fun <T : Activity> next(type: Class<T>): ActivityController<T> {
        val intent = shadowOf(app).nextStartedActivity
        // Fails when nothing was started, or when a different activity was started.
        assertEquals(type.name, intent?.component?.className)
        return Robolectric.buildActivity(type, intent).setup().also { AppRunner.idle(0) }
    }

    /** A controller for an activity that is already up (AppRunner does not hand out its own). */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> ctl(a: T): ActivityController<T> = ActivityController::class.java
        .getDeclaredConstructor(Activity::class.java, Intent::class.java)
        .apply { isAccessible = true }.newInstance(a, a.intent) as ActivityController<T>

    fun state() = ConnectModel.instance().getState()

    fun connect(home: MainActivity) {
        home.btnConnect.performClick()
        // Waits for the model to report connected, then runs 3000 ms of main-looper time so the
        // work posted after connecting runs.
        AppRunner.until { state().isConnected }
        AppRunner.idle(3000)
    }
}

/*
 * Holds the process-wide instance and records each launch count and launch time in AppPref. It
 * also counts started activities to tell whether the app is in the foreground, using the lifecycle
 * callbacks registered in onCreate. Only the start and stop callbacks do anything.
 */
package com.galveto.logic

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.prefs.AppPref
import tracking.events.InitReporter

class VpnApplication : Application(), Application.ActivityLifecycleCallbacks {

    /** Activities of this app that are started and not yet stopped. */
    var foregroundCount = 0
        private set

    override fun onCreate() {
        super.onCreate()
        // Set before the other steps so code run afterwards can reach the application, such as
        // SPutil's lazy preferences. Reading it before onCreate throws
        // UninitializedPropertyAccessException.
        instance = this
        InitReporter.INSTANCE.startTiming()
        registerActivityLifecycleCallbacks(this)
        AppPref.enterAppTimes = AppPref.enterAppTimes + 1
        AppPref.lastLaunchTime = System.currentTimeMillis()
    }

    fun isForeGround(): Boolean = foregroundCount > 0

    override fun onActivityStarted(activity: Activity) {
        foregroundCount++
    }

    override fun onActivityStopped(activity: Activity) {
        foregroundCount--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        lateinit var instance: VpnApplication
            private set
    }
}

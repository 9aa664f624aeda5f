package app.core.main.ad

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.galveto.logic.VpnApplication
import com.galveto.logic.main.SplashActivity
import com.galveto.logic.main.model.ServiceCommand

/**
 * Watches the app's activities: knows whether one is resumed, and when the app comes back to the
 * foreground after all its activities were stopped, launches the return splash over the activity
 * that resumes.
 */
object AppStatusUtil : Application.ActivityLifecycleCallbacks {

    /**
     * Guards against a second registration, which would deliver every callback twice.
     */
    private var monitoring = false
    /**
     * Counted up on resume and down on pause, never below 0.
     */
    private var resumed = 0
    private var active = false
    // Set when the last started activity stopped; the next start is a return to the app.
    private var inBackground = false
    /**
     * Set by onActivityStarted on a return and cleared by the next resume, so only that resume
     * handles the return.
     */
    private var returning = false
    private var resumeEnabled = true
    private var exitByBack = false

    fun getInstance(): AppStatusUtil = this

    /** Registers once; later calls do nothing. */
    fun startMonitor() {
        if (monitoring) return
        monitoring = true
        VpnApplication.instance.registerActivityLifecycleCallbacks(this)
    }

    /** While false, a return to the app shows no splash. */
    fun setResumeEnabled(enabled: Boolean) {
        resumeEnabled = enabled
    }

    /** Marks that the user left by back: the next return shows no splash, later ones do again. */
    fun setExitByBack(byBack: Boolean) {
        exitByBack = byBack
    }

    fun isActive(): Boolean = active

    /** Overrides the value until the next activity resumes or pauses. */
    fun setActive(isActive: Boolean) {
        active = isActive
    }

    // The application counts the started activities before this is told (it registered first).
    override fun onActivityStarted(activity: Activity) {
        // A count of 1 means this is the first activity started since all of them stopped.
        if (VpnApplication.instance.foregroundCount == 1 && inBackground) {
            inBackground = false
            returning = true
        }
    }

    override fun onActivityResumed(activity: Activity) {
        resumed++
        active = true
        // Only the first resume after a return goes on.
        if (!returning) return
        returning = false
        // The process is active again: the VPN service records that once a day.
        ServiceCommand.send(activity, "process_log")
        if (resumeEnabled) {
            SplashActivity.setCanLaunchSplash(true)
            SplashActivity.launchSplash(activity)
        }
        // This runs even when resumeEnabled was false, so the return that was held back also
        // re-enables the splash for the next one.
        if (exitByBack) {
            // The exit by back held back only this one return.
            exitByBack = false
            resumeEnabled = true
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // Floored at 0, so a pause whose resume was never counted (one from before monitoring
        // began) cannot make the count negative.
        resumed = maxOf(resumed - 1, 0)
        active = resumed > 0
    }

    override fun onActivityStopped(activity: Activity) {
        // A screen rotating is stopped and started again at once: that is no trip to the
        // background.
        if (VpnApplication.instance.foregroundCount == 0 && !activity.isChangingConfigurations) {
            inBackground = true
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

package com.galveto.logic

import android.app.Activity
import android.app.Application
import android.content.pm.Signature
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.connection.config.PremiumUseUtils
import app.core.main.ad.AppStatusUtil
import app.core.main.ui.helper.prefs.SPutil
import app.core.sdk.RemoteConfigCacheUtil
import app.prefs.AppPref
import com.galveto.logic.main.SplashActivity
import com.galveto.logic.main.model.AppProxyModel
import com.galveto.logic.main.model.ConnectModel
import com.miderex.sdk.config.SdkVersion
import com.miderex.sdk.util.app.ContextHolder
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowVpnService
import java.time.Duration

/**
 * Starts the app as the launcher does, under Robolectric: the runner has created the manifest's
 * Application; this opens the manifest's launcher activity and then every activity the app starts,
 * running the main looper (and giving background work real time), until [until] holds.
 */
object AppRunner {

    /**
     * report receives a text dump of each activity as it opens and leaves. until is checked
     * between looper steps.
     */
    fun launch(report: (String) -> Unit = {}, until: (Activity) -> Boolean): Activity {
        val app: Application = RuntimeEnvironment.getApplication()
        // An installed app is signed; Robolectric's package manager leaves that out.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures =
            arrayOf(Signature("3082"))
        val launchIntent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var current = open(launchIntent, report)
        // Under Robolectric this clock moves with idle, so the deadline is 60 s of looper time,
        // about 600 steps.
        val deadline = SystemClock.uptimeMillis() + 60_000
        while (!until(current)) {
            check(SystemClock.uptimeMillis() < deadline) { "${current.javaClass.simpleName} never led on" }
            idle(100)
            // Takes one started activity per step; any further ones are picked up in later steps.
            val next = shadowOf(app).nextStartedActivity ?: continue
            report("== ${current.javaClass.simpleName} (leaving): " + visibleTexts(current).joinToString(" | "))
            current = open(next, report)
        }
        return current
    }

    /**
     * A new process on a device. Kotlin objects outlive Robolectric's per-test Application: what a
     * new process would not have is dropped, or pointed at this test's Application. The device
     * has what Robolectric leaves out: a network that reaches the internet, and the VPN
     * permission given before.
     */
    fun newProcess() {
        val app: Application = RuntimeEnvironment.getApplication()
        RemoteConfigCacheUtil.setParams(emptyMap())
        // These singletons are reached through private fields by name, so renaming the fields
        // breaks this reset.
        val shared = ConnectModel::class.java.getDeclaredField("shared").apply { isAccessible = true }
        (shared.get(null) as ConnectModel?)?.stopConnection()
        shared.set(null, null)
        AppProxyModel::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ContextHolder.getInstance().init(app)
        SdkVersion.setEnabled(true)
        // commit rather than apply, so the clear is finished before anything reads the
        // preferences.
        AppPref.preferences.edit().clear().commit()
        SPutil.preferences.edit().clear().commit()
        // A postValue whose message died with an earlier test's looper holds back every later one.
        val field = { name: String -> LiveData::class.java.getDeclaredField(name).apply { isAccessible = true } }
        field("mPendingData").set(PremiumUseUtils.premiumTimeData, field("NOT_SET").get(null))
        (PremiumUseUtils.premiumTimeData as MutableLiveData).value = AppPref.premiumUseTime
        // Every AppStatusUtil field except INSTANCE is reset. Booleans become false except
        // resumeEnabled, which becomes true. Every other field must accept an Int 0.
        AppStatusUtil::class.java.declaredFields.filter { it.name != "INSTANCE" }.forEach {
            it.isAccessible = true
            it.set(null, if (it.type == java.lang.Boolean.TYPE) it.name == "resumeEnabled" else 0)
        }
        SplashActivity.canLaunchSplash = false
        SplashActivity.hasInit = false
        // A new process starts with a network that reaches the internet.
        online(true)
        // A null prepare result means the VPN permission counts as already given.
        ShadowVpnService.setPrepareResult(null)
    }

    fun online(on: Boolean) {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        // Without the INTERNET capability the active network counts as offline.
        if (on) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /** Runs the main looper in 100 ms steps, real threads getting time too, until [value] gives one. */
    fun <T : Any> await(value: () -> T?): T {
        // 600 rounds, each at least 15 ms of real time and 100 ms of looper time, so about 60 s of
        // looper time before timing out.
        repeat(600) {
            value()?.let { return it }
            Thread.sleep(15)
            idle(100)
        }
        throw AssertionError("timed out")
    }

    fun until(done: () -> Boolean) {
        // false becomes null, so await keeps waiting.
        await { done().takeIf { it } }
    }

    /** Runs the main looper for [millis] of its clock, letting background threads catch up. */
    fun idle(millis: Long) {
        // The short real sleep gives background threads time to post their work before the looper
        // runs.
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** The texts of every shown TextView of [activity], in layout order. */
    fun visibleTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            // isShown is false below any hidden parent, so whole hidden subtrees are skipped.
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return texts
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: android.content.Intent, report: (String) -> Unit): Activity {
        // Only intents naming a component can be opened.
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        // idle(0) runs tasks that are already due, so the texts include work posted during setup.
        idle(0)
        report("== ${type.simpleName}: " + visibleTexts(activity).joinToString(" | "))
        return activity
    }
}

package com.galveto.logic

import android.app.Activity
import android.app.Application
import android.content.pm.Signature
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app as the launcher does, under Robolectric: the runner has created the manifest's
 * Application; this opens the manifest's launcher activity and then every activity the app starts,
 * running the main looper (and giving background work real time), until [until] holds.
 */
object AppRunner {

    fun launch(report: (String) -> Unit = {}, until: (Activity) -> Boolean): Activity {
        val app: Application = RuntimeEnvironment.getApplication()
        // An installed app is signed; Robolectric's package manager leaves that out.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures =
            arrayOf(Signature("3082"))
        val launchIntent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var current = open(launchIntent, report)
        val deadline = SystemClock.uptimeMillis() + 60_000
        while (!until(current)) {
            check(SystemClock.uptimeMillis() < deadline) { "${current.javaClass.simpleName} never led on" }
            idle(100)
            val next = shadowOf(app).nextStartedActivity ?: continue
            report("== ${current.javaClass.simpleName} (leaving): " + visibleTexts(current).joinToString(" | "))
            current = open(next, report)
        }
        return current
    }

    /** Runs the main looper for [millis] of its clock, letting background threads catch up. */
    fun idle(millis: Long) {
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** The texts of every shown TextView of [activity], in layout order. */
    fun visibleTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return texts
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: android.content.Intent, report: (String) -> Unit): Activity {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        idle(0)
        report("== ${type.simpleName}: " + visibleTexts(activity).joinToString(" | "))
        return activity
    }
}

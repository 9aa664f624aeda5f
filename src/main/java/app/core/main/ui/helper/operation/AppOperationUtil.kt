package app.core.main.ui.helper.operation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.core.main.ui.helper.apps.AppComponentUtil
import app.core.main.ui.helper.apps.AppInfo
import tracking.events.PageTracker

object AppOperationUtil {

    /**
     * An operation entry points at an app: it opens the app when installed, else its store page.
     * [area] is where the entry was clicked (recommend row or full list).
     */
    fun handleClick(context: Context, item: AppInfo, area: String) {
        // false means the app is not installed or cannot start, so the store page is tried
        // instead.
        if (!AppComponentUtil.launchApp(context, item.getPackageName())) {
            openStorePage(context, item.getPackageName())
        }
        // Tracked however the click ended, even when neither the app nor the store opened.
        PageTracker.trackPageAction(
            "navigation_list_click", "navigation_list",
            "area" to area, "pkg_name" to item.getPackageName(), "app_name" to item.getAppName()
        )
    }

    private fun openStorePage(context: Context, packageName: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No store on the device: nothing to open.
        }
    }
}

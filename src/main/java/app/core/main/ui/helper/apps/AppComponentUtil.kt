package app.core.main.ui.helper.apps

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.Log

object AppComponentUtil {

    /** Opens the launcher activity of [packageName]; false when it has none or cannot start. */
    fun launchApp(context: Context, packageName: String): Boolean {
        // null when the package is not installed or has no launcher activity.
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return false
        // NEW_TASK lets a non-activity context, such as the application, start the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            Log.w("AppComponentUtil", "cannot launch $packageName", e)
            false
        }
    }
}

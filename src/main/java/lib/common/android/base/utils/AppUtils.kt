/*
 * Reads another app's package entry: whether it is installed and, if so, its version code. Both
 * methods take a NameNotFoundException to mean that the package is missing.
 */
package lib.common.android.base.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

object AppUtils {

    fun isInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** The installed version code of [packageName], -1 when it is not installed. */
    fun getVersionCode(context: Context, packageName: String): Long = try {
        val info = context.packageManager.getPackageInfo(packageName, 0)
        // From API 28 the long version code is read. On older versions only the int field exists,
        // so it is widened to Long.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else @Suppress("DEPRECATION") info.versionCode.toLong()
    } catch (e: PackageManager.NameNotFoundException) {
        -1L
    }
}

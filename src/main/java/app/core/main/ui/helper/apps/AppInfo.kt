package app.core.main.ui.helper.apps

import android.graphics.drawable.Drawable

/**
 * One entry of the home app list. Type 1 is an installed app that the list launches; type 2 is
 * an operation entry that AppOperationUtil handles.
 */
class AppInfo(
    private val type: Int,
    private val packageName: String,
    private val appName: String,
    private val icon: Drawable?
) {
    fun getType(): Int = type

    fun getPackageName(): String = packageName

    fun getAppName(): String = appName

    fun getIcon(): Drawable? = icon

    companion object {
        /**
         * Compare getType() with this. The operation type 2 has no named constant.
         */
        const val TYPE_APP = 1
    }
}

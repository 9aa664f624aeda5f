package app.ui.main.util

import android.content.Context

object ScreenUtil {

    /** Height of the system status bar in pixels, 0 when the system does not say. */
    fun statusBarHeight(context: Context): Int {
        // Looked up by name through resources; an id of 0 means the dimen was not found.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}

package lib.common.android.base.utils

import android.content.Context
import android.widget.Toast

/** The app's one way to show a short message to the user. */
object ToastUtils {
    fun show(context: Context, message: String) {
        // The application context keeps the toast from holding on to an activity that may be
        // closing.
        Toast.makeText(context.applicationContext, message, Toast.LENGTH_SHORT).show()
    }
}

package app.core.module.feedback.page.entry

import android.content.Intent
import app.core.module.feedback.page.FeedbackActivity
import com.galveto.logic.VpnApplication

object FeedbackLauncher {

    /** Opens the feedback screen; [source] names the screen asking, [rating] the user's stars. */
    fun open(source: String, rating: Int) {
        // VpnApplication.instance is a lateinit set in VpnApplication.onCreate, so this must not
        // run before that.
        val context = VpnApplication.instance
        // Started from the application context (callers may finish right after), hence a new task.
        context.startActivity(Intent(context, FeedbackActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(FeedbackActivity.EXTRA_SOURCE, source)
            putExtra(FeedbackActivity.EXTRA_RATING, rating)
        })
    }
}

/*
 * Sends a typed feedback message as a "feedback" event through EventFactory, then closes. The
 * event also carries the source screen and the rating read from the intent extras, whose keys are
 * the two companion constants.
 */
package app.core.module.feedback.page

import android.widget.Button
import android.widget.EditText
import app.client.feature.stats.EventFactory
import com.free.vpn.library.base.BaseActivity
import com.galveto.logic.R

/** Lets the user write a message and sends it, with where it came from and the rating, as an event. */
class FeedbackActivity : BaseActivity(R.layout.activity_feedback) {

    override fun initViews() {
        findViewById<Button>(R.id.btnSendFeedback).setOnClickListener { send() }
    }

    private fun send() {
        // Text made only of whitespace trims to empty, so it gets a toast and the screen stays
        // open.
        val message = findViewById<EditText>(R.id.feedbackInput).text.toString().trim()
        if (message.isEmpty()) {
            toast(getString(R.string.feedback_empty))
            return
        }
        // A missing source becomes an empty string and a missing rating becomes "0", so the event
        // always carries all three fields.
        EventFactory.create("feedback")
            .put("source", intent.getStringExtra(EXTRA_SOURCE) ?: "")
            .put("rating", intent.getIntExtra(EXTRA_RATING, 0).toString())
            .put("message", message)
            .send()
        toast(getString(R.string.feedback_thanks))
        finish()
    }

    companion object {
        const val EXTRA_SOURCE = "source"
        const val EXTRA_RATING = "rating"
    }
}

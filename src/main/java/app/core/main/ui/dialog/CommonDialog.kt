package app.core.main.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.galveto.logic.R

/**
 * A title, a message and up to two buttons: [onButtonClick] gets 0 for the positive button and 1
 * for the negative one. Closing the dialog any other way (back key, a tap outside, dismiss() by
 * the app) answers [closeAnswer], so every dialog answers exactly once. The other dialogs build
 * on this one; a null button text hides that button.
 */
open class CommonDialog(
    context: Context,
    title: CharSequence,
    message: CharSequence,
    private val onButtonClick: (Int) -> Unit,
    positiveText: CharSequence? = context.getString(R.string.dialog_retry),
    negativeText: CharSequence? = context.getString(R.string.dialog_cancel),
    private val closeAnswer: Int = 1,
    showCloseButton: Boolean = false
) : Dialog(context) {

    /**
     * Ensures onButtonClick runs at most once, even if the dialog is shown and closed again.
     */
    private var answered = false
    /**
     * Stays null when the dialog closes without a button, and closeAnswer is used in its place.
     */
    private var chosen: Int? = null

    /** Holds what a dialog shows between the message and the buttons (stars, an ad). */
    protected val extraContainer: FrameLayout

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_common)
        findViewById<TextView>(R.id.dialogTitle).text = title
        findViewById<TextView>(R.id.dialogMessage).text = message
        extraContainer = findViewById(R.id.dialogExtra)
        // 0 and 1 are the answers subclasses test, as it == 0 and as CLOSED (-1) for the close
        // button.
        setupButton(R.id.dialogPositive, positiveText, 0)
        setupButton(R.id.dialogNegative, negativeText, 1)
        findViewById<Button>(R.id.dialogClose).apply {
            visibility = if (showCloseButton) View.VISIBLE else View.GONE
            setOnClickListener { answer(CLOSED) }
        }
        // The width is 85% of the screen, so 918 px on a 1080 px screen. The height follows the
        // content.
        window?.setLayout(
            (context.resources.displayMetrics.widthPixels * 0.85f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun setupButton(id: Int, text: CharSequence?, which: Int) {
        findViewById<Button>(id).apply {
            if (text == null) {
                visibility = View.GONE
            } else {
                this.text = text
                // A tap does not call onButtonClick itself. answer() dismisses the dialog and
                // onStop reports the answer.
                setOnClickListener { answer(which) }
            }
        }
    }

    /** Closes the dialog with [which] as its answer; the first answer wins. */
    protected fun answer(which: Int) {
        // A second tap before the dialog is gone keeps the first answer.
        if (chosen == null) {
            chosen = which
        }
        dismiss()
    }

    /** Called once the dialog has closed, after its answer [which]. */
    protected open fun onClosed(which: Int) {}

    // Dialog calls onStop from dismiss() (at once on the main thread), whatever closed the
    // dialog, so the answer is reported here: first the answer, then onClosed.
    override fun onStop() {
        super.onStop()
        val which = chosen ?: closeAnswer
        if (!answered) {
            answered = true
            onButtonClick(which)
        }
        // Runs on every stop, with the same which as the answer already given.
        onClosed(which)
    }

    companion object {
        /** The answer of the close button (when shown). */
        const val CLOSED = -1
    }
}

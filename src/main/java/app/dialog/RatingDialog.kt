package app.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.core.main.ui.dialog.CommonDialog
import app.prefs.AppPref
import com.galveto.logic.R

/**
 * Five stars to rate the app. A tap on a star records that the user rated (so the dialog is not
 * offered again) and closes the dialog. [onClose] runs when the dialog closes, rated or not.
 */
class RatingDialog(context: Context, onClose: () -> Unit) : CommonDialog(
    context,
    context.getString(R.string.rate_us_text),
    context.getString(R.string.dialog_rating_message),
    { onClose() },
    null,
    context.getString(R.string.dialog_later)
) {

    init {
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
        }
        // Every star does the same: a tap records a rating and closes. The star number only goes
        // into contentDescription.
        for (star in 1..STAR_COUNT) {
            val starView = TextView(context).apply {
                text = context.getString(R.string.dialog_star)
                textSize = 36f
                gravity = Gravity.CENTER
                setTextColor(ContextCompat.getColor(context, R.color.dialog_star_on))
                contentDescription = star.toString()
                setOnClickListener { onStarClick() }
            }
            // Width 0 with weight 1 splits the row evenly across the five stars.
            row.addView(starView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        extraContainer.addView(row)
        extraContainer.visibility = View.VISIBLE
    }

    private fun onStarClick() {
        // Written before answering, so the flag is stored before the dialog closes.
        AppPref.hasRateDialogStar = true
        // Index 0 is the slot of the absent first button; onClose ignores the index, so any close
        // ends the same way.
        answer(0)
    }

    private companion object {
        const val STAR_COUNT = 5
    }
}

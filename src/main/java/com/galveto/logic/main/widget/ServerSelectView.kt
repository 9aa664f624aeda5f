package com.galveto.logic.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galveto.logic.R

/**
 * The current server on the home screen (flag, country, premium badge). While connecting turns
 * into connected, [setProgress] slides the row from the middle to the place beside the small
 * connected circle.
 */
class ServerSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val row: LinearLayout
    private val flag: ImageView
    private val name: TextView
    private val vip: TextView
    private val connectedStart = resources.getDimension(R.dimen.home_server_connected_start)
    /**
     * Kept so that a later layout can apply the same progress against the new row position.
     */
    private var progress = 0f

    init {
        inflate(context, R.layout.view_server_select, this)
        row = findViewById(R.id.serverRow)
        flag = findViewById(R.id.serverFlag)
        name = findViewById(R.id.serverName)
        vip = findViewById(R.id.serverVip)
    }

    fun setServer(nation: String, flagResId: Int, isPremium: Boolean) {
        flag.setImageResource(flagResId)
        name.text = nation
        // Every setServer call also sets the badge, so a previous premium badge never lingers.
        setPremium(isPremium)
    }

    fun setPremium(isPremium: Boolean) {
        vip.visibility = if (isPremium) View.VISIBLE else View.GONE
    }

    /** 0 = centred (not connected), 1 = beside the connected circle. */
    fun setProgress(progress: Float) {
        this.progress = progress
        applyProgress()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The row is centred by layout; the offset is measured again whenever it moves.
        applyProgress()
    }

    private fun applyProgress() {
        // Example: with connectedStart 40 px, row.left 120 px and progress 0.5, translationX is
        // -40 px, halfway between the centre and 40 px. row.left is read without the translation,
        // so repeated calls do not add up.
        row.translationX = (connectedStart - row.left) * progress
    }
}

package com.galveto.logic.main.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.core.main.ad.AdView
import app.core.main.ui.helper.apps.AppInfo
import com.galveto.logic.R

/**
 * Head of the home app list: the connected native ad, the recently opened apps and the entry to
 * the app proxy screen.
 */
class AppListHeadView(context: Context) : LinearLayout(context) {

    private val nativeAd: AdView
    private val adLabel: TextView
    private val recentLayout: View
    private val recentApps: LinearLayout
    private var recommendClick: ((AppInfo) -> Unit)? = null

    init {
        orientation = VERTICAL
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, padding)
        inflate(context, R.layout.view_app_list_head, this)
        nativeAd = findViewById(R.id.headNativeAd)
        adLabel = findViewById(R.id.headAdLabel)
        recentLayout = findViewById(R.id.headRecentLayout)
        recentApps = findViewById(R.id.headRecentApps)
    }

    fun setAppProxyClick(click: () -> Unit) {
        findViewById<View>(R.id.headAppProxy).setOnClickListener { click() }
    }

    fun setRecommendClick(click: (AppInfo) -> Unit) {
        recommendClick = click
    }

    /** One cell per app in a row, as wide as a cell of the five-column grid below. */
    fun setRecommendApps(apps: List<AppInfo>) {
        recentApps.removeAllViews()
        recentLayout.visibility = if (apps.isEmpty()) View.GONE else View.VISIBLE
        val inflater = LayoutInflater.from(context)
        for (app in apps) {
            val cell = inflater.inflate(R.layout.item_home_app, recentApps, false)
            cell.findViewById<ImageView>(R.id.appIcon).setImageDrawable(app.getIcon())
            cell.findViewById<TextView>(R.id.appName).text = app.getAppName()
            cell.setOnClickListener { recommendClick?.invoke(app) }
            recentApps.addView(cell, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // Empty weight keeps the cells at grid width when there are fewer than five.
        for (i in apps.size until GRID_COLUMNS) {
            recentApps.addView(View(context), LayoutParams(0, 0, 1f))
        }
    }

    /**
     * Shows [ad] (the ad view hides itself when there is none); [showAdLabel] adds the app's own
     * "Ad" mark, for ads that do not carry one.
     */
    fun showNativeAd(ad: Any?, showAdLabel: Boolean) {
        nativeAd.setupAd(ad)
        adLabel.visibility = if (ad != null && showAdLabel) View.VISIBLE else View.GONE
    }

    companion object {
        private const val GRID_COLUMNS = 5
    }
}

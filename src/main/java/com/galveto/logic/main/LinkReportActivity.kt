/*
 * Shows a usage report for a connection result: total traffic and duration, a native ad card, and
 * a star rating that leads to either a rate-us button or a feedback button. The result reaches the
 * views through an observer on ConnectModel.connectResult. A single usage_report page view is sent
 * 200 after the views are set up, built from whatever result is present at that moment. All
 * tracking goes through PageTracker.
 */
package com.galveto.logic.main

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.core.main.ad.NativeAdManager as NativeAds
import app.core.main.ui.helper.format.FormatUtil
import tracking.events.PageTracker
import app.core.module.feedback.page.entry.FeedbackLauncher
import com.free.vpn.library.base.BaseActivity
import com.galveto.logic.R
import com.galveto.logic.main.model.ConnectModel
import kotlinx.android.synthetic.main.activity_link_report.*

class LinkReportActivity : BaseActivity(R.layout.activity_link_report) {
    // The observer and the delayed report both read connectResult from this model.
    private val connectModel = ConnectModel.instance()

    override fun initModels() {
        // Null results are skipped, so the text views keep their previous content until a non-null
        // result arrives.
        connectModel.connectResult.observe(this) {
            if (it != null) {
                setConnectResult(it)
            }
        }
    }

    override fun initViews() {
        setActionBar(R.string.title_link_report)

        initAdLayout()
        initStarLayout()

        trackUsageReportLater()
    }

    private fun initAdLayout() {
        val dataKey = "link_report_native"
        // launchWhenResumed holds the setup until the activity is resumed. The callback's collapse
        // flag decides whether the ad layout opens expanded.
        NativeAds.load(dataKey) { collapse, newAD ->
            lifecycleScope.launchWhenResumed {
                nativeAdView.setupAd(newAD)
                // If the ad reports no content, the whole card is hidden again.
                nativeAdView.setOnAdActionListener { hasAdContent ->
                    if (!hasAdContent) {
                        layoutAdCardView.isVisible = false
                    }
                }
                // Posting runs this after the setup above has gone through the view's message
                // queue, and only then shows the card.
                nativeAdView.post {
                    layoutAdCardView.isVisible = true
                    layoutAd.expand(!collapse)
                }
            }
        }
    }

    private fun initStarLayout() {
        // Only a full rating shows the rate-us button, and any lower rating shows feedback
        // instead. Every change is also tracked as a "star" action.
        rateStarView.rateChange = {
            if (rateStarView.isMaxRated) {
                btnRateUs.setText(R.string.rate_us_text)
                btnRateUs.isVisible = true
                btnFeedback.isGone = true
            } else {
                btnRateUs.isGone = true
                btnFeedback.isVisible = true
            }

            trackRateClick("star")
        }
        btnFeedback.setOnClickListener {
            trackRateClick("feedback")
            // Opens feedback with source "linkreport" and 5, then closes this screen.
            FeedbackLauncher.open("linkreport", 5)
            finish()
        }
        btnRateUs.setOnClickListener {
            // With a full rating, the tap is tracked as thank_you with rating "5" and the screen
            // closes. Otherwise it is tracked as rate_us with rating "0" and the screen stays
            // open.
            if (rateStarView.isMaxRated) {
                PageTracker.trackPageAction(
                    "report_rate_click", "usage_report",
                    "ratings" to "5",
                    "rated_action" to "thank_you"
                )
                finish()
            } else {
                PageTracker.trackPageAction(
                    "report_rate_click", "usage_report",
                    "ratings" to "0",
                    "rated_action" to "rate_us"
                )
            }
        }
    }

    private fun setConnectResult(connectResult: ConnectModel.ConnectResult) {
        log("result: " + connectResult.uploadBytes + " " + connectResult.downloadBytes)
        // The shown value is the sum, e.g. uploadBytes 300 plus downloadBytes 120 gives
        // FormatUtil.formatBytes(420).
        textData.text = FormatUtil.formatBytes(connectResult.uploadBytes + connectResult.downloadBytes)
        textDuration.text = FormatUtil.formatDuration(connectResult.duration)
    }

    private fun trackUsageReportLater() {
        // The result is read when the delay ends, not at setup, so a result that arrives during
        // the delay is still reported. If there is none, all three fields are sent empty.
        postDelayed(200) {
            val connectResult = connectModel.connectResult.value
            if (connectResult == null) {
                trackUsageReport("", "", "")
            } else {
                trackUsageReport(
                    (connectResult.duration / 1000).toString(),
                    connectResult.uploadBytes.toString(),
                    connectResult.downloadBytes.toString()
                )
            }
        }
    }

    private fun trackUsageReport(duration: String, uploadSize: String, downloadSize: String) {
        PageTracker.trackPageView(
            "usage_report",
            "duration" to duration,
            "upload_total" to uploadSize,
            "download_total" to downloadSize
        )
    }

    private fun trackRateClick(rateAction: String) {
        PageTracker.trackPageAction(
            "report_rate_click", "usage_report",
            "ratings" to (rateStarView.rateIndex + 1).toString(),
            "rated_action" to rateAction
        )
    }
}

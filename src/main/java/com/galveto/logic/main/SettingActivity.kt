/*
 * Builds a settings screen whose rows open the app-proxy page, feedback, an update check and the
 * about page, and whose two image switches store notification and network-alert flags in AppPref.
 * initViews wires every view once and uses each switch image's selected state as its on/off value,
 * seeded from AppPref so the screen matches what is stored. The switch and feedback listeners are
 * stateless singleton objects, so they read everything from the clicked View. onResume logs a page
 * view on each return. onDestroy always preloads an interstitial but shows it only while
 * ConnectModel reports a connection.
 */
package com.galveto.logic.main

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.free.vpn.library.base.BaseActivity
import com.galveto.logic.R
import com.galveto.logic.main.model.ConnectModel
import lib.common.android.base.utils.ToastUtils
import app.core.module.feedback.page.entry.FeedbackLauncher
import lib.common.feature.update.checker.UpdateManager
import app.core.main.ad.InterstitialAdManager as InterstitialAds
import tracking.events.PageTracker
import app.prefs.AppPref
import lib.common.service.update.UpdateRequest
import com.miderex.sdk.config.SdkVersion

class SettingActivity : BaseActivity(R.layout.activity_setting) {
    override fun initViews() {
        setActionBar(R.string.settings)

        findViewById<FrameLayout>(R.id.btnProxy).setOnClickListener {
            AppProxyActivity.start(this, "settings")
            PageTracker.trackPageAction("filter_click", "settings")
        }

        // The seed must come before the listener is used, because the listener flips relative to
        // the current selected state; a wrong seed would store the opposite of what the user sees.
        findViewById<ImageView>(R.id.imageNotificationSwitch).isSelected = AppPref.notificationSwitch
        findViewById<ImageView>(R.id.imageNotificationSwitch).setOnClickListener(NotificationSwitchListener)

        findViewById<ImageView>(R.id.imageNetworkAlertSwitch).isSelected = AppPref.networkAlertSwitch
        findViewById<ImageView>(R.id.imageNetworkAlertSwitch).setOnClickListener(NetworkAlertSwitchListener)

        findViewById<FrameLayout>(R.id.btnFeedback).setOnClickListener(FeedbackClickListener)

        findViewById<FrameLayout>(R.id.btnCheckForUpdate).setOnClickListener {
            // The updater is configured with source "settings" and started, and then the dialog is
            // shown, only when hasUpdate is true; otherwise only a toast appears.
            if (UpdateManager.hasUpdate(this)) {
                val updater = UpdateManager.updater()
                updater.setRequest(
                    UpdateRequest().apply {
                        setSource("settings")
                    }
                )
                updater.build().start()
                UpdateManager.showDialog(this)
            } else {
                ToastUtils.show(this, "Your version is up-to-date!")
            }
        }

        findViewById<FrameLayout>(R.id.btnAboutUs).setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
            PageTracker.trackPageAction("about_us_click", "settings")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Preloading happens on every destroy, so a later show on this placement can find an ad
        // even when this one is skipped for being disconnected.
        InterstitialAds.preload("in_back_home_interstitial")
        if (ConnectModel.instance().getState().isConnected) {
            InterstitialAds.show("in_back_home_interstitial")
        }
    }

    override fun onResume() {
        super.onResume()
        PageTracker.trackPageView("settings_page")
    }

    object NotificationSwitchListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Example: a switch shown as on (selected) becomes false, is stored as false and is
            // reported with "noti_action" set to "off".
            val isSelected = !v.isSelected
            v.isSelected = isSelected
            AppPref.notificationSwitch = isSelected
            // The same flag goes to SdkVersion.setEnabled, so that call always receives the value
            // just saved.
            SdkVersion.setEnabled(isSelected)
            PageTracker.trackPageAction(
                "notification_switch", "settings", "noti_action" to (if (isSelected) "on" else "off")
            )
        }
    }

    object NetworkAlertSwitchListener : View.OnClickListener {
        override fun onClick(v: View) {
            val isSelected = !v.isSelected
            v.isSelected = isSelected
            // Unlike the notification switch, this one only stores the flag, with no SDK call and
            // no tracking event.
            AppPref.networkAlertSwitch = isSelected
        }
    }

    object FeedbackClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            FeedbackLauncher.open("Setting", 5)
            PageTracker.trackPageAction("feedback_click", "settings")
        }
    }
}

/*
 * Shows a timed splash both on cold start and when launchSplash brings the app back with a "data"
 * extra. After the configured delay it either shows an ad and closes, or makes sure VpnInit is
 * ready and then opens MainActivity. The companion holds process-wide state: lastShowAdSplash
 * stamps each splash start so shouldShowSplash can throttle repeats, canLaunchSplash is a one-shot
 * arm flag, and hasInit marks that a first splash has completed. initViews stamps the time and
 * defers initView until the activity is resumed. onResume schedules the logo and progress
 * animation 400 ms later.
 */
package com.galveto.logic.main

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.free.vpn.library.base.BaseActivity
import com.google.android.gms.ads.AdActivity
import com.opensource.svgaplayer.SVGAImageView
import com.galveto.feature.ad.admob.adapter.activity.FullAdActivity
import com.galveto.logic.R
import com.galveto.logic.VpnApplication
import com.galveto.logic.main.model.ConnectModel
import lib.common.android.base.utils.AppUtils
import lib.common.android.base.utils.ToastUtils
import app.core.main.ad.InterstitialAdManager as InterstitialAds
import lib.common.service.data.config.ConnectionConfig
import tracking.events.PageTracker
import tracking.events.VpnTestTracker
import lib.common.service.vpn.VpnInit

class SplashActivity : BaseActivity(R.layout.activity_splash) {
    /**
     * Milliseconds to wait before finishing; initView replaces it with a config value clamped to
     * at least 1000, and playAnim uses it as the progress bar duration.
     */
    var delay = 2000
    /**
     * Set when the intent carries the "data" extra; it selects backSplashDelay, finishing instead
     * of opening MainActivity, and the blocked back button.
     */
    var backToHome = false

    companion object {
        var lastShowAdSplash = 0L
        /**
         * One-shot arm flag: launchSplash clears it on every armed or forced call, even when
         * shouldShowSplash then rejects the launch.
         */
        @JvmField
        var canLaunchSplash = false
        /**
         * Once true, a later splash whose delay ends with foregroundCount above 1 just finishes,
         * with no ad and no navigation.
         */
        var hasInit = false

        /**
         * Returns each signing signature's hashCode on its own line and writes the same text to
         * the error log.
         */
        private fun getSignatureHashes(): String {
            var pkgs = VpnApplication.instance
                .packageManager
                .getPackageInfo(VpnApplication.instance.packageName, PackageManager.GET_SIGNATURES)
                .signatures
            var hashes = StringBuilder()
            for (sig in pkgs) {
                hashes.append(sig.hashCode()).append("\n")
            }
            Log.e("VPN", hashes.toString())
            return hashes.toString()
        }

        fun isSplashDisabled(activity: Activity): Boolean {
            return false
        }

        fun shouldShowSplash(activity: Activity): Boolean {
            // Rejects the splash itself, both ad activities and both quality dialogs, then
            // requires the time since the last splash to exceed the back delay plus 1000 ms.
            // Example: a config value of 3000 needs over 4000 ms; 800 falls back to 2000 and needs
            // over 3000 ms.
            return !(activity is SplashActivity || activity is AdActivity || activity is FullAdActivity || activity is VpnQualityDialogActivity || activity is VpnQualityOnePixDialogActivity)
                    && System.currentTimeMillis() - lastShowAdSplash > (if (ConnectionConfig
                    .backSplashDelay() > 1000
            ) ConnectionConfig.backSplashDelay() else 2000) + 1000
        }

        fun launchSplash(activity: Activity, force: Boolean = false) {
            // force skips the arm flag but still goes through shouldShowSplash.
            if (canLaunchSplash || force) {
                canLaunchSplash = false
                if (!shouldShowSplash(activity)) {
                    return
                }
                val intent = Intent(VpnApplication.instance, SplashActivity::class.java)
                // Only the presence of this extra is checked later, as backToHome; its value is
                // never read.
                intent.putExtra("data", "back_to_home")
                activity.startActivity(intent)
            }
        }

        fun setCanLaunchSplash(can: Boolean) {
            canLaunchSplash = can
        }
    }

    var hasPlayAnim = false

    private fun initView() {
        backToHome = intent.hasExtra("data")
        try {
            delay = if (backToHome) ConnectionConfig.backSplashDelay() else
                (ConnectionConfig.splashDelay())
        } catch (e: Throwable) {
            // Any failure reading config falls back to 2000; the clamp below then turns, for
            // example, 500 into 1000.
            delay = 2000
        }
        if (delay < 1000) {
            delay = 1000
        }
        postDelayed(delay.toLong()) {
            log("finish splash")
            if (hasInit && VpnApplication.instance.foregroundCount > 1) {
                log("getForegroundCount more than 1, finish")
                finish()
                return@postDelayed
            }

            // The ad path runs on both cold start and back-to-home, before deciding whether to
            // finish or navigate.
            showAd()

            if (backToHome) {
                finish()
            } else {
                turnToMain()
            }
            hasInit = true
        }
    }

    private fun playAnim() {
        findViewById<SVGAImageView>(R.id.logoSVGA).startAnimation()
        postDelayed(800) {
            findViewById<SVGAImageView>(R.id.nameSVGA).startAnimation()
        }
        val progressAnim = ValueAnimator.ofInt(
            0,
            100
        )
        // The progress bar runs from 0 to 100 over the same number of milliseconds as the finish
        // timer.
        progressAnim.duration = delay.toLong()
        progressAnim.addUpdateListener { animation: ValueAnimator ->
            findViewById<ProgressBar>(
                R.id.progressBar
            ).progress = animation.animatedValue as Int
        }
        progressAnim.start()
    }

    private fun showAd() {
        PageTracker.trackPageAction("back_app_trigger", "")
        InterstitialAds.preload("back_app_interstitial")
        // The preload always runs; the show needs VpnInit.status() to be 1 and a connection.
        if (VpnInit.status() == 1) {
            if (ConnectModel.instance().getState().isConnected) {
                InterstitialAds.show("back_app_interstitial")
            }
        }
    }

    private fun turnToMain() {
        // Status 0 starts initialization, and a successful callback re-enters turnToMain so the
        // status is read again; -1 fails at once; any other value proceeds.
        if (VpnInit.status() == 0) {
            val progressTips = findViewById<TextView>(R.id.progressTips)
            progressTips.text = "Vpn Initializing... "
            VpnTestTracker.trackVpnTestPoint("vpn_init_process", "state" to "initializing")

            VpnInit.initialize { success ->
                if (success) {
                    VpnTestTracker.trackVpnTestPoint("vpn_init_process", "state" to "success")
                    turnToMain()
                } else {
                    VpnTestTracker.trackVpnTestPoint("vpn_init_process", "state" to "fail")
                    ToastUtils.show(
                        this@SplashActivity, "Vpn init error, please reopen the app and try again"
                    )
                    finish()
                }
            }

        } else if (VpnInit.status() == -1) {
            VpnTestTracker.trackVpnTestPoint("vpn_init_process", "state" to "init_error")
            ToastUtils.show(
                this@SplashActivity, "Vpn init error, please reopen the app and try again"
            )
            finish()
        } else {
            // Logs the signing certificate hashes
            getSignatureHashes()
            // Under this package name, MainActivity opens only if the other package is installed
            // with a version code above 100; otherwise a toast is shown.
            if (packageName == "com.vpn.test") {
                if (AppUtils.isInstalled(this, "com.flatin.vpnenter")
                    && AppUtils.getVersionCode(
                        this, "com.flatin.vpnenter"
                    ) > 100
                ) {
                    startActivity(
                        Intent(
                            this@SplashActivity, MainActivity::class.java
                        )
                    )
                } else {
                    ToastUtils.show(
                        this, "Sorry, you do not have permission to use this app"
                    )
                }
            } else {
                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            }

            // Runs whether or not MainActivity was started, so the denied path also closes the
            // splash.
            finish()
        }
    }

    override fun initViews() {
        // Stamped at creation so shouldShowSplash measures from the start of this splash, not from
        // its end.
        lastShowAdSplash = System.currentTimeMillis()
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // initView, and so the finish timer, waits until the activity is resumed.
        lifecycleScope.launchWhenResumed {
            initView()
        }
    }

    override fun onBackPressed() {
        // Back is ignored during a back-to-home splash, so that splash always reaches its timed
        // finish.
        if (!backToHome) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        findViewById<SVGAImageView>(R.id.logoSVGA).stopAnimation()
        findViewById<SVGAImageView>(R.id.nameSVGA).stopAnimation()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        try {
            // Tracking errors are swallowed so that a failing analytics call cannot stop the
            // animation from being scheduled.
            PageTracker.trackPageView("flash")
        } catch (e: Throwable) {
        }
        // The 400 ms pause before the animation runs only once, even if the activity resumes
        // again before it ends: marked when scheduled, not when played.
        if (!hasPlayAnim) {
            hasPlayAnim = true
            postDelayed(400) { playAnim() }
        }
    }
}

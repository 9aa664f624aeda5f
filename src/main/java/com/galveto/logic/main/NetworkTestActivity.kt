package com.galveto.logic.main

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.core.main.ui.helper.config.BeasConfig
import app.core.main.ui.helper.format.FormatUtil
import app.prefs.AppPref
import com.free.vpn.library.base.BaseActivity
import com.galveto.logic.R
import com.galveto.logic.main.model.ConnectModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracking.events.SpeedTestTracker
import java.net.HttpURLConnection
import java.net.URL

/**
 * Measures the download speed against the configured test URL. While the VPN is connected the
 * result offers to fix the connection; the caller does the fix when this screen returns
 * RESULT_OK with EXTRA_RESULT = 2. Started with autoConnect, the test runs at once and the screen
 * returns that result by itself when the test ends.
 */
class NetworkTestActivity : BaseActivity(R.layout.activity_network_test) {

    private lateinit var startButton: Button
    private lateinit var fixButton: Button
    private lateinit var resultText: TextView
    private lateinit var progress: ProgressBar

    /**
     * Read once from the launching intent; it decides both the auto start and the auto return.
     */
    private val autoConnect by simpleLazy { intent.getBooleanExtra(EXTRA_AUTO_CONNECT, false) }

    private var testJob: Job? = null

    override fun initViews() {
        setActionBar(R.string.network_test_title)
        startButton = findViewById(R.id.btnStartTest)
        fixButton = findViewById(R.id.btnFixConnection)
        resultText = findViewById(R.id.textTestResult)
        progress = findViewById(R.id.testProgress)
        startButton.setOnClickListener { startTest() }
        fixButton.setOnClickListener {
            SpeedTestTracker.trackSpeedTest("st_fix_click", PAGE)
            returnFix()
        }
    }

    override fun initData() {
        // Opening the test is what the red dot on the home screen's test button asks for.
        AppPref.canShowSpeedTestRedDot = false
        if (autoConnect) {
            startTest()
        }
    }

    private fun startTest() {
        // A second tap while a test is still running is ignored.
        if (testJob?.isActive == true) {
            return
        }
        startButton.isEnabled = false
        fixButton.visibility = View.GONE
        progress.visibility = View.VISIBLE
        resultText.setText(R.string.network_test_running)
        val url = BeasConfig.getSpeedTestUrl()
        SpeedTestTracker.trackSpeedTest("st_start", PAGE, "auto" to autoConnect.toString())
        // lifecycleScope cancels the test when the screen is destroyed; the read loop notices
        // through ensureActive.
        testJob = lifecycleScope.launch {
            showResult(measureDownloadSpeed(url))
        }
    }

    private fun showResult(bytesPerSecond: Long) {
        progress.visibility = View.GONE
        // An auto test returns by itself, so it offers no second run.
        startButton.isEnabled = !autoConnect
        // Only -1 means failure. Any other value, even 0 from a tiny, slow download, is shown as a
        // speed.
        val success = bytesPerSecond >= 0
        resultText.text = if (success) {
            getString(R.string.network_test_speed, FormatUtil.formatSpeed(bytesPerSecond))
        } else {
            getString(R.string.network_test_failed)
        }
        val connected = ConnectModel.instance().getState().isConnected
        SpeedTestTracker.trackSpeedTest(
            "st_result", PAGE,
            "result" to if (success) "success" else "fail",
            "speed" to bytesPerSecond.toString(),
            "connected" to connected.toString()
        )
        if (autoConnect) {
            // The result stays on screen for a moment before the screen returns.
            postDelayed(AUTO_RETURN_DELAY_MS) {
                returnFix()
            }
        } else {
            // The fix is offered only while the VPN is connected.
            fixButton.visibility = visibility(connected)
        }
    }

    private fun returnFix() {
        // The caller reads EXTRA_RESULT; RESULT_FIX (2) asks it to fix the connection.
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_RESULT, RESULT_FIX))
        finish()
    }

    /** Bytes per second read from [url] within the time and byte caps, or -1 when it fails. */
    private suspend fun measureDownloadSpeed(url: String): Long = withContext(Dispatchers.IO) {
        var connection: HttpURLConnection? = null
        try {
            connection = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = TIMEOUT_MS
                readTimeout = TIMEOUT_MS
                useCaches = false
            }
            // Any status outside 2xx is a failure, and the body is not read.
            if (connection.responseCode !in 200..299) {
                warn("speed test http ${connection.responseCode}")
                return@withContext -1L
            }
            val buffer = ByteArray(16 * 1024)
            var total = 0L
            // System.nanoTime: a monotonic clock that keeps running on this background thread.
            val start = System.nanoTime()
            // Stops at 20 MiB or 10 s, whichever comes first. A single blocked read can still run
            // up to readTimeout (5 s) past the limit.
            connection.inputStream.use { input ->
                while (total < MAX_BYTES && System.nanoTime() - start < MAX_TIME_NANOS) {
                    // Lets a cancelled test stop between reads.
                    ensureActive()
                    val read = input.read(buffer)
                    if (read < 0) {
                        break
                    }
                    total += read
                }
            }
            // Clamped to at least 1 ms, so a very fast read never divides by zero.
            val elapsedMs = ((System.nanoTime() - start) / 1_000_000).coerceAtLeast(1)
            // e.g. 10 MiB in 2000 ms: 10485760 * 1000 / 2000 = 5242880 bytes per second.
            if (total == 0L) -1L else total * 1000 / elapsedMs
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logException("speed test failed", e)
            -1L
        } finally {
            // Runs on every path, including the early -1 return for a bad status.
            connection?.disconnect()
        }
    }

    companion object {
        private const val REQUEST_CODE = 1023
        private const val EXTRA_AUTO_CONNECT = "EXTRA_AUTO_CONNECT"
        private const val EXTRA_RESULT = "EXTRA_RESULT"
        private const val RESULT_FIX = 2
        private const val PAGE = "speed_test"
        private const val TIMEOUT_MS = 5_000
        private const val MAX_TIME_NANOS = 10_000_000_000L
        private const val MAX_BYTES = 20L * 1024 * 1024
        private const val AUTO_RETURN_DELAY_MS = 1_500L

        /**
         * Started for a result, so an Activity is required, not a plain Context.
         */
        fun start(activity: Activity, autoConnect: Boolean = false) {
            activity.startActivityForResult(
                Intent(activity, NetworkTestActivity::class.java)
                    .putExtra(EXTRA_AUTO_CONNECT, autoConnect),
                REQUEST_CODE
            )
        }
    }
}

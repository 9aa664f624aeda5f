/*
 * Runs the speed-test screen against a local HTTP server that sends 65,536 zero bytes, and against
 * a URL that nothing serves. The home screen starts NetworkTestActivity for a result with request
 * code 1023. The test's fix button returns EXTRA_RESULT 2, and once that result is fed back to
 * home, a reconnect starts. The outcome of each run is also checked in the analytics log.
 */
package com.galveto.logic.main

import com.galveto.logic.AppRunner
import android.view.View
import android.widget.TextView
import app.prefs.AppPref
import com.galveto.logic.Home
import com.galveto.logic.R
import com.sun.net.httpserver.HttpServer
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class NetworkTestActivityTest {

    private fun analytics(text: String) = ShadowLog.getLogsForTag("analytics").any { text in it.msg }

    @Test
    fun speedTestMeasuresAndItsFixReconnects() {
        // Port 0 lets the system choose a free port, which then goes into speed_test_url.
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
            createContext("/f") { it.sendResponseHeaders(200, 65536); it.responseBody.use { o -> o.write(ByteArray(65536)) } }
            start()
        }
        try {
            val home = Home.open("speed_test_url" to "http://localhost:${server.address.port}/f")
            Home.connect(home)
            home.btnSpeedTest.performClick()
            val request = shadowOf(home).nextStartedActivityForResult
            assertEquals(1023, request.requestCode)
            val test = Robolectric.buildActivity(NetworkTestActivity::class.java, request.intent).setup().get()
            // Opening the test clears the red-dot flag.
            assertEquals(false, AppPref.canShowSpeedTestRedDot)
            test.findViewById<View>(R.id.btnStartTest).performClick()
            val fix = test.findViewById<View>(R.id.btnFixConnection)
            AppRunner.until { fix.isShown }
            // The result is a download speed, with an optional K or M before B/s.
            assertTrue(test.findViewById<TextView>(R.id.textTestResult).text.matches(Regex("Download: [0-9.]+ [KM]?B/s")))
            assertTrue(analytics("\"act\":\"st_result\",\"act_on_page\":\"speed_test\",\"result\":\"success\""))
            fix.performClick()
            val result = shadowOf(test)
            assertEquals(2, result.resultIntent.getIntExtra("EXTRA_RESULT", 0))
            // The test's result is handed back to home as the answer to request 1023.
            shadowOf(home).receiveResult(request.intent, result.resultCode, result.resultIntent)
            assertTrue(Home.state().isConnecting)
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop(0)
        }
    }

    @Test
    fun aFailedTestSaysSoAndOffersNoFixWhenUnconnected() {
        // Port 1 on localhost is given as the URL, so the download cannot succeed.
        Home.reset("speed_test_url" to "http://localhost:1/none")
        val test = Robolectric.buildActivity(NetworkTestActivity::class.java).setup().get()
        test.findViewById<View>(R.id.btnStartTest).performClick()
        val text = test.findViewById<TextView>(R.id.textTestResult)
        AppRunner.until { text.text == test.getString(R.string.network_test_failed) }
        // While unconnected, the fix button stays hidden, and the event reports speed -1 and
        // connected false.
        assertEquals(View.GONE, test.findViewById<View>(R.id.btnFixConnection).visibility)
        assertTrue(analytics("\"result\":\"fail\",\"speed\":\"-1\",\"connected\":\"false\""))
    }
}

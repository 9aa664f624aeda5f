/*
 * Stand-in for the VPN SDK's facade (the SDK and its servers are not available here): init,
 * the server list, ping, connect / disconnect and the notification switch. The work is done by
 * VpnEngine (connections), ServerSource (the server data file) and AppVpnService (the service).
 * Call it from the main thread, except ping (a suspend function that does its IO elsewhere).
 */
package com.miderex.sdk.config

import android.content.Context
import android.util.Log
import app.analysis.BuryingPoint
import app.prefs.AppPref
import com.miderex.core.analyse.Traffic
import com.miderex.sdk.ServerSource
import com.miderex.sdk.VpnEngine
import com.miderex.sdk.VpnStatusListener
import com.miderex.sdk.exposed.model.Server
import com.miderex.sdk.util.app.ContextHolder
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SdkVersion {

    private const val TAG = "miderex-sdk"
    private const val VERSION = "1.0.0-standin"
    private const val PING_TIMEOUT_MS = 2000

    @JvmField
    val instance: SdkVersion = this

    private var initialized = false

    @JvmStatic
    fun getVersion(): String = VERSION

    /** Whether every app goes through the VPN (none was left out in the app's setting). */
    fun getProxyAll(): Boolean = AppPref.noProxyAppSet.isEmpty()

    /**
     * Prepares the SDK (counted once per process) and answers whether the server list can be
     * read. Safe to call again.
     */
    @Synchronized
    fun init(context: Context): Boolean {
        if (!initialized) {
            ContextHolder.getInstance().init(context)
            initialized = true
            BuryingPoint.instance.sdkInitCount()
        }
        return try {
            ServerSource.cities().isNotEmpty()
        } catch (e: Exception) {
            Log.e(TAG, "server list unreadable", e)
            false
        }
    }

    /** Every server, free and premium; empty when the list cannot be read. */
    fun servers(): List<Server> = try {
        ServerSource.servers()
    } catch (e: Exception) {
        Log.e(TAG, "server list unreadable", e)
        emptyList()
    }

    /** ms that the server's address took to accept a TCP connection, -1 when it did not. */
    suspend fun ping(server: Server): Int = withContext(Dispatchers.IO) {
        val (host, port) = ServerSource.parseAddress(server.config) ?: return@withContext -1
        val start = System.nanoTime()
        try {
            Socket().use { it.connect(InetSocketAddress(host, port), PING_TIMEOUT_MS) }
            // At least 1: 0 would read as "no answer" on the server list.
            ((System.nanoTime() - start) / 1_000_000).toInt().coerceAtLeast(1)
        } catch (e: Exception) {
            -1
        }
    }

    /** The notification switch: off, the service's notification goes quiet and stops updating. */
    fun setEnabled(enabled: Boolean) {
        VpnEngine.setNotificationEnabled(enabled)
    }

    /**
     * Connects to [server] (the VPN permission must be granted already) and returns the
     * attempt's id. An attempt not connected within [timeoutMs] is aborted (code 5).
     */
    fun connect(server: Server, auto: Boolean, timeoutMs: Long): Long =
        VpnEngine.connect(server, auto, timeoutMs)

    fun disconnect() = VpnEngine.disconnect()

    /** The current connection's traffic, or the last one's after it closed; null before any. */
    fun traffic(): Traffic? = VpnEngine.traffic

    fun addStatusListener(listener: VpnStatusListener) = VpnEngine.addListener(listener)
}

/*
 * Stand-in for the VPN SDK's connection engine (the SDK and its servers are not available here).
 * No tunnel is built: an attempt checks the server against the server list, starts the app's
 * VpnService, and counts as connected CONNECT_DELAY_MS later; from then on the traffic of the
 * app's uid (android.net.TrafficStats) is sampled once a second. Everything runs on the main
 * looper (callers call from the main thread; timed steps are Handler posts), so a Robolectric
 * test drives it by idling the main looper.
 */
package com.miderex.sdk

import android.content.Context
import android.content.Intent
import android.net.TrafficStats
import android.net.VpnService
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import androidx.core.content.ContextCompat
import app.analysis.BuryingPoint
import com.miderex.core.analyse.Traffic
import com.miderex.sdk.exposed.model.Server
import com.miderex.sdk.util.app.ContextHolder
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CompletableDeferred

internal object VpnEngine {

    private const val TAG = "miderex-vpn"

    /** The stand-in's handshake: how long after the service start the tunnel counts as up. */
    const val CONNECT_DELAY_MS = 1000L
    const val TICK_MS = 1000L

    const val CODE_CLOSED = 0
    const val CODE_NO_CONFIG = 3
    const val CODE_REVOKED = 4
    const val CODE_ABORTED = 5

    /** Start command that makes the service set up the connection. */
    const val ACTION_CONNECT = "com.miderex.sdk.action.CONNECT"

    private enum class State { IDLE, CONNECTING, CONNECTED }

    private val main = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArrayList<VpnStatusListener>()

    val repository = VpnRepository()

    private var state = State.IDLE
    private var attempt = 0L
    private var connectCount = 0
    private var pending: CompletableDeferred<Boolean>? = null

    /** The server of the latest attempt. */
    var server: Server? = null
        private set

    /** The service, while it exists (it attaches itself when created). */
    private var service: AppVpnService? = null

    @Volatile
    var notificationEnabled = true
        private set

    /** Figures of the current connection, or of the last one once it closed. */
    @Volatile
    var traffic: Traffic? = null
        private set

    private var uid = 0
    private var rxStart = 0L
    private var txStart = 0L
    private var rxLast = 0L
    private var txLast = 0L
    private var lastSampleAt = 0L

    private val connectedStep = Runnable { onConnected() }
    private val timeoutStep = Runnable {
        if (state == State.CONNECTING) {
            Log.w(TAG, "attempt $attempt timed out")
            close(CODE_ABORTED)
        }
    }
    private val tickStep = Runnable { onTick() }

    val isConnected: Boolean
        get() = state == State.CONNECTED

    fun addListener(listener: VpnStatusListener) {
        listeners += listener
    }

    /**
     * Starts an attempt on [server] and returns its id; a running connection or attempt is
     * replaced (and reported closed first). The outcome comes through the listeners.
     */
    fun connect(server: Server, auto: Boolean, timeoutMs: Long): Long {
        when (state) {
            State.CONNECTED -> {
                BuryingPoint.instance.changeVpn()
                close(CODE_CLOSED)
            }
            State.CONNECTING -> close(CODE_ABORTED)
            State.IDLE -> {}
        }
        val id = ++attempt
        this.server = server
        traffic = null
        pending = repository.beginAttempt()
        state = State.CONNECTING
        val point = BuryingPoint.instance
        point.start()
        point.auto(if (auto) 1 else 0)
        point.cityId(server.cityId)
        point.vpsId(server.serverId)
        point.connectCount(++connectCount)
        point.tries()
        Log.i(TAG, "attempt $id: server ${server.serverId} (${server.cityName}) auto=$auto")
        repository.serverSelectionListeners().forEach {
            runCatching { it.onServerSelected(server) }.onFailure { e -> Log.e(TAG, "listener", e) }
        }

        // The server is looked up again: a server saved earlier may have lost its address since.
        val servers = try {
            ServerSource.servers()
        } catch (e: Exception) {
            Log.e(TAG, "fetch vpn servers fail", e)
            point.fetchServersFail()
            close(CODE_NO_CONFIG)
            return id
        }
        val config = servers.firstOrNull { it.serverId == server.serverId }?.config
        if (ServerSource.parseAddress(config) == null) {
            Log.w(TAG, "attempt $id: server ${server.serverId} has no usable config")
            point.establishServiceFail()
            close(CODE_NO_CONFIG)
            return id
        }
        if (!startService()) {
            point.establishServiceFail()
            close(CODE_NO_CONFIG)
            return id
        }
        main.postDelayed(connectedStep, CONNECT_DELAY_MS)
        main.postDelayed(timeoutStep, timeoutMs)
        return id
    }

    /** Stops the connection or attempt under way, as the user's choice. */
    fun disconnect() {
        if (state == State.IDLE) return
        BuryingPoint.instance.userStop()
        close(if (state == State.CONNECTING) CODE_ABORTED else CODE_CLOSED)
    }

    fun onRevoked() {
        Log.w(TAG, "revoked by the system")
        if (state != State.IDLE) close(CODE_REVOKED)
    }

    fun setNotificationEnabled(enabled: Boolean) {
        notificationEnabled = enabled
        service?.refreshNotification()
    }

    fun attach(service: AppVpnService) {
        this.service = service
    }

    fun detach(service: AppVpnService) {
        if (this.service === service) this.service = null
    }

    private fun startService(): Boolean {
        val context = ContextHolder.getInstance().getContext()
        // The app declares its VPN service with the standard action; this is how it is found.
        val query = Intent(VpnService.SERVICE_INTERFACE).setPackage(context.packageName)
        val info = context.packageManager.queryIntentServices(query, 0).firstOrNull()?.serviceInfo
        if (info == null) {
            Log.e(TAG, "no VpnService declared in ${context.packageName}")
            return false
        }
        return try {
            ContextCompat.startForegroundService(
                context, Intent(ACTION_CONNECT).setClassName(info.packageName, info.name)
            )
            true
        } catch (e: Exception) {
            Log.e(TAG, "cannot start ${info.name}", e)
            false
        }
    }

    private fun onConnected() {
        if (state != State.CONNECTING) return
        main.removeCallbacks(timeoutStep)
        state = State.CONNECTED
        val context = ContextHolder.getInstance().getContext()
        uid = context.applicationInfo.uid
        rxStart = uidRx()
        txStart = uidTx()
        rxLast = rxStart
        txLast = txStart
        lastSampleAt = SystemClock.elapsedRealtime()
        traffic = Traffic(0, 0, 0, 0, 0, 0)
        val id = attempt
        Log.i(TAG, "attempt $id connected")
        BuryingPoint.instance.success()
        pending?.complete(true)
        service?.onEngineConnected()
        dispatch { it.onConnected(id) }
        main.postDelayed(tickStep, TICK_MS)
    }

    private fun onTick() {
        if (state != State.CONNECTED) return
        val now = SystemClock.elapsedRealtime()
        val elapsed = (now - lastSampleAt).takeIf { it > 0 } ?: TICK_MS
        val rx = uidRx()
        val tx = uidTx()
        val rxRate = (rx - rxLast).coerceAtLeast(0) * 1000 / elapsed
        val txRate = (tx - txLast).coerceAtLeast(0) * 1000 / elapsed
        rxLast = rx
        txLast = tx
        lastSampleAt = now
        val last = traffic
        val current = Traffic(
            rxRate, txRate,
            maxOf(rxRate, last?.rxRateMax ?: 0), maxOf(txRate, last?.txRateMax ?: 0),
            (rx - rxStart).coerceAtLeast(0), (tx - txStart).coerceAtLeast(0)
        )
        traffic = current
        service?.onEngineTick(current)
        dispatch { it.onTraffic(current) }
        main.postDelayed(tickStep, TICK_MS)
    }

    private fun close(code: Int) {
        if (state == State.IDLE) return
        val id = attempt
        val wasConnected = state == State.CONNECTED
        main.removeCallbacks(connectedStep)
        main.removeCallbacks(timeoutStep)
        main.removeCallbacks(tickStep)
        state = State.IDLE
        if (wasConnected) {
            BuryingPoint.instance.disconnectEnd(traffic, code)
        }
        pending?.complete(false)
        service?.onEngineClosed(traffic)
        Log.i(TAG, "attempt $id closed, code $code")
        dispatch { it.onClosed(id, code) }
    }

    // Posted, so a listener never runs inside the call that caused the change.
    private fun dispatch(event: (VpnStatusListener) -> Unit) {
        main.post { listeners.forEach(event) }
    }

    // TrafficStats answers -1 where it is not supported; that counts as nothing moved.
    private fun uidRx(): Long = TrafficStats.getUidRxBytes(uid).coerceAtLeast(0)

    private fun uidTx(): Long = TrafficStats.getUidTxBytes(uid).coerceAtLeast(0)
}

package com.galveto.logic.main.model

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.connection.config.FunConnectionConfig
import app.connection.config.PremiumUseUtils
import app.core.main.ad.InterstitialAdManager as InterstitialAds
import app.core.main.ui.helper.prefs.SPutil
import app.core.sdk.RemoteConfigCacheUtil
import app.prefs.AppPref
import app.ui.common.vip.config.ServerList
import com.galveto.logic.VpnApplication
import com.miderex.core.analyse.Traffic
import com.miderex.sdk.VpnStatusListener
import com.miderex.sdk.config.SdkVersion
import com.miderex.sdk.exposed.model.Server
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracking.events.AnalyticsTracker

/**
 * The connection as the screens see it, shared by all of them ([instance]). A connect goes
 * Connecting -> VPN permission (asked through the callback MainActivity sets) -> SDK connect ->
 * tunnel up -> one connect-ad loader -> [onVpnActionSuccess] -> Connected. Every connect or stop
 * starts a new action id, so results of an older action are dropped. Main thread only.
 */
class ConnectModel private constructor(private val context: Context) {

    enum class ConnectState {
        Unconnected, Connecting, Connected;

        val isConnected: Boolean
            get() = this == Connected
        val isConnecting: Boolean
            get() = this == Connecting
        val isUnconnected: Boolean
            get() = this == Unconnected
    }

    /** Bytes per second sent and received, and ms since the tunnel came up. */
    class VpnStatus(
        private val sentBytes: Long,
        private val receivedBytes: Long,
        private val duration: Long
    ) {
        fun getSentBytes(): Long = sentBytes
        fun getReceivedBytes(): Long = receivedBytes
        fun getDuration(): Long = duration
    }

    /** The connection that just ended: bytes uploaded, bytes downloaded, ms connected. */
    data class ConnectResult(val uploadBytes: Long, val downloadBytes: Long, val duration: Long)

    private val scope = MainScope()
    private val main = Handler(Looper.getMainLooper())

    private val state = MutableLiveData(ConnectState.Unconnected)
    val stateData: LiveData<ConnectState> = state

    private val connectStatus = MutableLiveData<VpnStatus?>()
    val connectData: LiveData<VpnStatus?> = connectStatus

    private val currentServer = MutableLiveData<Server?>()
    val currentServerData: LiveData<Server?> = currentServer

    private val servers = MutableLiveData<List<ServerList.Group>?>()
    val serverData: LiveData<List<ServerList.Group>?> = servers

    private val result = MutableLiveData<ConnectResult?>()
    val connectResult: LiveData<ConnectResult?> = result

    private var fetchVpnPermission: ((Channel<Boolean>) -> Unit)? = null
    private var onConnectionClosed: ((Int) -> Unit)? = null

    private var actionId = 0L
    private var connectJob: Job? = null
    private var saveJob: Job? = null
    private var adScope: CoroutineScope? = null
    /** The SDK attempt of the current action, NO_ATTEMPT when there is none. */
    private var sdkAttempt = NO_ATTEMPT
    /** elapsedRealtime when the current attempt's tunnel came up, 0 before. */
    private var tunnelUpAt = 0L

    private val sdkListener = object : VpnStatusListener {
        override fun onConnected(attemptId: Long) {
            if (attemptId == sdkAttempt) onTunnelUp()
        }

        override fun onTraffic(traffic: Traffic) {
            if (sdkAttempt != NO_ATTEMPT && tunnelUpAt > 0) {
                connectStatus.value = VpnStatus(
                    traffic.txRate, traffic.rxRate, SystemClock.elapsedRealtime() - tunnelUpAt
                )
            }
        }

        override fun onClosed(attemptId: Long, code: Int) {
            if (attemptId == sdkAttempt) onSdkClosed(code)
        }
    }

    init {
        SdkVersion.init(context)
        SdkVersion.addStatusListener(sdkListener)
        scope.launch {
            val saved = AppPref.getCurrentServer()
            // A server chosen meanwhile wins over the saved one.
            if (saved != null && currentServer.value == null) {
                currentServer.value = saved
            }
        }
    }

    fun getState(): ConnectState = state.value ?: ConnectState.Unconnected

    fun getCurrentServer(): Server? = currentServer.value

    fun setFetchVpnPermission(callback: ((Channel<Boolean>) -> Unit)?) {
        fetchVpnPermission = callback
    }

    fun setOnConnectionClosed(callback: (Int) -> Unit) {
        onConnectionClosed = callback
    }

    /** Publishes the server groups; premium rows are locked when no premium use is left. */
    fun loadServers() {
        scope.launch {
            val list = withContext(Dispatchers.IO) { SdkVersion.servers() }
            servers.value = ServerList.groups(list, PremiumUseUtils.hasPremium())
        }
    }

    fun connectServer(server: Server) {
        chooseServer(server)
        connect(server, false)
    }

    /**
     * Connects the current server; without one, or when it is premium and [usePremium] is not
     * set, a server is picked as by [autoConnect].
     */
    fun connectServer(usePremium: Boolean) {
        val server = getCurrentServer()
        if (server == null || (server.isPremium && !usePremium)) {
            autoConnect(usePremium)
        } else {
            connect(server, false)
        }
    }

    /**
     * Picks the best rated server of the configured country (any country when it has none),
     * free ones only unless [usePremium].
     */
    fun autoConnect(usePremium: Boolean) {
        val country = FunConnectionConfig.pickConnectCountry().countryList.firstOrNull()
        val usable = SdkVersion.servers().filter { (usePremium || !it.isPremium) && !it.config.isNullOrBlank() }
        val server = usable.filter { it.abbreviation.equals(country, ignoreCase = true) }.maxByOrNull { it.rating ?: 0 }
            ?: usable.maxByOrNull { it.rating ?: 0 }
        if (server == null) {
            Log.w(TAG, "autoConnect: no server to connect")
            newAction()
            SdkVersion.disconnect()
            state.value = ConnectState.Unconnected
            main.post { onConnectionClosed?.invoke(CODE_NO_SERVER) }
            return
        }
        chooseServer(server)
        connect(server, true)
    }

    /** Connects the current server again (or any server when there is none). */
    fun fixConnection() {
        val server = getCurrentServer()
        if (server == null) {
            autoConnect(false)
        } else {
            connect(server, false)
        }
    }

    fun stopConnection() {
        val before = getState()
        // The SDK keeps the last connection's figures: they count only if this one came up.
        val traffic = if (tunnelUpAt > 0) SdkVersion.traffic() else null
        val duration = if (tunnelUpAt > 0) SystemClock.elapsedRealtime() - tunnelUpAt else 0L
        newAction()
        SdkVersion.disconnect()
        if (!before.isUnconnected) {
            result.value = ConnectResult(traffic?.txTotal ?: 0L, traffic?.rxTotal ?: 0L, duration)
            ServiceCommand.send(context, "stop_listen")
        }
        connectStatus.value = null
        state.value = ConnectState.Unconnected
    }

    /** The connect-ad loader of [actionId] is done: the connection is ready for the user. */
    fun onVpnActionSuccess(actionId: Long, adLoaded: Boolean) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post { onVpnActionSuccess(actionId, adLoaded) }
            return
        }
        if (actionId != this.actionId || !getState().isConnecting || tunnelUpAt == 0L) return
        Log.i(TAG, "action $actionId connected, ad loaded: $adLoaded")
        // Counted before observers run: they read the count.
        AppPref.vpnConnectTimes = AppPref.vpnConnectTimes + 1
        state.value = ConnectState.Connected
        if (AppPref.networkAlertSwitch) {
            ServiceCommand.send(context, "start_listen")
        }
    }

    private fun chooseServer(server: Server) {
        currentServer.value = server
        // Saved one after another, so the last server chosen is the one kept.
        val previous = saveJob
        saveJob = scope.launch {
            previous?.join()
            AppPref.saveCurrentServer(server)
        }
    }

    private fun connect(server: Server, auto: Boolean) {
        val id = newAction()
        state.value = ConnectState.Connecting
        connectJob = scope.launch {
            if (!askPermission()) {
                if (id == actionId) {
                    Log.i(TAG, "action $id: no VPN permission")
                    // A connection kept from before must not stay up behind an Unconnected state.
                    SdkVersion.disconnect()
                    newAction()
                    state.value = ConnectState.Unconnected
                }
                return@launch
            }
            if (id != actionId) return@launch
            sdkAttempt = SdkVersion.connect(server, auto, FunConnectionConfig.connectTimeout * 1000L)
        }
    }

    // The channel is buffered: the activity may answer before this coroutine waits on it.
    private suspend fun askPermission(): Boolean {
        val ask = fetchVpnPermission ?: return false
        val channel = Channel<Boolean>(Channel.CONFLATED)
        ask(channel)
        return channel.receive()
    }

    /** Ends whatever the current action does and starts a new one. */
    private fun newAction(): Long {
        connectJob?.cancel()
        connectJob = null
        adScope?.cancel()
        adScope = null
        sdkAttempt = NO_ATTEMPT
        tunnelUpAt = 0L
        return ++actionId
    }

    private fun onTunnelUp() {
        tunnelUpAt = SystemClock.elapsedRealtime()
        val id = actionId
        val firstDelay = FunConnectionConfig.connectedDelayTime * 1000L
        val timeout = 1000L * if (AppPref.vpnConnectTimes == 0) {
            FunConnectionConfig.firstLoadConnectAdTimeout
        } else {
            FunConnectionConfig.loadConnectAdTimeout
        }
        // Its own scope: the loaders cancel it once they have reported.
        val loaderScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        adScope = loaderScope
        loaderScope.launch {
            val bucket = RemoteConfigCacheUtil.getParams()["bucket"]?.toIntOrNull() ?: 0
            when {
                SPutil.getConnectedAdType() == 1 ->
                    LoadAdAsyncThreeCoroutine(this@ConnectModel, firstDelay, id, timeout).run(loaderScope)
                bucket in 0..49 ->
                    LoadAdSyncTwoCoroutine(this@ConnectModel, firstDelay, id, timeout).run(loaderScope)
                else -> loadSingleAd(loaderScope, firstDelay, id, timeout)
            }
        }
    }

    /** One interstitial request (SingleAdCallback falls back to a second), with the timeout. */
    private suspend fun loadSingleAd(loaderScope: CoroutineScope, firstDelay: Long, id: Long, timeout: Long) {
        delay(firstDelay)
        AnalyticsTracker.trackAct("tem_int_request_start")
        val pendingFlag = Ref.BooleanRef().apply { element = true }
        InterstitialAds.controller.request(
            "connect_finish_after_interstitial", SingleAdCallback(this, id, loaderScope, pendingFlag)
        )
        delay(timeout)
        if (pendingFlag.element) {
            pendingFlag.element = false
            AnalyticsTracker.trackAct("tem_int_not_show_load")
            onVpnActionSuccess(id, false)
            loaderScope.cancel()
        }
    }

    private fun onSdkClosed(code: Int) {
        val wasConnected = getState().isConnected
        Log.i(TAG, "connection closed by the SDK, code $code")
        newAction()
        connectStatus.value = null
        state.value = ConnectState.Unconnected
        if (wasConnected) {
            ServiceCommand.send(context, "stop_listen")
        }
        onConnectionClosed?.invoke(code)
    }

    companion object {
        private const val TAG = "ConnectModel"
        private const val NO_ATTEMPT = -1L
        /** Reported when no server could be picked: the same as a server that cannot be set up. */
        private const val CODE_NO_SERVER = 3

        @Volatile
        private var shared: ConnectModel? = null

        fun instance(): ConnectModel = shared ?: synchronized(this) {
            shared ?: ConnectModel(VpnApplication.instance).also { shared = it }
        }
    }
}

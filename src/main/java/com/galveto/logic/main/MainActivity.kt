/*
 * Runs the home screen of a VPN client by observing ConnectModel's connection state, traffic and
 * current server, and AppProxyModel's app lists, then redrawing buttons, animations and the app
 * grid from them. setConnectState keeps the last applied state in connectState and compares each
 * new emission against it to tell a real transition from a repeat. Connecting goes through
 * connectServer. The model calls back into fetchVpnPermission, whose answer reaches a Channel from
 * onActivityResult, and into onConnectionClosed. After connecting, an interstitial, a speed-up
 * offer and a self-rescheduling native ad run in turn, and pause and resume stop and restart that
 * refresh loop.
 */
package com.galveto.logic.main

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.VpnService
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ext.view.click.clickWithTrigger
import lib.common.android.base.utils.ToastUtils
import app.core.main.ad.AppStatusUtil
import app.core.main.ad.InterstitialAdManager
import app.core.main.ad.NativeAdManager
import app.core.main.rate.RateUpgradeDialogBuilder
import app.core.main.ui.ConnectAnimFactory
import app.core.main.ui.dialog.BoostConnectDialog
import app.core.main.ui.dialog.CommonDialog
import app.dialog.ConnectQualityDialog
import app.dialog.DisconnectDialog
import app.core.main.ui.dialog.LeaveNativeModelDialog
import app.dialog.RatingDialog
import app.dialog.SafeDialog
import app.core.main.ui.dialog.SpeedUpFinishDialog
import app.core.main.ui.dialog.TurntableGuideDialog
import app.core.main.ui.dialog.VipNotEnoughDialog
import app.core.main.ui.dialog.VipUseConfirmDialog
import app.connection.config.ConnectAnimHolder
import app.connection.config.PremiumUseUtils
import app.core.main.ui.helper.RateUtil
import app.core.main.ui.helper.apps.AppComponentUtil
import app.core.main.ui.helper.apps.AppInfo
import app.core.main.ui.helper.config.BeasConfig
import app.core.main.ui.helper.flag.FlagUtil
import app.core.main.ui.helper.format.FormatUtil
import app.core.main.ui.helper.operation.AppOperationUtil
import app.core.main.ui.helper.prefs.SPutil
import app.connection.config.FunConnectionConfig
import tracking.events.AnalyticsTracker
import tracking.events.DialogTracker
import tracking.events.ActionTracker
import tracking.events.SpeedTestTracker
import tracking.events.PageTracker
import app.core.main.util.NetworkUtils
import app.prefs.AppPref
import app.core.sdk.RemoteConfigCacheUtil
import app.core.sdk.update.checker.UpdateCheckerUtil
import com.free.vpn.library.base.BaseActivity
import com.miderex.sdk.exposed.model.Server
import com.galveto.logic.R
import com.galveto.logic.main.adapter.AppListAdapter
import com.galveto.logic.main.conn_anim.ConnectAnimInterface
import com.galveto.logic.main.model.AppProxyModel
import com.galveto.logic.main.model.ConnectModel
import com.galveto.logic.main.turnable.TurntableActivity
import com.galveto.logic.main.widget.AppListHeadView
import com.galveto.logic.main.widget.MainAppListItemDecoration
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import me.jessyan.autosize.utils.AutoSizeUtils

class MainActivity : BaseActivity(R.layout.activity_main) {

    /**
     * Shared model whose proxyAppData and recommendAppData feed the app grid and its header
     * through the observers in initModels.
     */
    private val packageModel = AppProxyModel.getInstance()
    /**
     * One Runnable instance is kept so removeCallbacks can cancel exactly the refresh posted
     * earlier. It re-fetches the connected-page native ad, and that fetch posts this same task
     * again.
     */
    private val refreshAdTask by simpleLazy {
        Runnable {
            showConnectedNativeAd()
        }
    }
    /**
     * Posted with a delay on listHeadView while unconnected. hideClickGuide and onResume remove it
     * by this same instance before reposting or hiding.
     */
    private val showClickGuideTask by simpleLazy {
        Runnable {
            showClickGuideIfNeed()
        }
    }
    private val connectModel: ConnectModel by simpleLazy {
        ConnectModel.instance()
    }
    private val connectStateAnimView: ConnectAnimInterface by simpleLazy {
        ConnectAnimFactory.create(this)
    }
    /**
     * Last state applied by setConnectState. It starts as Unconnected and is compared with each
     * new emission to detect transitions.
     */
    private var connectState = ConnectModel.ConnectState.Unconnected
    private val appStatus = AppStatusUtil.getInstance()
    /**
     * True between onPause and onResume. While it is set, ad refreshes are not rescheduled after
     * dialogs or fetches.
     */
    private var isInPause = false
    /**
     * Time of the previous back press in milliseconds, used for the two-press exit in
     * onBackPressed.
     */
    private var pressExitTime: Long = 0
    /**
     * Set while the start-up network error dialog is open, so showUpdateDialogIfNeed returns early
     * until that dialog is dismissed.
     */
    private var isNetworkErrorDialogShowing = false
    /**
     * Channel handed over in fetchVpnPermission and answered in onActivityResult once the system
     * consent screen returns.
     */
    private var vpnPermissionChannel: Channel<Boolean>? = null
    /**
     * Set by an autoconnect deep link. When it is set, exit uses the default back behaviour
     * instead of backToHome.
     */
    private var isFromDeepLink = false
    /**
     * True from the moment the speed-up offer is shown until it is declined, is not offered, or
     * its finish dialog is dismissed.
     */
    private var isInSpeedUpOffer = false
    /**
     * Kept so a fix action can dismiss an open offer. The dialog's own callback clears it once
     * answered.
     */
    private var boostConnectDialog: BoostConnectDialog? = null
    /**
     * Kept so showBlockDialogIfNeed does not stack a second dialog while one is already showing.
     */
    private var blockDialog: CommonDialog? = null
    /**
     * Records whether showConnectedAd displayed any interstitial, so declining the speed-up offer
     * can still fall back to one.
     */
    private var hasShowConnectedAdSuccess = false
    /**
     * Set in onStop so the next onResume fetches a fresh connected native ad.
     */
    private var hasLeaveMainActivity = false
    /**
     * Set by the reward ad callback and consumed once by showSpeedUpFinishDialogIfNeed in
     * onResume.
     */
    private var isNeedToShowSpeedUpFinishDialog = false

    private val connectAnimHelper by simpleLazy {
        ConnectAnimHolder(mainLayout)
    }

    private val appAdapter by simpleLazy {
        AppListAdapter(this)
    }

    private val listHeadView by simpleLazy {
        AppListHeadView(this)
    }

    /**
     * Runs in lifecycleScope in this order: the launching intent is handled, the model gets
     * callbacks for VPN consent and closed connections, and app status monitoring starts.
     */
    override fun initData() {
        lifecycleScope.launch {
            handleIntent(intent)
            connectModel.setFetchVpnPermission {
                fetchVpnPermission(it)
            }
            connectModel.setOnConnectionClosed {
                onConnectionClosed(it)
            }
            appStatus.startMonitor()
        }
    }

    override fun initViews() {
        btnSetting.setOnClickListener {
            startActivity(Intent(this, SettingActivity::class.java))
            PageTracker.trackPageAction("settings_click", "home")
        }
        if (!AppPref.canShowSpeedTestRedDot) {
            reddotIv.visibility = View.GONE
        }
        btnSpeedTest.setOnClickListener(
            clickWithTrigger {
                SpeedTestTracker.trackSpeedTest("st_entrance_click", "home_unconnect")
                NetworkTestActivity.start(this)
            }
        )
        // The tracked page label depends on whether the model is connected at the moment of the
        // click.
        btnTurntable.setOnClickListener {
            startActivity(Intent(this, TurntableActivity::class.java))
            PageTracker.trackPageAction(
                "luckywheel_enter",
                if (connectModel.getState().isConnected) "home_connected" else "home_unconnect",
                "from" to "normal"
            )
        }
        // While connecting, server selection is refused with a toast, but the click is still
        // tracked.
        serverView.setOnClickListener {
            if (connectModel.getState().isConnecting) {
                toast("Connecting...")
            } else {
                startActivity(Intent(this, ServerSelectActivity::class.java))
            }
            PageTracker.trackPageAction("server_list_click", "home")
        }
        layoutTestTv.text = "Fix"
        reddotIv.visibility = if (AppPref.canShowSpeedTestRedDot) View.VISIBLE else View.GONE
        // Reuses the notification fix path. An Intent built from a string carries that string as
        // its action, so handleIntent runs the NOTIFICATION_FIX branch.
        layoutTest.setOnClickListener(
            clickWithTrigger {
                handleIntent(Intent(NOTIFICATION_FIX))
            }
        )

        btnConnect.setOnClickListener(
            clickWithTrigger {
                // When offline, the click opens the error dialog instead of connecting. Both paths
                // are tracked afterwards.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    connectServer()
                } else {
                    showNetworkErrorDialog()
                    AnalyticsTracker.trackAct("tem_no_net_window")
                }
                PageTracker.trackPageAction("connect_click", "home")
                AnalyticsTracker.trackAct("tem_home_connect")
            }
        )
        btnStop.setOnClickListener(
            clickWithTrigger {
                onStopClick()
                PageTracker.trackPageAction("stop_click", "home")
            }
        )
        // The app grid is wired up and the connection animation view is put into its container
        // once, before any state arrives.
        initAppLayout()
        connectAnimViewContainer.removeAllViews()
        connectAnimViewContainer.addView(connectStateAnimView)

        // The network check runs only when no block message is configured, because the block
        // dialog already stops use of the screen.
        if (!showBlockDialogIfNeed() && !NetworkUtils.isNetworkAvailable(this)) {
            // Dismissing this dialog clears the flag and resumes the update, rating and turntable
            // chain that showUpdateDialogIfNeed starts.
            showNetworkErrorDialog {
                isNetworkErrorDialogShowing = false
                showUpdateDialogIfNeed()
            }
            // The flag is set right after the dialog opens, so showUpdateDialogIfNeed, also called
            // from onResume, returns early until dismissal.
            isNetworkErrorDialogShowing = true
        }
    }

    private fun initAppLayout() {
        // Header button that opens the per-app proxy screen with the navigation_list source.
        listHeadView.setAppProxyClick {
            AppProxyActivity.start(this, "navigation_list")
            PageTracker.trackPageAction("navigation_filter_click", "navigation_list")
        }
        listHeadView.setRecommendClick {
            // TYPE_APP items launch the app and record it as recent. Type 2 goes to the operation
            // handler, and other types are ignored.
            when (it.getType()) {
                AppInfo.TYPE_APP -> {
                    onAppClick(it)
                    PageTracker.trackPageAction(
                        "navigation_list_click", "navigation_list",
                        "area" to "recommend", "pkg_name" to it.getPackageName(),
                        "app_name" to it.getAppName()
                    )
                }
                2 -> onOperationClick(it, "recommend")
                else -> {
                }
            }
        }
        appAdapter.setHeadView(listHeadView)
        appAdapter.setItemClick {
            // Only AppInfo items react. They get the same type dispatch as the header, tracked
            // with area all_apps.
            if (it is AppInfo) {
                when (it.getType()) {
                    AppInfo.TYPE_APP -> {
                        onAppClick(it)
                        PageTracker.trackPageAction(
                            "navigation_list_click", "navigation_list",
                            "area" to "all_apps", "pkg_name" to it.getPackageName(),
                            "app_name" to it.getAppName()
                        )
                    }
                    2 -> onOperationClick(it, "all_apps")
                    else -> {
                    }
                }
            }
        }
        // Five columns. The list starts hidden and disabled, and setConnectState enables it only
        // while connected.
        appListView.layoutManager = GridLayoutManager(this, 5)
        appListView.adapter = appAdapter
        appListView.addItemDecoration(MainAppListItemDecoration())
        appListView.visibility = View.INVISIBLE
        appListView.isEnabled = false
        appListView.addOnScrollListener(AppListScrollListener())
    }

    override fun initModels() {
        // Drives the whole screen from the model's state stream, with every emission passed
        // through setConnectState.
        connectModel.stateData.observe(this, Observer {
            // finishProgress runs only on a Connecting -> Connected transition, so a repeated
            // Connected emission does not replay the end of the connecting animation.
            if (it.isConnected && connectState.isConnecting) {
                connectAnimHelper.finishProgress()
                setConnectState(it)
            } else {
                setConnectState(it)
            }
            if (it.isConnected) {
                ActionTracker.trackAction("recv_connected_event")
            }
        })
        connectModel.connectData.observe(this, Observer {
            // Null emissions are skipped by each observer here, so the views keep their last
            // values.
            if (it != null) {
                updateConnectData(it)
            }
        })
        connectModel.currentServerData.observe(this, Observer {
            if (it != null) {
                // A null nation is shown as an empty string, and FlagUtil picks the flag resource
                // from the server itself.
                serverView.setServer(
                    it.nation ?: "", FlagUtil.getFlagResId(it),
                    it.isPremium
                )
            }
        })
        packageModel.proxyAppData.observe(this, Observer {
            if (it != null) {
                updateAppInfos(it)
            }
        })
        packageModel.recommendAppData.observe(this, Observer {
            if (it != null) {
                listHeadView.setRecommendApps(it)
            }
        })
    }

    /**
     * Handles both the launch intent from initData and later ones from onNewIntent. The data URI
     * host and the action are checked independently, so one intent can trigger both.
     */
    private fun handleIntent(intent: Intent?) {
        intent?.data?.let {
            if (it.host == "autoconnect") {
                isFromDeepLink = true
                val from = it.getQueryParameter("from") ?: ""
                // Deferred until the screen is resumed, so the connect flow and its dialogs start
                // on a visible activity.
                lifecycleScope.launchWhenResumed {
                    autoConnectByDeepLink(from)
                }
            }
            if (it.host == "speedtest") {
            }
            if (it.host == "autospeedtest") {
            }
        }
        when (intent?.action) {
            NOTIFICATION_FIX -> {
                // Asks the model to fix the connection and closes any open speed-up offer.
                connectModel.fixConnection()
                boostConnectDialog?.dismiss()
            }
            NOTIFICATION_CHECK -> {
                // Passes true to launchSplash and then shows the quality dialog. A positive answer
                // runs the same fix steps as NOTIFICATION_FIX.
                SplashActivity.launchSplash(this, true)
                ConnectQualityDialog(this) {
                    if (it) {
                        connectModel.fixConnection()
                        boostConnectDialog?.dismiss()
                    }
                }.show()
            }
            NOTIFICATION_SPEEDUP -> hideOrShowBoostingAnim(true)
            // Posted so the click runs after the current frame and goes through the button's own
            // listener, including its network check and tracking.
            NOTIFICATION_CONNECT -> btnConnect.post {
                btnConnect.performClick()
            }
        }
    }

    fun autoConnectByDeepLink(from: String) {
        info("autoConnectByDeepLink: $from")
        // Waits one second, then connects only if no block message is set and the model is still
        // unconnected, so a repeated deep link does not restart an active connection.
        postDelayed(1000L) {
            if (!showBlockDialogIfNeed()) {
                if (connectModel.getState().isUnconnected) {
                    connectServer()
                }
            }
        }
        PageTracker.trackPageAction(
            "deeplink_action", "app", "action" to "autoconnect",
            "from" to from
        )
    }

    private fun handleSpeedUpOffer() {
        // The offer needs a ready reward ad and an enabled remote switch. Otherwise the method
        // returns and leaves isInSpeedUpOffer unchanged.
        if (!InterstitialAdManager.isAdReady("speed_up_offer_reward")) {
            return
        }
        val boostingBtnConfig = FunConnectionConfig.loadSpeedUpOffer()
        if (boostingBtnConfig.switch == 0) {
            return
        }
        // A negative frequency is treated as 0, so every connection qualifies.
        if (boostingBtnConfig.frequency < 0) {
            boostingBtnConfig.frequency = 0
        }
        // an interval of 0 offers on every connection, otherwise every (interval + 1) connections
        if (boostingBtnConfig.frequency == 0 ||
            AppPref.vpnConnectTimes % (boostingBtnConfig.frequency + 1) - 1 == 0
        ) {
            // With frequency 2 the check becomes vpnConnectTimes % 3 == 1, so connections 1, 4, 7
            // and so on qualify. serverType then filters by the current server: "normal,vip"
            // accepts both kinds, "vip" needs a premium server, and "normal" or any unknown value
            // needs a non-null, non-premium one.
            val showSpeedUpOffer = when (boostingBtnConfig.serverType) {
                "normal,vip" -> {
                    true
                }
                "vip" -> {
                    connectModel.getCurrentServer()?.isPremium ?: false
                }
                "normal" -> {
                    val server = connectModel.getCurrentServer()
                    server != null && !server.isPremium
                }
                else -> {
                    val server = connectModel.getCurrentServer()
                    server != null && !server.isPremium
                }
            }
            if (showSpeedUpOffer) {
                // While this flag is set the turntable guide is suppressed. It is cleared on
                // decline or after the finish dialog.
                isInSpeedUpOffer = true
                boostConnectDialog = BoostConnectDialog(this) {
                    // Accepting shows the reward ad. Its callback only sets a flag, and the finish
                    // dialog appears on the next onResume.
                    if (it) {
                        InterstitialAdManager.showRewardAd(this, "speed_up_offer_reward") {
                            isNeedToShowSpeedUpFinishDialog = true
                        }
                        postDelayed(1000L) {
                        }
                    } else {
                        // Declining ends the offer and falls back to the connected interstitial if
                        // showConnectedAd had not managed to show one.
                        isInSpeedUpOffer = false
                        if (!hasShowConnectedAdSuccess) {
                            showConnectedAdDialogIfNeed {
                                showConnectedAd()
                            }
                        }
                    }
                    // Whatever the answer, the native ad refresh cancelled when the dialog opened
                    // is requeued, unless the activity is paused or destroyed.
                    if (!isDestroyed && !isInPause) {
                        listHeadView.postDelayed(refreshAdTask, BeasConfig.getNativeRefreshInterval() * 1000L)
                    }
                    DialogTracker.trackDialogAction(
                        "speedoffer_dialog_show", "speedoffer_dialog_confirm",
                        if (it) "ok" else "cancel", ""
                    )
                    // The reference is dropped once the dialog is answered, so a later fix action
                    // finds nothing to dismiss.
                    boostConnectDialog = null
                }
                boostConnectDialog?.show()
                // Stops the native ad refresh while the offer is on screen.
                listHeadView.removeCallbacks(refreshAdTask)
                DialogTracker.trackDialogView("speedoffer_dialog_show", "home", "")
            } else {
                isInSpeedUpOffer = false
            }
        }
    }

    /**
     * Must see every emitted state, because it compares against connectState, which still holds
     * the previous state until the final assignment.
     */
    private fun setConnectState(state: ConnectModel.ConnectState) {
        info("setConnectState: $state $connectState")
        layoutConnectButton.visibility = visibility(state.isConnected)
        layoutSpeed.visibility = visibility(state.isConnected)
        textConnectTime.visibility = visibility(state.isConnected)
        viewDivider.visibility = visibility(state.isConnected)
        bannerAdLayout.visibility = visibility(!state.isConnected)
        imageConnectedBg.visibility = visibility(state.isConnected)
        if (!state.isConnected) {
            hideOrShowBoostingAnim(false)
        }
        // The list is hidden on every call. Only a repeated Connected emission shows it again
        // further down.
        appListView.visibility = View.INVISIBLE
        appListView.isEnabled = state.isConnected
        btnConnect.visibility = visibility(state.isUnconnected)
        textConnecting.visibility = visibility(state.isConnecting)
        textConnectingTips.visibility = visibility(state.isConnecting)
        connectStateAnimView.setConnectState(
            when (state) {
                ConnectModel.ConnectState.Unconnected -> 0
                ConnectModel.ConnectState.Connecting -> 1
                ConnectModel.ConnectState.Connected -> 2
            }
        )
        // While unconnected, the click guide is rescheduled after the configured delay in seconds.
        // Any pending post is removed first, so only one is queued. Other states hide the guide.
        if (state.isUnconnected) {
            listHeadView.removeCallbacks(showClickGuideTask)
            listHeadView.postDelayed(showClickGuideTask, BeasConfig.getClickGuideDelay() * 1000L)
        } else {
            hideClickGuide()
        }

        // Connecting animations start only when the state changes into Connecting. Every other
        // call, including a repeated Connecting emission, runs the stop calls.
        if (state != connectState && state.isConnecting) {
            appListView.scrollToPosition(0)
            connectStateAnimView.startConnecting()
            connectAnimHelper.startProgressAnim()
        } else {
            connectStateAnimView.stopConnecting()
            connectAnimHelper.stopConnecting()
        }
        if (state.isConnected) {
            connectStateAnimView.showConnected()
            connectAnimHelper.fadeInConnectedBg()
        } else {
            // The server progress is reset only on an actual change, while the container's
            // translation and scale are reset on every non-connected call.
            if (state != connectState) {
                serverView.setProgress(0f)
            }
            connectAnimHelper.reset()
            connectAnimViewContainer.translationX = 0F
            connectAnimViewContainer.translationY = 0F
            connectAnimViewContainer.scaleX = 1F
            connectAnimViewContainer.scaleY = 1F
            connectStateAnimView.reset()
        }
        // The home banner is fetched when unconnected or when moving from Connected to Connecting.
        // It is applied only once the activity is resumed.
        if (state.isUnconnected || (state.isConnecting && connectState.isConnected)) {
            NativeAdManager.fetchAd("home_banner") { success, ad ->
                lifecycleScope.launchWhenResumed {
                    bannerAdLayout.setupAd(ad)
                }
            }
        }

        // On the first Connected after another state, the native ad, the connect animation and the
        // connected-ad flow run once. The speed-up offer follows 500 ms after the interstitial
        // step, whether or not an ad was shown.
        if (state != connectState && state.isConnected) {
            log("start connected anim")
            showConnectedNativeAd()
            connectAnimHelper.animateConnectingStart {
            }
            showConnectedAdDialogIfNeed {
                showConnectedAd()
                postDelayed(500L) {
                    handleSpeedUpOffer()
                }
            }
            PageTracker.trackPageView("navigation_bar")
        } else if (state.isConnected) {
            ActionTracker.trackAction("not_show_when_show", "position" to "2")
            appListView.visibility = View.VISIBLE
            appListView.translationY = 0F
        }
        if (state.isConnected) {
            // Every Connected call preloads the interstitials and natives used by later screens
            // and marks the app active in AppStatusUtil.
            val adList = arrayOf(
                "disconnect_finish_interstitial",
                "in_back_home_interstitial",
                "speedtest_interstitial",
                "test_finish_interstitial",
                "back_app_interstitial"
            )
            InterstitialAdManager.preload(adList.toList())

            log("load native: DISCONNECT_DIALOG_NATIVE")
            NativeAdManager.preloadAd("disconnect_dialog_native")

            log("load native: LINK_REPORT_NATIVE")
            NativeAdManager.preloadAd("link_report_native", null)
            AppStatusUtil.setActive(true)
        }
        // Assigned last so that every check above sees the previous state.
        connectState = state
    }

    private fun showClickGuideIfNeed() {
        // Shown either by the delayed task or, on an early launch, directly from onResume.
        // hideClickGuide undoes it.
        fingerGuideView.setup(0, AutoSizeUtils.dp2px(this, 10f), 2500L).start()
        clickGuideLayout.visibility = View.VISIBLE
    }

    private fun onAppClick(item: AppInfo) {
        // Launches the app by package name and records it in the model's recent list.
        AppComponentUtil.launchApp(this, item.getPackageName())
        packageModel.addRecentApp(item.getPackageName())
    }

    private fun onOperationClick(item: AppInfo, area: String) {
        AppOperationUtil.handleClick(this, item, area)
    }

    private fun hideClickGuide() {
        // Also removes the pending task, so the guide cannot reappear after being hidden.
        listHeadView.removeCallbacks(showClickGuideTask)
        fingerGuideView.stop()
        clickGuideLayout.visibility = View.GONE
    }

    private fun updateConnectData(connectData: ConnectModel.VpnStatus) {
        textUploadSpeed.text = FormatUtil.formatSpeed(connectData.getSentBytes())
        textDownloadSpeed.text = FormatUtil.formatSpeed(connectData.getReceivedBytes())
        textConnectTime.text = FormatUtil.formatDuration(connectData.getDuration())
    }

    private fun doFixConnection() {
        // Used after a network test result. When offline, the connection is stopped and the error
        // dialog shown instead of a fix attempt.
        info("doFixConnection")
        if (!NetworkUtils.isNetworkAvailable(this)) {
            connectModel.stopConnection()
            showNetworkErrorDialog()
            return
        }
        connectModel.fixConnection()
    }

    private fun doReconnectAfterError() {
        // Retry target of the connection-failed and server-unavailable dialogs.
        if (NetworkUtils.isNetworkAvailable(this)) {
            connectServer()
        } else {
            showNetworkErrorDialog()
        }
    }

    /**
     * Retry (button 0) connects once the network is back; while it is still down the dialog comes
     * back, and [onDismiss] runs when the user leaves the last one.
     */
    private fun showNetworkErrorDialog(onDismiss: (() -> Unit)? = null) {
        val title = getString(R.string.home_no_network)
        val message = getString(R.string.home_no_network_tip)
        // Any button other than 0 only runs onDismiss, while button 0 also connects when the
        // network is available.
        CommonDialog(this, title, message, onButtonClick = {
            if (it == 0 && !NetworkUtils.isNetworkAvailable(this)) {
                showNetworkErrorDialog(onDismiss)
            } else {
                if (it == 0) {
                    connectServer()
                }
                onDismiss?.invoke()
            }
        }).show()
    }

    /**
     * A non-empty remote block message keeps the app from being used: the dialog cannot be
     * cancelled and its only button leaves the screen.
     */
    private fun showBlockDialogIfNeed(): Boolean {
        val message = BeasConfig.getBlockDialogMessage()
        // An empty message means no block, so callers continue their own flow.
        if (message.isEmpty()) {
            return false
        }
        // The check is also true when no dialog has been built yet.
        if (blockDialog?.isShowing != true) {
            blockDialog = CommonDialog(
                this, getString(R.string.app_name), message, onButtonClick = { finish() },
                positiveText = getString(R.string.home_block_exit), negativeText = null
            ).apply {
                setCancelable(false)
                show()
            }
        }
        // Returns true whenever a message exists, even if the dialog was already up, so callers
        // stop connecting or showing other dialogs.
        return true
    }

    private fun updateAppInfos(items: List<AppInfo>) {
        info("add app infos ${items.size}")
        // Items are sorted by app name, and the adapter gets the whole list and redraws in full.
        val result = items.map {
            AppListAdapter.AppItem(it.getType(), it.getAppName(), it.getIcon(), it)
        }.sortedBy { it.name }
        appAdapter.setData(result)
        appAdapter.notifyDataSetChanged()
    }

    private fun showRateDialogIfNeed() {
        // The show time is stored in AppPref.lastShowRateDialogTime. The turntable guide follows
        // either after the rating dialog closes or right away.
        if (RateUtil.shouldShowRatingDialog(this)) {
            RatingDialog(this) {
                showTurntableGuideIfNeed()
            }.show()
            AppPref.lastShowRateDialogTime = System.currentTimeMillis()
            DialogTracker.trackDialogView("rating_dialog_show", "home", "")
        } else {
            showTurntableGuideIfNeed()
        }
    }

    private fun showUpdateDialogIfNeed() {
        // Waits while the start-up network dialog is open. Dismissing that dialog calls this
        // method again.
        if (isNetworkErrorDialogShowing) {
            return
        }
        // The interval is in minutes: a value of 30 needs more than 1,800,000 ms since the last
        // update dialog, and shouldShowUpdate must also hold.
        if (System.currentTimeMillis() - AppPref.lastShowUpdateDialogTime >
            BeasConfig.getUpdateDialogInterval() * 60 * 1000
            && UpdateCheckerUtil.shouldShowUpdate(this)
        ) {
            UpdateCheckerUtil.newBuilder().let {
                val dialogBuilder = RateUpgradeDialogBuilder()
                dialogBuilder.setFrom("home")
                // When the update flow finishes, the rating step follows, continuing the dialog
                // chain.
                dialogBuilder.setOnFinishListener {
                    showRateDialogIfNeed()
                }
                it.setDialogBuilder(dialogBuilder)
                it.build().check()
                // The show time is stored only if shouldShowUpdate still holds after check().
                if (UpdateCheckerUtil.shouldShowUpdate(this)) {
                    AppPref.lastShowUpdateDialogTime = System.currentTimeMillis()
                }
            }
        } else {
            showRateDialogIfNeed()
        }
    }

    private fun showConnectedAdDialogIfNeed(callback: (() -> Unit)? = null) {
        // A stored type of -1 uses the remote bucket, 1 checks the three connect-finish
        // placements, and any other value never shows the dialog.
        val connectedAdType = SPutil.getConnectedAdType()
        val showDialog = if (connectedAdType == -1) {
            val bucket = RemoteConfigCacheUtil.getParams()["bucket"]?.toIntOrNull() ?: 0
            // A missing or non-numeric bucket counts as 0. Because && binds tighter than ||, a
            // cached connect_finish_3 ad shows the dialog for any bucket, while the other two
            // count only for buckets 0 to 49. For example, bucket 70 with only
            // connect_finish_interstitial cached gives false.
            if (bucket in 0..49 && (InterstitialAdManager.hasCache("connect_finish_after_interstitial") ||
                    InterstitialAdManager.hasCache("connect_finish_interstitial")) ||
                InterstitialAdManager.hasCache("connect_finish_3_interstitial")
            ) {
                true
            } else {
                false
            }
        } else if (connectedAdType == 1) {
            (InterstitialAdManager.hasCache("connect_finish_after_interstitial") ||
                InterstitialAdManager.hasCache("connect_finish_interstitial") ||
                InterstitialAdManager.hasCache("connect_finish_3_interstitial"))
        } else {
            false
        }
        if (showDialog) {
            // The callback runs from the SafeDialog callback, or immediately when no dialog is
            // due, so the caller's next step runs in both cases.
            SafeDialog(this) {
                callback?.invoke()
            }.show()
        } else {
            callback?.invoke()
        }
    }

    private fun showConnectedAd() {
        // The success flag is reset before any attempt, so a backgrounded or failed attempt leaves
        // hasShowConnectedAdSuccess false.
        SPutil.setConnectedAdFlag(false)
        AnalyticsTracker.trackAct("tem_int_do_show")
        hasShowConnectedAdSuccess = false
        // Nothing is shown while AppStatusUtil reports the app as not active, and the failure is
        // tracked.
        if (!AppStatusUtil.isActive()) {
            AnalyticsTracker.trackAct("tem_int_show_failed_background")
            PageTracker.trackPageAction("connect_ad_background_fail", "")
            return
        }
        // Placements are tried in a fixed order and the first that shows wins. Only that placement
        // is reloaded for next time.
        if (InterstitialAdManager.show("connect_finish_after_interstitial") {}) {
            hasShowConnectedAdSuccess = true
            info("show connect finish after ad")
            AnalyticsTracker.trackAct("tem_int_show_after_suc")
            AnalyticsTracker.trackAct("tem_int_show_suc")
            InterstitialAdManager.loadAd("connect_finish_after_interstitial")
        } else if (InterstitialAdManager.show("connect_finish_interstitial") {}) {
            hasShowConnectedAdSuccess = true
            info("show connect finish ad")
            AnalyticsTracker.trackAct("tem_int_show_not_after_suc")
            AnalyticsTracker.trackAct("tem_int_show_suc")
            InterstitialAdManager.loadAd("connect_finish_interstitial")
        } else if (InterstitialAdManager.show("connect_finish_3_interstitial") {}) {
            hasShowConnectedAdSuccess = true
            info("show connect finish ad")
            AnalyticsTracker.trackAct("tem_int_show_after_3_suc")
            AnalyticsTracker.trackAct("tem_int_show_suc")
            InterstitialAdManager.loadAd("connect_finish_3_interstitial")
        }
    }

    private fun showSpeedUpFinishDialogIfNeed() {
        // The flag is cleared before showing, so a second onResume cannot show the dialog twice.
        // Dismissal ends the offer and starts the boosting animation.
        if (isNeedToShowSpeedUpFinishDialog) {
            isNeedToShowSpeedUpFinishDialog = false
            SpeedUpFinishDialog(this) {
                isInSpeedUpOffer = false
                hideOrShowBoostingAnim(true)
            }.show()
        }
    }

    private fun showTurntableGuideIfNeed() {
        if (!isInSpeedUpOffer &&
            !listOf("storm", "nova", "paperplane", "orion", "arrow", "star").contains("star")
        ) {
            if (!AppPref.hasShowTurntableGuide &&
                AppPref.enterAppTimes >= BeasConfig.getTurntableGuideLaunchCount() &&
                connectModel.getState().isConnected
            ) {
                // Posted so the button's on-screen location is read after layout, then passed to
                // the guide dialog.
                btnTurntable.post {
                    val location = IntArray(2)
                    btnTurntable.getLocationOnScreen(location)
                    TurntableGuideDialog(this, location) {
                        startActivity(Intent(this, TurntableActivity::class.java))
                        PageTracker.trackPageAction(
                            "luckywheel_enter",
                            if (connectModel.getState().isConnected) "home_connected" else "home_unconnect",
                            "from" to "guide"
                        )
                    }.show()
                    PageTracker.trackPageView("luckywheel_guide")
                }
            }
        }
    }

    private fun showConnectedNativeAd() {
        // Fetches only while connected and not destroyed. Any pending refresh is removed first, so
        // at most one is queued.
        if (!isDestroyed && connectModel.getState().isConnected) {
            listHeadView.removeCallbacks(refreshAdTask)
            NativeAdManager.fetchAd(
                "connected_page_native"
            ) { isAdmob, ad ->
                lifecycleScope.launch {
                    listHeadView.showNativeAd(ad, !isAdmob)
                    if (!isDestroyed && !isInPause) {
                        listHeadView.postDelayed(
                            refreshAdTask,
                            BeasConfig.getNativeRefreshInterval() * 1000L
                        )
                    }
                }
            }
        }
    }

    private fun connectServer() {
        // With no selected server the model auto-connects. A premium server needs a use from
        // PremiumUseUtils, and a normal server connects directly. connectServer receives true only
        // on the premium path.
        val server = currentServer()
        if (server == null) {
            connectModel.autoConnect(false)
        } else {
            if (server.isPremium) {
                if (PremiumUseUtils.hasPremium()) {
                    // A use is consumed only when the user confirms, right after the connection
                    // request.
                    VipUseConfirmDialog(this) {
                        if (it) {
                            connectModel.connectServer(true)
                            PremiumUseUtils.consume()
                            AnalyticsTracker.trackAct("tem_use_vip_connect")
                        } else {
                            AnalyticsTracker.trackAct("tem_use_vip_no")
                        }
                        DialogTracker.trackDialogAction(
                            "vip_use_confirm_dialog_show",
                            "vip_use_confirm_dialog_confirm",
                            if (it) "yes" else "no",
                            "home",
                            "vip_remain" to AppPref.premiumUseTime.toString()
                        )
                    }.show()
                    DialogTracker.trackDialogView("vip_use_confirm_dialog_show", "home", "")
                    AnalyticsTracker.trackAct("tem_use_vip_window")
                } else {
                    // Without uses, the user can go to the turntable or fall back to auto-connect.
                    // In the fallback case the server view drops its premium mark.
                    VipNotEnoughDialog(this, {
                        if (it) {
                            startActivity(Intent(this, TurntableActivity::class.java))
                            AnalyticsTracker.trackAct("tem_get_free_wheel")
                        } else {
                            connectModel.autoConnect(false)
                            serverView.setPremium(false)
                            AnalyticsTracker.trackAct("tem_get_free_connect")
                        }
                        DialogTracker.trackDialogAction(
                            "vip_not_enough_dialog_show",
                            "vip_not_enough_dialog_confirm",
                            if (it) {
                                "get_free"
                            } else {
                                "normal_server"
                            }, "home"
                        )
                    }, TempFreeCloseAction).show()
                    DialogTracker.trackDialogView("vip_not_enough_dialog_show", "home", "")
                    AnalyticsTracker.trackAct("tem_get_vip_window")
                }

            } else {
                connectModel.connectServer(false)
            }
        }
    }

    private fun currentServer(): Server? {
        return connectModel.getCurrentServer()
    }

    private fun exit() {
        // Resume handling is switched off before leaving, and the exit by back is flagged to
        // AppStatusUtil afterwards.
        AppStatusUtil.setResumeEnabled(false)
        PageTracker.trackPageAction(
            "home_back_trigger",
            when {
                connectState.isConnecting -> {
                    "home_connecting"
                }
                connectState.isUnconnected -> {
                    "home_unconnect"
                }
                connectState.isConnected -> {
                    "home_connected"
                }
                else -> {
                    ""
                }
            }
        )
        // After an autoconnect deep link the default back behaviour runs; otherwise backToHome is
        // used.
        if (isFromDeepLink) {
            super.onBackPressed()
        } else {
            backToHome()
        }
        AppStatusUtil.setExitByBack(true)
    }

    override fun onBackPressed() {
        // A cached leave_app native ad turns back into a dialog whose confirm and close both exit.
        // Without one, two presses within 2000 ms exit: a press 1500 ms after the previous one
        // exits, while one after 2500 ms only shows the toast and restarts the window.
        val native = NativeAdManager.getCachedAd("leave_app_native")
        if (native != null) {
            LeaveNativeModelDialog(
                this,
                native
            ) {
                exit()
            }.apply {
                setOnCloseListener {
                    exit()
                }
            }.show()
        } else if (System.currentTimeMillis() - pressExitTime < 2000) {
            exit()
        } else {
            pressExitTime = System.currentTimeMillis()
            ToastUtils.show(this, "Press again to exit")
        }
    }

    override fun onResume() {
        // The refresh loop stopped in handlePause restarts only when coming back from a pause.
        // isInPause is cleared before super.onResume.
        if (isInPause) {
            listHeadView.postDelayed(refreshAdTask, BeasConfig.getNativeRefreshInterval() * 1000L)
        }
        isInPause = false
        // Any Throwable from super.onResume or the page tracking is logged, and the rest of
        // onResume still runs.
        try {
            super.onResume()
            val state = connectModel.getState()
            val status = if (state.isConnected) "connected" else
                if (state.isConnecting) "connecting" else "unconnected"
            PageTracker.trackPageView(
                "home",
                "page_status" to status, "vip_chance" to AppPref.premiumUseTime.toString()
            )
        } catch (e: Throwable) {
            log(e)
        }
        // Order matters: the pending speed-up finish dialog comes first, then the update, rating
        // and turntable chain.
        showSpeedUpFinishDialogIfNeed()
        showUpdateDialogIfNeed()
        // After onStop, a connected screen fetches a fresh native ad, and the flag is cleared
        // either way.
        if (connectModel.getState().isConnected && hasLeaveMainActivity) {
            showConnectedNativeAd()
        }
        hasLeaveMainActivity = false
        // While unconnected, the guide shows at once when enterAppTimes is 0 or 1, and otherwise
        // after the configured delay.
        if (connectModel.getState().isUnconnected) {
            listHeadView.removeCallbacks(showClickGuideTask)
            if (AppPref.enterAppTimes <= 1) {
                showClickGuideIfNeed()
            } else {
                listHeadView.postDelayed(showClickGuideTask, BeasConfig.getClickGuideDelay() * 1000L)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        handlePause()
    }

    override fun onStop() {
        super.onStop()
        hasLeaveMainActivity = true
    }

    private fun handlePause() {
        // Stops the native ad refresh loop and hides the click guide together with its pending
        // task.
        isInPause = true
        listHeadView.removeCallbacks(refreshAdTask)
        hideClickGuide()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Later intents for this running activity take the same path as the launch intent.
        handleIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the permission callback registered in initData and releases the animation holder.
        connectModel.setFetchVpnPermission(null)
        connectAnimHelper.release()
    }

    private fun doDisconnectAnim() {
        // The connection is stopped only after the end animation plus a further second, and then
        // the link report screen opens.
        connectAnimHelper.animateConnectingEnd {
            postDelayed(1000L) {
                connectModel.stopConnection()
                startActivity(Intent(this, LinkReportActivity::class.java))
            }
        }
    }

    private fun onStopClick() {
        // On confirm, boosting stops, the disconnect interstitial is requested and the disconnect
        // animation runs. The answer is tracked either way.
        DisconnectDialog(this) {
            if (it) {
                hideOrShowBoostingAnim(false)
                InterstitialAdManager.requestShow("disconnect_finish_interstitial")
                doDisconnectAnim()
            }
            DialogTracker.trackDialogAction(
                "stop_dialog",
                "stop_confirm",
                if (it) {
                    "yes"
                } else {
                    "no"
                }, "free_server_recommend"
            )
        }.apply {
            // The native ad refresh cancelled below is requeued on dismiss, unless the activity is
            // paused or destroyed.
            setOnDismissCallback {
                if (!isDestroyed && !isInPause) {
                    listHeadView.postDelayed(refreshAdTask, BeasConfig.getNativeRefreshInterval() * 1000L)
                }
            }
        }.show()
        listHeadView.removeCallbacks(refreshAdTask)
        DialogTracker.trackDialogView("stop_dialog", "home", "")
    }

    private fun hideOrShowBoostingAnim(isShow: Boolean) {
        // Returns quietly when the image has no drawable; otherwise the drawable must be an
        // AnimationDrawable. Showing also swaps the speed icons to their boosting versions.
        val drawable = boostingIv.drawable ?: return
        val animDrawable = drawable as AnimationDrawable
        if (isShow) {
            animDrawable.start()
            boostingIv.visibility = View.VISIBLE
            uploadIv.setImageResource(R.drawable.ic_upload_boosting)
            downloadIv.setImageResource(R.drawable.ic_download_boosting)
        } else {
            animDrawable.stop()
            boostingIv.visibility = View.GONE
            uploadIv.setImageResource(R.drawable.ic_upload)
            downloadIv.setImageResource(R.drawable.ic_download)
        }
    }

    fun fetchVpnPermission(channel: Channel<Boolean>?) {
        // Ignored while the activity is finishing.
        if (isFinishing) {
            return
        }
        log("fetchVpnPermission")
        // Stored so onActivityResult can answer after the consent screen returns.
        vpnPermissionChannel = channel
        // VpnService.prepare is tried twice, and if both attempts throw, false is sent. A null
        // intent means consent is already given, so true is sent at once.
        val intent = try {
            VpnService.prepare(applicationContext)
        } catch (e: Exception) {
            logException("fetchVpnPermission error", e)
            try {
                VpnService.prepare(applicationContext)
            } catch (e1: Exception) {
                logException("fetchVpnPermission try again error", e1)
                channel?.trySend(false)
                return
            }
        }
        if (null == intent) {
            channel?.trySend(true)
        } else {
            try {
                info("start request permission")
                // The consent screen is started with REQUEST_PERMISSION. If no activity can handle
                // it, false is sent.
                startActivityForResult(intent, REQUEST_PERMISSION)
                DialogTracker.trackDialogView("vpn_auth_dialog_show", "home", "")
            } catch (e: ActivityNotFoundException) {
                logException(TAG, e)
                channel?.trySend(false)
            }
        }
    }

    fun onConnectionClosed(reasonCode: Int) {
        if (isFinishing) {
            return
        }
        log("onConnectionClosed: $reasonCode")
        // Codes 4 and 5 show the connection-failed dialog and code 3 the server-unavailable one;
        // in both, button 0 retries through doReconnectAfterError. Other codes show nothing.
        when (reasonCode) {
            5, 4 -> {
                val title = getString(R.string.connection_failed)
                val message = getString(R.string.connection_failed_tip)
                CommonDialog(this, title, message, onButtonClick = {
                    if (it == 0) {
                        doReconnectAfterError()
                    }
                }).show()
            }
            3 -> {
                val title = getString(R.string.server_unavailable)
                val message = getString(R.string.server_unavailable_tip)
                CommonDialog(this, title, message, onButtonClick = {
                    if (it == 0) {
                        doReconnectAfterError()
                    }
                }).show()
            }
        }

        // Each of the three codes maps to its own tracking label. An empty label, for any other
        // code, skips tracking.
        val message = when (reasonCode) {
            3 -> {
                "server_establish_error"
            }
            4 -> {
                "revoke"
            }
            5 -> {
                "connect_abort"
            }
            else -> {
                ""
            }
        }
        if (message.isNotEmpty()) {
            DialogTracker.trackDialogView("connection_error", "home", message)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // For the network test result, only RESULT_OK with EXTRA_RESULT 2 triggers
        // doFixConnection. A missing extra reads as 1 and does nothing.
        if (requestCode == RESULT_AFTER_TEST) {
            if (resultCode == Activity.RESULT_OK) {
                val result = data?.getIntExtra("EXTRA_RESULT", 1)
                if (result == 2) {
                    info("do fix after test")
                    doFixConnection()
                }
            }
            return
        }
        // The consent result is forwarded to the stored channel: true on RESULT_OK, false
        // otherwise.
        if (requestCode == REQUEST_PERMISSION) {
            if (resultCode == Activity.RESULT_OK) {
                info("onActivityResult : $requestCode")
                vpnPermissionChannel?.trySend(true)
                DialogTracker.trackDialogAction("vpn_auth_dialog_show", "vpn_auth_confirm", "yes", "")
            } else {
                log("Failed to start AppVpnService")
                vpnPermissionChannel?.trySend(false)
                DialogTracker.trackDialogAction("vpn_auth_dialog_show", "vpn_auth_confirm", "no", "")
            }
            return
        }
        // Other request codes go to the superclass.
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun speedTestByDeepLink(from: String, autoConnect: Boolean) {
        info("autoConnectByDeepLink: $from")
        NetworkTestActivity.start(this, autoConnect)
        PageTracker.trackPageAction(
            "deeplink_action", "app", "action" to "speedtest",
            "from" to from
        )
    }

    companion object {
        /**
         * Request code checked in onActivityResult for the network test result.
         */
        private const val RESULT_AFTER_TEST = 1023
        /**
         * Request code for the VPN consent screen, matched in onActivityResult.
         */
        private const val REQUEST_PERMISSION = 1
        /**
         * Intent action strings compared in handleIntent.
         */
        private const val NOTIFICATION_FIX = "fix"
        private const val NOTIFICATION_CHECK = "check"
        private const val NOTIFICATION_CONNECT = "connect"
        private const val NOTIFICATION_SPEEDUP = "speedup"
    }
}

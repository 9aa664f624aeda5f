/*
 * Shows the server list screen. Server groups from the shared ConnectModel are turned into adapter
 * rows, and each server listed is pinged in the background so its delay can be filled in later.
 * Tapping a free server connects and closes the screen. Tapping a premium server first needs a
 * confirmed premium use, or else offers a way to earn one. A first-visit VIP guide overlay is
 * shown once: it gets a close button after 3 s and hides itself after 5 s. Closing the screen
 * while connected shows an interstitial ad.
 */
package com.galveto.logic.main

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.free.vpn.library.base.BaseActivity
import com.google.android.material.appbar.AppBarLayout
import com.miderex.sdk.exposed.model.Server
import com.galveto.logic.BuildConfig
import com.galveto.logic.R
import com.galveto.logic.main.adapter.ServerAdapter
import com.galveto.logic.main.model.ConnectModel
import com.galveto.logic.main.turnable.ProductActivity
import com.galveto.logic.main.turnable.TurntableActivity
import com.galveto.logic.main.widget.FingerGuideAnimView
import kotlinx.coroutines.launch
import app.connection.config.PremiumUseUtils
import app.ui.common.vip.config.ServerList
import app.core.main.ui.dialog.VipNotEnoughDialog
import app.core.main.ui.dialog.VipUseConfirmDialog as VipUseDialog
import app.prefs.AppPref
import tracking.events.AnalyticsTracker
import tracking.events.DialogTracker
import tracking.events.PageTracker
import app.core.main.ad.InterstitialAdManager as InterstitialAds
import com.miderex.sdk.config.SdkVersion

class ServerSelectActivity : BaseActivity(R.layout.activity_server_select) {

    private val connectModel = ConnectModel.instance()
    private val adapter: ServerAdapter by simpleLazy { ServerAdapter(this) }

    // 计算过 ping 的服务器
    private val delayJobs = mutableSetOf<Int>()

    /**
     * The auto-connect layout starts hidden and only appears once server data arrives. Its own
     * taps go to a no-op listener, so only btnAutoConnect reacts.
     */
    override fun initViews() {
        when (BuildConfig.FLAVOR) {
            "star" -> {
                setActionBar("")
                findViewById<AppBarLayout>(R.id.appbar).setBackgroundResource(R.drawable.server_list_appbar_bg)
                findViewById<AppBarLayout>(R.id.appbar).targetElevation = 0F
            }
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        findViewById<FrameLayout>(R.id.layoutAutoConnect).visibility = View.GONE
        findViewById<FrameLayout>(R.id.layoutAutoConnect).setOnClickListener(AutoConnectClickListener) //屏蔽
        // Asks the model to auto-connect and closes the screen, so no server gets picked by hand.
        findViewById<ImageView>(R.id.btnAutoConnect).setOnClickListener {
            connectModel.autoConnect(false)
            PageTracker.trackPageAction("server_auto_connect", "server_list")
            AnalyticsTracker.trackAct("tem_server_auto_connect")
            finish()
        }

        findViewById<View>(R.id.layoutPremiumBar).setOnClickListener {
            startActivity(Intent(this, ProductActivity::class.java))
            // The "from" value reads leadBgView before hideVipLeadLayout runs below. A tap while
            // the guide is still up is therefore reported as "guide"; swapping the two steps would
            // always report "normal".
            PageTracker.trackPageAction(
                "vip_connection_item_click",
                "server_list",
                "from" to if (findViewById<View>(R.id.leadBgView).isVisible) "guide" else "normal"
            )
            hideVipLeadLayout()
        }

        findViewById<ImageView>(R.id.btnBack).setOnClickListener { finish() }

        findViewById<ImageView>(R.id.btnWheel).visibility = View.GONE

        // Values from the adapter that are not a Server are ignored.
        adapter.setServerSelect {
            if (it is Server) {
                onServerSelect(it)
            }
        }
        showVipLeadDialogIfNeed()
    }

    /**
     * Null emissions are skipped on both observers. Each non-null server emission rebuilds the
     * whole list. The observers are registered before loadServers is called.
     */
    override fun initModels() {
        PremiumUseUtils.premiumTimeData.observe(this) { time ->
            if (time != null) {
                findViewById<TextView>(R.id.textVipTime).text = "$time"
            }
        }

        connectModel.serverData.observe(this) { data ->
            if (data != null) {
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                findViewById<FrameLayout>(R.id.layoutAutoConnect).visibility = View.VISIBLE
                setServerList(data)
            }
        }
        connectModel.loadServers()
    }

    /**
     * Premium servers branch on whether premium use is left: with credit the user must confirm
     * first, without it they are offered the turntable. Free servers connect at once.
     */
    private fun onServerSelect(server: Server) {
        if (server.isPremium) {
            if (PremiumUseUtils.hasPremium()) {
                // Only a "yes" connects, consumes premium use and closes the screen. A "no" leaves
                // the user on the list.
                VipUseDialog(this) {
                    if (it) {
                        connectModel.connectServer(server)
                        PremiumUseUtils.consume()
                        AnalyticsTracker.trackAct("tem_server_vip_window_connect")
                        finish()
                    } else {
                        AnalyticsTracker.trackAct("tem_server_vip_window_no")
                    }
                    // Runs for both answers. The remaining premium time is read when the answer
                    // comes back, which is after consume() in the yes branch.
                    DialogTracker.trackDialogAction(
                        "vip_use_confirm_dialog_show",
                        "vip_use_confirm_dialog_confirm",
                        if (it) "yes" else "no",
                        "server_list",
                        "vip_remain" to AppPref.premiumUseTime.toString(),
                    )
                }.show()
                // These view events are sent right after show(), before the user has answered.
                AnalyticsTracker.trackAct("tem_server_vip_window")
                DialogTracker.trackDialogView("vip_use_confirm_dialog_show", "server_list", "")
            } else {
                // Choosing "get free" opens TurntableActivity without finishing this screen, so
                // the list is still there on return.
                VipNotEnoughDialog(this) {
                    if (it) {
                        startActivity(Intent(this, TurntableActivity::class.java))
                    }
                    DialogTracker.trackDialogAction(
                        "vip_not_enough_dialog_show",
                        "vip_not_enough_dialog_confirm",
                        if (it) "get_free" else "cancel",
                        "server_list"
                    )
                }.show()
                AnalyticsTracker.trackAct("tem_server_vip_getfree")
                DialogTracker.trackDialogView("vip_not_enough_dialog_show", "server_list", "")
            }
        } else {
            AnalyticsTracker.trackAct("tem_server_normal_connect")
            doServerConnect(server)
        }
    }

    /**
     * 根据服务器列表初始化 adapter 数据
     */
    private fun setServerList(list: List<ServerList.Group>) {
        // Each group adds one header item, then one item per server. For example, groups of 3 and
        // 2 servers give 7 items. A row is marked selected when its server id matches the current
        // server. When there is no current server, -1 is compared, so nothing is selected unless a
        // server has id -1.
        log("setServerList: ${list.size}")
        val lastServer = connectModel.getCurrentServer()
        val lastServerId = lastServer?.serverId ?: -1
        val items = mutableListOf<ServerAdapter.Item>()
        list.forEach { group ->
            items.add(ServerAdapter.Item(true, name = group.name))
            group.items.forEach {
                val sel: Boolean = lastServerId == it.server.serverId
                items.add(
                    ServerAdapter.Item(
                        false,
                        level = it.level,
                        name = it.name + "-" + it.server.serverId,
                        signal = it.signal,
                        locked = it.locked,
                        selected = sel,
                        server = it.server
                    )
                )
                val id = it.server.serverId
                // 计算ping值
                if (!delayJobs.contains(id)) {
                    log("get delay: $id")
                    lifecycleScope.launch {
                        // Delay stays 0 if the ping returns a negative code or throws, so failures
                        // reach the adapter as 0.
                        var delay = 0
                        try {
                            val time = SdkVersion.ping(it.server)
                            if (time < 0) {
                                warn("ping fail: $id, error=$time")
                            } else {
                                delay = time
                            }
                        } catch (e: Throwable) {
                            log("ping error", e, false)
                        }
                        log("delay: $delay id:$id")
                        // The update is matched by server rather than by position, because the
                        // ping can finish after setData has already shown the rows.
                        adapter.updateItemDelay(it.server, delay)
                        delayJobs.remove(id)
                    }
                    delayJobs.add(id)
                }
            }
        }
        adapter.setData(items)
    }

    /**
     * A missing country abbreviation or city is tracked as an empty string.
     */
    private fun doServerConnect(server: Server) {
        info("doServerConnect: ${server.serverId}")
        connectModel.connectServer(server)
        PageTracker.trackPageAction(
            "server_item_click",
            "free_server",
            "server_country" to (server.abbreviation ?: ""),
            "server_city" to (server.cityName ?: ""),
        )
        finish()
    }

    override fun onResume() {
        super.onResume()
        PageTracker.trackPageView("server_list")
    }

    /**
     * Any pending back-home interstitial is cancelled first. A new one is shown only when the
     * model reports a connected state.
     */
    override fun onDestroy() {
        super.onDestroy()
        InterstitialAds.cancel("in_back_home_interstitial")
        if (connectModel.getState().isConnected) {
            InterstitialAds.show("in_back_home_interstitial")
        }
    }

    // ----------------------------- vip 新手引导 ---------------------
    private fun showVipLeadDialogIfNeed() {
        // The flag is set further down as soon as the guide is shown. The guide therefore appears
        // at most once, even if the screen is left before the 5 s timer.
        if (AppPref.premiumUseLeadShowed) {
            return
        }
        findViewById<View>(R.id.leadBgView).isVisible = true
        findViewById<LinearLayout>(R.id.textLeadLayout).isVisible = true
        // The background gets a no-op click listener, which makes it clickable, so taps on it do
        // not reach the views beneath.
        findViewById<View>(R.id.leadBgView).setOnClickListener(LeadBackgroundClickListener)
        findViewById<FingerGuideAnimView>(R.id.fingerGuideView).start()
        findViewById<ImageView>(R.id.btnLeadClose).setOnClickListener {
            hideVipLeadLayout()
        }
        // 延时显示按钮
        postDelayed(3000) {
            if (findViewById<View>(R.id.leadBgView).isVisible) {
                findViewById<ImageView>(R.id.btnLeadClose).isVisible = true
            }
        }
        // 自动隐藏, 5s后
        postDelayed(5000) {
            hideVipLeadLayout()
        }
        // 标记
        AppPref.premiumUseLeadShowed = true

        PageTracker.trackPageView("vip_connection_guide")
    }

    /**
     * Hides all four guide views and stops the finger animation. It can run more than once: from
     * the close button, the premium bar and the 5 s timer.
     */
    private fun hideVipLeadLayout() {
        findViewById<View>(R.id.leadBgView).isVisible = false
        findViewById<ImageView>(R.id.btnLeadClose).isVisible = false
        findViewById<FingerGuideAnimView>(R.id.fingerGuideView).isVisible = false
        findViewById<LinearLayout>(R.id.textLeadLayout).isVisible = false
        findViewById<FingerGuideAnimView>(R.id.fingerGuideView).stop()
    }
}

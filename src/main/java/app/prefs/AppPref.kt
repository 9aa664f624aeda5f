package app.prefs

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.base.prefs.BetterPrefs
import com.google.gson.Gson
import com.miderex.sdk.exposed.model.Server
import com.galveto.logic.VpnApplication
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * App-wide preferences backed by SharedPreferences.
 * */
object AppPref : BetterPrefs {

    /**
     * Lazy so the file is opened only on first access, after VpnApplication.instance exists.
     */
    override val preferences: SharedPreferences by lazy {
        VpnApplication.instance.getSharedPreferences("vpn_app_preference", Context.MODE_PRIVATE)
    }

    var developerMode by boolPref("key_developer_mode", false)

    var developerBucket by stringPref("key_developer_bucket", "")
    var developerCountry by stringPref("key_developer_country", "")

    var notificationSwitch by boolPref("key_notification_switch", true)
    var networkAlertSwitch by boolPref("key_network_alert_switch", true)
    /**
     * The default "0#0" holds two values joined by '#'; readers must split on that separator.
     */
    var networkAlertMaxCount by stringPref("key_network_alert_max_count", "0#0")
    /**
     * Key: "key_recent_app_list"
     * 最近使用的APP列表，用json string 表示
     * */
    var recentAppList by stringPref("key_recent_app_list", "[]")
    /**
     * Key: "key_no_proxy_app_set"
     * 不走代理的app包名列表
     * */
    var noProxyAppSet by stringSetPref("key_no_proxy_app_set")

    /**
     * last time show rate dialog
     * */
    var lastShowRateDialogTime by longPref("key_show_rate_dialog_time")
    // 是否在弹窗中点过星星
    var hasRateDialogStar by boolPref("key_has_rate_dialog_star", false)

    /**
     * last launch time
     * */
    var lastLaunchTime by longPref("key_last_launch_time")

    /**
     * key: "key_premium_use_time"
     *
     * 打开过几次的使用免费高级会员
     * */
    var premiumUseTime by intPref("key_premium_use_time", 1)
    /**
     * key: "key_premium_use_lead"
     *
     * 使用一次立即升级的导量飞船是否已经展示过
     * */
    var premiumUseLeadShowed by boolPref("key_premium_use_lead", false)

    // vpn 连接次数
    var vpnConnectTimes by intPref("key_vpn_connect_time", 0)
    // 进入app次数
    var enterAppTimes by intPref("key_enter_app_times", 0)
    /**
     * 是否已经展示过转盘新手引导
     * */
    var hasShowTurntableGuide by boolPref("key_has_show_turntable_guide", false)

    var canShowSpeedTestRedDot by boolPref("key_can_show_st_reddot", true)

    /**
     * 上一次显示app更新弹窗时间
     * */
    var lastShowUpdateDialogTime by longPref("key_last_show_update_dialog_time", 0)

    /**
     * last time resume log reported
     * */
    var foregroundLogTime by longPref("key_foreground_log_time", 0)

    /**
     * last time pause log reported
     * */
    var backgroundLogTime by longPref("key_background_log_time", 0)

    var currentServerJson by stringPref("key_current_server_json")

    /**
     * Serializing runs inside withContext on Dispatchers.IO, so the caller's
     * thread is not used for the Gson work or the preference write.
     */
    suspend fun saveCurrentServer(server: Server) = withContext(Dispatchers.IO) {
        // A null result from toJson is stored as an empty string, which getCurrentServer reads as
        // no server.
        currentServerJson = Gson().toJson(server) ?: ""
    }

    /**
     * An empty stored string means no saved server and yields null without parsing; JSON that
     * fails to parse is logged and also yields null, so callers never see a parse exception.
     */
    suspend fun getCurrentServer(): Server? = withContext(Dispatchers.IO) {
        currentServerJson.takeIf { it.isNotEmpty() }?.run {
            kotlin.runCatching {
                Gson().fromJson(this, Server::class.java)
            }.getOrElse { Log.e("error", "error", it); null }
        }
    }
}

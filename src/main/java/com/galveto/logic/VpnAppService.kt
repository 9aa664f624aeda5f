/*
 * Runs the app's VPN service on top of AppVpnService: it supplies the values the base class asks
 * for (torrent app packages, empty ad domain lists, the intent behind the notification) and custom
 * notification views that it keeps and later rewrites with connection state and speed. Ten seconds
 * after creation it registers a private broadcast receiver, and the commands arriving there drive
 * the rest. These commands start a speed-watch timer that opens a dialog activity and posts a
 * fallback notification if the dialog does not report back within two seconds, cancel that
 * notification, and log foreground and background activity once per day. The paths share state
 * through the job and flag fields and through AppPref values that enforce the daily limits.
 */
package com.galveto.logic

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.free.vpn.rocket.star.R
import com.miderex.sdk.AppVpnService
import com.galveto.logic.main.MainActivity
import com.galveto.logic.main.VpnQualityOnePixDialogActivity
import core.common.utils.log.api.Logger
import core.vpn.app.common.ErrorReporter
import core.vpn.app.common.isWhiteVersion
import app.prefs.AppPref
import tracking.events.ActionTracker
import core.vpn.app.feature.connection.AlertConfig
import app.core.main.ui.helper.format.FormatUtil
import core.vpn.util.time.ext.isToday
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VpnAppService : AppVpnService(), Logger {

    /**
     * Delayed speed-watch coroutine; replaced by each startListen that passes the daily cap, and
     * cancelled by stopListen.
     */
    private var listenJob: Job? = null

    /**
     * Pending end-of-day background event; each doProcessActiveLog call cancels and replaces it,
     * so at most one is waiting.
     */
    private var processLogJob: Job? = null

    /**
     * Set to true by the "dialog_create" broadcast; startListen clears it before launching, and
     * the listen job reads it two seconds after opening the dialog to decide whether the fallback
     * notification is needed.
     */
    private var dialogShown: Boolean = false

    /**
     * Stays null for the first ten seconds, and for good if the service is destroyed before then;
     * onDestroy unregisters only when it is set.
     */
    private var receiver: VpnServiceReceiver? = null

    private var registerJob: Job? = null

    override fun onCreate() {
        super.onCreate()
        try {
            // Failures are swallowed so a notification problem cannot stop the service from being
            // created; the same call is repeated on every start command.
            showKeepAliveNotification(getConfigureIntent(), "", false)
        } catch (e: Exception) {
        }
        // Registration runs on a background dispatcher after a ten-second delay, so broadcasts
        // sent before then are not received.
        registerJob = GlobalScope.launch(Dispatchers.IO) {
            // 延迟注册广播接收器
            delay(10 * 1000)
            // The receiver holds the service only weakly, so its registration on the application
            // context does not keep a destroyed service reachable.
            receiver = VpnServiceReceiver(this@VpnAppService)
            receiver?.let {
                // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
                VpnApplication.instance.registerReceiver(
                    it,
                    IntentFilter("com.free.vpn.rocket.star.VPN_SERVICE_RECEIVER"),
                    Context.RECEIVER_NOT_EXPORTED
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroyed within the first ten seconds: the pending registration is called off.
        registerJob?.cancel()
        // Unregistering uses the same application context that registered the receiver; a receiver
        // that was never created is skipped.
        receiver?.let {
            VpnApplication.instance.unregisterReceiver(it)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            showKeepAliveNotification(getConfigureIntent(), "", false)
        } catch (e: Exception) {
        }
        return super.onStartCommand(intent, flags, startId)
    }

    // 配置
    override fun getTAG(): String {
        return "vpn-service"
    }

    override fun getAdsDomains(): List<String> {
        return emptyList()
    }

    override fun getPreloadAdsDomain(): List<String> {
        return emptyList()
    }

    /**
     * 不使用代理的应用
     */
    override fun getNotUsingProxyApps(): List<String>? {
        return null
    }

    override fun getTorrentAppPackages(): List<String> {
        return listOf(
            "com.delphicoder.flud.paid",
            "com.foossi.bitcloud",
            "com.frostwire.android",
            "com.kexmon.bittorent",
            "com.hrsali.movies.browser",
            "com.biglybt.android.client",
            "idm.internet.download.manager",
            "lt.yts",
            "com.amnis",
            "com.content.magnetsearch",
            "com.content.magnetsearch",
            "idm.internet.download.manager.plus",
            "com.asterisklab.tornado",
            "com.AndroidA.DroiDownloader",
            "com.technoxyz.android",
            "com.haris.ali.moviedownloader",
            "movie.tvshow.details",
            "com.yts.latest_movies",
            "org.itsasoftware.dast",
            "com.siberianwildapps.tapeer",
            "idm.internet.download.manager.adm.lite",
            "reminder.todo.list.com",
            "com.techbii.seedr",
            "net.yupol.transmissionremote.app",
            "org.equeim.tremotesf",
            "com.fahad.ali.movies",
            "org.transdroid.lite",
            "org.freedownloadmanager.fdm",
            "org.jsp.wide",
            "com.kevinforeman.nzb360",
            "mx.yts.sabinapp.yify",
            "app1337xfree.movies.tvseries.music.free.app.nw",
            "org.viento.breeze",
            "org.acestream.media",
            "com.resilio.sync",
            "cn.rootvip.download",
            "org.viento.probreeze",
            "com.emilcodes.yts_browser",
            "com.gianlu.aria2app",
            "com.ytsmoviedownload.moviedownloader",
            "com.movie.skd.downloader",
            "com.ss.video",
            "com.portcase.player.android",
            "com.movie.hd.movies",
            "org.acestream.media.atv",
            "com.masterwok.shrimplesearch",
            "app.no.ytsnoads",
            "com.neogb.rtac",
            "com.tutor93.tovplay",
            "movie.show.moviedownloader",
            "free.freemovies.moviedownloader.yts",
            "com.uzbeckyi.gambit",
            "nl.timkatgert.nzbmanager",
            "com.rsa.transgui",
            "com.kexmon.theMovieApp",
            "com.flowapp.tvmagnet",
            "demo.magnet.glitter",
            "com.rsa.transguip",
            "com.gbsoft.transmission",
            "com.downloadmanager.moviedownloader",
            "com.sg.moviesindex",
            "cili.niao.search.bt.ci.li",
            "com.redhat.movie_downloader",
            "com.flowapp.tvmagnet2",
            "com.horizonhigh.webseriesdownloader",
            "com.efs.movietime",
            "com.sancel.vlmediaplayer",
            "com.revolgenx.lemillion",
            "Bitport.io",
            "io.bitport.app",
            "topl.app.player.android",
            "com.logiclooper.idm",
            "com.rubycell.apps.internet.download.manager",
            "com.skaytouch.skydownloader",
            "idm.full.free",
            "com.appybuilder.ideaberry0.tolink",
            "it.emrc.android",
            "com.internet.delivered",
            "com.ap.transmission.btc",
            "com.box.video.downloader",
            "org.dkf.jmule",
            "org.dkfsoft.AndroidMuleFree",
            "org.dkfsoft.AMule",
            "org.anacletus.geted2k",
            "com.devwom.amldonkey",
            "org.genux.muledroid",
            "zerolab.android.pdown",
            "com.delphicoder.flud",
            "com.vuze.android.remote",
            "com.haris.coding.muvi"
        )
    }

    override fun getConfigureIntent(): PendingIntent {
        // A random request code from 0 to 999 makes most calls produce a distinct PendingIntent
        // instead of reusing one with the same code; two calls can still draw the same code.
        return PendingIntent.getActivity(
            this,
            Random.nextInt(1000),
            Intent(this, MainActivity::class.java).apply {
                putExtra("source", 10010)
                // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and hands
                // it this intent rather than starting a second copy.
                flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            },
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * 开始监听, 线程不安全，调用前请保证在同一线程中
     */
    suspend fun startListen() {
        // The preference holds "millis#count" and both parts are parsed without a guard, so the
        // stored value must keep that shape, as the write inside the listen job produces.
        val alertItems = AppPref.networkAlertMaxCount.split("#")
        val time = alertItems[0].toLong()
        val count = alertItems[1].toInt()
        // 当天提醒次数已超过上限时不再监听
        if (time.isToday()) {
            // The check is strict: with a cap of 3, a stored count of 3 today still starts a
            // watch, and only 4 returns early. A count stored on another day never blocks.
            if (count > AlertConfig.maxAlertCount()) {
                return
            }
        }
        // Cancels any earlier timer and removes a fallback notification already showing, so only
        // one watch runs at a time.
        stopListen()
        dialogShown = false
        listenJob = GlobalScope.launch(Dispatchers.IO) {
            // For example, a configured delay of 5 minutes gives 300000 ms.
            val delayTime = 1000L * 60 * AlertConfig.alertDelayMinutes()
            // Cancelling listenJob during this wait ends the coroutine before the count is
            // recorded or anything is shown.
            delay(delayTime)
            // 记录本次提醒的时间和次数
            // A count stored on an earlier day does not carry over: the cap is per day.
            AppPref.networkAlertMaxCount =
                System.currentTimeMillis().toString() + "#" + (if (time.isToday()) count + 1 else 1)
            try {
                val intent =
                    Intent(
                        this@VpnAppService,
                        VpnQualityOnePixDialogActivity::class.java
                    ).apply {
                        // NEW_TASK is needed because the activity is started from a service, not
                        // from an activity.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                // Request code 123 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
                // alerts; send() starts the dialog activity right away.
                PendingIntent.getActivity(
                    this@VpnAppService, 123, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                ).send()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Gives the dialog activity two seconds to report back through the "dialog_create"
            // broadcast, which sets dialogShown.
            delay(2000)
            if (!dialogShown) {
                showSlowNotification()
            }
        }
    }

    /**
     * 停止监听, 线程不安全，调用前请保证在同一线程中
     */
    suspend fun stopListen() {
        // The fallback notification is removed even when no listen job exists, and before the
        // timer is cancelled.
        cancelNotification()
        listenJob?.cancel()
    }

    override fun showKeepAliveNotification(
        intent: PendingIntent?,
        content: String,
        isHideIcon: Boolean
    ) {
        // Logging goes to a background coroutine so the notification call is not held up; the log
        // line may appear after the notification is posted.
        GlobalScope.launch(Dispatchers.IO) {
            logInfo("showKeepAliveNotification")
        }
        // Any failure in the base notification code is logged instead of reaching onCreate or
        // onStartCommand.
        kotlin.runCatching {
            super.showKeepAliveNotification(intent, content, isHideIcon)
        }.onFailure {
            log("error", it)
        }
    }

    override fun showStoppingNotification(intent: PendingIntent?) {
        GlobalScope.launch(Dispatchers.IO) {
            logInfo("showStoppingNotification")
        }
        kotlin.runCatching {
            super.showStoppingNotification(intent)
        }.onFailure {
            log("error", it)
        }
    }

    /**
     * Kept so updateNotification can rewrite the same RemoteViews objects the base class received;
     * both stay null until the base class asks for them.
     */
    private var contentView: RemoteViews? = null
    private var bigContentView: RemoteViews? = null

    fun createDefaultView(isVpnStarted: Boolean): RemoteViews {
        GlobalScope.launch(Dispatchers.IO) {
            logInfo("createDefaultView")
        }
        // The initial state hides the speed text; updateNotification makes it visible once figures
        // arrive.
        return RemoteViews(packageName, R.layout.notification_vpn).apply {
            // White app-name text for the variant isWhiteVersion reports, and dark grey 0xFF212121
            // otherwise.
            if (isWhiteVersion(this@VpnAppService)) {
                setTextColor(R.id.app_name, Color.WHITE)
            } else {
                setTextColor(R.id.app_name, 0xFF212121.toInt())
            }
            setViewVisibility(R.id.timer, View.GONE)
            setTextViewText(R.id.connect_tv, if (isVpnStarted) "Connected" else "Disconnected")
            setImageViewResource(
                R.id.connect_status_icon,
                if (isVpnStarted) R.drawable.connected else R.drawable.disconnected
            )
        }
    }

    override fun getCustomContentView(isVpnStarted: Boolean): RemoteViews {
        GlobalScope.launch(Dispatchers.IO) {
            logInfo("getCustomContentView")
        }
        // Each call builds a fresh view and replaces the stored reference, so later updates touch
        // only the most recently returned view.
        return createDefaultView(isVpnStarted).also {
            contentView = it
        }
    }

    override fun getCustomBigContentView(isVpnStarted: Boolean): RemoteViews {
        GlobalScope.launch(Dispatchers.IO) {
            logInfo("getCustomBigContentView")
        }
        return createDefaultView(isVpnStarted).also {
            bigContentView = it
        }
    }

    override fun getSmallIcon(): Int {
        GlobalScope.launch(Dispatchers.IO) {
            logInfo("getSmallIcon")
        }
        return R.mipmap.app_icon_small
    }

    override fun updateNotification(
        isRunning: Boolean,
        speed: Long?,
        upBytes: Long?,
        downBytes: Long?,
        activingTemplateName: String?,
        isAutoUpgrade: Boolean?
    ) {
        // Only the stored views are edited; the edits reach the screen when a notification built
        // from these views is posted again.
        mutableListOf(contentView, bigContentView).forEach {
            // Each view is updated inside its own runCatching, so a failure on one does not stop
            // the other; null entries are skipped.
            kotlin.runCatching {
                it?.apply {
                    if (isWhiteVersion(this@VpnAppService)) {
                        setTextColor(R.id.app_name, Color.WHITE)
                    } else {
                        setTextColor(R.id.app_name, 0xFF212121.toInt())
                    }
                    setViewVisibility(R.id.timer, View.VISIBLE)
                    // A null speed shows as 0; upBytes, downBytes and the remaining arguments are
                    // not used here.
                    setTextViewText(R.id.timer, FormatUtil.formatSpeed(speed ?: 0))
                    setTextViewText(R.id.connect_tv, if (isRunning) "Connected" else "Disconnected")
                    setImageViewResource(
                        R.id.connect_status_icon,
                        if (isRunning) R.drawable.connected else R.drawable.disconnected
                    )
                }
            }.onFailure {
                log("error", it)
            }
        }
    }

    /**
     * 发出弹窗不可用时的备用通知
     */
    suspend fun showSlowNotification() {
        val context = VpnApplication.instance
        val mNotificationManager = NotificationManagerCompat.from(context)
        // 如果是 8.0 以上，要创建 NotificationChannel
        if (VERSION.SDK_INT >= VERSION_CODES.O) {
            createNotificationChannel(mNotificationManager)
        }
        val notification: Notification
        // Tapping opens MainActivity with action "check", and auto-cancel removes the notification
        // on tap.
        val defaultIntent = Intent(context, MainActivity::class.java).apply {
            action = "check"
        }
        notification = NotificationCompat.Builder(context, "star")
            .setSmallIcon(R.mipmap.app_icon_small)
            .setAutoCancel(true)
            .setSound(null)
            .setContentIntent(
                PendingIntent.getActivity(
                    context, 0, defaultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            .setContentTitle("VPN Getting Slow")
            .setContentText("Open app and check")
            .build()
        // 消息通知Id
        val notificationId = 9527
        // The fixed id is shared with cancelNotification, so a new alert replaces the previous one
        // instead of stacking.
        mNotificationManager.notify(notificationId, notification)
    }

    suspend fun cancelNotification() {
        val context = VpnApplication.instance
        val mNotificationManager = NotificationManagerCompat.from(context)
        // Clears the fallback notification posted by showSlowNotification; does nothing when none
        // is showing.
        mNotificationManager.cancel(9527)
    }

    @RequiresApi(api = VERSION_CODES.O)
    fun createNotificationChannel(mNotificationManager: NotificationManagerCompat) {
        // High importance, with sound and the launcher badge turned off below.
        val mChannel = NotificationChannel(
            "star", "vpn_quality_notify", NotificationManager.IMPORTANCE_HIGH
        )
        mChannel.setShowBadge(false)
        mChannel.setSound(null, null)
        mNotificationManager.createNotificationChannel(mChannel)
    }

    // 日志
    override fun log(text: String, exception: Throwable, isWarnning: Boolean) {
        // The explicit Logger qualifier picks Logger's implementation over the one inherited from
        // the service base class.
        super<Logger>.log(text, exception, isWarnning)
    }

    override fun logException(exception: Throwable) {
        super<Logger>.logException(exception)
    }

    suspend fun doProcessActiveLog() {
        // The foreground event is sent at most once per calendar day, tracked by the time stored
        // in foregroundLogTime.
        if (!AppPref.foregroundLogTime.isToday()) {
            AppPref.foregroundLogTime = System.currentTimeMillis()
            ActionTracker.trackAction(
                "process_active",
                "act" to "foreground"
            )
        }

        processLogJob?.cancel()
        processLogJob = GlobalScope.launch(Dispatchers.IO) {
            // The format uses the device's default time zone, so the end of the day follows the
            // device clock.
            val simpleDateFormat = SimpleDateFormat("HH:mm:ss")
            val date = System.currentTimeMillis()
            val dateString = simpleDateFormat.format(date)
            val timeParts = dateString.split(":")
            // 距离当天结束的剩余时间，再加上0~30分钟的随机延迟
            val hour = 23 - timeParts[0].toInt()
            val minute = (60 - 1) - timeParts[1].toInt()
            val second = (60 - 1) - timeParts[2].toInt()
            // Example at 22:30:15: hour 1, minute 29, second 44 give 5384000 ms, reaching
            // 23:59:59; with a random 600000 ms the wait is 5984000 ms and ends at 00:09:59. The
            // largest sum, about 83 million, fits in an Int.
            val nextTime = (hour * 60 * 60 * 1000 + minute * 60 * 1000 + second * 1000).toLong()
            val delayRandomTime = (0..30 * 60 * 1000).random()
            val time = nextTime + delayRandomTime
            delay(time)
            // Like the foreground event, this fires at most once per day; if the job is replaced
            // before this point, nothing is sent.
            if (!AppPref.backgroundLogTime.isToday()) {
                AppPref.backgroundLogTime = System.currentTimeMillis()
                ActionTracker.trackAction(
                    "process_active", "act" to "background"
                )
            }
        }
    }

    /**
     * Bridges the in-app broadcast to the service; each command runs in its own IO coroutine so
     * the suspend methods can be called.
     */
    class VpnServiceReceiver(service: VpnAppService) : BroadcastReceiver() {
        private val serviceRef = WeakReference(service)
        override fun onReceive(context: Context?, intent: Intent?) {
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    // A collected service, a missing intent or a missing key_cmd extra leaves the
                    // broadcast ignored.
                    serviceRef.get()?.let {
                        intent?.getStringExtra("key_cmd")?.let { cmd ->
                            when (cmd) {
                                "process_log" -> {
                                    // 进程活跃日志统计（0点）时间延迟0~30分钟随机，
                                    it.doProcessActiveLog()
                                }
                                "dialog_create" -> {
                                    // 弹窗创建成功
                                    it.dialogShown = true
                                }
                                "start_listen" -> {
                                    // 开始监听连接速度变化
                                    it.startListen()
                                    // 活跃统计
                                    it.doProcessActiveLog()
                                }
                                "stop_listen" -> {
                                    // 停止监听连接速度变化
                                    it.stopListen()
                                    // 活跃统计
                                    it.doProcessActiveLog()
                                }
                                "cancel_notify" -> {
                                    it.cancelNotification()
                                }
                                else -> {
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Exceptions from any command, including a malformed alert preference reaching
                    // startListen, are reported here instead of escaping the coroutine.
                    ErrorReporter.report(e)
                }
            }
        }
    }

    companion object
}

/*
 * Stand-in for the VPN SDK's VpnService base class (the SDK is not available here). It keeps
 * the foreground notification (built from the subclass's views, icon and intent), updates it
 * once a second while connected, shows the disconnected views after a disconnect, and works out
 * which apps stay out of the connection. No tunnel is established.
 */
package com.miderex.sdk

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.net.VpnService
import android.os.Build
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.prefs.AppPref
import com.miderex.core.analyse.Traffic

open class AppVpnService : VpnService() {

    private var notificationBuilder: NotificationCompat.Builder? = null

    /** Packages left out of the connection, worked out when a connection starts. */
    var excludedApps: List<String> = emptyList()
        private set

    override fun onCreate() {
        super.onCreate()
        VpnEngine.attach(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A service started for the foreground must post its notification at once.
        if (notificationBuilder == null) {
            showKeepAliveNotification(getConfigureIntent(), "", false)
        }
        if (intent?.action == VpnEngine.ACTION_CONNECT) {
            configureConnection()
        }
        return START_NOT_STICKY
    }

    override fun onRevoke() {
        VpnEngine.onRevoked()
        super.onRevoke()
    }

    override fun onDestroy() {
        VpnEngine.detach(this)
        super.onDestroy()
    }

    open fun getTAG(): String = "AppVpnService"

    open fun log(text: String, exception: Throwable, isWarnning: Boolean) {
        if (isWarnning) Log.w(getTAG(), text, exception) else Log.e(getTAG(), text, exception)
    }

    open fun logException(exception: Throwable) {
        Log.e(getTAG(), exception.message ?: exception.javaClass.name, exception)
    }

    /** Domains of ads; with no tunnel here they are only logged. */
    open fun getAdsDomains(): List<String> = emptyList()

    open fun getPreloadAdsDomain(): List<String> = emptyList()

    /** Apps that must not use the VPN; null leaves the choice to the app's setting. */
    open fun getNotUsingProxyApps(): List<String>? = null

    /** Torrent apps: kept out of the connection when installed. */
    open fun getTorrentAppPackages(): List<String> = emptyList()

    open fun getConfigureIntent(): PendingIntent? = null

    open fun getCustomContentView(isVpnStarted: Boolean): RemoteViews? = null

    open fun getCustomBigContentView(isVpnStarted: Boolean): RemoteViews? = null

    open fun getSmallIcon(): Int = applicationInfo.icon

    /**
     * Called before the notification is posted again, once a second while connected and once
     * after a disconnect; the default notification has no views to change.
     */
    open fun updateNotification(
        isRunning: Boolean,
        speed: Long?,
        upBytes: Long?,
        downBytes: Long?,
        activingTemplateName: String?,
        isAutoUpgrade: Boolean?
    ) {
    }

    /** Posts the service's notification for the current state and keeps the service in front. */
    open fun showKeepAliveNotification(intent: PendingIntent?, content: String, isHideIcon: Boolean) {
        val builder = buildNotification(intent, content, isHideIcon, VpnEngine.isConnected)
        notificationBuilder = builder
        startForeground(NOTIFICATION_ID, builder.build())
    }

    /** Posts the disconnected notification; the service stays, ready for the next connection. */
    open fun showStoppingNotification(intent: PendingIntent?) {
        val builder = buildNotification(intent, "", false, false)
        notificationBuilder = builder
        startForeground(NOTIFICATION_ID, builder.build())
    }

    internal fun onEngineConnected() {
        showKeepAliveNotification(getConfigureIntent(), "", false)
    }

    internal fun onEngineTick(traffic: Traffic) {
        if (!VpnEngine.notificationEnabled) return
        updateNotification(
            true, traffic.rxRate + traffic.txRate, traffic.txTotal, traffic.rxTotal, null, null
        )
        repost()
    }

    internal fun onEngineClosed(traffic: Traffic?) {
        updateNotification(false, 0L, traffic?.txTotal ?: 0L, traffic?.rxTotal ?: 0L, null, null)
        showStoppingNotification(getConfigureIntent())
    }

    internal fun refreshNotification() {
        showKeepAliveNotification(getConfigureIntent(), "", false)
    }

    // The builder holds the views updateNotification changed, so building again shows them.
    private fun repost() {
        val builder = notificationBuilder ?: return
        getSystemService(NotificationManager::class.java)?.notify(NOTIFICATION_ID, builder.build())
    }

    private fun buildNotification(
        intent: PendingIntent?,
        content: String,
        isHideIcon: Boolean,
        connected: Boolean
    ): NotificationCompat.Builder {
        // With the notification switched off the notification stays (the service needs it) but
        // goes to the quiet channel at the lowest priority.
        val hidden = isHideIcon || !VpnEngine.notificationEnabled
        val channel = if (hidden) CHANNEL_QUIET else CHANNEL
        createChannel(channel, hidden)
        val builder = NotificationCompat.Builder(this, channel)
            .setSmallIcon(getSmallIcon())
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setShowWhen(false)
            .setContentIntent(intent)
            .setPriority(if (hidden) NotificationCompat.PRIORITY_MIN else NotificationCompat.PRIORITY_LOW)
        val small = getCustomContentView(connected)
        val big = getCustomBigContentView(connected)
        if (small != null || big != null) {
            small?.let { builder.setCustomContentView(it) }
            big?.let { builder.setCustomBigContentView(it) }
            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        } else {
            builder.setContentTitle(if (connected) "Connected" else "Disconnected")
        }
        if (content.isNotEmpty()) {
            builder.setContentText(content)
        }
        return builder
    }

    private fun createChannel(id: String, quiet: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = getSystemService(NotificationManager::class.java) ?: return
        if (manager.getNotificationChannel(id) != null) return
        val importance = if (quiet) NotificationManager.IMPORTANCE_MIN else NotificationManager.IMPORTANCE_LOW
        manager.createNotificationChannel(NotificationChannel(id, "VPN", importance).apply {
            setShowBadge(false)
            setSound(null, null)
        })
    }

    private fun configureConnection() {
        val chosen = getNotUsingProxyApps() ?: AppPref.noProxyAppSet.toList()
        val torrents = getTorrentAppPackages().filter { isInstalled(it) }
        excludedApps = (chosen + torrents).distinct().filter { it != packageName }
        Log.i(
            getTAG(),
            "connection for server ${VpnEngine.server?.serverId}: excluded apps $excludedApps, " +
                "ads domains ${getAdsDomains()}, preload ads domains ${getPreloadAdsDomain()}"
        )
    }

    private fun isInstalled(packageName: String): Boolean = try {
        packageManager.getApplicationInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    companion object {
        const val NOTIFICATION_ID = 1024
        private const val CHANNEL = "miderex_vpn"
        private const val CHANNEL_QUIET = "miderex_vpn_quiet"
    }
}

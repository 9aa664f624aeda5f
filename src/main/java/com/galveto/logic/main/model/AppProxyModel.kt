package com.galveto.logic.main.model

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.client.common.util.thread.pool.ThreadExecutor
import app.core.main.ui.helper.apps.AppInfo
import app.prefs.AppPref
import com.galveto.logic.VpnApplication
import org.json.JSONArray

/**
 * The installed apps that have a launcher entry (type 1 [AppInfo]s). [proxyAppData] holds those
 * that go through the VPN (not in AppPref.noProxyAppSet), [recommendAppData] the recently opened
 * ones (AppPref.recentAppList, newest first). Both follow the preferences when they change.
 */
class AppProxyModel private constructor(private val context: Context) {

    private val mainHandler = Handler(Looper.getMainLooper())
    // Main thread only; null until the first load is done.
    private var installedApps: List<AppInfo>? = null
    private var lastNoProxySet: Set<String>? = null
    private var lastRecentList: String? = null

    private val installedData = MutableLiveData<List<AppInfo>>()
    private val proxyData = MutableLiveData<List<AppInfo>>()
    private val recommendData = MutableLiveData<List<AppInfo>>()

    /** Every launchable app, sorted by name (the app proxy screen toggles them). */
    val installedAppData: LiveData<List<AppInfo>> = installedData
    val proxyAppData: LiveData<List<AppInfo>> = proxyData
    val recommendAppData: LiveData<List<AppInfo>> = recommendData

    // Kept in a field: SharedPreferences holds its listeners weakly.
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
        publish()
    }

    init {
        AppPref.preferences.registerOnSharedPreferenceChangeListener(preferenceListener)
        ThreadExecutor.execute(0, Runnable {
            val apps = loadLaunchableApps()
            mainHandler.post {
                installedApps = apps
                installedData.value = apps
                publish()
            }
        })
    }

    /** Puts [packageName] first in the recent list, which keeps the last [MAX_RECENT] apps. */
    fun addRecentApp(packageName: String) {
        val recent = listOf(packageName) + readRecent().filter { it != packageName }
        AppPref.recentAppList = JSONArray(recent.take(MAX_RECENT)).toString()
        publish()
    }

    /** Republishes the lists whose preference changed since the last time. */
    private fun publish() {
        val apps = installedApps ?: return
        val noProxy = AppPref.noProxyAppSet
        if (noProxy != lastNoProxySet) {
            lastNoProxySet = noProxy
            proxyData.value = apps.filter { it.getPackageName() !in noProxy }
        }
        val recentJson = AppPref.recentAppList
        if (recentJson != lastRecentList) {
            lastRecentList = recentJson
            val byPackage = apps.associateBy { it.getPackageName() }
            // Apps removed since they were opened drop out of the list.
            recommendData.value = readRecent().mapNotNull { byPackage[it] }
        }
    }

    private fun readRecent(): List<String> = try {
        val array = JSONArray(AppPref.recentAppList)
        (0 until array.length()).map { array.getString(it) }
    } catch (e: Exception) {
        emptyList()
    }

    private fun loadLaunchableApps(): List<AppInfo> {
        val pm = context.packageManager
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        return pm.queryIntentActivities(launcher, 0)
            .map { it.activityInfo }
            .filter { it.packageName != context.packageName }
            .distinctBy { it.packageName }
            .map {
                AppInfo(AppInfo.TYPE_APP, it.packageName, it.loadLabel(pm).toString(), it.loadIcon(pm))
            }
            .sortedBy { it.getAppName().lowercase() }
    }

    companion object {
        private const val MAX_RECENT = 5

        @Volatile
        private var instance: AppProxyModel? = null

        fun getInstance(): AppProxyModel = instance ?: synchronized(this) {
            instance ?: AppProxyModel(VpnApplication.instance).also { instance = it }
        }
    }
}

/*
 * Lets the user choose, app by app, whether its traffic goes through the VPN. The list comes from
 * AppProxyModel's LiveData, and each non-null emission refills the adapter. Each switch writes
 * straight to AppPref.noProxyAppSet through setProxy. Opening the screen is reported to
 * PageTracker with the caller's "from" label.
 */
package com.galveto.logic.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.main.ui.helper.apps.AppInfo
import app.prefs.AppPref
import com.free.vpn.library.base.BaseActivity
import com.galveto.logic.R
import com.galveto.logic.main.model.AppProxyModel
import tracking.events.PageTracker

/**
 * Lists the launchable apps with a switch each: an app switched off goes into
 * AppPref.noProxyAppSet (its traffic stays out of the VPN), switched on it leaves the set.
 */
class AppProxyActivity : BaseActivity(R.layout.activity_app_proxy) {

    private val adapter = ProxyAdapter()

    override fun initViews() {
        setActionBar(R.string.home_app_proxy_title)
        val list = findViewById<RecyclerView>(R.id.appProxyList)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
    }

    override fun initModels() {
        // With this activity as the owner, updates arrive only while it is started and stop when
        // it is destroyed. A null emission keeps the list already shown.
        AppProxyModel.getInstance().installedAppData.observe(this, Observer {
            if (it != null) {
                adapter.apps = it
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun initData() {
        PageTracker.trackPageView("app_proxy", "from" to (intent.getStringExtra(EXTRA_FROM) ?: ""))
    }

    private fun setProxy(packageName: String, enabled: Boolean) {
        // The set is read, changed into a new set with plus or minus, and assigned back. Adding a
        // package already present, or removing one that is absent, leaves its contents the same.
        val set = AppPref.noProxyAppSet
        AppPref.noProxyAppSet = if (enabled) set - packageName else set + packageName
    }

    private class ProxyHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.proxyAppIcon)
        val name: TextView = view.findViewById(R.id.proxyAppName)
        val switch: SwitchCompat = view.findViewById(R.id.proxyAppSwitch)
    }

    private inner class ProxyAdapter : RecyclerView.Adapter<ProxyHolder>() {
        var apps: List<AppInfo> = emptyList()

        override fun getItemCount(): Int = apps.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProxyHolder =
            ProxyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_app_proxy, parent, false))

        override fun onBindViewHolder(holder: ProxyHolder, position: Int) {
            val app = apps[position]
            holder.icon.setImageDrawable(app.getIcon())
            holder.name.text = app.getAppName()
            // The recycled row's listener is dropped before the state is set, so binding writes nothing.
            holder.switch.setOnCheckedChangeListener(null)
            // Checked means routed through the VPN, so a package absent from the no-proxy set
            // shows as on.
            holder.switch.isChecked = app.getPackageName() !in AppPref.noProxyAppSet
            holder.switch.setOnCheckedChangeListener { _, checked ->
                setProxy(app.getPackageName(), checked)
            }
            // A tap anywhere on the row toggles the switch, which fires the listener above and
            // stores the change.
            holder.itemView.setOnClickListener { holder.switch.toggle() }
        }
    }

    companion object {
        private const val EXTRA_FROM = "from"

        fun start(context: Context, from: String) {
            val intent = Intent(context, AppProxyActivity::class.java).putExtra(EXTRA_FROM, from)
            // A non-activity context, such as the application, has no task to join. Without
            // FLAG_ACTIVITY_NEW_TASK, startActivity would throw.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}

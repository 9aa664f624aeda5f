/*
 * Fills the about screen with the app name and the installed version name from the package
 * manager.
 */
package com.galveto.logic.main

import android.widget.TextView
import com.free.vpn.library.base.BaseActivity
import com.galveto.logic.R

/** Shows the app's name and version. */
class AboutActivity : BaseActivity(R.layout.activity_about) {
    override fun initViews() {
        setActionBar(R.string.about_us)
        findViewById<TextView>(R.id.textAppName).setText(R.string.app_name)
        // A null versionName becomes an empty string, so the label shows without a version.
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        findViewById<TextView>(R.id.textVersion).text = getString(R.string.about_version, versionName)
    }
}

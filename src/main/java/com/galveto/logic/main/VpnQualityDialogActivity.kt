package com.galveto.logic.main

import android.content.Intent
import android.view.View
import com.free.vpn.library.base.BaseActivity
import com.galveto.logic.R

/** Says the VPN is getting slow; "Check" lets the home screen check the connection. */
class VpnQualityDialogActivity : BaseActivity(R.layout.activity_vpn_quality_dialog) {

    override fun initViews() {
        findViewById<View>(R.id.btnQualityCheck).setOnClickListener {
            // The "check" action tells the home screen to check the connection; this screen then
            // closes.
            startActivity(Intent(this, MainActivity::class.java).setAction("check"))
            finish()
        }
        findViewById<View>(R.id.btnQualityClose).setOnClickListener { finish() }
    }
}

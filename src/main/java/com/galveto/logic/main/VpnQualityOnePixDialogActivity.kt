package com.galveto.logic.main

import android.content.Intent
import com.free.vpn.library.base.BaseActivity
import com.galveto.logic.R
import com.galveto.logic.main.model.ServiceCommand

/**
 * Opened by the service when the connection gets slow. Tells the service that a dialog could be
 * shown (so it does not fall back to its notification), then opens the dialog and goes away.
 */
class VpnQualityOnePixDialogActivity : BaseActivity(R.layout.activity_vpn_quality_one_pix) {

    override fun initData() {
        // Sent before the dialog opens, so the service already knows a dialog could be shown and
        // does not post its notification.
        ServiceCommand.send(this, "dialog_create")
        startActivity(Intent(this, VpnQualityDialogActivity::class.java))
        finish()
    }
}

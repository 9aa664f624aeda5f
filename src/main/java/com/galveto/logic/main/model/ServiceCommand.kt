package com.galveto.logic.main.model

import android.content.Context
import android.content.Intent

/** Commands for VpnAppService's receiver (start_listen, stop_listen, dialog_create...). */
object ServiceCommand {

    private const val ACTION = "com.free.vpn.rocket.star.VPN_SERVICE_RECEIVER"

    fun send(context: Context, cmd: String) {
        // The receiver is not exported: only broadcasts of this package reach it.
        context.sendBroadcast(Intent(ACTION).putExtra("key_cmd", cmd).setPackage(context.packageName))
    }
}

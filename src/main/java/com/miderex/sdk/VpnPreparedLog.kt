/*
 * Private lambda returning fixed text stating that VpnService has been prepared.
 */
package com.miderex.sdk

private val vpnPreparedLog = {
    "VpnService has prepared"
}

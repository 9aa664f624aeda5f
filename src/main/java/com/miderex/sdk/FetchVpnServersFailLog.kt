/*
 * Private lambda that returns the fixed server-fetch failure text when invoked.
 */
package com.miderex.sdk

private val fetchVpnServersFailLog = {
    "fetch vpn servers fail"
}

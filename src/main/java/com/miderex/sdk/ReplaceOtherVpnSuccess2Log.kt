/*
 * Private lambda returning a constant second replace-success message on every call.
 */
package com.miderex.sdk

private val replaceOtherVpnSuccess2Log = {
    "replace other vpn success2"
}

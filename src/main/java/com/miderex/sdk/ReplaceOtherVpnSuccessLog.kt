/*
 * Private lambda returning a constant replace-success message text on every call.
 */
package com.miderex.sdk

private val replaceOtherVpnSuccessLog = {
    "replace other vpn success"
}

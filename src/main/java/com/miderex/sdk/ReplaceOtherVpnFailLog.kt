/*
 * Private lambda whose every call returns the same replace-failure message text.
 */
package com.miderex.sdk

private val replaceOtherVpnFailLog = {
    "replace other vpn fail"
}

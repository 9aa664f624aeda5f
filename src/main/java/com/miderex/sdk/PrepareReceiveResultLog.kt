/*
 * Private lambda that returns the same constant message each time it is invoked.
 */
package com.miderex.sdk

private val prepareReceiveResultLog = {
    "VpnService.prepare(context) start receiving result"
}

/*
 * Private lambda that yields the fixed start message text whenever it is invoked.
 */
package com.miderex.sdk

private val startFromAnyWhereLog = {
    "startVpnServiceFromAnyWhere start"
}

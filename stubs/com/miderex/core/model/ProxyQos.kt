/*
 * Stand-in for the VPN SDK's proxy quality record (the SDK is not available here).
 */
package com.miderex.core.model

/** How long [serverId] took to answer, in ms (-1: it did not). */
data class ProxyQos(val serverId: Int, val delay: Int)

/*
 * Stand-in for the VPN SDK's status callbacks (the SDK is not available here). Called on the
 * main thread; attemptId is the id SdkVersion.connect returned.
 */
package com.miderex.sdk

import com.miderex.core.analyse.Traffic

interface VpnStatusListener {
    /** The tunnel of [attemptId] is up. */
    fun onConnected(attemptId: Long) {}

    /** Once a second while connected. */
    fun onTraffic(traffic: Traffic) {}

    /**
     * [attemptId] ended: 0 closed by the app, 3 the server cannot be set up, 4 revoked by the
     * system, 5 the attempt was aborted (stopped while connecting, replaced, or timed out).
     */
    fun onClosed(attemptId: Long, code: Int) {}
}

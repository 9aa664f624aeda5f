/*
 * Stand-in for the VPN SDK's analysis session tracker (the SDK is not available here): begin()
 * opens a new session; every event report carries the session number.
 */
package com.miderex.sdk.analysis.event

import android.util.Log

class EventTracker private constructor() {

    @Volatile
    var session = 0
        private set

    fun begin() {
        session++
        Log.d(AnalysisEvent.TAG, "session $session begins")
    }

    companion object {
        @JvmField
        val instance = EventTracker()
    }
}

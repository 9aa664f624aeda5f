/*
 * Stand-in for the VPN SDK's logger (the SDK is not available here). The message is a supplier
 * so that it is only built when the line is written.
 */
package com.miderex.core.util

import android.util.Log

object NoLog {

    @JvmStatic
    fun e(tag: String, message: () -> Any?) {
        Log.e(tag, message.invoke().toString())
    }
}

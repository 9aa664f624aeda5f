/*
 * Stand-in for the VPN SDK's context holder (the SDK is not available here). SdkVersion.init
 * stores the application context.
 */
package com.miderex.sdk.util.app

import android.content.Context

class ContextHolder private constructor() {

    @Volatile
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    fun getContext(): Context = context ?: throw IllegalStateException("VPN SDK not initialised")

    companion object {
        private val holder = ContextHolder()

        @JvmStatic
        fun getInstance(): ContextHolder = holder
    }
}

/*
 * Stand-in for the VPN SDK's coroutine setup (the SDK is not available here): one context for
 * the SDK's background work, dispatching to a single-thread executor, so blocks launched on it run
 * one at a time in the order they were launched.
 */
package com.miderex.sdk

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.asCoroutineDispatcher

class CoroutineManager private constructor() {

    private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "miderex-sdk").apply { isDaemon = true }
    }

    private val context: CoroutineContext = executor.asCoroutineDispatcher()

    fun getContext(): CoroutineContext = context

    companion object {
        @JvmField
        val instance = CoroutineManager()
    }
}

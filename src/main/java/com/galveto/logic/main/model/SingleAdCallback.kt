/*
 * Handles a Boolean ad result. True reports success to model.onVpnActionSuccess. False falls back
 * to a "connect_finish_interstitial" request whose result is reported as it is. The caller
 * supplies pendingFlag and scope, so the first path to report wins.
 */
package com.galveto.logic.main.model

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlin.jvm.internal.Ref
import app.core.main.ad.InterstitialAdManager as InterstitialAds
import tracking.events.AnalyticsTracker

class SingleAdCallback(
    private val model: ConnectModel,
    private val actionId: Long,
    private val scope: CoroutineScope,
    private val pendingFlag: Ref.BooleanRef
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        handleResult(result)
    }

    fun handleResult(adResult: Boolean) {
        // Ignores results that arrive after the scope was cancelled.
        if (!scope.isActive) return

        if (adResult) {
            if (pendingFlag.element) {
                pendingFlag.element = false
                AnalyticsTracker.trackAct("tem_int_load_after_suc")
                model.onVpnActionSuccess(actionId, true)
                scope.cancel()
            }
            return
        }

        InterstitialAds.controller.request("connect_finish_interstitial") { normalResult ->
            if (!scope.isActive) return@request
            if (pendingFlag.element) {
                pendingFlag.element = false
                // Only a successful fallback is logged; a failed one still reports false.
                if (normalResult) AnalyticsTracker.trackAct("tem_int_load_not_after_suc")
                model.onVpnActionSuccess(actionId, normalResult)
                scope.cancel()
            }
        }
    }
}

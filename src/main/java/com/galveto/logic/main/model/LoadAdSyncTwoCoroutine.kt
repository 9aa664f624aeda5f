/*
 * Runs the post-connect ad step with two interstitial placements requested together rather than in
 * sequence. After firstDelay it logs the start, shows two native placements and issues both
 * requests. The first successful load reports true to model.onVpnActionSuccess. False is reported
 * only when both requests have failed or secondDelay passes, and each report cancels the scope.
 */
package com.galveto.logic.main.model

import app.connection.config.FunConnectionConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.jvm.internal.Ref
import app.core.main.ad.InterstitialAdManager as InterstitialAds
import app.core.main.ad.NativeAdManager as NativeAds
import tracking.events.AnalyticsTracker

class LoadAdSyncTwoCoroutine(
    private val model: ConnectModel,
    private val firstDelay: Long,
    private val actionId: Long,
    private val secondDelay: Long
) {
    suspend fun run(scope: CoroutineScope) {
        delay(firstDelay)

        AnalyticsTracker.trackAct("tem_int_request_start")
        // Cleared by whichever path reports first; every report checks it, so
        // model.onVpnActionSuccess runs once.
        val pendingFlag = Ref.BooleanRef().apply { element = true }

        if (FunConnectionConfig.loadSpeedUpOffer().switch == 1) {
            InterstitialAds.controller.record("speed_up_offer_reward")
        }
        NativeAds.show("connected_page_native")
        NativeAds.show("leave_app_native")

        // Failed loads of both placements; gives up once both have failed
        val errorCount = Ref.IntRef().apply { element = 0 }

        InterstitialAds.controller.request("connect_finish_interstitial") { normal ->
            if (!scope.isActive) return@request
            if (normal) {
                if (pendingFlag.element) {
                    pendingFlag.element = false
                    AnalyticsTracker.trackAct("tem_int_load_not_after_suc")
                    model.onVpnActionSuccess(actionId, true)
                    scope.cancel()
                }
                return@request
            }

            // Shared with the other callback: if "connect_finish_interstitial" fails (count 1) and
            // "connect_finish_after_interstitial" then loads, true is reported; if both fail, the
            // second failure makes the count 2 and false is reported.
            errorCount.element += 1
            if (errorCount.element >= 2 && pendingFlag.element) {
                pendingFlag.element = false
                model.onVpnActionSuccess(actionId, false)
                scope.cancel()
            }
        }

        InterstitialAds.controller.request("connect_finish_after_interstitial") { after ->
            if (!scope.isActive) return@request
            if (after) {
                if (pendingFlag.element) {
                    pendingFlag.element = false
                    AnalyticsTracker.trackAct("tem_int_load_after_suc")
                    model.onVpnActionSuccess(actionId, true)
                    scope.cancel()
                }
                return@request
            }

            errorCount.element += 1
            if (errorCount.element >= 2 && pendingFlag.element) {
                pendingFlag.element = false
                model.onVpnActionSuccess(actionId, false)
                scope.cancel()
            }
        }

        // Timeout counted after both requests are issued; an earlier success or double failure has
        // already cleared pendingFlag, so this branch then does nothing.
        delay(secondDelay)
        if (pendingFlag.element) {
            pendingFlag.element = false
            AnalyticsTracker.trackAct("tem_int_not_show_load")
            model.onVpnActionSuccess(actionId, false)
            scope.cancel()
        }
    }
}

/*
 * Runs the post-connect ad step, trying interstitial placements one after another. After
 * firstDelay it logs the start and shows two native placements. It then requests
 * "connect_finish_after_interstitial", falling back to "connect_finish_interstitial" and then
 * "connect_finish_3_interstitial" on each failure. A shared pendingFlag lets the first success or
 * the secondDelay timeout report to model.onVpnActionSuccess, and that report cancels the scope.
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

class LoadAdAsyncThreeCoroutine(
    private val model: ConnectModel,
    private val firstDelay: Long,
    private val actionId: Long,
    private val secondDelay: Long
) {
    suspend fun run(scope: CoroutineScope) {
        delay(firstDelay)

        AnalyticsTracker.trackAct("tem_int_request_start")
        // True until an outcome is reported; a Ref lets the nested callbacks and the timeout below
        // read and clear the same flag.
        val pendingFlag = Ref.BooleanRef().apply { element = true }

        if (FunConnectionConfig.loadSpeedUpOffer().switch == 1) {
            InterstitialAds.controller.record("speed_up_offer_reward")
        }
        NativeAds.show("connected_page_native")
        NativeAds.show("leave_app_native")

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

            // Reached only after the first placement failed, so each request waits on the previous
            // result.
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

                InterstitialAds.controller.request("connect_finish_3_interstitial") { three ->
                    if (!scope.isActive) return@request
                    if (three) {
                        if (pendingFlag.element) {
                            pendingFlag.element = false
                            AnalyticsTracker.trackAct("tem_int_load_after_3_suc")
                            model.onVpnActionSuccess(actionId, true)
                            scope.cancel()
                        }
                    } else {
                        if (pendingFlag.element) {
                            pendingFlag.element = true
                            model.onVpnActionSuccess(actionId, false)
                            scope.cancel()
                        }
                    }
                }
            }
        }

        // Overall timeout, counted once the request call returns: with secondDelay 3000, if no
        // placement has succeeded 3 s later, false is reported, so the whole chain must finish
        // inside that window.
        delay(secondDelay)
        if (pendingFlag.element) {
            pendingFlag.element = false
            AnalyticsTracker.trackAct("tem_int_not_show_load")
            model.onVpnActionSuccess(actionId, false)
            scope.cancel()
        }
    }
}

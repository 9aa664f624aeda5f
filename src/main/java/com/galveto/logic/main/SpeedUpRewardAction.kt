/*
 * When invoked, calls InterstitialAds.offers.showReward with the key "speed_up_offer_reward".
 */
package com.galveto.logic.main

import app.core.main.ad.InterstitialAdManager as InterstitialAds

object SpeedUpRewardAction : Function0<Unit> {
    override fun invoke() =
        InterstitialAds.offers.showReward("speed_up_offer_reward")
}

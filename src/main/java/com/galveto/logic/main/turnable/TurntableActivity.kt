package com.galveto.logic.main.turnable

import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.client.core.reward.turntable.RewardConfig
import app.client.core.reward.turntable.TurntableHelper
import app.core.main.ad.InterstitialAdManager
import com.free.vpn.library.base.BaseActivity
import com.galveto.logic.R
import java.util.Calendar
import kotlin.random.Random
import turntable.feature.TurntableFeature

/**
 * The lucky wheel: each spin wins one of [PRIZES] in coins, a limited number of times a day; the
 * coins buy VIP connections in [ProductActivity].
 */
class TurntableActivity : BaseActivity(R.layout.activity_turntable) {

    private val feature: TurntableHelper = TurntableFeature()
    private val config: RewardConfig by simpleLazy { feature.createRewardConfig() }
    private val prizeViews = mutableListOf<TextView>()

    override fun initViews() {
        setActionBar(R.string.turntable_title)
        feature.initialize()

        val layoutPrizes = findViewById<LinearLayout>(R.id.layoutPrizes)
        PRIZES.forEach { coins ->
            val view = layoutInflater.inflate(R.layout.item_turntable_prize, layoutPrizes, false) as TextView
            view.text = getString(R.string.turntable_prize, coins)
            layoutPrizes.addView(view)
            prizeViews.add(view)
        }

        findViewById<Button>(R.id.btnSpin).setOnClickListener { spin() }
        findViewById<Button>(R.id.btnShare).setOnClickListener { share() }
        findViewById<Button>(R.id.btnShop).setOnClickListener { feature.openProductShop(this, "turntable") }
    }

    override fun initData() {
        feature.preloadInterstitials()
    }

    override fun onResume() {
        super.onResume()
        // The shop may have spent coins and the day may have turned while the screen was away.
        showState()
    }

    private fun spin() {
        resetSpinsIfDue()
        if (config.spinCount >= config.dailySpinLimit) {
            toast(getString(R.string.turntable_no_spins))
            return
        }
        val index = Random.nextInt(PRIZES.size)
        val coins = PRIZES[index]
        val now = System.currentTimeMillis()
        config.spinCount = config.spinCount + 1
        config.lastSpinTime = now
        config.coins = config.coins + coins
        config.lastRewardTime = now
        prizeViews.forEachIndexed { i, view -> view.isSelected = i == index }
        showState()
        toast(getString(R.string.turntable_won, coins))

        if (feature.isInterstitialEnabled() && feature.hasInterstitialLoaded()) {
            AFTER_SPIN_INTERSTITIALS.firstOrNull { InterstitialAdManager.isLoaded(it) }
                ?.let { InterstitialAdManager.show(it) }
        }
    }

    private fun share() {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, feature.getShareText())
        startActivity(Intent.createChooser(intent, getString(R.string.turntable_share)))
    }

    // The spin count starts again at the first spin or visit after midnight.
    private fun resetSpinsIfDue() {
        val now = System.currentTimeMillis()
        if (now >= config.nextResetTime) {
            config.spinCount = 0
            config.nextResetTime = nextMidnight(now)
        }
    }

    private fun showState() {
        resetSpinsIfDue()
        findViewById<TextView>(R.id.textCoins).text = getString(R.string.turntable_coins, config.coins)
        val left = (config.dailySpinLimit - config.spinCount).coerceAtLeast(0)
        findViewById<TextView>(R.id.textSpinsLeft).text = getString(R.string.turntable_spins_left, left)
    }

    private fun nextMidnight(now: Long): Long {
        return Calendar.getInstance().apply {
            timeInMillis = now
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            add(Calendar.DAY_OF_MONTH, 1)
        }.timeInMillis
    }

    private companion object {
        val PRIZES = listOf(10, 20, 30, 50, 80, 100)

        // The connected placement first: TurntableFeature only preloads it while connected.
        val AFTER_SPIN_INTERSTITIALS = listOf("connected_after_spin_interstitial", "after_spin_interstitial")
    }
}

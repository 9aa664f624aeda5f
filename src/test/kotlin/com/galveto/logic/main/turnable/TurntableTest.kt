/*
 * Checks the lucky wheel and the coin shop against the stored coin balance. Coins are kept under
 * "coins" in the shared preferences named by TurntableRewardConfig's rewardKey, which stored reads
 * back, while premium uses are kept in AppPref. The wheel is reached from home's turntable button
 * and the shop from the server list's premium bar, each taken from the started intent through
 * Flow.next.
 */
package com.galveto.logic.main.turnable

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.core.view.children
import app.prefs.AppPref
import com.galveto.logic.AppRunner
import com.galveto.logic.R
import com.galveto.logic.main.Flow
import java.util.Calendar
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import turntable.feature.TurntableRewardConfig

@RunWith(RobolectricTestRunner::class)
class TurntableTest {
    /**
     * Tests set the coin balance and the reset time through this config, before a screen opens or
     * while it is open.
     */
    private val config = TurntableRewardConfig()

    /**
     * Gives -1 when nothing has been stored.
     */
    private fun stored() = RuntimeEnvironment.getApplication()
        .getSharedPreferences(config.rewardKey, Context.MODE_PRIVATE).getInt("coins", -1)

    @Before
    fun setUp() = Flow.reset()

    private fun wheel(): TurntableActivity {
        Flow.click(Flow.home(), R.id.btnTurntable)
        return Flow.next<TurntableActivity>().get()
    }

    @Test
    fun spinsAwardStoredCoinsUntilTheDaysSpinsAreUsed() {
        config.coins = 40
        val wheel = wheel()
        assertTrue(AppRunner.visibleTexts(wheel).containsAll(listOf("Coins: 40", "10 coins", "100 coins", "Spins left today: 5")))
        // held tracks the balance that the toasts add up to.
        var held = 40
        repeat(5) {
            Flow.click(wheel, R.id.btnSpin)
            // Each win toast reads "You won N coins"; N is added to held, which must match the
            // store at once.
            held += ShadowToast.getTextOfLatestToast().removePrefix("You won ").removeSuffix(" coins").toInt()
            assertEquals(held, stored())
        }
        assertEquals(listOf("Coins: $held", "Spins left today: 0"), listOf(Flow.text(wheel, R.id.textCoins), Flow.text(wheel, R.id.textSpinsLeft)))
        // A sixth spin is refused and changes nothing.
        Flow.click(wheel, R.id.btnSpin)
        assertEquals("No spins left today. Come back tomorrow!", ShadowToast.getTextOfLatestToast())
        assertEquals(held, stored())
        // The count starts again at the coming local midnight (a day may have 25 h). The app reads
        // the real clock, so the test lets that time come by setting it to now.
        val next = config.nextResetTime
        assertTrue(next - System.currentTimeMillis() in 1..25 * 3_600_000L)
        // The reset time's hour × 60 + minute must be 0, that is 00:00 local.
        assertEquals(0, Calendar.getInstance().apply { timeInMillis = next }.let { it[Calendar.HOUR_OF_DAY] * 60 + it[Calendar.MINUTE] })
        // Moving the reset to now lets the next spin start a new day.
        config.nextResetTime = System.currentTimeMillis()
        Flow.click(wheel, R.id.btnSpin)
        // That spin pays out and leaves 4 of 5 spins.
        assertTrue(stored() > held)
        assertEquals("Spins left today: 4", Flow.text(wheel, R.id.textSpinsLeft))
    }

    @Test
    fun shopRedeemsAffordableProductsIntoVipConnectionsTheListShows() {
        // 300 coins cover the x 3 product at 280 but leave too few for x 1 at 100.
        config.coins = 300
        val list = Flow.openList(Flow.home())
        Flow.click(list, R.id.layoutPremiumBar)
        val shop = Flow.next<ProductActivity>().get()
        assertTrue(AppRunner.visibleTexts(shop).containsAll(listOf("Coins: 300", "VIP Connection x 1", "100 coins", "VIP Connection x 3", "280 coins", "VIP Connection x 5", "450 coins")))
        // Finds the product row by its name and clicks its redeem button; first throws if no row
        // has that name.
        fun redeem(name: String) = Flow.click(shop.findViewById<ViewGroup>(R.id.layoutProducts).children
            .first { Flow.text(it, R.id.textName) == name }.findViewById(R.id.btnRedeem))
        redeem("VIP Connection x 3")
        // 300 − 280 = 20 coins remain, and uses go from 1 to 4.
        assertEquals(listOf(20, 4, "Coins: 20"), listOf(stored(), AppPref.premiumUseTime, Flow.text(shop, R.id.textCoins)))
        redeem("VIP Connection x 1")
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(20, 4), listOf(stored(), AppPref.premiumUseTime))
        // The list behind the shop shows the new count of 4.
        assertEquals("4", Flow.text(list, R.id.textVipTime))
    }

    @Test
    fun shareSendsTheShareTextToTheSystemSheet() {
        Flow.click(wheel(), R.id.btnShare)
        val chooser = Flow.started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The send intent sits inside the chooser as EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Hey buddy, do me a favor and install Example VPN."))
    }
}

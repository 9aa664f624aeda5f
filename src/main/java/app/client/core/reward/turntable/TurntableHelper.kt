package app.client.core.reward.turntable

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import app.client.core.base.ui.list.product.ProductListProvider
import app.client.core.reward.turntable.product.TurntableProduct

/**
 * What an app plugs into the turntable (the wheel and its coin shop): the products coins buy,
 * the share text, the ads around spins and where its reward state is kept.
 */
interface TurntableHelper {

    /** Called once when a turntable screen starts; the shared library needs no setup. */
    fun initialize() {
    }

    /**
     * Also the shop's list unless getProductListProvider is overridden. The default provider calls
     * this again on each request.
     */
    fun getProducts(): List<TurntableProduct>

    fun getShareText(): String

    fun preloadInterstitials()

    /** Returns true when the app handled [event] itself; by default nothing is handled. */
    fun onFragmentEvent(fragment: Fragment, event: Int): Boolean = false

    fun hasInterstitialLoaded(): Boolean

    /** Lets the app restyle a turntable view; by default it is used as it is. */
    fun decorateView(src: View): View = src

    fun openProductShop(activity: Activity, from: String)

    fun redeemProduct(all: List<TurntableProduct>, product: TurntableProduct, callback: (List<TurntableProduct>) -> Unit)

    fun finishTurntablePage(fragment: Fragment)

    fun openTurntable(activity: Activity, from: String)

    fun finishProductPage(fragment: Fragment)

    fun isInterstitialEnabled(): Boolean

    /** The shop lists the app's own products unless the app supplies another list. */
    fun getProductListProvider(): ProductListProvider = ProductListProvider { getProducts() }

    /**
     * With RewardConfigDefaults, state follows the reward key, so configs sharing a key share
     * coins and spins.
     */
    fun createRewardConfig(): RewardConfig
}

/*
 * Checks that redeeming each wheel product raises AppPref's premium uses by the number its name
 * ends with.
 */
package turntable.feature

import app.client.core.reward.turntable.product.TurntableProduct
import app.prefs.AppPref
import com.galveto.logic.main.Flow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TurntableFeatureTest {
    @Test
    fun eachProductAddsTheConnectionsItsNameSaysAndAnUnknownOneNone() {
        Flow.reset()
        val feature = TurntableFeature()
        val products = feature.getProducts()
        // The extra product built here names 0 connections, so redeeming it must add none.
        for (product in products + TurntableProduct("vip_connection_x2", 0, "VIP Connection x 0", 1)) {
            val before = AppPref.premiumUseTime
            feature.redeemProduct(products, product) {}
            assertEquals(product.name.substringAfterLast(' ').toInt(), AppPref.premiumUseTime - before)
        }
    }
}

package app.client.core.base.ui.list.product

import app.client.core.reward.turntable.product.TurntableProduct

/** Supplies the products a shop screen lists. */
fun interface ProductListProvider {
    /**
     * A fun interface, so a lambda can stand for the whole provider.
     */
    fun getProducts(): List<TurntableProduct>
}

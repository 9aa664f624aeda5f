package com.galveto.logic.main.turnable

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.client.core.reward.turntable.RewardConfig
import app.client.core.reward.turntable.TurntableHelper
import app.client.core.reward.turntable.product.TurntableProduct
import com.free.vpn.library.base.BaseActivity
import com.galveto.logic.R
import turntable.feature.TurntableFeature

/** The coin shop: turntable coins buy the products (VIP connections). */
class ProductActivity : BaseActivity(R.layout.activity_product) {

    private val feature: TurntableHelper = TurntableFeature()
    private val config: RewardConfig by simpleLazy { feature.createRewardConfig() }

    override fun initViews() {
        setActionBar(R.string.product_title)
        showProducts(feature.getProductListProvider().getProducts())
    }

    override fun onResume() {
        super.onResume()
        // Coins won on the wheel meanwhile show up on return.
        showCoins()
    }

    private fun showProducts(products: List<TurntableProduct>) {
        val layoutProducts = findViewById<LinearLayout>(R.id.layoutProducts)
        layoutProducts.removeAllViews()
        products.forEach { product ->
            val row = layoutInflater.inflate(R.layout.item_product, layoutProducts, false)
            row.findViewById<ImageView>(R.id.imageIcon).setImageResource(product.iconRes)
            row.findViewById<TextView>(R.id.textName).text = product.name
            row.findViewById<TextView>(R.id.textPrice).text = getString(R.string.product_price, product.price)
            row.findViewById<Button>(R.id.btnRedeem).setOnClickListener { redeem(products, product) }
            layoutProducts.addView(row)
        }
    }

    private fun redeem(all: List<TurntableProduct>, product: TurntableProduct) {
        if (config.coins < product.price) {
            toast(getString(R.string.product_not_enough_coins))
            return
        }
        config.coins = config.coins - product.price
        feature.redeemProduct(all, product) { showProducts(it) }
        showCoins()
        toast(getString(R.string.product_redeemed, product.name))
    }

    private fun showCoins() {
        findViewById<TextView>(R.id.textCoins).text = getString(R.string.turntable_coins, config.coins)
    }
}

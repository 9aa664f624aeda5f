package app.client.core.reward.turntable.product

import androidx.annotation.DrawableRes

/** A shop item bought with turntable coins; [price] is in coins. */
class TurntableProduct(val id: String, @DrawableRes val iconRes: Int, val name: String, val price: Int)

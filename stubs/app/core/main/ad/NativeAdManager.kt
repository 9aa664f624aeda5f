/*
 * Stand-in for the ad service's native ads. No ad network is reachable here: nothing is ever
 * loaded or cached, and every fetch answers at once without an ad.
 */
package app.core.main.ad

import android.util.Log

object NativeAdManager {

    private const val TAG = "ads"

    /** Answers (false, null): no ad. */
    fun fetchAd(name: String, callback: (Boolean, Any?) -> Unit) {
        Log.d(TAG, "fetchAd $name: no ad")
        callback(false, null)
    }

    fun getCachedAd(name: String): Any? = null

    fun preloadAd(name: String, callback: ((Boolean) -> Unit)? = null) {
        Log.d(TAG, "preloadAd $name: no ad")
        callback?.invoke(false)
    }

    fun show(name: String) {
        Log.d(TAG, "show $name: no ad")
    }

    /** Answers (collapse = true, ad = null): the ad card stays folded and empty. */
    fun load(name: String, callback: (collapse: Boolean, ad: Any?) -> Unit) {
        Log.d(TAG, "load $name: no ad")
        callback(true, null)
    }
}

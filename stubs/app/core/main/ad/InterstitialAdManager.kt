/*
 * Stand-in for the ad service's interstitial and reward ads. No ad network is reachable here:
 * nothing is ever loaded or cached, every show fails and every request answers false at once.
 * Requests are only written to the log, so a run shows which slots the app asked for.
 */
package app.core.main.ad

import android.app.Activity
import android.util.Log

object InterstitialAdManager {

    private const val TAG = "ads"

    /** The slot-by-slot request side used by the connect-ad loaders. */
    val controller = Controller()

    /** The reward offers. */
    val offers = Offers()

    fun isAdReady(name: String): Boolean = false

    fun hasCache(name: String): Boolean = false

    fun isLoaded(name: String): Boolean = false

    /** With no ad to show, [onReward] is never called. */
    fun showRewardAd(activity: Activity, name: String, onReward: () -> Unit) {
        Log.d(TAG, "showRewardAd $name: no ad")
    }

    fun requestShow(name: String) {
        Log.d(TAG, "requestShow $name: no ad")
    }

    /** Answers whether an ad showed: never, so [onClose] is never called. */
    fun show(name: String, onClose: () -> Unit = {}): Boolean {
        Log.d(TAG, "show $name: no ad")
        return false
    }

    fun loadAd(name: String) = load(name)

    fun load(name: String) {
        Log.d(TAG, "load $name: no ad")
    }

    fun preload(name: String) = load(name)

    fun preload(names: List<String>) = names.forEach { load(it) }

    fun cancel(name: String) {
        Log.d(TAG, "cancel $name")
    }

    class Controller internal constructor() {
        /** Answers false at once: no ad could be had for [name]. */
        fun request(name: String, callback: (Boolean) -> Unit) {
            Log.d(TAG, "request $name: no ad")
            callback(false)
        }

        fun record(name: String) {
            Log.d(TAG, "record $name")
        }
    }

    class Offers internal constructor() {
        fun showReward(name: String) {
            Log.d(TAG, "showReward $name: no ad")
        }
    }
}

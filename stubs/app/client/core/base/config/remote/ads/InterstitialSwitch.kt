/*
 * Stand-in for the ad service's remote on/off switch per interstitial slot. No switch is ever
 * received here, so every slot answers the caller's default.
 */
package app.client.core.base.config.remote.ads

object InterstitialSwitch {

    @JvmStatic
    fun isEnabledOrDefault(name: String, default: Boolean): Boolean = default
}

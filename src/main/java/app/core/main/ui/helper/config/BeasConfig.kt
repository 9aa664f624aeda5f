package app.core.main.ui.helper.config

import app.core.common.base.support.RemoteConfig

/** Remote settings of the home screen. */
object BeasConfig : RemoteConfig("beas") {

    /**
     * Units are in the names: seconds, seconds, minutes, launches. The getters pass them on
     * unconverted, and each read goes to the remote cache.
     */
    private val nativeRefreshSeconds: Int by intConfig("native_refresh_interval", 30)
    private val clickGuideSeconds: Int by intConfig("click_guide_delay", 3)
    private val updateDialogMinutes: Int by intConfig("update_dialog_interval", 60)
    private val turntableGuideLaunches: Int by intConfig("turntable_guide_launch_count", 3)
    /**
     * Empty by default, so the app is never blocked unless the remote config sets a message.
     */
    private val blockMessage: String by stringConfig("block_dialog_message", "")
    private val speedTestFileUrl: String by stringConfig("speed_test_url", "http://localhost:8080/speedtest.bin")

    /** Seconds between two refreshes of the connected native ad. */
    fun getNativeRefreshInterval(): Int = nativeRefreshSeconds

    /** Seconds before the finger guide points at the connect button. */
    fun getClickGuideDelay(): Int = clickGuideSeconds

    /** Minutes that must pass between two update dialogs. */
    fun getUpdateDialogInterval(): Int = updateDialogMinutes

    /** Launches needed before the turntable guide shows. */
    fun getTurntableGuideLaunchCount(): Int = turntableGuideLaunches

    /** A non-empty message blocks the app with a dialog showing it. */
    fun getBlockDialogMessage(): String = blockMessage

    /** The file that the speed test downloads. */
    fun getSpeedTestUrl(): String = speedTestFileUrl
}

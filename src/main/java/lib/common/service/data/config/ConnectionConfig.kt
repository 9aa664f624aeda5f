package lib.common.service.data.config

import app.core.common.base.support.RemoteConfig
import java.util.concurrent.atomic.AtomicBoolean

/** Remote settings of the splash screens. */
object ConnectionConfig : RemoteConfig("connection") {

    /**
     * Both values are milliseconds: 2000 for a cold start, 3000 when the user comes back.
     */
    private val splashDelayValue: Int by intConfig("splash_delay", 2000)
    private val backSplashDelayValue: Int by intConfig("back_splash_delay", 3000)

    /** Raised by the SetFlagTrue actions; nothing lowers it. */
    val flags = AtomicBoolean(false)

    /** Milliseconds the cold-start splash stays. */
    fun splashDelay(): Int = splashDelayValue

    /** Milliseconds the splash stays when the user comes back to the app. */
    fun backSplashDelay(): Int = backSplashDelayValue
}

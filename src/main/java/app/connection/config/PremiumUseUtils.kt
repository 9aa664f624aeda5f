/*
 * Keeps a premium-use count in AppPref, mirrors each change into premiumTimeData and reports it
 * through PageTracker. consume and add store the new count before posting it, so hasPremium reads
 * the stored value, not the LiveData.
 */
package app.connection.config

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData

import app.prefs.AppPref
import core.common.utils.log.api.Logger
import tracking.events.PageTracker

object PremiumUseUtils: Logger {

    /**
     * Emits the stored count when first observed; later values reach observers only through
     * postValue after the cast in consume or add succeeds.
     */
    val premiumTimeData: LiveData<Int> = liveData {
        val useTime = AppPref.premiumUseTime
        emit(useTime)
    }

    fun hasPremium(): Boolean {
        return AppPref.premiumUseTime > 0
    }

    fun consume() {
        // There is no lower bound: from 0 the stored count becomes -1, and hasPremium stays false
        // until add raises it above 0.
        val useTime = AppPref.premiumUseTime - 1
        AppPref.premiumUseTime = useTime
        (premiumTimeData as? MutableLiveData)?.postValue(useTime)
        PageTracker.trackPageAction("vip_connection_change", "", "act" to "used", "result" to useTime.toString())
    }

    fun add(value: Int) {
        // Zero skips both the write and the tracking event; a negative value subtracts.
        if (value == 0) return
        val useTime = AppPref.premiumUseTime + value
        AppPref.premiumUseTime = useTime
        (premiumTimeData as? MutableLiveData)?.postValue(useTime)
        PageTracker.trackPageAction("vip_connection_change", "", "act" to "add", "result" to useTime.toString())
    }

    override fun getTAG(): String {
        return "premium-use"
    }

}

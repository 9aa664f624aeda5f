package app.core.main.ui.helper.prefs

import android.content.SharedPreferences
import app.base.prefs.BetterPrefs
import com.galveto.logic.VpnApplication

/** Preferences of the connected-ad flow. */
object SPutil : BetterPrefs {

    /**
     * Mode 0 is Context.MODE_PRIVATE. The file opens lazily on first use, which must come after
     * VpnApplication.onCreate has set instance.
     */
    override val preferences: SharedPreferences by lazy {
        VpnApplication.instance.getSharedPreferences("sp_util", 0)
    }

    /** -1: none stored, the remote bucket decides; 1: the three-slot loader. */
    private var storedConnectedAdType by intPref("key_connected_ad_type", -1)

    /** Whether the connected ad has shown; cleared before each attempt to show it. */
    private var connectedAdShown by boolPref("key_connected_ad_flag", false)

    fun getConnectedAdType(): Int = storedConnectedAdType

    fun setConnectedAdFlag(shown: Boolean) {
        connectedAdShown = shown
    }
}

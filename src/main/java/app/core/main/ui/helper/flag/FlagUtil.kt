/*
 * Maps a server's country abbreviation to a flag drawable found by resource name, falling back to
 * the default flag.
 */
package app.core.main.ui.helper.flag

import com.galveto.logic.R
import com.galveto.logic.VpnApplication
import com.miderex.sdk.exposed.model.Server

object FlagUtil {

    /** The drawable `flag_<abbreviation>` of the server's country, or the default flag. */
    fun getFlagResId(server: Server): Int {
        // Trimmed and lowercased, so " US " looks up flag_us.
        val abbreviation = server.abbreviation?.trim()?.lowercase()
        if (abbreviation.isNullOrEmpty()) return R.drawable.flag_default
        val resources = VpnApplication.instance.resources
        // Searched in the default flag's package; getIdentifier returns 0 when no such drawable
        // exists.
        val id = resources.getIdentifier(
            "flag_$abbreviation", "drawable", resources.getResourcePackageName(R.drawable.flag_default)
        )
        return if (id != 0) id else R.drawable.flag_default
    }
}

package core.vpn.util.time.ext

import java.util.Calendar

/** True when this epoch-millis time falls on the current day of the device's time zone. */
fun Long.isToday(): Boolean {
    val then = Calendar.getInstance().apply { timeInMillis = this@isToday }
    val now = Calendar.getInstance()
    // Both year and day of year must match. Day of year alone would also match the same date a
    // year apart.
    return then.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
            then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
}

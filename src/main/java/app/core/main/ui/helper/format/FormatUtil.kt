package app.core.main.ui.helper.format

import java.util.Locale

/** The app's one formatter for byte counts, speeds and durations. */
object FormatUtil {

    private val units = arrayOf("B", "KB", "MB", "GB", "TB")

    /** 1536 -> "1.5 KB": plain bytes below 1 KB, else one decimal in steps of 1024. */
    fun formatBytes(bytes: Long): String {
        // Negative counts print as "0 B".
        if (bytes < 1024) return "${maxOf(bytes, 0L)} ${units[0]}"
        var value = bytes.toDouble()
        var unit = 0
        // 1023.95 rather than 1024, so a value that would round to "1024.0" moves up a unit.
        while (value >= 1023.95 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        // Locale.US keeps the decimal point a dot in every locale.
        return String.format(Locale.US, "%.1f %s", value, units[unit])
    }

    /** 1536 -> "1.5 KB/s". */
    fun formatSpeed(bytesPerSecond: Long): String = formatBytes(bytesPerSecond) + "/s"

    /** 3723000 -> "01:02:03"; hours go past 24 rather than wrapping. */
    fun formatDuration(millis: Long): String {
        // Negatives count as 0 and partial seconds are dropped, so 1999 -> "00:00:01".
        val seconds = maxOf(millis, 0L) / 1000
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }
}

package app.core.base.common.util

/** Something that names itself in the log with [TAG]. */
interface Logger {
    /**
     * Each implementer supplies its own tag.
     */
    val TAG: String
}

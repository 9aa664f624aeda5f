/*
 * Stand-in for the remote config service's local cache. There is no config server here: the
 * store is empty, so every config falls back to its coded default, until setParams fills it
 * (tests and manual runs use that).
 */
package app.core.sdk

object RemoteConfigCacheUtil {

    @Volatile
    private var params: Map<String, String> = emptyMap()

    fun getParams(): Map<String, String> = params

    /** Replaces the whole store; an empty map brings every config back to its default. */
    fun setParams(map: Map<String, String>) {
        params = HashMap(map)
    }
}

package app.core.common.base.support

import app.core.sdk.RemoteConfigCacheUtil
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Base of the remote configs. Each value is read from the remote config cache on every access
 * (so a refreshed cache is seen at once) and falls back to its default when the key is missing
 * or its value does not parse. [name] names the config group; keys are looked up as they are.
 */
abstract class RemoteConfig(val name: String) {

    fun intConfig(key: String, default: Int): ReadOnlyProperty<Any?, Int> =
        ConfigValue(key, default) { it.trim().toIntOrNull() }

    fun stringConfig(key: String, default: String): ReadOnlyProperty<Any?, String> =
        ConfigValue(key, default) { it }

    private class ConfigValue<T>(
        private val key: String,
        private val default: T,
        private val parse: (String) -> T?
    ) : ReadOnlyProperty<Any?, T> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): T =
            RemoteConfigCacheUtil.getParams()[key]?.let(parse) ?: default
    }
}

package app.base.prefs

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Preference-backed properties: `var x by intPref("key", 0)` reads [preferences] on every get and
 * writes on every set.
 */
interface BetterPrefs {

    /**
     * Every property an implementer declares reads and writes this one file.
     */
    val preferences: SharedPreferences

    /**
     * apply() updates memory at once and writes the file in the background, so the next get
     * already sees a set.
     */
    fun boolPref(key: String, default: Boolean): ReadWriteProperty<Any?, Boolean> =
        Pref({ preferences.getBoolean(key, default) }, { preferences.edit().putBoolean(key, it).apply() })

    fun intPref(key: String, default: Int): ReadWriteProperty<Any?, Int> =
        Pref({ preferences.getInt(key, default) }, { preferences.edit().putInt(key, it).apply() })

    fun longPref(key: String, default: Long = 0L): ReadWriteProperty<Any?, Long> =
        Pref({ preferences.getLong(key, default) }, { preferences.edit().putLong(key, it).apply() })

    /**
     * The ?: turns a null from getString into default, so the property stays non-null.
     */
    fun stringPref(key: String, default: String = ""): ReadWriteProperty<Any?, String> =
        Pref({ preferences.getString(key, default) ?: default }, { preferences.edit().putString(key, it).apply() })

    /** The set read is a copy: the one SharedPreferences hands out must not be changed. */
    fun stringSetPref(key: String): ReadWriteProperty<Any?, Set<String>> =
        Pref({ preferences.getStringSet(key, null)?.toSet() ?: emptySet() },
            { preferences.edit().putStringSet(key, HashSet(it)).apply() })
}

/**
 * Caches nothing: each get calls read and each set calls write.
 */
private class Pref<T>(private val read: () -> T, private val write: (T) -> Unit) : ReadWriteProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = read()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = write(value)
}

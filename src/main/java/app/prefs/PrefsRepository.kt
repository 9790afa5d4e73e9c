package app.prefs

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * The SDK's preferences: the app's default SharedPreferences, where IAB TCF readers look for the
 * IABTCF_ keys.
 */
class PrefsRepository(context: Context) {
    @JvmField
    @Suppress("DEPRECATION")
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Stores [value] under [key]. [type] names the value's kind as the callers know it
     * (Boolean.Companion, Int.Companion, String.Companion); a value is stored by what it is, so a
     * key that is written as an Int or as "" keeps either.
     */
    fun put(key: String, value: Any, @Suppress("UNUSED_PARAMETER") type: Any) {
        val editor = preferences.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    /** The stored consent cookies by name; a cookie never stored maps to null. */
    fun getStoredConsent(): Map<String, String?> =
        COOKIE_KEYS.associateWith { preferences.getString(it, null) }

    private companion object {
        val COOKIE_KEYS = listOf("axeptio_cookies", "axeptio_all_vendors", "axeptio_authorized_vendors")
    }
}

/*
 * Stores a multi-select preference's choices as one int bit mask in AppPreferences instead of a
 * string set. Saving ORs the chosen entry values into flags and refreshes the summary; reading
 * tests each entry value against the mask to rebuild the set.
 */
package com.dranelio.ios15.preferences

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.preference.MultiSelectListPreference
import com.dranelio.ios15.AppUtils
import java.util.HashSet

/**
 * Multi-select preference whose selected entry values are stored as a single
 * int bit mask (each entry value is a flag) instead of a string set.
 */
class BitSetPreference (context: Context, attrs: AttributeSet) : MultiSelectListPreference(context, attrs) {

    private val preferences: AppPreferences = AppUtils.getPreferences(context)
    /**
     * Default mask returned by flags when reading the key.
     */
    private val maxFlags = 1073741823
    var flags: Int
        get() = preferences.getIntWithDefault(key, maxFlags)
        set(flags) {
            preferences.setIntPref(key, flags, false)
        }

    fun updateSummary() {
        val currentFlags = flags
        val values = entryValues
        var i = 0
        val selectedValues: MutableSet<String> = HashSet()
        for (value in values) {
            // Each entry value must parse as an int, or toInt throws; for example, value 4 with
            // flags 6 gives 4, so that entry counts as selected.
            if ((value as String).toInt() and currentFlags != 0) {
                // The index i picks the matching label, so entries and entryValues must line up.
                selectedValues.add(entries[i] as String)
            }
            i++
        }
        if (selectedValues.isNotEmpty()) {
            setSummary(TextUtils.join(", ", selectedValues))
        } else {
            setSummary(com.senju.ios.iphone.ilauncher.R.string.none)
        }
    }

    override fun persistStringSet(values: Set<String>?): Boolean {
        // A null set writes nothing and reports failure.
        values ?: return false
        var newFlags = 0
        for (value in values) {
            // For example, {"1","4"} becomes 5.
            newFlags = newFlags or value.toInt()
        }
        flags = newFlags
        updateSummary()
        return true
    }

    override fun getPersistedStringSet(defaultReturnValue: Set<String>?): Set<String> {
        val currentFlags = flags

        val selectedValues: MutableSet<String> = HashSet()
        // Returns the entry values, not labels, and never uses defaultReturnValue.
        for (value in entryValues) {
            if ((value as String).toInt() and currentFlags != 0) {
                selectedValues.add(value)
            }
        }
        return selectedValues
    }

}

package com.dranelio.ios15.preferences

import android.content.Context

object PreferenceProviderHolder {

    private var provider: IPreferenceProvider? = null

    fun setProvider(flags: IPreferenceProvider) {
        this.provider = flags
    }

    /** Returns the overriding provider if one was set, otherwise a new default one. */
    fun getPreferences(context: Context): IPreferenceProvider {
        // Without an override, each call builds a new PreferenceSetup; nothing is cached.
        return provider ?: PreferenceSetup(context)
    }
}

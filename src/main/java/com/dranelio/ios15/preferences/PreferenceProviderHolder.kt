package com.dranelio.ios15.preferences

import android.content.Context

object PreferenceProviderHolder {

    private var provider: AppPreferences? = null

    fun setProvider(provider: AppPreferences) {
        this.provider = provider
    }

    /** The provider App set at start, for callers with no Context at hand; null before that. */
    fun getProvider(): AppPreferences? = provider

    /** Returns the overriding provider if one was set, otherwise a new default one. */
    fun getPreferences(context: Context): AppPreferences {
        // Without an override, each call builds a new PreferenceSetup; nothing is cached.
        return provider ?: PreferenceSetup(context)
    }
}

/*
 * Thin reads over the app preferences, which are fetched through AppUtils when a Provider creates
 * a DataStore. Each Provider call builds a new instance, so nothing is cached between calls.
 */
package store;

import android.content.Context;

import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.preferences.AppPreferences;

/**
 * Sizes and colours that follow the appearance settings, read from the preferences.
 */
public class DataStore {
    private final AppPreferences preferences;

    private DataStore(Context context) {
        preferences = AppUtils.getPreferences(context);
    }

    /** A size scaled by the icon scale of the desktop settings. */
    public int getScaledSize(int size) {
        // Example: size 48 with an icon scale of 1.25 gives 60. Math.round rounds halves up.
        return Math.round(size * preferences.getIconScale());
    }

    /** The stored search text colour; 0 when none is stored. */
    public int getSearchTextColor() {
        return preferences.getIntWithDefault("search_text_color", 0);
    }

    /** The all-apps column count (AppPreferences.setColumnCount), 4 when none is stored. */
    public int getColumnCount(int gridSize) {
        return preferences.getIntWithDefault("column_count", 4);
    }

    /** Hands out the DataStore of a context (AppUtils.getDataStoreProvider()). */
    public static final class Provider {
        public DataStore getDataStore(Context context) {
            return new DataStore(context);
        }
    }
}

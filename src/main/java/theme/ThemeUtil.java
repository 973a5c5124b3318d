/*
 * Picks one of two AppCompat NoActionBar themes from the stored dark-mode flag, then applies it to
 * an activity or wraps a context with it. Every path goes through isDarkMode, so the flag is read
 * anew on each call, and the light theme is used when there is no preference provider.
 */
package theme;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;

import com.dranelio.ios15.preferences.AppPreferences;
import com.dranelio.ios15.preferences.PreferenceProviderHolder;

/**
 * The app's light or dark look, as the theme settings screen sets it (AppPreferences.isDarkMode).
 */
public final class ThemeUtil {
    private ThemeUtil() {
    }

    public static final class DarkModeHelper {
        private DarkModeHelper() {
        }

        public static boolean isDarkMode() {
            AppPreferences preferences = PreferenceProviderHolder.INSTANCE.getProvider();
            // With no provider yet, the answer is light mode rather than a failure.
            return preferences != null && preferences.isDarkMode();
        }

        /** part names the asking part of the UI (2 the left-page widgets, 4 the lists); one setting serves them all. */
        public static boolean isDarkMode(int part) {
            return isDarkMode();
        }

        /** The context with the light or dark app theme laid over it, for inflating views. */
        public static Context getThemedContext(Context context, int part) {
            // The part argument has no effect here, so every caller gets the same theme for the
            // current flag.
            return new ContextThemeWrapper(context, themeRes());
        }

        /** Sets the light or dark theme on an activity; call before setContentView. */
        public static void applyTheme(Activity activity) {
            activity.setTheme(themeRes());
        }

        private static int themeRes() {
            return isDarkMode() ? androidx.appcompat.R.style.Theme_AppCompat_NoActionBar
                    : androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar;
        }
    }
}

/*
 * Filters a fixed list of apps by a typed query, matching it at word-start positions in each app
 * title with a locale collator. Matching is tried on the raw strings first, then with diacritics
 * stripped from both. search(query, callback) runs on the calling thread, and the results are
 * posted to the main looper through handler. cancel(true) drops posts that have not yet run. The
 * static loadAllApps builds the app list from every user profile, with titles and icons taken from
 * the shared icon cache.
 */
package com.dranelio.ios15.applibrary.search;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;

import com.dranelio.ios15.AppInfo;
import com.dranelio.ios15.IconCache;
import com.dranelio.ios15.LauncherAppState;
import com.dranelio.ios15.compat.LauncherActivityInfoCompat;
import com.dranelio.ios15.compat.LauncherAppsCompat;
import com.dranelio.ios15.compat.UserManagerCompat;

import java.text.Collator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AppSearcher implements SearchTask {

    /**
     * Matches Unicode combining marks, which NFKD decomposition splits off from their base
     * letters.
     */
    private static final Pattern DIACRITICS_PATTERN = Pattern.compile("\\p{M}");
    private final Context context;
    private final List<AppInfo> apps;
    protected final Handler handler;

    public AppSearcher(Context context, List<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
        // Bound to the main looper so callbacks run on the UI thread whichever thread ran the
        // search.
        handler = new Handler(Looper.getMainLooper());
    }

    public static List<AppInfo> loadAllApps(Context context, List<AppInfo> listApps) {
        List<AppInfo> result = new ArrayList<>();
        IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        UserManagerCompat userManagerCompat = UserManagerCompat.getInstance(context);
        for (UserHandle user: userManagerCompat.getUserProfiles()) {
            // The component list is reset for each profile, so a component seen under two profiles
            // yields two entries, while repeats within one profile are skipped.
            List<ComponentName> components = new ArrayList<>();
            for (LauncherActivityInfoCompat info: LauncherAppsCompat.getInstance(context).getActivityList(null, user)) {
                if (!components.contains(info.getComponentName())) {
                    components.add(info.getComponentName());
                    AppInfo item = new AppInfo(context, info, user, iconCache);
                    iconCache.getTitleAndIcon(item, info, false);

                    result.add(item);
                }
            }
        }
        return result;
    }

    private ArrayList<AppInfo> search(String query) {
        query = query.toLowerCase();
        ArrayList<AppInfo> result = new ArrayList<>();
        // Collator.getInstance uses the default locale, so a new matcher per search follows locale
        // changes.
        AppSearcher.CollatorMatcher matcher = AppSearcher.CollatorMatcher.create();
        for (AppInfo app: apps) {
            if (matches(app, query, matcher)) {
                result.add(app);
            }
        }
        return result;
    }

    /**
     * Compares at primary strength, so differences in case and accents do not count.
     */
    public static class CollatorMatcher {
        private final Collator collator;

        CollatorMatcher() {
            // Primary strength ignores case.
            collator = Collator.getInstance();
            collator.setStrength(Collator.PRIMARY);

            // Decomposition mode that lets diacritics be ignored.
            collator.setDecomposition(Collator.CANONICAL_DECOMPOSITION);
        }

        public static CollatorMatcher create() {
            return new CollatorMatcher();
        }

        public boolean matches(String currentQuery, String str) {
            int result = collator.compare(currentQuery, str);
            // A zero result is a full match, for example "cafe" against "Café". Only a result of
            // exactly -1 falls through to the prefix test.
            if (result != -1) {
                return result == 0;
            }
            // Prefix match: the query followed by the highest character must not sort before the candidate.
            result = collator.compare(currentQuery + '\uFFFF', str);
            return result > -1;
        }
    }

    /** Whether a match may start at a character of the given type. */
    private static boolean isWordBoundary(int currentType, int previousType, int nextType) {
        // matchesInternal passes 0 (UNASSIGNED) as the previous type at offset 0, so the first
        // character always qualifies.
        switch (previousType) {
            case Character.UNASSIGNED:
            case Character.SPACE_SEPARATOR:
            case Character.LINE_SEPARATOR:
            case Character.PARAGRAPH_SEPARATOR:
                return true;
            default:
                switch (currentType) {
                    case Character.UPPERCASE_LETTER:
                        // In "ABc", 'B' follows an uppercase letter and precedes a lowercase one,
                        // so it gives false. In "ABC", 'B' gives true because the next character
                        // is uppercase.
                        return nextType == Character.UPPERCASE_LETTER
                                || previousType != Character.UPPERCASE_LETTER;
                    case Character.LOWERCASE_LETTER:
                        // Types UPPERCASE_LETTER through OTHER_LETTER cover every letter category.
                        // So "book" cannot match inside "Facebook", because that 'b' follows 'e'.
                        return !(previousType >= Character.UPPERCASE_LETTER
                                && previousType <= Character.OTHER_LETTER);
                    case Character.TITLECASE_LETTER:
                        return previousType != Character.UPPERCASE_LETTER;
                    case Character.DECIMAL_DIGIT_NUMBER:
                    case Character.LETTER_NUMBER:
                    case Character.OTHER_NUMBER:
                        // A digit starts a word only after a non-number, so in "Win12" the '1'
                        // qualifies and the '2' does not.
                        return previousType != Character.DECIMAL_DIGIT_NUMBER
                                && previousType != Character.LETTER_NUMBER
                                && previousType != Character.OTHER_NUMBER;
                    case Character.DASH_PUNCTUATION:
                    case Character.OTHER_PUNCTUATION:
                    case Character.MATH_SYMBOL:
                    case Character.CURRENCY_SYMBOL:
                        return true;
                    default:
                        return false;
                }
        }
    }

    public static boolean matches(AppInfo app, String query, AppSearcher.CollatorMatcher matcher) {
        // The diacritic-stripped pass runs only when the raw pass fails.
        return matchesInternal(app, query, matcher, false) || matchesInternal(app, query, matcher, true);
    }

    private static boolean matchesInternal(AppInfo app, String query, AppSearcher.CollatorMatcher matcher, boolean ignoreDiacritics) {
        String name = app.title.toString();
        if (ignoreDiacritics) {
            name = stripDiacritics(name);
            // Both strings are stripped, so the length checks below use the decomposed lengths,
            // which NFKD can change (for example, a ligature expands to two letters).
            query = stripDiacritics(query);
        }
        int nameLength = name.length();
        int queryLength = query.length();
        // An empty query, or one longer than the title, never matches.
        if (nameLength < queryLength || queryLength <= 0) {
            return false;
        }
        int nextCharType = Character.getType(name.codePointAt(0));
        // This is the last start that leaves room for the query. For "Maps" (4) and "ap" (2),
        // offsets 0 to 2 are tried.
        int lastOfs = nameLength - queryLength;
        int curCharType = 0;
        for (int ofs = 0; ofs <= lastOfs; ofs++) {
            int prevCharType = curCharType;
            // nextCharType holds the lookahead, the type of the character at ofs read on the
            // previous step. Past the last character it is 0.
            curCharType = nextCharType;
            nextCharType = (ofs < nameLength - 1) ? Character.getType(name.codePointAt(ofs + 1))
                    : 0;
            if (isWordBoundary(curCharType, prevCharType, nextCharType)
                    && matcher.matches(query, name.substring(ofs, ofs + queryLength))) {
                return true;
            }
        }
        return false;
    }

    private static String stripDiacritics(String str) {
        // NFKD turns "é" into "e" followed by a combining acute, and the pattern then removes the
        // mark.
        str = Normalizer.normalize(str, Normalizer.Form.NFKD);
        return DIACRITICS_PATTERN.matcher(str).replaceAll("");
    }

    @Override
    public void search(String query, SearchInputController.SearchCallback callback) {
        ArrayList<AppInfo> results = search(query);
        // The query is passed back with the results so the receiver can tell which input they
        // belong to.
        handler.post(() -> callback.onResults(query, results));
    }

    @Override
    public void cancel(boolean interruptActive) {
        if (interruptActive) {
            // With false nothing is removed, and results already posted are still delivered.
            handler.removeCallbacksAndMessages(null);
        }
    }
}

/*
 * Checks the Dynamite version selectors against a fake version source. A table of local and remote
 * module versions gives the choice each selector is expected to make, and a second test records
 * which selectors ask for the remote version and with what flag. The fake built by versions()
 * returns fixed numbers. It also logs the boolean of every remote query into remoteQueries, a list
 * shared by all calls within one test; JUnit makes a new instance per test, so the list starts
 * empty in each.
 */
package com.google.android.gms.dynamite;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VersionSelectorTest {
    /**
     * Flags passed to getRemoteVersion, in call order. The second test compares the whole list, so
     * any extra remote query would change the expected sequence.
     */
    private final List<Boolean> remoteQueries = new ArrayList<>();

    private ModuleVersionSource versions(int local, int remote) {
        return new ModuleVersionSource() {
            @Override
            public int getRemoteVersion(Context context, String moduleId, boolean z) {
                remoteQueries.add(z);
                return remote;
            }

            @Override
            public int getLocalVersion(Context context, String moduleId) {
                return local;
            }
        };
    }

    @Test
    public void policiesChooseLocalRemoteOrNoneFromTheVersions() {
        // The order here fixes the columns: selector i is checked against c[2 + i] of each case
        // row, so reordering this array means reordering every row.
        DynamiteModule.VersionSelector[] selectors = {new LatestVersionSelector(), new ReverseLatestVersionSelector(),
                new PreferLocalVersionSelector(), new PreferRemoteVersionSelector(), new RemoteFirstVersionSelector(),
                new ReverseRemoteFirstVersionSelector()};
        // local, remote, then the choice of each selector above: -1 local, 1 remote, 0 none.
        int[][] cases = {
                {0, 0, 0, 0, 0, 0, 0, 0},
                {3, 5, 1, 1, -1, 1, 1, 1},
                {5, 5, -1, 1, -1, 1, -1, 1},
                {6, 4, -1, -1, -1, 1, -1, -1},
                {0, 2, 1, 1, 1, 1, 1, 1},
                {4, 0, -1, -1, -1, 0, -1, -1},
        };
        // On a tie, row {5, 5}, Latest, PreferLocal and RemoteFirst expect local (-1), while the
        // two Reverse forms and PreferRemote expect remote (1). Row {4, 0} is the only one where
        // PreferRemote expects no choice (0).
        for (int[] c : cases) {
            for (int i = 0; i < selectors.length; i++) {
                // A null context is passed; the fake source never reads it, so no Android context
                // is needed.
                SelectionResult result = selectors[i].select(null, "module", versions(c[0], c[1]));
                // The message names the selector and the local/remote pair, for example
                // "PreferRemoteVersionSelector 4/0", so a failing row can be found.
                assertEquals(selectors[i].getClass().getSimpleName() + " " + c[0] + "/" + c[1], c[2 + i], result.selection);
            }
        }
    }

    @Test
    public void remoteVersionIsAskedForAsEachPolicyNeedsIt() {
        new RemoteFirstVersionSelector().select(null, "module", versions(4, 1));
        new RemoteFirstVersionSelector().select(null, "module", versions(0, 1));
        new PreferRemoteVersionSelector().select(null, "module", versions(4, 1));
        new LatestVersionSelector().select(null, "module", versions(4, 1));
        SelectionResult preferLocal = new PreferLocalVersionSelector().select(null, "module", versions(4, 9));
        // Five selections but four recorded queries, expected with the flags false, true, false,
        // true in call order. PreferLocal, with local version 4, adds none of its own.
        assertEquals(Arrays.asList(false, true, false, true), remoteQueries);
        // PreferLocal is expected to report remoteVersion 0, not the source's 9.
        assertEquals(0, preferLocal.remoteVersion);

        // On the same FixedVersionSource the two selectors are expected to differ: PreferRemote
        // makes no choice (0) and Latest picks local (-1).
        SelectionResult fixed = new PreferRemoteVersionSelector().select(null, "module", new FixedVersionSource(7, 3));
        assertEquals(0, fixed.selection);
        assertEquals(-1, new LatestVersionSelector().select(null, "module", new FixedVersionSource(7, 3)).selection);
    }
}

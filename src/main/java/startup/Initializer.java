package startup;

import android.app.Application;

import com.dranelio.ios15.LauncherAppState;

/**
 * Sets up, once at the start, what the launcher shares across the process.
 */
public class Initializer {
    private Initializer() {
    }

    public static void initialize(Application application) {
        LauncherAppState.init(application);
    }
}

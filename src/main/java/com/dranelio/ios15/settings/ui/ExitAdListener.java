package com.dranelio.ios15.settings.ui;

import android.app.Activity;

/**
 * Created by the exit screen for itself; the screen keeps no reference to it and closes itself
 * after its delay.
 */
public class ExitAdListener {
    private final Activity activity;

    public ExitAdListener(Activity activity) {
        this.activity = activity;
    }
}

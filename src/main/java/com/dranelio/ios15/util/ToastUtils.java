/*
 * Shows a short toast with the given message on the given context in one static call.
 */
package com.dranelio.ios15.util;

import android.content.Context;
import android.widget.Toast;

/** Short toasts. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

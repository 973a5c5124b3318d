/*
 * An EditText that lets a listener claim the back key before the input method handles it, tints
 * its cursor on API 29 and later, and asks the input method to show the keyboard for it.
 */
package com.dranelio.ios15;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * A search field that tells a listener of the back key while the keyboard is up.
 */
public class ExtendedEditText extends EditText {
    private OnBackKeyListener backKeyListener;

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnBackKeyListener {
        /** Whether the back key was used up. */
        boolean onBackKey();
    }

    public void setOnBackKeyListener(OnBackKeyListener listener) {
        backKeyListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key release is offered to the listener, and only a listener returning true
        // consumes it; with no listener or a false result, the default pre-IME handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backKeyListener != null
                && backKeyListener.onBackKey()) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setCursorColor(int color) {
        // getTextCursorDrawable exists only from API 29, so older devices keep the default cursor
        // colour.
        if (Build.VERSION.SDK_INT >= 29 && getTextCursorDrawable() != null) {
            getTextCursorDrawable().setTint(color);
        }
    }

    public void showKeyboard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }
}

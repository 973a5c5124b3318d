/*
 * Stand-in for the ChromaDialog colour picker of VintageChroma (com.pavelsikun:vintage-chroma),
 * which is not served here: a dialog with the colour as hex digits ("#AARRGGBB" in ARGB mode) in
 * a text field; OK hands the colour typed to the listener, text that is no colour is ignored.
 */
package com.pavelsikun.vintagechroma;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pavelsikun.vintagechroma.colormode.ColorMode;

public class ChromaDialog extends DialogFragment {
    /**
     * Kept only in fields, not fragment arguments, so after the fragment is recreated the colour
     * is 0 and mode and listener are null.
     */
    private int initialColor;
    private ColorMode colorMode;
    private OnColorSelectedListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText input = new EditText(requireContext());
        input.setId(android.R.id.edit);
        input.setText(ChromaUtil.getFormattedColorString(initialColor, colorMode == ColorMode.ARGB));
        return new AlertDialog.Builder(requireContext())
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    try {
                        int color = Color.parseColor(input.getText().toString().trim());
                        if (listener != null) {
                            listener.onColorSelected(colorMode == ColorMode.ARGB ? color : color | 0xFF000000);
                        }
                    } catch (IllegalArgumentException ignored) {
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public static class Builder {
        private final ChromaDialog dialog = new ChromaDialog();

        public Builder initialColor(int color) {
            dialog.initialColor = color;
            return this;
        }

        public Builder colorMode(ColorMode mode) {
            dialog.colorMode = mode;
            return this;
        }

        /**
         * Ignored: the colour is always shown as hex, even for the library's DECIMAL mode.
         */
        public Builder indicatorMode(IndicatorMode mode) {
            return this;
        }

        public Builder onColorSelected(OnColorSelectedListener listener) {
            dialog.listener = listener;
            return this;
        }

        public ChromaDialog create() {
            return dialog;
        }
    }
}

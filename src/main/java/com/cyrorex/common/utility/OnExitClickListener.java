/*
 * Callback that RattingDialogFragment runs when the user presses exit or picks a rating.
 */
package com.cyrorex.common.utility;

public interface OnExitClickListener {
    void onClick();
}

/*
 * Shows the terms as a dialog anchored to the bottom of the screen. Its continue button follows
 * the state of an agree checkbox that is toggled by tapping its row. The terms text is followed by
 * a privacy policy label, made tappable through a ClickableSpan that opens a web page. Pressing
 * continue calls the listener and then dismisses the dialog. The dialog window has its title
 * removed in onCreate, its animation style set in onActivityCreated, and its background, width and
 * position set in onStart.
 */
package com.dranelio.ios15.winzard;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.senju.ios.iphone.ilauncher.R;

public class TermsDialogFragment extends DialogFragment {

    /**
     * Called when continue is pressed, before the dialog is dismissed.
     */
    public interface TermsListener {
        void onTermsAccepted();
    }

    private final Context context;
    /** Set again by SetupWizardActivity on a dialog that the fragment manager restored. */
    TermsListener listener;
    private CheckBox agreeCheckBox;
    private View agreeContainer;

    /** For the fragment manager, which restores the dialog after a rotation or process restart. */
    public TermsDialogFragment() {
        this(null, null);
    }

    /**
     * SetupWizardActivity passes itself and goToPermissionStep here.
     */
    public TermsDialogFragment(Context context, TermsListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Flips the checkbox and then copies its new state to the continue button, so after a row tap
     * the button is enabled exactly while the box is ticked.
     */
    private void onAgreeClicked(View btnContinue, View view) {
        agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
        btnContinue.setEnabled(agreeCheckBox.isChecked());
    }


    /**
     * Calls the listener first and then dismisses. The listener must be present by then, either
     * from the constructor or set again by the host after a restore.
     */
    private void onContinueClicked(View view) {
        listener.onTermsAccepted();
        dismiss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The animation style goes on the window of the Dialog returned by getDialog().
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // FEATURE_NO_TITLE has to be requested before the dialog's content is set. The null
            // check covers getDialog() returning nothing at this point.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with container as the parent. The ids looked up below must exist in
        // fragment_setup_wizard_2.
        View view = inflater.inflate(R.layout.fragment_setup_wizard_2, container);
        TextView termsDetail = view.findViewById(R.id.terms_detail);
        View btnContinue = view.findViewById(R.id.btn_continue);
        agreeContainer = view.findViewById(R.id.agree_container);
        agreeCheckBox = view.findViewById(R.id.checkbox_agree);
        // The lambda captures btnContinue so onAgreeClicked can enable or disable it on each row
        // tap.
        agreeContainer.setOnClickListener(v -> onAgreeClicked(btnContinue, v));
        btnContinue.setOnClickListener(this::onContinueClicked);
        String termsAndConditions = getResources().getString(R.string.str_terms_and_conditions_detail);
        String privacyPolicy = getResources().getString(R.string.privacy_policy);
        // The two strings are joined with one space, so the privacy label starts one character
        // after the end of the terms text. For example, with a 20-character terms string and a
        // 14-character label, the span covers indices 21 to 35, which is the end of the combined
        // text.
        SpannableString spannableString = new SpannableString(termsAndConditions + " " + privacyPolicy);
        int startIndex = termsAndConditions.length() + 1;
        int endIndex = startIndex + privacyPolicy.length();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                try {
                    // Opens a fixed privacy page with ACTION_VIEW. If no app can handle it, the
                    // ActivityNotFoundException is only printed and the dialog stays open.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://launcher.example/privacy"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The parent call applies the default link styling; the color is then replaced
                // with terms_link.
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getContext(), R.color.terms_link));
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at its edges.
        spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsDetail.setText(spannableString);
        // Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpan.
        termsDetail.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The transparent drawable replaces the default window background so only the inflated
            // layout is drawn. MATCH_PARENT width, WRAP_CONTENT height and bottom gravity give a
            // full-width panel at the lower edge of the screen. The null check skips all of this
            // when the fragment has no dialog.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }
}

/*
 * Shows a full-screen privacy consent dialog that cannot be cancelled; its message embeds the
 * terms-of-service and privacy-policy titles as tappable links, and the user's choice goes to an
 * optional PolicyChoiceListener. onCreateView inflates the layout, onViewCreated wires the links
 * and both buttons, and onStart, which runs once the dialog window exists, stretches that window
 * and clears its background. Each button dismisses the dialog first and only then calls the
 * listener.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import lib.smart.core.app.style.defaultstyle.PageLauncher;
import lib.smart.core.app.style.defaultstyle.R;

public class PrivacyPolicyDialog extends DialogFragment {
    /**
     * Optional; when it is null the buttons still close the dialog but nobody is told the choice.
     */
    public PolicyChoiceListener listener = null;

    public void setListener(PolicyChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // Dismissing while allowing state loss means a tap after the host has saved its state does
        // not throw the IllegalStateException that a plain dismiss would.
        dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_smartapp_defaultstyle_privacy_policy, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Done in onStart because the dialog and its window exist by then; without it the window
        // keeps the default dialog size and background instead of filling the screen
        // transparently.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and touches outside no longer close the dialog, so only the two buttons end
        // it.
        setCancelable(false);

        String terms = getString(R.string.smartapp_default_style_privacy_policy_dialog_terms_service);
        String privacy = getString(R.string.smartapp_default_style_privacy_policy_dialog_privacy_policy);

        // The format string receives both titles, and each span is then placed by finding its
        // title in the formatted text.
        String message = getString(R.string.smartapp_default_style_privacy_policy_dialog_message, terms, privacy);
        SpannableStringBuilder builder = new SpannableStringBuilder(message);
        {
            // indexOf finds the first occurrence, so the formatted message must contain the title;
            // for message "Read Terms first" and terms "Terms", pos is 5 and the span covers 5 to
            // 10. The spans only react to taps because the TextView gets LinkMovementMethod below.
            int pos = message.indexOf(terms);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    PageLauncher.openTerms(requireActivity());
                }
            }, pos, pos + terms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        {
            // Same placement for the privacy title; if it also appeared earlier in the message,
            // the span would land on that earlier occurrence.
            int pos = message.indexOf(privacy);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    PageLauncher.openPrivacyPolicy(requireActivity());
                }
            }, pos, pos + privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        ((TextView) view.findViewById(R.id.message)).setText(builder);
        ((TextView) view.findViewById(R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());

        // The dialog is dismissed before the listener runs, so a listener that shows another
        // screen does not have this dialog left on top.
        view.findViewById(R.id.btn_yes).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onAgree();
            }
        });
        view.findViewById(R.id.btn_no).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onDecline();
            }
        });
    }

    /**
     * Receives the user's answer exactly once per button tap, after the dialog has started to
     * close.
     */
    public interface PolicyChoiceListener {
        void onAgree();

        void onDecline();
    }
}

/*
 * Feedback form: No closes the activity, Yes checks the description, sends it with the contact
 * text through FeedbackSender and reports the outcome in an alert.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.draveto.module.smartapp.base.BaseFragment;

import app.feedback.FeedbackSender;
import lib.smart.core.app.style.defaultstyle.R;

public class DefaultStyleFeedbackFragment extends BaseFragment {

    public DefaultStyleFeedbackFragment() {
        super(R.layout.smartapp_defaultstyle_activity_feedback);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // btn_no finishes the whole hosting activity, not just this fragment.
        view.findViewById(R.id.btn_no).setOnClickListener(v -> requireActivity().finish());
        view.findViewById(R.id.btn_yes).setOnClickListener(v -> {
            // The fields are looked up on each click, from the view captured in onViewCreated.
            TextView description = view.findViewById(R.id.description);
            // Spaces are stripped for the empty check, so input of only spaces counts as empty.
            // The text is sent as typed.
            String desc = description.getText().toString();
            if (TextUtils.isEmpty(desc.replace(" ", ""))) {
                // The OK button has an empty handler, so it only dismisses the alert and nothing
                // is sent.
                new AlertDialog.Builder(requireActivity())
                        .setMessage(getString(R.string.smartapp_default_style_feedback_toast_please_input))
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        }).create().show();
                return;
            }
            // The contact field is not checked, so an empty contact is sent as an empty string.
            TextView contact = view.findViewById(R.id.contact);
            String userContact = contact.getText().toString();
            // Only success closes the activity, and only after the user taps OK; on failure the
            // form stays filled so the user can send again.
            FeedbackSender.send(requireContext(), desc, userContact, result -> {
                if (result) {
                    new AlertDialog.Builder(requireActivity())
                            .setMessage(getString(R.string.smartapp_default_style_feedback_toast_send_complete))
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                requireActivity().finish();
                            }).create().show();
                } else {
                    new AlertDialog.Builder(requireActivity())
                            .setMessage(getString(R.string.smartapp_default_style_feedback_toast_send_failed))
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            }).create().show();
                }
            });
        });
    }
}

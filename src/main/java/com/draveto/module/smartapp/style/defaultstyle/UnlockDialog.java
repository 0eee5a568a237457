/*
 * Asks the user to watch a rewarded ad to unlock something and reports the outcome to an optional
 * UnlockResultListener. The ad provider is taken from AdManager when the dialog is built, bound to
 * this fragment and asked to show rewardType when the view is created, and destroyed in
 * onDestroyView. Tapping yes tries to show the ad with a callback; a completed ad dismisses and
 * reports true, while an incomplete ad or a failed attempt calls showDefaultReward and leaves the
 * dialog open.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import ads.core.AdManager;
import ads.core.AdProvider;
import lib.smart.core.app.style.defaultstyle.R;

public class UnlockDialog extends DialogFragment {
    public final AdProvider rewardAdController;

    public UnlockResultListener listener = null;
    /**
     * Set it before the view is created: onViewCreated passes it to showReward, and the yes button
     * reads it again on each tap.
     */
    public String rewardType = "reward_default";

    public UnlockDialog() {
        super(R.layout.dialog_smartapp_defaultstyle_unlock);
        // The provider is chosen once per instance, so a dialog built before AdManager switches
        // providers keeps the old one.
        rewardAdController = AdManager.currentProvider();
    }

    public void setListener(UnlockResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // Destroyed together with the view that it was bound to in onViewCreated.
        rewardAdController.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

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

        // Binding comes before showReward so the provider has this fragment when it starts.
        rewardAdController.bindFragment(this);
        rewardAdController.showReward(rewardType);

        view.findViewById(R.id.btn_no).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onResult(false);
            }
        });

        view.findViewById(R.id.btn_yes).setOnClickListener(v -> {
            // A false return means no ad could be shown, so the default reward is shown instead; a
            // true return defers the outcome to the callback.
            if (!rewardAdController.tryShowAdWithCallback(rewardType, completed -> {
                if (completed) {
                    dismiss();
                    if (listener != null) {
                        listener.onResult(true);
                    }
                } else {
                    // The ad was not completed, so the dialog stays open and the listener is not
                    // called.
                    rewardAdController.showDefaultReward();
                }
            })) {
                rewardAdController.showDefaultReward();
            }
        });
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public interface UnlockResultListener {
        void onResult(boolean success);
    }
}

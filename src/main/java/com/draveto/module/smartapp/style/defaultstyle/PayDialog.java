/*
 * Full-screen dialog that offers two ways to unlock a reward key: a rewarded ad through its own ad
 * provider, or payment through the one reward provider that supports the key. Either success
 * dismisses the dialog and reports true to the listener; without a loaded ad the No button becomes
 * Cancel and reports false. Reward providers are attached in onViewCreated and the kept ones are
 * released in onDestroyView.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import ads.core.AdManager;
import ads.core.AdProvider;
import lib.smart.core.app.style.defaultstyle.R;
import lib.smart.core.reward.RewardManager;
import lib.smart.core.reward.RewardProvider;

import java.util.ArrayList;

public class PayDialog extends DialogFragment {
    public Listener listener = null;
    /**
     * Used when setRewardKey is never called; onViewCreated reads it for the ad and provider
     * checks, so it must be set before the dialog is shown.
     */
    public String rewardKey = "reward_default";

    public final AdProvider adHelper = AdManager.currentProvider();
    /**
     * Holds only the providers that support rewardKey; the others are released right after being
     * checked.
     */
    public final ArrayList<RewardProvider> payProviders = new ArrayList<>();

    public PayDialog() {
        super(R.layout.dialog_smartapp_defaultstyle_pay);
    }

    public void setRewardKey(String rewardKey) {
        this.rewardKey = rewardKey;
    }

    public interface Listener {
        void onResult(boolean result);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // Routes every dismiss, including those in the callbacks below, through the state-loss
        // variant, so a result arriving after onSaveInstanceState does not throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        adHelper.onDestroy();
        for (RewardProvider provider : payProviders) {
            provider.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Match-parent size plus a transparent window background removes the default dialog
            // frame, so the layout fills the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adHelper.bindFragment(this);

        // With an ad loaded, the No button tries the ad; tryShowAdWithCallback returning false, or
        // an ad result of false, both fall back to showDefaultReward and keep the dialog open.
        if (adHelper.isLoaded(rewardKey)) {
            adHelper.showReward(rewardKey);
            view.findViewById(R.id.btn_no).setOnClickListener(v -> {
                if (!adHelper.tryShowAdWithCallback(rewardKey, result -> {
                    if (result) {
                        dismiss();
                        if (listener != null) {
                            listener.onResult(true);
                        }
                    } else {
                        // try show default reward
                        adHelper.showDefaultReward();
                    }
                })) {
                    // try show default reward
                    adHelper.showDefaultReward();
                }
            });
        } else {
            TextView btnNo = view.findViewById(R.id.btn_no);
            btnNo.setText(android.R.string.cancel);
            view.findViewById(R.id.btn_no).setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onResult(false);
                }
            });
        }

        // Cleared first so a view recreated by the same dialog instance does not keep providers
        // from the previous pass.
        payProviders.clear();
        for (RewardProvider provider : RewardManager.getInstance().getProviders()) {
            provider.attach(requireActivity());
            if (provider.supports(rewardKey)) {
                payProviders.add(provider);
            } else {
                provider.release();
            }
        }

        // Only exactly one supporting provider enables the pay button; with zero or several, the
        // message and btn_yes keep their layout text and btn_yes gets no click handler.
        if (payProviders.size() == 1) {
            RewardProvider provider = payProviders.get(0);
            String price = String.valueOf(provider.getPrice(rewardKey));
            TextView txtMessage = view.findViewById(R.id.message);
            txtMessage.setText(getString(R.string.smartapp_default_style_pay_message, price));
            Button btnYes = view.findViewById(R.id.btn_yes);
            btnYes.setText(getString(R.string.smartapp_default_style_pay_btn_pay, price));
            view.findViewById(R.id.btn_yes).setOnClickListener(v -> {
                // A failed payment leaves the dialog open and tells the listener nothing.
                provider.pay(rewardKey, result -> {
                    if (result) {
                        dismiss();
                        if (listener != null) {
                            listener.onResult(true);
                        }
                    }
                });
            });
        } else if (payProviders.size() > 1) {
            // several providers are not offered here
        }
    }
}

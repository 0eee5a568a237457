/*
 * Offers a purchase that removes ads, in a full-screen dialog. onViewCreated attaches every
 * RewardProvider from RewardManager to the host activity, keeps in billingItems those that support
 * "remove_ads" and releases the rest at once; onDestroyView releases the kept ones. Only with
 * exactly one qualifying provider are the price and pay button filled in, and a successful payment
 * turns ads off, dismisses and reports true. The no button always dismisses and reports false.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import ads.core.AdManager;
import lib.smart.core.app.style.defaultstyle.R;
import lib.smart.core.reward.RewardManager;
import lib.smart.core.reward.RewardProvider;
import app.prefs.SharedPrefs;

import java.util.ArrayList;

public class RemoveAdsDialog extends DialogFragment {
    public RemoveAdsResultListener listener = null;
    /**
     * Providers attached to this dialog's activity that must be released when the view is
     * destroyed.
     */
    public final ArrayList<RewardProvider> billingItems = new ArrayList<>();

    public RemoveAdsDialog() {
        // Passing the layout id lets DialogFragment inflate the view itself, so no onCreateView is
        // needed.
        super(R.layout.dialog_smartapp_defaultstyle_remove_ads);
    }

    public void setListener(RemoveAdsResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // Releases every provider kept in onViewCreated; the others were already released there.
        for (RewardProvider item : billingItems) {
            item.release();
        }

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

        view.findViewById(R.id.btn_no).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onResult(false);
            }
        });

        // Cleared because onViewCreated runs again whenever the view is recreated, and the
        // providers from the earlier view were released in onDestroyView.
        billingItems.clear();
        // Each provider is attached before supports is asked, and one that does not support
        // "remove_ads" is released straight away so that none stays attached unused.
        for (RewardProvider item : RewardManager.getInstance().getProviders()) {
            item.attach(requireActivity());
            if (item.supports("remove_ads")) {
                billingItems.add(item);
            } else {
                item.release();
            }
        }

        // 目前不处理付费项超过一个的情况
        if (billingItems.size() == 1) {
            // Reached only with exactly one provider; with none, the message and yes button keep
            // the layout's own text and get no click handler here.
            final RewardProvider item = billingItems.get(0);

            // The price becomes text through String.valueOf and fills both the message and the
            // button label.
            String price = String.valueOf(item.getPrice("remove_ads"));
            ((TextView) view.findViewById(R.id.message)).setText(getString(R.string.smartapp_default_style_remove_ads_message, price));
            ((Button) view.findViewById(R.id.btn_yes)).setText(getString(R.string.smartapp_default_style_remove_ads_btn_pay, price));
            view.findViewById(R.id.btn_yes).setOnClickListener(v -> {
                // A failed or cancelled payment does nothing, leaving the dialog open so the user
                // can try again or decline.
                item.pay("remove_ads", success -> {
                    if (success) {
                        // The stored "ads_enabled" flag is set to false before AdManager removes
                        // the ads, and only then is the dialog dismissed and the listener told.
                        SharedPrefs.writeBoolean(requireContext(), "ads_enabled", false);
                        AdManager.removeAds(requireContext());

                        dismiss();
                        if (listener != null) {
                            listener.onResult(true);
                        }
                    }
                });
            });
        }
    }

    public interface RemoveAdsResultListener {
        void onResult(boolean success);
    }
}

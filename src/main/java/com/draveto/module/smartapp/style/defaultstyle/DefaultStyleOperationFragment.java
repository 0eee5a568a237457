/*
 * Diagnostics page that shows the package name, the configured channel and the installed version
 * code, with a button that hands off to DetailsLauncher.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draveto.module.smartapp.base.BaseFragment;

import lib.smart.core.app.feedback.AppInfo;
import app.feedback.CompanyConfig;
import app.feedback.DetailsLauncher;
import lib.smart.core.app.style.defaultstyle.R;

public class DefaultStyleOperationFragment extends BaseFragment {

    public DefaultStyleOperationFragment() {
        super(R.layout.smartapp_defaultstyle_fragment_operation);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView packageName = view.findViewById(R.id.package_name_content);
        packageName.setText(requireContext().getPackageName());
        TextView channel = view.findViewById(R.id.channel_name_content);
        // The channel comes from the shared CompanyConfig set at application start.
        channel.setText(CompanyConfig.getInstance().channel);
        TextView versionCode = view.findViewById(R.id.version_code_content);
        // String.valueOf is needed because setText with an int is read as a string resource ID and
        // would fail to resolve.
        versionCode.setText(String.valueOf(AppInfo.getVersionCode(requireContext())));
        view.findViewById(R.id.btn_open_operation_app).setOnClickListener(v -> DetailsLauncher.launch(requireActivity()));
    }
}

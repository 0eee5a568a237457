/*
 * About screen that shows the app icon and version name and opens the operation page on a long
 * press of the icon.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draveto.module.smartapp.base.BaseFragment;

import lib.smart.core.app.feedback.AppInfo;
import lib.smart.core.app.style.defaultstyle.PageLauncher;
import lib.smart.core.app.style.defaultstyle.R;

public class DefaultStyleAboutFragment extends BaseFragment {

    public DefaultStyleAboutFragment() {
        super(R.layout.smartapp_defaultstyle_activity_about);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // The superclass call comes first so the BaseFragment ad and plugin binding runs before
        // this screen's views are filled.
        super.onViewCreated(view, savedInstanceState);
        ImageView icon = view.findViewById(R.id.icon);
        icon.setImageDrawable(AppInfo.getIcon(requireContext()));
        // Returning true consumes the long press, so no ordinary click follows it.
        icon.setOnLongClickListener(v -> {
            PageLauncher.openOperation(requireActivity());
            return true;
        });
        TextView versionName = view.findViewById(R.id.version_name);
        versionName.setText(AppInfo.getVersionName(requireContext()));
    }
}

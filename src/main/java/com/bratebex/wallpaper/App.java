/*
 * Sets up the application: getConfig returns a CompanyConfig with a fixed channel and MainActivity
 * as its activity class, and onCreate initialises the utility library, turns its logging off,
 * registers a DefaultAction listener and starts MMKV.
 */
package com.bratebex.wallpaper;

import com.draveto.module.smartapp.app.QXApplication;
import com.bratebex.wallpaper.ui.MainActivity;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;

import app.action.ActionHolder;
import app.action.DefaultAction;
import app.feedback.CompanyConfig;

public class App extends QXApplication  {

    @Override
    public CompanyConfig getConfig() {
        CompanyConfig cc =new CompanyConfig(getApplicationContext());
        cc.channel ="huawei";
        cc.activityClass = MainActivity.class;
        return cc;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        LogUtils.getConfig().setLogSwitch(false);
        ActionHolder.setListener(new DefaultAction());
        LogUtils.dTag("MMKV_PATH:", MMKV.initialize(this));
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Levels at or above TRIM_MEMORY_MODERATE, such as TRIM_MEMORY_COMPLETE, trigger the
        // dispatch; lighter levels reach only the superclass.
        if (level >= TRIM_MEMORY_MODERATE) {
            ActionHolder.getInstance().dispatch();
        }
    }


}

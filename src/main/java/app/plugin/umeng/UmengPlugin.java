/*
 * Wires the Umeng SDK into the plugin lifecycle: attachApplication or setContext loads the
 * settings, attachApplication pre-initializes, and init completes SDK setup using the context
 * field. The config field must be set before either loader runs, because loadConfig reads its
 * channel.
 */
package app.plugin.umeng;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;

import app.assets.AssetUtils;
import app.plugin.Plugin;
import lib.smart.core.config.ConfigReader;

public class UmengPlugin extends Plugin {
	public UmengConfig umengConfig;
	
	@Override
	public void attachApplication(Application application) {
		super.attachApplication(application);
		
		loadConfig(application.getApplicationContext());
		UMConfigure.setLogEnabled(config.logEnabled);
		UMConfigure.preInit(application.getApplicationContext(), umengConfig.appId, umengConfig.channelName);
		if (config.logEnabled) {
			Log.d("umeng", "preInit, appId: " + umengConfig.appId + ", channelName: " + umengConfig.channelName);
		}
	}
	
	public final void loadConfig(Context context) {
		String config = ConfigReader.read(context, "analytics_config");
		// Config read through ConfigReader takes priority, and the bundled asset is only a
		// fallback when that result is null or empty.
		if (TextUtils.isEmpty(config)) {
			config = AssetUtils.readText(context, "smartapp/umeng.config");
		}
		if (TextUtils.isEmpty(config)) {
			Log.e("umeng", "init failed, file umeng.config not found. ");
		}
		
		// Construction still happens when both sources are empty, giving a null appId rather than
		// an exception here.
		umengConfig = new UmengConfig(config);
		umengConfig.channelName = this.config.channel;
	}
	
	@Override
	public void setContext(Context context) {
		super.setContext(context);
		
		loadConfig(context);
	}
	
	/**
	 * Needs context set through setContext and umengConfig loaded beforehand, since both are read
	 * below.
	 */
	@Override
	public void init() {
		super.init();
		
		UMConfigure.init(context, umengConfig.appId, umengConfig.channelName,
				UMConfigure.DEVICE_TYPE_PHONE, null);
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
		
		// collect crash info
		UMCrash.registerUMCrashCallback(() -> "svn_version: " + umengConfig.svnVersion);
		if (config.logEnabled) {
			Log.d("umeng", "init, appId: " + umengConfig.appId + ", channelName: " + umengConfig.channelName);
		}
	}
}

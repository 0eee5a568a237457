/*
 * Creates the configured plugin from static shared settings. initialize calls only
 * attachApplication, not setContext, init or start.
 */
package app.plugin;

import android.app.Application;

public class PluginManager {
	public static PluginConfig config = new PluginConfig();
	public static boolean enabled = false;
	
	public static void setConfig(PluginConfig config) {
		PluginManager.config = config;
	}
	
	public static boolean isEnabled() {
		return enabled;
	}
	
	public static void enable() {
		PluginManager.enabled = true;
	}
	
	public static Plugin createPlugin() {
		Plugin plugin;
		try {
			// newInstance needs an accessible no-argument constructor, and any failure falls back
			// to DefaultPlugin.
			plugin = config.pluginClass.newInstance();
		} catch (Exception e) {
			plugin = new DefaultPlugin();
		}
		plugin.setConfig(config);
		return plugin;
	}
	
	public static void initialize(Application application) {
		Plugin plugin = createPlugin();
		plugin.attachApplication(application);
		enabled = false;
	}
	
	public static void prepare(Application application) {
	}
}

/*
 * Base for plugins: PluginManager sets the config, and subclasses override the no-op lifecycle
 * hooks they need.
 */
package app.plugin;

import android.app.Application;
import android.content.Context;

public abstract class Plugin {
	public Context context;
	public PluginConfig config;
	
	public void init() {}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	public void setConfig(PluginConfig config) {
		this.config = config;
	}
	
	public void attachApplication(Application application) {}
	
	public void start() {}
}

/*
 * Settings handed to a plugin, where pluginClass picks which Plugin PluginManager instantiates.
 */
package app.plugin;

public class PluginConfig {
	public String channel;
	
	public Boolean logEnabled = false;
	
	public Class<? extends Plugin> pluginClass = DefaultPlugin.class;
}

/*
 * A concrete plugin that keeps every base hook as a no-op, used as the fallback plugin.
 */
package app.plugin;

public class DefaultPlugin extends Plugin {
}

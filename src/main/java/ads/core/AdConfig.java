/*
 * Provider settings; by default ads are off and EmptyAdProvider is used.
 */
package ads.core;

public class AdConfig {
    public Boolean enabled = false;
    public Class<? extends AdProvider> providerClass = EmptyAdProvider.class;
}

package ads.config;

/**
 * Build flags of the ads module; DEBUG turns on the ad SDK's debug mode.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}

package lib.smart.core.reward;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.prefs.SharedPrefs;

/**
 * Keeps the registered reward providers and the unlocks bought through them.
 */
public class RewardManager {
    public static final String UNLOCKED_PREFIX = "reward_unlocked_";
    public static final RewardManager instance = new RewardManager();

    public final ArrayList<Class<? extends RewardProvider>> providerClasses = new ArrayList<>();
    public String channel;

    public static RewardManager getInstance() {
        return instance;
    }

    public void init() {
        providerClasses.clear();
    }

    public void register(Class<? extends RewardProvider> providerClass) {
        providerClasses.add(providerClass);
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * A new instance of every registered provider; one that cannot be created is left out.
     */
    public List<RewardProvider> getProviders() {
        List<RewardProvider> providers = new ArrayList<>();
        for (Class<? extends RewardProvider> providerClass : providerClasses) {
            try {
                providers.add(providerClass.newInstance());
            } catch (Exception e) {
                // skipped
            }
        }
        return providers;
    }

    public boolean isUnlocked(Context context, String key) {
        return SharedPrefs.readBoolean(context, UNLOCKED_PREFIX + key, false);
    }

    /**
     * True when some provider sells the key.
     */
    public boolean needsPayment(Context context, String key) {
        for (RewardProvider provider : getProviders()) {
            if (provider.supports(key)) {
                return true;
            }
        }
        return false;
    }
}

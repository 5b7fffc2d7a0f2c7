/*
 * Gathers per-key state providers for saving and hands out the previous instance's saved bundle
 * one key at a time.
 */
package base;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SavedStateController {
    public final Registry registry = new Registry();

    public static final class Registry {
        /**
         * Insertion-ordered, so providers save in registration order; registering an existing key
         * replaces its provider.
         */
        private final LinkedHashMap<String, StateProvider> providers = new LinkedHashMap<>();
        Bundle restored;

        public void registerProvider(String key, StateProvider provider) {
            providers.put(key, provider);
        }

        /** The state saved under key by the previous instance, or null; it is handed out once. */
        public Bundle consumeRestoredStateForKey(String key) {
            // Null on a fresh launch, when no saved state was set.
            if (restored == null) {
                return null;
            }
            Bundle state = restored.getBundle(key);
            // Removing the entry makes a second call for the same key return null.
            restored.remove(key);
            return state;
        }

        void save(Bundle outState) {
            for (Map.Entry<String, StateProvider> entry : providers.entrySet()) {
                outState.putBundle(entry.getKey(), entry.getValue().saveState());
            }
        }
    }
}

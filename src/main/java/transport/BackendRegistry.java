/*
 * Hands out one Backend per flavor string, created lazily through a factory lookup and then
 * cached. getBackend is synchronized, so concurrent callers for the same flavor share a single
 * instance.
 */
package transport;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

import compat.FactoryLookup;

public final class BackendRegistry {

    public final FactoryLookup factoryRegistry;
    public final BackendConfig config;

    /**
     * Keyed by flavor and filled only on successful creation, so an unknown flavor is looked up
     * again on every call.
     */
    public final HashMap backendCache = new HashMap();

    public BackendRegistry(Context context, BackendConfig config) {
        this.factoryRegistry = new FactoryLookup(12, context);
        this.config = config;
    }

    public final synchronized Backend getBackend(String flavor) {
        Backend result = null;
        if (this.backendCache.containsKey(flavor)) {
            return (Backend) this.backendCache.get(flavor);
        } else {
            CctBackendFactory factory = this.factoryRegistry.find(flavor);
            if (factory == null) {
                return null;
            } else {
                BackendConfig config = this.config;
                // Each backend gets its own BackendContext, which combines the shared config's
                // context, key and url with its flavor.
                result = factory.create(new BackendContext(config.context, config.key, config.url, flavor));
                this.backendCache.put(flavor, result);
           return result;
            }
        }
    }
}

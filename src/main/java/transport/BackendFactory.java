/*
 * Builds one of two objects on demand from three injected providers, chosen by kind. Kind 0
 * produces a BackendConfig from a context and two Dependency values. Any other kind produces a
 * LocalStore from a context, a string and an int. The providers are read on every get() call, and
 * each call constructs a new object.
 */
package transport;

import android.content.Context;

import binding.BindingProvider;
import deps.Dependency;
import inject.Factory;
import provider.Provider;
import storage.LocalStore;

public final class BackendFactory implements Factory {
    public final int kind;
    public final Provider contextProvider;
    public final Provider firstProvider;
    public final Provider secondProvider;

    public BackendFactory(Provider contextProvider, BindingProvider firstProvider, BindingProvider secondProvider, int kind) {
        this.kind = kind;
        this.contextProvider = contextProvider;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public final Object get() {
        Provider secondProvider = this.secondProvider;
        Provider firstProvider = this.firstProvider;
        Provider contextProvider = this.contextProvider;
        switch (kind) {
            default:
                Context context = (Context) contextProvider.get();
                String flavor = (String) firstProvider.get();
                // The second provider must yield a non-null Integer here, because unboxing null
                // throws NullPointerException.
                int priority = (Integer) secondProvider.get();

                // The constructor order differs from the provider order: the int comes first, then
                // the context, then the string.
                return new LocalStore(priority, context, flavor);
            case 0:
                Context context_2 = (Context) contextProvider.get();
                Dependency key = (Dependency) firstProvider.get();
                Dependency url = (Dependency) secondProvider.get();

                return new BackendConfig(context_2, key, url);
        }
    }
}

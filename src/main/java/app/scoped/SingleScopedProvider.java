package app.scoped;

import app.provider.Provider;

/**
 * A {@link Provider} implementation which decorates another {@link Provider} to cache its result.
 */
public final class SingleScopedProvider implements Provider {
	/**
	 * Wrap the provider in a scoping provider.
	 */
	public static Provider wrap(ScopedProvider provider) {
		// Wrapping is idempotent, so a provider is never cached twice.
		if (((Object) provider) instanceof SingleScopedProvider) {
			return provider;
		}
		return new SingleScopedProvider(provider);
	}

	public static final Object UNINITIALIZED = new Object();

	public volatile Provider provider;
	public volatile Object instance = UNINITIALIZED;

	public SingleScopedProvider(ScopedProvider provider) {
		this.provider = provider;
	}

	/**
	 * The provider may run only once. A null result is cached too, because the sentinel differs
	 * from null. The provider is dropped afterwards so it can be released.
	 */
	@Override
	public final Object get() {
		// DCL: volatile + local variable optimizes this case to a single volatile read!
		Object local = instance;
		if (local == UNINITIALIZED) {
			synchronized (this) {
				local = instance;
				if (local == UNINITIALIZED) {
					Object provided = provider.get();
					// Check for recursion with different results.
					Object doubleCheck = instance;
					if (doubleCheck != UNINITIALIZED && doubleCheck != provided) {
						throw new IllegalStateException("Scoped provider was invoked recursively returning "
								+ "different results: " + doubleCheck + " & " + provided + ". This is likely "
								+ "due to a circular dependency.");
					}
					instance = local = provided;
					provider = null;
				}
			}
		}
		return local;
	}
}

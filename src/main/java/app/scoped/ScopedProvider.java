package app.scoped;

import app.provider.Provider;

/**
 * A marker {@link Provider} type used to indicate that a binding is meant to be scoped. An internal
 * implementation will wrap this provider in one that actually implements the scoping semantics.
 */
public interface ScopedProvider extends Provider {
}

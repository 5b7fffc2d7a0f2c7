/*
 * Declares an API client that accepts auth listeners and can be disconnected.
 */
package app.auth;

import app.api.ApiClient;
import app.listener.AuthListener;

public interface AuthClient extends ApiClient {
    void addListener(AuthListener listener);

    void disconnect();
}

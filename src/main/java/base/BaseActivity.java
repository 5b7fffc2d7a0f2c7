package base;

import android.os.Bundle;

import host.HostActivity;

import java.util.ArrayList;

/**
 * Adds saved state providers, which are saved under their keys with the activity's state, and
 * context listeners, which run once the activity is created, before its own onCreate work.
 */
public class BaseActivity extends HostActivity {
    public final SavedStateController savedStateController = new SavedStateController();
    private final ArrayList<ContextListener> contextListeners = new ArrayList<>();

    public final void addContextListener(ContextListener listener) {
        contextListeners.add(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        savedStateController.registry.restored = savedInstanceState;
        for (ContextListener listener : contextListeners) {
            listener.onContextAvailable(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        savedStateController.registry.save(outState);
    }
}

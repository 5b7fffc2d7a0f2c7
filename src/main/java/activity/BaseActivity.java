/*
 * Makes an Activity its own LifecycleOwner. Each activity callback is turned into a lifecycle
 * event that sets the current state and is passed to every registered DefaultLifecycleObserver. An
 * observer added after some events first receives the upward events it missed, in order, so it
 * ends in the current state.
 */
package activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;

/**
 * An Activity that is a LifecycleOwner. Its lifecycle reaches every DefaultLifecycleObserver, and
 * an observer added late is first caught up to the current state.
 */
public class BaseActivity extends Activity implements LifecycleOwner {
    private final ActivityLifecycle lifecycle = new ActivityLifecycle(this);

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Upward events go after super, so observers see the activity already created, started or
        // resumed.
        lifecycle.handle(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handle(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.handle(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        // Downward events go before super, so observers react while the activity is still in its
        // previous state.
        lifecycle.handle(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.handle(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycle.handle(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    private static final class ActivityLifecycle extends Lifecycle {
        private final LifecycleOwner owner;
        private final ArrayList<DefaultLifecycleObserver> observers = new ArrayList<>();
        private State state = State.INITIALIZED;

        ActivityLifecycle(LifecycleOwner owner) {
            this.owner = owner;
        }

        void handle(Event event) {
            // The state is set before dispatch, so observers reading getCurrentState see the new
            // state; ON_PAUSE gives STARTED, ON_STOP CREATED and ON_DESTROY DESTROYED.
            state = event.getTargetState();
            // Iterating a copy lets observers add or remove observers during dispatch without a
            // ConcurrentModificationException. An observer added meanwhile is left out of this
            // round, but its catch-up already ran against the new state.
            for (DefaultLifecycleObserver observer : new ArrayList<>(observers)) {
                dispatch(observer, event);
            }
        }

        @Override
        public void addObserver(LifecycleObserver lifecycleObserver) {
            // Only DefaultLifecycleObserver is supported; any other observer type fails here with
            // a ClassCastException.
            DefaultLifecycleObserver observer = (DefaultLifecycleObserver) lifecycleObserver;
            observers.add(observer);
            // A late observer gets every step up that it missed, in order.
            State reached = State.INITIALIZED;
            // Example: with state RESUMED it sends ON_CREATE, ON_START, ON_RESUME. DESTROYED sorts
            // below INITIALIZED, so nothing is sent then.
            while (reached.compareTo(state) < 0) {
                Event up = Event.upFrom(reached);
                dispatch(observer, up);
                reached = up.getTargetState();
            }
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }

        private void dispatch(DefaultLifecycleObserver observer, Event event) {
            switch (event) {
                case ON_CREATE: observer.onCreate(owner); break;
                case ON_START: observer.onStart(owner); break;
                case ON_RESUME: observer.onResume(owner); break;
                case ON_PAUSE: observer.onPause(owner); break;
                case ON_STOP: observer.onStop(owner); break;
                case ON_DESTROY: observer.onDestroy(owner); break;
                // Events with no callback, such as ON_ANY, are ignored.
                default: break;
            }
        }
    }
}

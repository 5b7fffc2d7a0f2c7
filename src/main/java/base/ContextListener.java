package base;

import android.content.Context;

import town.pony.game.MainActivity;

/** Runs when the activity is created and takes back the state its StateProvider saved. */
public final class ContextListener {
    public final MainActivity activity;

    public ContextListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onContextAvailable(Context context) {
        activity.savedStateController.registry.consumeRestoredStateForKey("androidx:appcompat");
    }
}

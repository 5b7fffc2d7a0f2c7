package base;

import android.os.Bundle;

import town.pony.game.MainActivity;

/** The activity's entry in the saved state: it keeps nothing beyond what the views save. */
public final class StateProvider {
    public final MainActivity activity;

    public StateProvider(MainActivity activity) {
        this.activity = activity;
    }

    public Bundle saveState() {
        return new Bundle();
    }
}

package base;

import functions.NoArgFunction;

/** A back callback that handles back only while enabled; onEnabledChanged runs after a change. */
public abstract class ToggleCallback {
    public boolean enabled;
    public NoArgFunction onEnabledChanged;

    public abstract void handleOnBackPressed();
}

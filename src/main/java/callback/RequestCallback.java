package callback;

import result.ResultCallback;

/** The file chooser's result callback: its contract has already answered the page. */
public final class RequestCallback implements ResultCallback {
    public final int kind;

    public RequestCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResult(Object result) {
    }
}

package result;

import android.content.Intent;

import androidx.lifecycle.LifecycleOwner;

import activity.BaseActivity;

import callback.BaseCallback;

import java.util.ArrayList;

/**
 * Keeps the registered contracts of one activity. A launch starts the contract's intent for a
 * result, and the activity's result is parsed by the same contract and handed to its callback.
 */
public final class ResultRegistry {
    private static final int FIRST_REQUEST_CODE = 0x100;
    private final BaseActivity activity;
    private final ArrayList<BaseCallback> contracts = new ArrayList<>();
    private final ArrayList<ResultCallback> callbacks = new ArrayList<>();

    public ResultRegistry(BaseActivity activity) {
        this.activity = activity;
    }

    public ResultLauncher register(String key, LifecycleOwner owner, BaseCallback contract, ResultCallback callback) {
        contracts.add(contract);
        callbacks.add(callback);
        return new ResultLauncher(this, FIRST_REQUEST_CODE + contracts.size() - 1);
    }

    void launch(int requestCode, Object input) {
        BaseCallback contract = contracts.get(requestCode - FIRST_REQUEST_CODE);
        activity.startActivityForResult(contract.createIntent(activity, input), requestCode);
    }

    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        int index = requestCode - FIRST_REQUEST_CODE;
        if (index < 0 || index >= contracts.size()) {
            return false;
        }
        callbacks.get(index).onResult(contracts.get(index).parseActivityResult(data, resultCode));
        return true;
    }
}

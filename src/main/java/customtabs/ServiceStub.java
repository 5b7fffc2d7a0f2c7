package customtabs;

import android.os.IBinder;

/** Transaction codes of the Custom Tabs service. */
public final class ServiceStub {

    /** Warm-up, the service's first call. */
    public static int code = IBinder.FIRST_CALL_TRANSACTION;

    private ServiceStub() {}
}

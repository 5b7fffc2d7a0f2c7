package customtabs;

import android.os.IBinder;

/** Transaction codes of the Custom Tabs service. */
public final class ServiceStub {

    /** Warm-up, the service's call 1: an AIDL call of id n is FIRST_CALL_TRANSACTION + n. */
    public static int code = IBinder.FIRST_CALL_TRANSACTION + 1;

    private ServiceStub() {}
}

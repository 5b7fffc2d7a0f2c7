package customtabs;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** A Custom Tabs service in another process, reached through its binder. */
public final class TabsServiceProxy implements TabsService {

    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** Asks the browser to warm up (flags 0). */
    public void prepare() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeLong(0);
            remote.transact(ServiceStub.code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

/*
 * Same shape as BinderCall: binder in, id string out, RemoteException passed on.
 */
package deviceid;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Reads a device id from a service binder.
 */
public interface IdProvider {
    String readId(IBinder token) throws RemoteException;
}

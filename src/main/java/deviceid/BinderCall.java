/*
 * Implementers take the service binder and may throw RemoteException to the caller.
 */
package deviceid;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Resolves a device id through a service binder.
 */
public interface BinderCall {
    String resolveBinder(IBinder token) throws RemoteException;
}

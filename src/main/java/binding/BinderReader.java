/*
 * Turns a service IBinder into a string, passing RemoteException up to the caller.
 */
package binding;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Reads a value from a service binder.
 */
public interface BinderReader {
    String convertBinder(IBinder binder) throws RemoteException;
}

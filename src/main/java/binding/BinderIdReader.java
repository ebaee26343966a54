/*
 * Reads an id string over an IBinder; a remote failure surfaces as RemoteException.
 */
package binding;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Reads an id through a service binder.
 */
public interface BinderIdReader {
    String read(IBinder binder) throws RemoteException;
}

/*
 * Binder interface with one call, send, that passes an ObjectListParcel and may throw
 * RemoteException.
 */
package app.rpc;

import android.os.IInterface;
import android.os.RemoteException;

public interface BatchService extends IInterface {
   void send(ObjectListParcel event) throws RemoteException;
}

/*
 * Client-side proxy for BatchService: send gets a request Parcel from the base class, passes it
 * with the event to y_2.c, then hands it to sendRequest.
 */
package app.rpc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.y_2;

public final class ServiceProxy extends ipc.BaseBinderProxy implements BatchService {
   @Override
   public final void send(ObjectListParcel event) throws RemoteException {
      Parcel parcel = this.newRequest();
      y_2.c(parcel, event);
      this.sendRequest(parcel);
   }

   public ServiceProxy(IBinder remote, String ifaceName, int requestTransaction) {
      super(remote, ifaceName, requestTransaction);
   }
}

/*
 * Parcelable wrapper around a list that C1.B writes as field 1 and that ParcelCreator kind 2 reads
 * back as a list built by PayloadRecord.CREATOR.
 */
package app.rpc;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.C1;

import java.util.List;

public final class ObjectListParcel extends parcelable.BaseParcelable {
   public static final Parcelable.Creator<ObjectListParcel> CREATOR = new ParcelCreator(2);
   public final List items;

   public ObjectListParcel(List items) {
      this.items = items;
   }

   @Override
   public final void writeToParcel(Parcel out, int flags) {
      int start = C1.E(out, 20293);
      C1.B(out, 1, this.items);
      C1.H(out, start);
   }
}

/*
 * Parcelable list of ints written as field 1, a count followed by each value, and read back by
 * ParcelCreator kind 1.
 */
package app.rpc;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.C1;

import java.util.ArrayList;
import java.util.List;

public final class IntListParcel extends parcelable.BaseParcelable {
   public static final Parcelable.Creator<IntListParcel> CREATOR = new ParcelCreator(1);
   public final ArrayList values;

   public IntListParcel(ArrayList items) {
      this.values = items;
   }

   @Override
   public final void writeToParcel(Parcel out, int flags) {
      int start = C1.E(out, 20293);
      List items = this.values;
      // A null list writes no field 1, so it reads back as null; an empty list writes only the
      // count 0.
      if (items != null) {
         int itemsStart = C1.E(out, 1);
         int total = items.size();
         out.writeInt(total);
         int i = 0;

         while(i < total) {
            // Each element is cast to Integer, so a non-Integer element throws ClassCastException
            // and a null element throws NullPointerException on unboxing.
            out.writeInt((Integer)items.get(i));
            ++i;
         }

         C1.H(out, itemsStart);
      }

      C1.H(out, start);
   }
}

/*
 * Orders values by kind: kind 0 compares Long values with Long.compare, and any other kind uses
 * the first value's natural ordering.
 */
package app.rpc;

import java.util.Comparator;

public final class ValueComparator implements Comparator {
   public final int kind;

   public ValueComparator(int kind) {
      this.kind = kind;
   }

   @Override
   public final int compare(Object first, Object second) {
      switch (this.kind) {
         case 0:
            // Casting a non-Long throws ClassCastException, and unboxing a null throws
            // NullPointerException.
            return Long.compare((Long)first, (Long)second);
         default:
            return ((Comparable)first).compareTo(second);
      }
   }
}

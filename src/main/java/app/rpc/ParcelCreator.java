/*
 * Rebuilds parcelable objects from a Parcel, choosing the type by the kind number fixed at
 * construction. newArray uses the same number, so each creator instance yields one type and arrays
 * of that type. Kinds 0 to 4 read tagged fields: each loop reads an int header, takes its low 16
 * bits as the field number, and reads that field or passes it to u1_2.V. The loop runs until
 * dataPosition reaches the bound from u1_2.W, and that bound then goes to u1_2.E. Kinds 5 and
 * above mostly hand the Parcel to the target type's own constructor. writeValues is the writing
 * side that matches kind 3.
 */
package app.rpc;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.C1;
import com.google.android.gms.internal.measurement.u1_2;

import java.util.ArrayList;

public final class ParcelCreator implements Parcelable.Creator {
   /**
    * Picks the type for both createFromParcel and newArray. Values 0 through 28 have their own
    * case, and every other value, including negatives, falls to the TimedItem default.
    */
   public final int kind;

   public ParcelCreator(int i) {
      this.kind = i;
   }

   /**
    * Writes a PropertyRecord as tagged fields 1, 2, 3, 4, 6, 7 and 8 in the layout that kind 3 of
    * createFromParcel reads back; no field 5 is written, so floatValue reads back as null.
    */
   public static void writeValues(PropertyRecord record, Parcel out) {
      int start = C1.E(out, 20293);
      // The second argument to C1.I equals the byte width of the value written right after it: 4
      // for the int version here, and 8 for each long and double below.
      C1.I(out, 1, 4);
      out.writeInt(record.version);
      C1.z(out, 2, record.name);
      C1.I(out, 3, 8);
      out.writeLong(record.timestamp);
      Long lastSeen = record.longValue;
      // A null longValue writes no field 4 at all, and the reader's local for field 4 starts as
      // null, so absence reads back as null rather than zero.
      if (lastSeen != null) {
         C1.I(out, 4, 8);
         out.writeLong(lastSeen);
      }

      C1.z(out, 6, record.stringValue);
      C1.z(out, 7, record.tag);
      Double numeric = record.doubleValue;
      // Same rule as field 4: a null doubleValue leaves out field 8, which then reads back as
      // null.
      if (numeric != null) {
         C1.I(out, 8, 8);
         out.writeDouble(numeric);
      }

      // C1.H takes the value that C1.E returned at the start, pairing the two calls around every
      // field written here.
      C1.H(out, start);
   }

   // Each case reads the numbered fields of one parcelable type until the end of its data.
   @Override
   public final Object createFromParcel(Parcel parcel) {
      switch (this.kind) {
         case 0: {
            int end = u1_2.W(parcel);
            byte[] payload = null;
            String name = null;
            Bundle extras = null;
            String origin = null;
            long id = 0L;
            long timestamp = 0L;
            // Locals start at the values the record gets when a field is absent: null for the
            // objects and zero for id, timestamp and type.
            int type = 0;

            // Fields may arrive in any order, and a repeated field number overwrites the earlier
            // value, because each case just assigns its local.
            while(parcel.dataPosition() < end) {
               int header = parcel.readInt();
               // The char cast keeps only the low 16 bits of the header, so a header of 0x000C0002
               // selects field 2; the full header still goes into the read call.
               switch ((char)header) {
                  case 1:
                     id = u1_2.O(parcel, header);
                     break;
                  case 2: {
                     int size = u1_2.P(parcel, header);
                     int position = parcel.dataPosition();
                     // A zero size means the field holds null, so no array is read and the
                     // position is left where it is.
                     if (size == 0) {
                        payload = null;
                     } else {
                        payload = parcel.createByteArray();
                        // Jumping to position plus size puts the next header right after this
                        // field, whatever createByteArray consumed; with position 100 and size 12,
                        // the next read starts at 112.
                        parcel.setDataPosition(position + size);
                     }
                     break;
                  }
                  case 3:
                     name = u1_2.z(parcel, header);
                     break;
                  case 4:
                     extras = u1_2.v(parcel, header);
                     break;
                  case 5:
                     type = u1_2.N(parcel, header);
                     break;
                  case 6:
                     timestamp = u1_2.O(parcel, header);
                     break;
                  case 7:
                     origin = u1_2.z(parcel, header);
                     break;
                  // Field numbers without a case, such as 0 or anything above 7, go to u1_2.V with
                  // their header, and the loop moves on to the next header.
                  default:
                     u1_2.V(parcel, header);
                     break;
               }
            }

            u1_2.E(parcel, end);
            // Constructor order differs from field order: id (field 1) comes first, and type
            // (field 5) comes before timestamp (field 6).
            return new PayloadRecord(id, payload, name, extras, type, timestamp, origin);
         }
         case 1: {
            int end = u1_2.W(parcel);
            // values stays null when field 1 is absent or has size 0, which matches
            // IntListParcel.writeToParcel leaving out field 1 for a null list.
            ArrayList values = null;

            while(parcel.dataPosition() < end) {
               int header = parcel.readInt();
               // Only field 1 carries data here; any other field number goes to u1_2.V and the
               // loop continues.
               if ((char)header != 1) {
                  u1_2.V(parcel, header);
                  continue;
               }

               int size = u1_2.P(parcel, header);
               int position = parcel.dataPosition();
               if (size == 0) {
                  values = null;
                  continue;
               }

               values = new ArrayList<>();
               // The field holds a count followed by that many ints, as IntListParcel writes it;
               // for count 2 followed by 5 and 7, the list becomes [5, 7].
               int count = parcel.readInt();

               for(int i = 0; i < count; ++i) {
                  values.add(Integer.valueOf(parcel.readInt()));
               }

               // Setting the position to position plus size keeps the next header aligned even if
               // the count does not agree with the field size.
               parcel.setDataPosition(position + size);
            }

            u1_2.E(parcel, end);
            return new IntListParcel(values);
         }
         case 2: {
            int end = u1_2.W(parcel);
            // records stays null when field 1 never appears; a repeated field 1 replaces the list
            // read earlier, and each element comes from PayloadRecord.CREATOR.
            ArrayList records = null;

            while(parcel.dataPosition() < end) {
               int header = parcel.readInt();
               if ((char)header != 1) {
                  u1_2.V(parcel, header);
                  continue;
               }

               records = u1_2.B(parcel, header, PayloadRecord.CREATOR);
            }

            u1_2.E(parcel, end);
            return new ObjectListParcel(records);
         }
         case 3: {
            int end = u1_2.W(parcel);
            String name = null;
            // Boxed locals for fields 4, 5 and 8 keep absence apart from zero: they stay null
            // unless their field appears with a nonzero size.
            Long longValue = null;
            Float floatValue = null;
            String stringValue = null;
            String tag = null;
            Double doubleValue = null;
            long timestamp = 0L;
            int version = 0;

            while(parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case 1:
                     version = u1_2.N(parcel, header);
                     break;
                  case 2:
                     name = u1_2.z(parcel, header);
                     break;
                  case 3:
                     timestamp = u1_2.O(parcel, header);
                     break;
                  case 4: {
                     int size = u1_2.P(parcel, header);
                     if (size == 0) {
                        longValue = null;
                     } else {
                        // For a nonzero size, u1_2.Y receives the size and 8, the byte width of
                        // the long read next; fields 5 and 8 pass 4 and 8 for their float and
                        // double.
                        u1_2.Y(parcel, size, 8);
                        longValue = parcel.readLong();
                     }
                     break;
                  }
                  case 5: {
                     int size = u1_2.P(parcel, header);
                     if (size == 0) {
                        floatValue = null;
                     } else {
                        u1_2.Y(parcel, size, 4);
                        floatValue = parcel.readFloat();
                     }
                     break;
                  }
                  case 6:
                     stringValue = u1_2.z(parcel, header);
                     break;
                  case 7:
                     tag = u1_2.z(parcel, header);
                     break;
                  case 8: {
                     int size = u1_2.P(parcel, header);
                     if (size == 0) {
                        doubleValue = null;
                     } else {
                        u1_2.Y(parcel, size, 8);
                        doubleValue = parcel.readDouble();
                     }
                     break;
                  }
                  default:
                     u1_2.V(parcel, header);
                     break;
               }
            }

            u1_2.E(parcel, end);
            // Arguments follow field numbers 1 through 8 in order, the same order writeValues
            // uses.
            return new PropertyRecord(version, name, timestamp, longValue, floatValue, stringValue, tag, doubleValue);
         }
         case 4: {
            int end = u1_2.W(parcel);
            long field6 = 0L;
            long field7 = 0L;
            long field14 = 0L;
            long field22 = 0L;
            long field29 = 0L;
            long field34 = 0L;
            long field37 = 0L;
            // Fields 25, 26, 31 and 36 default to an empty string rather than null when absent,
            // unlike the other string fields.
            String field25 = "";
            String field26 = "";
            String field31 = "";
            String field36 = "";
            String field2 = null;
            String field3 = null;
            String field4 = null;
            String field5 = null;
            String field8 = null;
            String field12 = null;
            String field19 = null;
            Boolean field21 = null;
            ArrayList<String> field23 = null;
            String field24 = null;
            String field27 = null;
            String field35 = null;
            // Field 11 defaults to Integer.MIN_VALUE widened to long, fields 9 and 16 default to
            // true, and field 30 defaults to 100; every other primitive starts at zero or false.
            long field11 = -2147483648L;
            boolean field9 = true;
            boolean field10 = false;
            int field15 = 0;
            boolean field16 = true;
            boolean field18 = false;
            boolean field28 = false;
            int field30 = 100;
            int field32 = 0;
            int field38 = 0;

            while(parcel.dataPosition() < end) {
               int header = parcel.readInt();
               // Field numbers 1, 13, 17, 20 and 33 have no case, so like 0 and numbers above 38
               // they go to u1_2.V.
               switch ((char)header) {
                  case 2:
                     field2 = u1_2.z(parcel, header);
                     break;
                  case 3:
                     field3 = u1_2.z(parcel, header);
                     break;
                  case 4:
                     field4 = u1_2.z(parcel, header);
                     break;
                  case 5:
                     field5 = u1_2.z(parcel, header);
                     break;
                  case 6:
                     field6 = u1_2.O(parcel, header);
                     break;
                  case 7:
                     field7 = u1_2.O(parcel, header);
                     break;
                  case 8:
                     field8 = u1_2.z(parcel, header);
                     break;
                  case 9:
                     field9 = u1_2.M(parcel, header);
                     break;
                  case 10:
                     field10 = u1_2.M(parcel, header);
                     break;
                  case 11:
                     field11 = u1_2.O(parcel, header);
                     break;
                  case 12:
                     field12 = u1_2.z(parcel, header);
                     break;
                  case 14:
                     field14 = u1_2.O(parcel, header);
                     break;
                  case 15:
                     field15 = u1_2.N(parcel, header);
                     break;
                  case 16:
                     field16 = u1_2.M(parcel, header);
                     break;
                  case 18:
                     field18 = u1_2.M(parcel, header);
                     break;
                  case 19:
                     field19 = u1_2.z(parcel, header);
                     break;
                  case 21: {
                     int size = u1_2.P(parcel, header);
                     // Field 21 is a nullable Boolean: absent or size 0 gives null, otherwise a
                     // 4-byte int is read and any nonzero value is true, so 2 reads as true.
                     if (size == 0) {
                        field21 = null;
                     } else {
                        u1_2.Y(parcel, size, 4);
                        field21 = parcel.readInt() != 0;
                     }
                     break;
                  }
                  case 22:
                     field22 = u1_2.O(parcel, header);
                     break;
                  case 23: {
                     int size = u1_2.P(parcel, header);
                     int position = parcel.dataPosition();
                     if (size == 0) {
                        field23 = null;
                     } else {
                        // The list is read with Parcel.createStringArrayList, then the position
                        // jumps to position plus size so the next header lines up.
                        field23 = parcel.createStringArrayList();
                        parcel.setDataPosition(position + size);
                     }
                     break;
                  }
                  case 24:
                     field24 = u1_2.z(parcel, header);
                     break;
                  case 25:
                     field25 = u1_2.z(parcel, header);
                     break;
                  case 26:
                     field26 = u1_2.z(parcel, header);
                     break;
                  case 27:
                     field27 = u1_2.z(parcel, header);
                     break;
                  case 28:
                     field28 = u1_2.M(parcel, header);
                     break;
                  case 29:
                     field29 = u1_2.O(parcel, header);
                     break;
                  case 30:
                     field30 = u1_2.N(parcel, header);
                     break;
                  case 31:
                     field31 = u1_2.z(parcel, header);
                     break;
                  case 32:
                     field32 = u1_2.N(parcel, header);
                     break;
                  case 34:
                     field34 = u1_2.O(parcel, header);
                     break;
                  case 35:
                     field35 = u1_2.z(parcel, header);
                     break;
                  case 36:
                     field36 = u1_2.z(parcel, header);
                     break;
                  case 37:
                     field37 = u1_2.O(parcel, header);
                     break;
                  case 38:
                     field38 = u1_2.N(parcel, header);
                     break;
                  default:
                     u1_2.V(parcel, header);
                     break;
               }
            }

            u1_2.E(parcel, end);
            // Arguments are passed in ascending field number from 2 through 38, leaving out the
            // numbers that have no case.
            return new AppDescriptor(field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field14, field15, field16, field18, field19, field21, field22, field23, field24, field25, field26, field27, field28, field29, field30, field31, field32, field34, field35, field36, field37, field38);
         }
         case 5:
            // From kind 5 on there is no end bound or field loop here; these kinds either pass the
            // Parcel to the target constructor or read plain values in a fixed order.
            return new entries.MetadataEntry(parcel);
         case 6: {
            ArrayList list = new ArrayList<>();
            // readList fills the list and resolves element classes with the class loader of
            // TimeSegment.
            parcel.readList(list, entries.TimeSegment.class.getClassLoader());
            return new entries.SegmentList(list);
         }
         case 7: {
            // Reads start, stop and then factor, but the constructor takes factor first, so the
            // data must hold the values in this read order.
            long start = parcel.readLong();
            long stop = parcel.readLong();
            int factor = parcel.readInt();
            return new entries.TimeSegment(factor, start, stop);
         }
         case 8:
            return new entries.TimedEntry(parcel);
         case 9:
            return new tags.PictureTag(parcel);
         case 10:
            return new tags.BinaryTag(parcel);
         case 11:
            return new tags.ChapterTag(parcel);
         case 12:
            return new tags.ChapterIndexTag(parcel);
         case 13:
            return new tags.CommentTag(parcel);
         case 14:
            return new tags.ObjectTag(parcel);
         case 15:
            return new tags.InternalTag(parcel);
         case 16:
            return new tags.LookupTag(parcel);
         case 17:
            return new tags.PrivateTag(parcel);
         case 18:
            return new tags.TextTag(parcel);
         case 19:
            return new tags.LinkTag(parcel);
         case 20:
            return new commands.CustomCommand(parcel);
         case 21:
            return new commands.InsertCommand(parcel);
         case 22:
            // Kind 22 reads nothing from the Parcel and returns a fresh EmptyCommand.
            return new commands.EmptyCommand();
         case 23:
            return new commands.ScheduleCommand(parcel);
         case 24: {
            // Two longs are read in order and passed to TimeCommand in that same order.
            long first = parcel.readLong();
            long second = parcel.readLong();
            return new commands.TimeCommand(first, second);
         }
         case 25:
            return new items.MetadataItem(parcel);
         case 26:
            return new items.MotionItem(parcel);
         case 27: {
            ArrayList list = new ArrayList<>();
            // Same pattern as kind 6, but using the class loader of SpeedSegment.
            parcel.readList(list, items.SpeedSegment.class.getClassLoader());
            return new items.SpeedSegmentList(list);
         }
         case 28: {
            // Same order as kind 7: start, stop and factor are read in that order, and factor is
            // passed to the constructor first.
            long start = parcel.readLong();
            long stop = parcel.readLong();
            int factor = parcel.readInt();
            return new items.SpeedSegment(factor, start, stop);
         }
         default:
            // Kind 29 and every value not matched above, including negatives, build a TimedItem.
            return new items.TimedItem(parcel);
      }
   }

   @Override
   public final Object[] newArray(int size) {
      switch (this.kind) {
         case 0:
            return new PayloadRecord[size];
         case 1:
            return new IntListParcel[size];
         case 2:
            return new ObjectListParcel[size];
         case 3:
            return new PropertyRecord[size];
         case 4:
            return new AppDescriptor[size];
         case 5:
            return new entries.MetadataEntry[size];
         case 6:
            return new entries.SegmentList[size];
         case 7:
            return new entries.TimeSegment[size];
         case 8:
            return new entries.TimedEntry[size];
         case 9:
            return new tags.PictureTag[size];
         case 10:
            return new tags.BinaryTag[size];
         case 11:
            return new tags.ChapterTag[size];
         case 12:
            return new tags.ChapterIndexTag[size];
         case 13:
            return new tags.CommentTag[size];
         case 14:
            return new tags.ObjectTag[size];
         case 15:
            return new tags.InternalTag[size];
         case 16:
            return new tags.LookupTag[size];
         case 17:
            return new tags.PrivateTag[size];
         case 18:
            return new tags.TextTag[size];
         case 19:
            return new tags.LinkTag[size];
         case 20:
            return new commands.CustomCommand[size];
         case 21:
            return new commands.InsertCommand[size];
         case 22:
            return new commands.EmptyCommand[size];
         case 23:
            return new commands.ScheduleCommand[size];
         case 24:
            return new commands.TimeCommand[size];
         case 25:
            return new items.MetadataItem[size];
         case 26:
            return new items.MotionItem[size];
         case 27:
            return new items.SpeedSegmentList[size];
         case 28:
            return new items.SpeedSegment[size];
         default:
            return new items.TimedItem[size];
      }
   }
}

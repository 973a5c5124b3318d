/*
 * Encodes a SafeParcel object. writeToParcel calls beginObjectHeader, then one write method per
 * field with its id, then finishObjectHeader with the position that beginObjectHeader returned.
 * Fixed-size values get a header that carries their size. Strings, binders, parcelables, lists and
 * arrays reserve a size slot, write their content, then go back and fill the slot. Each begin must
 * therefore be paired with its finish; pairs may nest, as when a parcelable field writes its own
 * object inside.
 */
package com.google.android.gms.common.internal.safeparcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Writes the SafeParcel format that SafeParcelReader reads: an object header (field id 20293 and
 * the object's size), then per field an int header of (size << 16 | field id), or 0xFFFF | field id
 * followed by the size when the size is not known beforehand.
 */
public final class SafeParcelWriter {
    private SafeParcelWriter() {
    }

    public static int beginObjectHeader(Parcel parcel) {
        return beginVariableData(parcel, SafeParcelReader.OBJECT_HEADER);
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
        finishVariableData(parcel, start);
    }

    public static void writeInt(Parcel parcel, int fieldId, int value) {
        writeHeader(parcel, fieldId, 4);
        parcel.writeInt(value);
    }

    public static void writeLong(Parcel parcel, int fieldId, long value) {
        writeHeader(parcel, fieldId, 8);
        parcel.writeLong(value);
    }

    public static void writeFloat(Parcel parcel, int fieldId, float value) {
        writeHeader(parcel, fieldId, 4);
        parcel.writeFloat(value);
    }

    public static void writeBoolean(Parcel parcel, int fieldId, boolean value) {
        writeHeader(parcel, fieldId, 4);
        parcel.writeInt(value ? 1 : 0);
    }

    public static void writeString(Parcel parcel, int fieldId, String value, boolean writeNull) {
        if (value == null) {
            // With writeNull false a null value leaves no trace, so the reader keeps its own
            // default; with true, a size-0 header is written, which SafeParcelReader reads back as
            // null.
            writeNull(parcel, fieldId, writeNull);
            return;
        }
        int start = beginVariableData(parcel, fieldId);
        parcel.writeString(value);
        finishVariableData(parcel, start);
    }

    public static void writeIBinder(Parcel parcel, int fieldId, IBinder value, boolean writeNull) {
        if (value == null) {
            writeNull(parcel, fieldId, writeNull);
            return;
        }
        int start = beginVariableData(parcel, fieldId);
        parcel.writeStrongBinder(value);
        finishVariableData(parcel, start);
    }

    public static void writeParcelable(Parcel parcel, int fieldId, Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            writeNull(parcel, fieldId, writeNull);
            return;
        }
        int start = beginVariableData(parcel, fieldId);
        value.writeToParcel(parcel, flags);
        finishVariableData(parcel, start);
    }

    public static <T extends Parcelable> void writeTypedList(Parcel parcel, int fieldId, List<T> value, boolean writeNull) {
        if (value == null) {
            writeNull(parcel, fieldId, writeNull);
            return;
        }
        int start = beginVariableData(parcel, fieldId);
        parcel.writeTypedList(value);
        finishVariableData(parcel, start);
    }

    public static <T extends Parcelable> void writeTypedArray(Parcel parcel, int fieldId, T[] value, int flags, boolean writeNull) {
        if (value == null) {
            writeNull(parcel, fieldId, writeNull);
            return;
        }
        int start = beginVariableData(parcel, fieldId);
        parcel.writeTypedArray(value, flags);
        finishVariableData(parcel, start);
    }

    private static void writeNull(Parcel parcel, int fieldId, boolean writeNull) {
        if (writeNull) {
            writeHeader(parcel, fieldId, 0);
        }
    }

    private static void writeHeader(Parcel parcel, int fieldId, int size) {
        // Example: writeInt(parcel, 1, v) writes header 0x00040001. The field id must fit in the
        // low 16 bits, or it would spill into the size.
        parcel.writeInt((size << 16) | fieldId);
    }

    private static int beginVariableData(Parcel parcel, int fieldId) {
        parcel.writeInt(0xFFFF0000 | fieldId);
        parcel.writeInt(0);
        // Returns the position just after the placeholder, where the content begins;
        // finishVariableData measures the size from here.
        return parcel.dataPosition();
    }

    private static void finishVariableData(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // Example: if the content starts at 8 and ends at 28, the placeholder int at 4 is
        // overwritten with 20, and the position goes back to 28 for the next field.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}

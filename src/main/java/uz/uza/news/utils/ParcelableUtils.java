/*
 * Writes a list of Parcelable elements to a Parcel and reads it back. The count goes first, then a
 * marker per element, so null entries survive the round trip. The reader must use the matching
 * Creator at the same parcel position. A null list is written as size 0 and comes back as an empty
 * list.
 */
package uz.uza.news.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ParcelableUtils {
    static final int NULL_OBJECT = 0;
    static final int NORMAL_OBJECT = 1;

    public static <E extends Parcelable> void writeList(List<E> list, Parcel dest, int flags) {
        int size = (list == null) ? 0 : list.size();
        dest.writeInt(size);
        for (int i = 0; i < size; i++) {
            E e = list.get(i);
            int kind = (e == null) ? NULL_OBJECT : NORMAL_OBJECT;
            dest.writeInt(kind);
            if (kind == NORMAL_OBJECT) {
                e.writeToParcel(dest, flags);
            }
        }
    }

    public static <E extends Parcelable> List<E> readList(Parcel source, Parcelable.Creator<E> c) {
        int N = source.readInt();
        List<E> list = new ArrayList<>(N);
        readList(list, N, source, c);
        return list;
    }

    public static <E extends Parcelable> void readList(List<E> list, int N, Parcel source, Parcelable.Creator<E> c) {
        // An N of -1 makes this method read the count from the parcel itself; the two-argument
        // readList has already read it and passes it in.
        int M = (N == -1) ? source.readInt() : N;
        for (int i = 0; i < M; i++) {
            boolean present = source.readInt() != NULL_OBJECT;
            E e = present ? c.createFromParcel(source) : null;
            list.add(e);
        }
    }
}

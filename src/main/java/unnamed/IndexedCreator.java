package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ParcelCreator under the name ResultReceiverParcel gives it, for the one type built of its ids:
 * any id outside 0-28 (ResultReceiverParcel's is 29) reads a ResultReceiverParcel.
 */
public final class IndexedCreator implements Parcelable.Creator {
    public final int classId;

    public IndexedCreator(int classId) {
        this.classId = classId;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return new ResultReceiverParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return new ResultReceiverParcel[size];
    }
}

/*
 * Passes a result callback across processes as a binder. The sending side wraps itself in a
 * ResultReceiverBinder the first time it is written to a parcel. The receiving side rebuilds an
 * IResultReceiver from the binder it reads.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.IResultReceiver;

public class ResultReceiverParcel implements Parcelable {

    public static final Parcelable.Creator<ResultReceiverParcel> CREATOR = new IndexedCreator(29);

    public IResultReceiver receiver;

    /**
     * Does nothing here; the class is not final, so subclasses can override it.
     */
    public void onReceiveResult(int resultCode, Bundle resultData) {
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel out, int flags) {
        // Locking makes concurrent writes create and share a single binder.
        synchronized (this) {
            if (this.receiver == null) {
                ResultReceiverBinder binder = new ResultReceiverBinder(this);
                this.receiver = binder;
            }
            out.writeStrongBinder(this.receiver.asBinder());
        }
    }

    public ResultReceiverParcel(Parcel in) {
        IResultReceiver resultReceiver;
        IBinder readStrongBinder = in.readStrongBinder();
        // A null binder leaves receiver null.
        if (readStrongBinder == null) {
            resultReceiver = null;
        } else {
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface(
                    "android.support.v4.os.IResultReceiver");
            // In the same process queryLocalInterface returns the original object, which is used
            // directly; otherwise Stub.asInterface builds a proxy.
            if (queryLocalInterface != null && (queryLocalInterface instanceof IResultReceiver)) {
                resultReceiver = (IResultReceiver) queryLocalInterface;
            } else {
                resultReceiver = IResultReceiver.Stub.asInterface(readStrongBinder);
            }
        }
        this.receiver = resultReceiver;
    }
}

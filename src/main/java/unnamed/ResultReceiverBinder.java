package unnamed;

import android.os.Bundle;
import android.support.v4.os.IResultReceiver;

/**
 * The binder a ResultReceiverParcel writes into a Parcel: a result sent through it reaches the
 * parcel's onReceiveResult (androidx.core's ResultReceiver.MyResultReceiver, package-private).
 */
public final class ResultReceiverBinder extends IResultReceiver.Stub {
    public final ResultReceiverParcel owner;

    public ResultReceiverBinder(ResultReceiverParcel owner) {
        this.owner = owner;
    }

    @Override
    public void send(int resultCode, Bundle resultData) {
        owner.onReceiveResult(resultCode, resultData);
    }
}

/*
 * Defines a binder callback for player events: status changes, errors, media item changes,
 * brightness, repeat mode and custom messages. Stub runs on the receiving side and turns each
 * incoming transaction code back into a call on its own implementation. Proxy runs on the calling
 * side and turns each method call into a transaction on a remote IBinder. Both sides share one
 * wire layout per method: the interface token, a 1 or 0 flag before each Parcelable argument, then
 * plain values. The reply carries the exception header followed by an int that is 1 for true and 0
 * for false.
 */
package com.huawei.castpluskit.castrender;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method returns a boolean and can throw RemoteException when called through a Proxy.
 */
public interface ICastPicListener extends IInterface {
  boolean onMediaItemChanged(CastMediaInfo mediaInfo, boolean flag, int value) throws RemoteException;
  
  boolean onPlayerBrightnessChanged(int brightness) throws RemoteException;
  
  boolean onPlayerError(CastStatusCode statusCode, String message) throws RemoteException;
  
  boolean onPlayerStatusChanged(CastPlayerStatus playerStatus, CastStatusChangeReason changeReason) throws RemoteException;
  
  boolean onRepeatModeChanged(CastRepeatMode repeatMode) throws RemoteException;
  
  boolean onSendCustomMessage(String message) throws RemoteException;
  
  /**
   * Subclasses implement the six callbacks; Stub only decodes arguments and encodes results.
   */
  public static abstract class Stub extends Binder implements ICastPicListener {
    private static final String DESCRIPTOR = "com.huawei.castpluskit.castrender.ICastPicListener";

    /**
     * These codes must match the literals Proxy passes to transact; Proxy writes bare numbers
     * instead of naming these constants, so a change here needs the same change there.
     */
    static final int TRANSACTION_onMediaItemChanged = 3;
    
    static final int TRANSACTION_onPlayerBrightnessChanged = 4;
    
    static final int TRANSACTION_onPlayerError = 2;
    
    static final int TRANSACTION_onPlayerStatusChanged = 1;
    
    static final int TRANSACTION_onRepeatModeChanged = 5;
    
    static final int TRANSACTION_onSendCustomMessage = 6;

    /**
     * Registering under the descriptor lets queryLocalInterface in asInterface find this object
     * when the binder lives in the same process.
     */
    public Stub() {
      attachInterface(this, "com.huawei.castpluskit.castrender.ICastPicListener");
    }

    /**
     * Returns null for a null binder, the local implementation when the binder belongs to this
     * process, and otherwise a new Proxy around the binder.
     */
    public static ICastPicListener asInterface(IBinder binder) {
      if (binder == null)
        return null;
      IInterface iInterface = binder.queryLocalInterface("com.huawei.castpluskit.castrender.ICastPicListener");
      if (iInterface != null && iInterface instanceof ICastPicListener)
        return (ICastPicListener)iInterface;
      return new Proxy(binder);
    }

    public IBinder asBinder() {
      return this;
    }

    /**
     * Each branch checks the interface token before reading arguments and reads them in the exact
     * order the matching Proxy method writes them. It then replies with no exception plus 1 or 0,
     * and unknown codes go to Binder's default handling.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      CastMediaInfo castMediaInfo;
      CastStatusCode castStatusCode;
      CastStatusChangeReason castStatusChangeReason;
      CastPlayerStatus castPlayerStatus;
      CastRepeatMode castRepeatMode;
      boolean result;
      // 1598968902 is the interface transaction, answered with the descriptor
      if (code != 1598968902) {
        switch (code) {
          default:
            return super.onTransact(code, data, reply, flags);
          case 6:
            data.enforceInterface("com.huawei.castpluskit.castrender.ICastPicListener");
            result = onSendCustomMessage(data.readString());
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          case 5:
            data.enforceInterface("com.huawei.castpluskit.castrender.ICastPicListener");
            // A 0 flag means the caller passed null, so no Parcelable body follows.
            if (data.readInt() != 0) {
              castRepeatMode = CastRepeatMode.CREATOR.createFromParcel(data);
            } else {
              castRepeatMode = null;
            } 
            result = onRepeatModeChanged(castRepeatMode);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          case 4:
            data.enforceInterface("com.huawei.castpluskit.castrender.ICastPicListener");
            result = onPlayerBrightnessChanged(data.readInt());
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          case 3:
            data.enforceInterface("com.huawei.castpluskit.castrender.ICastPicListener");
            if (data.readInt() != 0) {
              castMediaInfo = CastMediaInfo.CREATOR.createFromParcel(data);
            } else {
              castMediaInfo = null;
            } 
            // The boolean flag int comes before the plain int value, matching the write order in
            // Proxy.onMediaItemChanged.
            boolean flag = data.readInt() != 0;
            result = onMediaItemChanged(castMediaInfo, flag, data.readInt());
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          case 2:
            data.enforceInterface("com.huawei.castpluskit.castrender.ICastPicListener");
            if (data.readInt() != 0) {
              castStatusCode = CastStatusCode.CREATOR.createFromParcel(data);
            } else {
              castStatusCode = null;
            } 
            result = onPlayerError(castStatusCode, data.readString());
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          // Code 1 leaves the switch so the status-change decoding below handles it.
          case 1:
            break;
        } 
        data.enforceInterface("com.huawei.castpluskit.castrender.ICastPicListener");
        if (data.readInt() != 0) {
          castPlayerStatus = CastPlayerStatus.CREATOR.createFromParcel(data);
        } else {
          castPlayerStatus = null;
        } 
        // This flag is read only after the first body has been consumed; a null status writes no
        // body, so the reason's flag is still next in the data.
        if (data.readInt() != 0) {
          castStatusChangeReason = CastStatusChangeReason.CREATOR.createFromParcel(data);
        } else {
          castStatusChangeReason = null;
        } 
        result = onPlayerStatusChanged(castPlayerStatus, castStatusChangeReason);
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      } 
      // Answers with the descriptor string and nothing else.
      reply.writeString("com.huawei.castpluskit.castrender.ICastPicListener");
      return true;
    }

    /**
     * Holds the remote binder and sends each call with flags 0, so the caller waits for the reply.
     */
    public static class Proxy implements ICastPicListener {
      private IBinder mRemote;

      public Proxy(IBinder remote) {
        this.mRemote = remote;
      }

      public IBinder asBinder() {
        return this.mRemote;
      }

      public String getInterfaceDescriptor() {
        return "com.huawei.castpluskit.castrender.ICastPicListener";
      }

      /**
       * Parcels come from the pool and are recycled in finally after the reply is read, whether
       * the call returns or throws.
       */
      public boolean onMediaItemChanged(CastMediaInfo mediaInfo, boolean flag, int value) throws RemoteException {
        boolean bool = true;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.castrender.ICastPicListener");
          // Writes 1 and the body for a present argument, or only 0 for null, mirroring the flag
          // read in onTransact.
          if (mediaInfo != null) {
            data.writeInt(1);
            mediaInfo.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          data.writeInt(flag ? 1 : 0);
          data.writeInt(value);
          // 3 is the onMediaItemChanged code in Stub.
          this.mRemote.transact(3, data, reply, 0);
          // Rethrows an exception the remote side recorded in the reply, before the result int is
          // read.
          reply.readException();
          int result = reply.readInt();
          if (result == 0)
            bool = false; 
          return bool;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      /**
       * Starts from false and flips on a non-zero reply. The methods that start from true and flip
       * on zero give the same result: true exactly when the reply int is non-zero.
       */
      public boolean onPlayerBrightnessChanged(int brightness) throws RemoteException {
        boolean bool = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.castrender.ICastPicListener");
          data.writeInt(brightness);
          this.mRemote.transact(4, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          if (result != 0)
            bool = true; 
          return bool;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      public boolean onPlayerError(CastStatusCode statusCode, String message) throws RemoteException {
        boolean bool = true;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.castrender.ICastPicListener");
          if (statusCode != null) {
            data.writeInt(1);
            statusCode.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          data.writeString(message);
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          if (result == 0)
            bool = false; 
          return bool;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      public boolean onPlayerStatusChanged(CastPlayerStatus playerStatus, CastStatusChangeReason changeReason) throws RemoteException {
        boolean bool = true;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.castrender.ICastPicListener");
          if (playerStatus != null) {
            data.writeInt(1);
            playerStatus.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          if (changeReason != null) {
            data.writeInt(1);
            changeReason.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          if (result == 0)
            bool = false; 
          return bool;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      public boolean onRepeatModeChanged(CastRepeatMode repeatMode) throws RemoteException {
        boolean bool = true;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.castrender.ICastPicListener");
          if (repeatMode != null) {
            data.writeInt(1);
            repeatMode.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          this.mRemote.transact(5, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          if (result == 0)
            bool = false; 
          return bool;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      /**
       * The message is written as is, null included, and read back with readString in case 6 of
       * onTransact.
       */
      public boolean onSendCustomMessage(String message) throws RemoteException {
        boolean bool = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.castrender.ICastPicListener");
          data.writeString(message);
          this.mRemote.transact(6, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          if (result != 0)
            bool = true; 
          return bool;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
    }
  }
}

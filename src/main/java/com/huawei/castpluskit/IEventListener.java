/*
 * Defines a Binder interface that delivers event and display-event notifications across processes,
 * each call returning a boolean. Stub is the receiving side: onTransact unpacks a call by its
 * transaction code and dispatches to the implementation's onEvent or onDisplayEvent. Proxy is the
 * calling side: it writes the interface token, the arguments and a 1/0 presence marker for each
 * nullable parcelable. It then makes a blocking transact and reads back the exception status and
 * the result int. Both sides must agree on the descriptor, the codes and the field order.
 */
package com.huawei.castpluskit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IEventListener extends IInterface
{
    public abstract boolean onEvent(Event event) throws RemoteException;
    
    public abstract boolean onDisplayEvent(int displayId, DisplayInfo displayInfo) throws RemoteException;
    
    public static abstract class Stub extends Binder implements IEventListener
    {
        /**
         * The proxy writes this interface token first, and enforceInterface checks it on receipt.
         */
        private static final String DESCRIPTOR = "com.huawei.castpluskit.IEventListener";
        
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION; caller and receiver must use the same
         * numbering or calls dispatch to the wrong method.
         */
        static final int TRANSACTION_onEvent = (IBinder.FIRST_CALL_TRANSACTION + 0);
        
        static final int TRANSACTION_onDisplayEvent = (IBinder.FIRST_CALL_TRANSACTION + 1);
        
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }
        
        /**
         * Null gives null; a binder living in this process returns its local object, so calls skip
         * parceling; otherwise the binder is wrapped in a Proxy.
         */
        public static IEventListener asInterface(IBinder obj)
        {
            if (obj == null)
            {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IEventListener)
            {
                return (IEventListener)iin;
            }
            return new com.huawei.castpluskit.IEventListener.Stub.Proxy(obj);
        }
        
        @Override
        public IBinder asBinder()
        {
            return this;
        }
        
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
        {
            switch (code)
            {
                // Answers a descriptor query with the interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    Event event = null;
                    // A 0 marker means the caller passed null, so onEvent receives null rather
                    // than a parsed Event.
                    if (data.readInt() != 0)
                    {
                        event = Event.CREATOR.createFromParcel(data);
                    }
                    boolean result = this.onEvent(event);
                    // The reply holds the no-exception header, then the result as 1 or 0, matching
                    // what Proxy reads.
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_onDisplayEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // displayId is read before the presence marker because the proxy writes it
                    // first.
                    int arg0 = data.readInt();
                    DisplayInfo info = null;
                    if (data.readInt() != 0)
                    {
                        info = DisplayInfo.CREATOR.createFromParcel(data);
                    }
                    boolean result = this.onDisplayEvent(arg0, info);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                default:
                    break;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
        
        public static class Proxy implements IEventListener
        {
            private IBinder mRemote;
            
            public Proxy(IBinder remote)
            {
                mRemote = remote;
            }
            
            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }
            
            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }
            
            @Override
            public boolean onEvent(Event event) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                // Parcels are recycled in finally, so they return to the pool even when transact
                // or readException throws.
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((event != null))
                    {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    }
                    else
                    {
                        _data.writeInt(0);
                    }
                    // Flag 0 makes this a blocking call that waits for the remote reply.
                    mRemote.transact(Stub.TRANSACTION_onEvent, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote into the reply before the
                    // result is read.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            
            @Override
            public boolean onDisplayEvent(int displayId, DisplayInfo info)
                throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(displayId);
                    if ((info != null))
                    {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    }
                    else
                    {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onDisplayEvent, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}

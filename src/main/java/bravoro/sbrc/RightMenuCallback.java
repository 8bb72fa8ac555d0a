/*
 * Defines a one-method Binder interface that carries a selected menu item id between processes.
 * asInterface returns the local object when the binder lives in this process, and otherwise wraps
 * it in a proxy that writes the interface token and the id into a parcel and sends a one-way
 * transaction. The stub's onTransact checks the token, reads the id and calls onItemSelected, so
 * both sides must agree on DESCRIPTOR and TRANSACTION_onItemSelected.
 */
package bravoro.sbrc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which a right menu reports the selected item.
 */
public interface RightMenuCallback extends IInterface {

    /** Local-side IPC implementation stub class. */
    public static abstract class RightMenuCallbackStub extends Binder implements RightMenuCallback {

        private static final class RightMenuCallbackProxy implements RightMenuCallback {
            private IBinder remote;

            RightMenuCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            public void onItemSelected(int itemId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(itemId);
                    // With FLAG_ONEWAY the call returns without waiting for the handler, so no
                    // reply parcel is passed.
                    remote.transact(TRANSACTION_onItemSelected, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public IBinder asBinder() {
                return remote;
            }
        }

        static final String DESCRIPTOR = "bravoro.sbrc.IRightMenuCallback"; // $NON-NLS-1$

        /** Cast an IBinder object into an IRightMenuCallback interface, generating a proxy if needed. */
        public static RightMenuCallback asInterface(IBinder obj)
        {
            if ((obj == null)) {
                return null;
            }
            // Returns non-null only when a Binder in this process has registered an interface
            // under this descriptor.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) &&
                 (iin instanceof RightMenuCallback)))
            {
                return (RightMenuCallback)iin;
            }
            return new RightMenuCallbackStub.RightMenuCallbackProxy(obj);
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onItemSelected: {
                    // enforceInterface throws when the token differs, so a parcel meant for
                    // another interface is never read as an item id.
                    data.enforceInterface(DESCRIPTOR);
                    int itemId = data.readInt();
                    this.onItemSelected(itemId);
                    return true;
                }
                default: return super.onTransact(code, data, reply, flags);
            }
        }
    }

    static final int TRANSACTION_onItemSelected = (IBinder.FIRST_CALL_TRANSACTION + 0);

    void onItemSelected(int itemId) throws RemoteException;
}

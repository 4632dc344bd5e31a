/*
 * Binder side of RemoteCallback. It registers itself under DESCRIPTOR, answers interface queries
 * with that descriptor, and turns the first call transaction into a callback.onCallback call with
 * an int id and an optional Bundle. Any other code falls through to Binder's default handling.
 */
package remote;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteCallbackStub extends Binder implements RemoteCallbackInterface {
    public static final int defaultCode;

    public final RemoteCallback callback;

    public RemoteCallbackStub(RemoteCallback callback) {
        this.callback = callback;
        // This lets queryLocalInterface return this object to callers in the same process.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only call transactions carry the interface token.
        if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
            // Throws SecurityException when the parcel's token is not DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
        }
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case FIRST_CALL_TRANSACTION:
                int callbackId = data.readInt();
                // A nonzero int means a Bundle follows in the parcel, and zero yields null params.
                Bundle params = data.readInt() != 0
                        ? Bundle.CREATOR.createFromParcel(data)
                        : null;
                callback.onCallback(callbackId, params);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    static {
        defaultCode = 0;
    }
}

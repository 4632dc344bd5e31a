/*
 * Parcelable callback that crosses processes as a binder. writeToParcel creates one
 * RemoteCallbackStub wrapping this object on first use and writes its binder. Incoming calls reach
 * onCallback, which does nothing unless a subclass overrides it.
 */
package remote;

import common.RemoteCallbackCreator;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class RemoteCallback implements Parcelable {
    public static final Parcelable.Creator<RemoteCallback> CREATOR = new RemoteCallbackCreator(21);
    public RemoteCallbackInterface binder;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Locking makes concurrent writes share a single stub.
        synchronized (this) {
            if (binder == null) {
                binder = new RemoteCallbackStub(this);
            }
            dest.writeStrongBinder(binder.asBinder());
        }
    }

    public void onCallback(int callbackId, Bundle params) {
    }
}

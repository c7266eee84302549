/*
 * Client-side Binder proxy for the install referrer service. getInstallReferrer writes the
 * interface token and the request Bundle, runs transaction 1, and reads an optional Bundle back
 * from the reply.
 */
package app.install.referrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class InstallReferrerProxy implements InstallReferrerService, IInterface {

    public final IBinder remote;

    public InstallReferrerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public final Bundle getInstallReferrer(Bundle request) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
        final int modeBits = dd.a_2.a;
        // The 1 written ahead of the Bundle marks it as present, which matches the flag checked on
        // the reply.
        data.writeInt(1);
        request.writeToParcel(data, 0);

        Parcel reply = Parcel.obtain();
        try {
            remote.transact(1, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }

        Bundle result = null;
        // A zero flag means the service sent no Bundle, so null is returned.
        if (reply.readInt() != 0) {
            result = Bundle.CREATOR.createFromParcel(reply);
        }
        reply.recycle();
        return result;
    }
}

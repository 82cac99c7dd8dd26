/*
 * Client-side Binder proxy that forwards track calls to a remote service. track writes the
 * interface token, the string, a 1 flag marking data as present, the flattened data and the
 * interval. It then sends transaction code 1 and waits for the reply. readException rethrows any
 * exception reported remotely, and both parcels are recycled in finally.
 */
package app.track;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import athena.IAthenaTrackInterface;
import com.transsion.athena.data.TrackData;

public final class TrackRemoteProxy implements IAthenaTrackInterface {
    public IBinder remote;
    
    @Override // IAthenaTrackInterface
    public final IBinder asBinder() {
        return remote;
    }
    
    @Override // IAthenaTrackInterface
    public final void track(String str, TrackData data, long interval) throws RemoteException {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken("com.transsion.athena.IAthenaTrackInterface");
            request.writeString(str);
            request.writeInt(1);
            data.writeToParcel(request, 0);
            request.writeLong(interval);
            remote.transact(1, request, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            request.recycle();
        }
    }
}

package app.track;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.BinderDefaults;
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
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.transsion.athena.IAthenaTrackInterface");
            obtain.writeString(str);
            // Flag 1 tells the receiving side a non-null parcelable follows, so data must not be
            // null here.
            obtain.writeInt(1);
            data.writeToParcel(obtain, 0);
            obtain.writeLong(interval);
            if (!remote.transact(1, obtain, obtain2, 0)) {
                int i = BinderDefaults.value;
            }
            // Rethrows any exception the remote side wrote into the reply.
            obtain2.readException();
        } finally {
            // Both parcels go back to the pool even when transact throws.
            obtain2.recycle();
            obtain.recycle();
        }
    }
}

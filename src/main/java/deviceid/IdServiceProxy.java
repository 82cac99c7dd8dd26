/*
 * Talks to remote services over Binder by building the Parcels by hand. Each call writes an
 * interface token and sends a numbered transaction. It then lets readException rethrow any error
 * the remote side reported and reads a string or int reply. Most methods use the advertising-id
 * interface, where transaction 1 returns an id string and transaction 2, sent with an int argument
 * of 1, returns a flag. queryDeviceId uses another interface and turns every failure into null.
 * The remote binder must be set before any call: the int constructor leaves it null, while the
 * IBinder constructor stores it.
 */
package deviceid;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class IdServiceProxy implements IInterface {
    /**
     * Target of every transact; an instance from the int constructor has it null until assigned,
     * so its calls throw NullPointerException, except queryDeviceId, which catches that and
     * returns null.
     */
    public IBinder remote;
    /**
     * Chooses a switch branch in each method, but all branches of a method send the same
     * transaction, so it never changes a result.
     */
    public final int variant;

    public IdServiceProxy(int variant) {
        this.variant = variant;
    }

    /**
     * Sends transaction 1 with only the token; the reply holds an exception header followed by a
     * string, which may itself be null.
     */
    public String getTrackingId() throws RemoteException {
        switch (variant) {
            case 1:
                // Both Parcels come from the shared pool; the finally block recycles them even
                // when transact or readException throws.
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String id;
                try {
                    parcel.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    this.remote.transact(1, parcel, reply, 0);
                    // Throws if the remote side wrote an exception header, before any string is
                    // read.
                    reply.readException();
                    id = reply.readString();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }

                return id;
            default:
                Parcel parcel2 = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();

                String id2;
                try {
                    parcel2.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    this.remote.transact(1, parcel2, reply2, 0);
                    reply2.readException();
                    id2 = reply2.readString();
                } finally {
                    reply2.recycle();
                    parcel2.recycle();
                }

                return id2;
        }
    }

    /**
     * Sends transaction 2 and maps the reply int to a boolean: 0 gives false, 1 or any other
     * nonzero value gives true.
     */
    public boolean isAdTrackingEnabled() throws RemoteException {
        switch (variant) {
            case 0:
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean enabled;
                try {
                    parcel.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    // The int 1 is the single argument and must follow the token, since the remote
                    // side reads the Parcel in write order.
                    parcel.writeInt(1);
                    this.remote.transact(2, parcel, reply, 0);
                    reply.readException();
                    enabled = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }

                return enabled;
            default:
                Parcel parcel2 = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();

                boolean enabled2;
                try {
                    parcel2.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    parcel2.writeInt(1);
                    this.remote.transact(2, parcel2, reply2, 0);
                    reply2.readException();
                    enabled2 = reply2.readInt() != 0;
                } finally {
                    reply2.recycle();
                    parcel2.recycle();
                }

                return enabled2;
        }
    }

    /**
     * Returns remote whatever the variant, which is null for an instance made with the int
     * constructor and never assigned.
     */
    @Override
    public IBinder asBinder() {
        switch (variant) {
            case 0:
                return this.remote;
            case 1:
                return this.remote;
            case 2:
                return this.remote;
            case 3:
                return this.remote;
            default:
                return this.remote;
        }
    }

    /**
     * Uses a different interface token with transaction code 1. Unlike the other methods, it
     * catches every Exception, including RemoteException and a null remote, prints it and returns
     * null. The finally block still recycles both Parcels, and a null result can mean a failure or
     * a null string in the reply.
     */
    public String queryDeviceId() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        String id;
        try {
            data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
            this.remote.transact(1, data, reply, 0);
            reply.readException();
            id = reply.readString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }

        return id;
    }


    /**
     * Variant 4 matches no case label, so every method takes its default branch; the binder is
     * stored ready for calls.
     */
    public IdServiceProxy(IBinder remote) {
        this.variant = 4;
        this.remote = remote;
    }

    /**
     * Sends the same transaction 1 and reads the reply the same way as getTrackingId.
     */
    public String getId() throws RemoteException {
        switch (variant) {
            case 0:
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String id;
                try {
                    parcel.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    this.remote.transact(1, parcel, reply, 0);
                    reply.readException();
                    id = reply.readString();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }

                return id;
            default:
                Parcel parcel2 = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();

                String id2;
                try {
                    parcel2.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    this.remote.transact(1, parcel2, reply2, 0);
                    reply2.readException();
                    id2 = reply2.readString();
                } finally {
                    reply2.recycle();
                    parcel2.recycle();
                }

                return id2;
        }
    }

    /**
     * Sends the same transaction 2 with argument 1 as isAdTrackingEnabled and reads the same int,
     * so both methods return true for any nonzero reply.
     */
    public boolean isLimitedTracking() throws RemoteException {
        switch (variant) {
            case 1:
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean limited;
                try {
                    parcel.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    parcel.writeInt(1);
                    this.remote.transact(2, parcel, reply, 0);
                    reply.readException();
                    limited = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }

                return limited;
            default:
                Parcel parcel2 = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();

                boolean limited2;
                try {
                    parcel2.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    parcel2.writeInt(1);
                    this.remote.transact(2, parcel2, reply2, 0);
                    reply2.readException();
                    limited2 = reply2.readInt() != 0;
                } finally {
                    reply2.recycle();
                    parcel2.recycle();
                }

                return limited2;
        }
    }
}

/*
 * Hands an IBinder from a service-binding callback to one waiting caller through a blocking queue
 * that holds a single element. The system calls onServiceConnected, which puts the binder into the
 * queue. A caller then takes it once with awaitBinder or pollBinder, and the consumed flag makes
 * any second retrieval throw IllegalStateException. The mode chosen at construction decides
 * whether retrieval waits without limit or gives up after ten seconds, and how an interrupted put
 * is handled.
 */
package deviceid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class BinderQueueConnection implements ServiceConnection {
    /**
     * Only read by the switch statements; every mode starts with the same state, so it affects
     * only retrieval timeouts and interrupt handling.
     */
    public final int mode;
    /**
     * Set before the wait begins, so a retrieval that times out and returns null still counts as
     * the single allowed use.
     */
    public boolean consumed;
    /**
     * Capacity one: a second onServiceConnected call blocks in put until the first binder has been
     * taken out.
     */
    public final LinkedBlockingQueue binders;

    /**
     * Every branch builds identical state; the stored mode only matters in the later methods.
     */
    public BinderQueueConnection(int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                consumed = false;
                binders = new LinkedBlockingQueue(1);
                break;
            case 2:
                consumed = false;
                binders = new LinkedBlockingQueue(1);
                break;
            case 3:
                consumed = false;
                binders = new LinkedBlockingQueue(1);
                break;
            case 4:
                consumed = false;
                binders = new LinkedBlockingQueue(1);
                break;
            default:
                consumed = false;
                binders = new LinkedBlockingQueue(1);
                break;
        }
    }

    private void onNullBinding(ComponentName name) {
    }

    private void onBindingDied(ComponentName name) {
    }

    private void onServiceUnbound(ComponentName name) {
    }

    private void onServiceAdded(ComponentName name) {
    }

    private void onReady(ComponentName name) {
    }

    /**
     * Modes 1 and 3 wait at most 10 seconds and return null if no binder arrived, for example when
     * the service never connects; every other mode blocks in take until a binder arrives or the
     * thread is interrupted.
     */
    public IBinder awaitBinder() throws InterruptedException {
        switch (mode) {
            case 1:
                if (consumed) {
                    throw new IllegalStateException();
                } else {
                    consumed = true;
                    TimeUnit unit = TimeUnit.SECONDS;
                    return (IBinder) binders.poll(10L, unit);
                }
            case 3:
                if (consumed) {
                    throw new IllegalStateException();
                } else {
                    consumed = true;
                    TimeUnit unit = TimeUnit.SECONDS;
                    return (IBinder) binders.poll(10L, unit);
                }
            default:
                if (consumed) {
                    throw new IllegalStateException();
                } else {
                    consumed = true;
                    return (IBinder) binders.take();
                }
        }
    }

    /**
     * The split is reversed from awaitBinder: only mode 0 blocks without limit, and every other
     * mode returns null after 10 seconds without a binder.
     */
    public IBinder pollBinder() throws InterruptedException {
        switch (mode) {
            case 0:
                if (consumed) {
                    throw new IllegalStateException();
                } else {
                    consumed = true;
                    return (IBinder) binders.take();
                }
            default:
                if (consumed) {
                    throw new IllegalStateException();
                } else {
                    consumed = true;
                    TimeUnit unit = TimeUnit.SECONDS;
                    return (IBinder) binders.poll(10L, unit);
                }
        }
    }

    /**
     * put waits while the slot is full. If interrupted, mode 3 prints the trace and restores the
     * thread's interrupt flag, while the other modes drop the binder and leave the flag cleared;
     * in either case no binder is queued, so a waiting retrieval times out or keeps blocking.
     */
    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        switch (mode) {
            case 0:
                try {
                    binders.put(binder);
                    return;
                } catch (InterruptedException ignored) {
                    return;
                }
            case 1:
                try {
                    binders.put(binder);
                    return;
                } catch (InterruptedException ignored) {
                    return;
                }
            case 2:
                try {
                    binders.put(binder);
                    return;
                } catch (InterruptedException ignored) {
                    return;
                }
            case 3:
                try {
                    binders.put(binder);
                    return;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return;
                }
            default:
                try {
                    binders.put(binder);
                    return;
                } catch (InterruptedException ignored) {
                    return;
                }
        }
    }

    /**
     * Does nothing in any mode; a binder already in the queue stays there and can still be
     * retrieved.
     */
    @Override
    public final void onServiceDisconnected(ComponentName name) {
        switch (mode) {
            default:
        }
    }


}

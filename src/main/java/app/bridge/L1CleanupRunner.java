package app.bridge;

public final class L1CleanupRunner implements Runnable {
    public final int kind;
    public final com.inmobi.media.l1 target;

    public L1CleanupRunner(com.inmobi.media.l1 target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 0 runs l1.b; any other kind runs l1.c.
        switch (kind) {
            case 0:
                com.inmobi.media.l1.b(target);
                return;
            default:
                com.inmobi.media.l1.c(target);
                return;
        }
    }
}

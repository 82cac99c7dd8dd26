package app.bridge;

public final class A2TaskRunner implements Runnable {
    public final int kind;
    public final com.inmobi.media.a2_2 target;

    public A2TaskRunner(com.inmobi.media.a2_2 target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kinds 0–3 call a2_2.f, d, a and c in that order. Any other value, negatives included,
        // calls a2_2.b.
        switch (kind) {
            case 0:
                com.inmobi.media.a2_2.f(target);
                return;
            case 1:
                com.inmobi.media.a2_2.d(target);
                return;
            case 2:
                com.inmobi.media.a2_2.a(target);
                return;
            case 3:
                com.inmobi.media.a2_2.c(target);
                return;
            default:
                com.inmobi.media.a2_2.b(target);
                return;
        }
    }
}

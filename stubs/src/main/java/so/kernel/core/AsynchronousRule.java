// Stand-in for outside code: a rule whose work runs on a worker thread (so.kernel.core).
package so.kernel.core;

public abstract class AsynchronousRule extends Rule {
    private boolean multiThread;
    private Thread last;

    protected abstract void perform(KernelEvent e);

    protected void supportMultiThread(boolean multiThread) {
        this.multiThread = multiThread;
    }

    protected void apply(KernelEvent e) {
        Thread previous = last;
        last = new Thread(() -> {
            try {
                if (!multiThread && previous != null) previous.join();
            } catch (InterruptedException ex) {
                return;
            }
            perform(e);
        });
        last.start();
    }
}

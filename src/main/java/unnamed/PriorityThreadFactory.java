/*
 * ThreadFactory whose threads set their own Android scheduling priority to the given value before
 * running the task. If setting it fails, the error is printed and the task still runs.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {
    private final int priority;
    /**
     * Last thread created by newThread.
     */
    private Thread thread;

    public PriorityThreadFactory(final int priority) {
        super();
        this.priority = priority;
    }

    public Thread newThread(final Runnable r) {
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    android.os.Process.setThreadPriority(PriorityThreadFactory.this.priority);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                r.run();
            }
        };

        return this.thread = new Thread(runnable);
    }
}

/*
 * Lazily created singleton that holds two thread pools and a main-thread executor. Both pools
 * share one factory, so their threads run at background priority.
 */
package unnamed;

import android.os.Process;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    public static final String TAG = ThreadPoolManager.class.getSimpleName();
    public static final int CORE_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * volatile so the double-checked locking in getInstance cannot hand out a partly built
     * instance.
     */
    private static volatile ThreadPoolManager instance = null;
    private MainThreadExecutor mainExecutor;
    private ThreadPoolExecutor workerPool;
    private ThreadPoolExecutor taskPool;
    private PriorityThreadFactory threadFactory;

    private ThreadPoolManager() {
        Logger.debug(TAG, "===================>number core=" + CORE_COUNT);
        this.threadFactory = new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND);
        // Core size equals maximum size and the queue is unbounded, so each pool runs at most
        // 2×cores threads (8 on a 4-core device) and further tasks wait in the queue.
        this.workerPool = new ThreadPoolExecutor(
                CORE_COUNT * 2,
                CORE_COUNT * 2,
                60,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                threadFactory);
        // Separate pool with the same sizing, so tasks here do not wait behind workerPool's queue.
        this.taskPool = new ThreadPoolExecutor(
                CORE_COUNT * 2,
                CORE_COUNT * 2,
                60,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                threadFactory);

        this.mainExecutor = new MainThreadExecutor();
    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    public ThreadPoolExecutor getWorkerPool() {
        return this.workerPool;
    }

    public ThreadPoolExecutor getTaskPool() {
        return this.taskPool;
    }

    public Executor getMainExecutor() {
        return this.mainExecutor;
    }
}

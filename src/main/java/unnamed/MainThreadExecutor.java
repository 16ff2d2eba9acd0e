/*
 * Executor that queues each command onto the main thread's looper. execute returns at once, and
 * commands run later in posting order.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MainThreadExecutor() {
        super();
    }

    public void execute(Runnable command) {
        this.handler.post(command);
    }
}

/*
 * Callbacks reporting a job's start, error message, finish and intermediate messages.
 */
package unnamed;

public interface ProgressListener {
    void onStart();

    void onError(String errorMessage);

    void onFinish();

    void onMessage(String msg);
}

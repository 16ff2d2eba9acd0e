/*
 * Single no-argument callback, run by RemoteConfigManager once a fetch completes.
 */
package unnamed;

public interface ActionCallback {
    void onAction();
}

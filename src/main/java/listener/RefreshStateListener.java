/*
 * A callback notified of login changes through the shared notifier.
 */
package listener;

/** Told through RefreshStateNotifier when the login changes, so that it reloads. */
public interface RefreshStateListener {
    void onRefreshStateChanged(boolean changed);
}

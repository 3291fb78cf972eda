/*
 * Keeps a process-wide static list of listeners; each stays referenced until remove is called.
 */
package listener;

import java.util.ArrayList;
import java.util.List;

/** The screens that want to hear of a login change, and the call that tells them all. */
public final class RefreshStateNotifier {
    private static final List<RefreshStateListener> LISTENERS = new ArrayList<>();

    private RefreshStateNotifier() {
    }

    public static void add(RefreshStateListener listener) {
        // contains uses equals, so adding the same listener twice leaves one entry.
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void remove(RefreshStateListener listener) {
        LISTENERS.remove(listener);
    }

    public static void notifyChanged(boolean changed) {
        // Iterates a copy so that a listener may add or remove listeners during the call.
        for (RefreshStateListener l : new ArrayList<>(LISTENERS)) {
            l.onRefreshStateChanged(changed);
        }
    }
}

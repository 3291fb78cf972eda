// Stand-in for Umeng push's PushAgent: ties the device to the app's user id (an alias) so that
// pushes can be sent to that user. The stand-in keeps the aliases, once registered, and answers at once.
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();
    private final Map<String, String> aliases = new HashMap<>();
    private boolean registered;

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void register() {
        registered = true;
    }

    /** Sets the alias of the given type, replacing an earlier one; fails before register(). */
    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        if (registered) {
            aliases.put(type, alias);
        }
        callBack.onMessage(registered, "");
    }
}

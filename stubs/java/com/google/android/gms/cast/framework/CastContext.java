// Stand-in for Play services' CastContext (a cast device and Play services do not run here).
// A session starts or ends only when a caller says that a device connected or left.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CastContext {
    private static CastContext sharedInstance;

    private final List<Runnable> sessionListeners = new ArrayList<>();
    private boolean sessionStarted;

    public static CastContext getSharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new CastContext();
        }
        return sharedInstance;
    }

    public void addSessionListener(Runnable listener) {
        sessionListeners.add(listener);
    }

    public void removeSessionListener(Runnable listener) {
        sessionListeners.remove(listener);
    }

    public boolean isSessionStarted() {
        return sessionStarted;
    }

    /**
     * No such call in Play services; listeners run at once, over a copy so one may remove itself.
     */
    public void setDeviceConnected(boolean connected) {
        sessionStarted = connected;
        for (Runnable listener : new ArrayList<>(sessionListeners)) {
            listener.run();
        }
    }
}

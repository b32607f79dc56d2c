// Stand-in for the Adobe AIR runtime's extension context. The host (the AIR app, here the host
// example or a test) hands over its Activity and receives each status event through the Host hook.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext {

    /** The app that loads the extensions. */
    public interface Host {
        Activity getActivity();

        void onStatusEvent(FREContext context, String code, String level);
    }

    public static Host host;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return host == null ? null : host.getActivity();
    }

    public void dispatchStatusEventAsync(String code, String level) {
        if (host != null) {
            // Calls the host at once on the calling thread, unlike AIR, which delivers the event
            // to ActionScript asynchronously.
            host.onStatusEvent(this, code, level);
        }
    }
}

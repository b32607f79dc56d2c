/*
 * Base class for a request callback: the status is running from construction and becomes finished
 * once onJsonLoaded or onError runs. Subclasses that override these methods must call super to
 * keep that status.
 */
package ru.lorrodex.ad.net;

import org.json.JSONObject;

public abstract class Query {
    private int _status;
    private static final int STATUS_RUNNING = 0;
    private static final int STATUS_FINISHED = 1;

    public void onJsonLoaded(JSONObject json) {
        _status = STATUS_FINISHED;
    }
    public void onError(String error) {
        _status = STATUS_FINISHED;
    }

    public Query() {
        _status = STATUS_RUNNING;
    }

    public boolean isRunning() {
        return _status == STATUS_RUNNING;
    }

    public boolean isFinished() {
        return _status == STATUS_FINISHED;
    }

}

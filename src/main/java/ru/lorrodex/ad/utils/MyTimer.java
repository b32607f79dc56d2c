/*
 * Runs a callback on the main thread after a delay and can repeat it, chaining one AsyncTask per
 * tick that sleeps in the background. start sets the repeat count and the first and later delays,
 * and cancels any pending tick. The callback runs in onPostExecute, and nextTick schedules the
 * next task while repeats remain. Only the task stored in nextTickAsyncTask fires, so a task that
 * has been replaced or cancelled ends silently.
 */
package ru.lorrodex.ad.utils;

import android.os.AsyncTask;
import android.util.Log;

public class MyTimer {
    private Runnable onTickCallback;
    private NextTickAsyncTask nextTickAsyncTask;
    private int repeat;
    private int currentDuration;
    private int duration;

    public MyTimer(Runnable onTickCallback) {
        this.onTickCallback = onTickCallback;
    }

    public static MyTimer getTimer(Runnable onTickCallback) {
        return new MyTimer(onTickCallback);
    }

    public MyTimer start(int duration) {
        return start(0, duration, duration);
    }

    public MyTimer start(int repeat, int duration) {
        return start(repeat, duration, duration);
    }

    /**
     * repeat counts ticks after the first. For example, start(2, 100, 500) runs the callback at
     * about 100 ms, then twice more at 500 ms intervals: three calls. execute uses AsyncTask's
     * shared serial executor, so each sleep waits behind other running AsyncTasks.
     */
    public MyTimer start(int repeat, int firstDuration, int duration) {
        this.repeat = repeat;
        this.currentDuration = firstDuration;
        this.duration = duration;

        if (nextTickAsyncTask != null) {
            // cancel(false) does not interrupt the sleep. The old task still finishes, but a
            // cancelled AsyncTask skips onPostExecute.
            nextTickAsyncTask.cancel(false);
            nextTickAsyncTask = null;
        }

        nextTickAsyncTask = new NextTickAsyncTask();
        nextTickAsyncTask.execute();

        return this;
    }

    public void cancel() {
        if (nextTickAsyncTask != null) {
            nextTickAsyncTask.cancel(false);
            nextTickAsyncTask = null;
        }
    }

    private void nextTick() {
        if (repeat > 0) {
            nextTickAsyncTask = new NextTickAsyncTask();
            nextTickAsyncTask.execute();
            repeat--;
        }
    }

    private class NextTickAsyncTask extends AsyncTask<Void,Void,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // A zero or negative delay becomes 1 ms. After the first sleep, later ticks use
                // duration.
                currentDuration = currentDuration <= 0 ? 1 : currentDuration;
                Thread.sleep(currentDuration);
                currentDuration = duration;
            } catch (Exception e) {
                Log.e("AdLorroDex", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void nothing) {
            super.onPostExecute(nothing);

            // The identity check stops a task that start has already replaced from firing the
            // callback.
            if (nextTickAsyncTask == this) {
                if (onTickCallback != null) {
                    onTickCallback.run();
                }
                nextTick();
            }
        }
    }
}

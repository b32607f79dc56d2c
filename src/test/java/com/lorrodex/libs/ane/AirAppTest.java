package com.lorrodex.libs.ane;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the AIR app for the extension tests: its activity, the status events it receives (all but
 * LOGGING, as "code level") and its calls of the extensions' functions.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AirAppTest {
    /**
     * A synchronized list still needs its lock held while iterating, as eventStartingWith does.
     */
    protected final List<String> events = Collections.synchronizedList(new ArrayList<>());
    protected Activity app;

    @Before
    public void startApp() {
        app = Robolectric.buildActivity(Activity.class).setup().get();
        // A new host per test sends every context's activity lookup and status events to this
        // test's activity and list.
        FREContext.host = new FREContext.Host() {
            @Override
            public Activity getActivity() {
                return app;
            }

            @Override
            public void onStatusEvent(FREContext context, String code, String level) {
                if (!"LOGGING".equals(code)) {
                    events.add(code + " " + level);
                }
            }
        };
    }

    /** Calls a function of the context by its name, as the app does. */
    protected static FREObject call(FREContext context, String function, Object... args) throws Exception {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            objects[i] = toFREObject(args[i]);
        }
        // A name missing from the map gives a null function and a NullPointerException here.
        return context.getFunctions().get(function).call(context, objects);
    }

    /** An int, double, boolean, string, array of strings or null, as the app hands them over. */
    public static FREObject toFREObject(Object value) throws Exception {
        if (value instanceof String[]) {
            String[] items = (String[]) value;
            FREObject[] objects = new FREObject[items.length];
            for (int i = 0; i < items.length; i++) {
                objects[i] = FREObject.newObject(items[i]);
            }
            return new FREArray(objects);
        }
        // Only these boxed types are handled; a Long or Float, for example, reaches the String
        // cast and throws ClassCastException.
        return value instanceof Integer ? FREObject.newObject((Integer) value)
                : value instanceof Double ? FREObject.newObject((Double) value)
                : value instanceof Boolean ? FREObject.newObject((Boolean) value)
                : value == null ? null : FREObject.newObject((String) value);
    }

    /** Keeps the main looper running, as the app's main thread would, for ms or until done. */
    public static boolean runLooper(long ms, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            if (done.getAsBoolean()) {
                return true;
            }
            // Each pass runs the main-looper tasks due within 10 ms, then sleeps 10 ms so real
            // threads such as HTTP requests make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // One last check after the deadline, so a condition met during the final pass still
        // counts.
        return done.getAsBoolean();
    }

    protected boolean waitForEvent(String prefix) throws InterruptedException {
        return runLooper(5000, () -> eventStartingWith(prefix) != null);
    }

    protected String eventStartingWith(String prefix) {
        synchronized (events) {
            return events.stream().filter(event -> event.startsWith(prefix)).findFirst().orElse(null);
        }
    }
}

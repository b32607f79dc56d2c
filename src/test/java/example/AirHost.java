/*
 * Acts as both the AIR app and the Android user under Robolectric. It reads a calls file, parses
 * each line into words and performs the step: load an extension and context, call a function, run
 * the looper or sleep, click views, answer dialogs and results, drive a video view. After every
 * step it reports, in order, the status events, started intents, a new toast, a vibration and
 * finished activities. A stack of activity controllers tracks what is in front, and an intent for
 * a loadable activity waits in appIntent until an "activity" step launches it.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.lorrodex.libs.ane.AirAppTest;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Plays the AIR app that loads the extensions, and Android's user: runs the calls file named by the
 * system property "calls" (the format is in the README) and prints what happens.
 */
@RunWith(RobolectricTestRunner.class)
public class AirHost {
    /**
     * Synchronized, because status events may be added from other threads; report holds its lock
     * while printing and clearing.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * Keyed by class name, so each extension is built and initialized once and then reused for
     * later contexts.
     */
    private final Map<String, FREExtension> extensions = new HashMap<>();
    /**
     * The top is the activity in front; the bottom is the host activity, which report never pops.
     */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private FREContext context;
    /**
     * The last started intent naming a loadable activity class, held until an "activity" step uses
     * it and clears it.
     */
    private Intent appIntent;
    /**
     * The number of toasts already printed, so report prints only a toast shown after them.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        // Set up before the hook, so every extension's getActivity returns this activity, even
        // after others are pushed.
        activities.push(Robolectric.buildActivity(Activity.class).setup());
        Activity app = current();
        FREContext.host = new FREContext.Host() {
            @Override
            public Activity getActivity() {
                return app;
            }

            @Override
            public void onStatusEvent(FREContext from, String code, String level) {
                events.add("event " + code + " " + level);
            }
        };
        // Blank lines and lines starting with # are skipped; each other line is echoed, performed
        // and then reported.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            print("> " + line);
            step(parse(line), app);
            report();
        }
    }

    private void step(List<Object> words, Activity app) throws Exception {
        String command = (String) words.get(0);
        switch (command) {
            case "extension": {
                String name = (String) words.get(1);
                if (!extensions.containsKey(name)) {
                    FREExtension extension = (FREExtension) Class.forName(name).getDeclaredConstructor().newInstance();
                    extension.initialize();
                    extensions.put(name, extension);
                }
                // A repeated extension line makes a new context from the kept instance; a null
                // context is printed as null.
                context = extensions.get(name).createContext((String) words.get(2));
                print("context " + words.get(2) + " " + (context == null ? null : context.getClass().getName()));
                break;
            }
            case "call":
                try {
                    // Calls go to the most recently created context; with none yet, the exception
                    // is caught below and printed.
                    FREFunction function = context.getFunctions().get((String) words.get(1));
                    if (function == null) {
                        throw new IllegalArgumentException("no function " + words.get(1));
                    }
                    // The words after the function name become its arguments, in order.
                    FREObject[] args = new FREObject[words.size() - 2];
                    for (int i = 0; i < args.length; i++) {
                        args[i] = AirAppTest.toFREObject(words.get(i + 2));
                    }
                    FREObject result = function.call(context, args);
                    print("return " + (result == null ? null : result.getAsString()));
                } catch (Exception e) {
                    // Printed rather than rethrown, so the remaining lines still run.
                    print("throws " + e.getClass().getName() + ": " + e.getMessage());
                }
                break;
            case "wait":
                // wait runs the main looper for the given milliseconds; sleep below blocks the
                // thread without running it.
                AirAppTest.runLooper((Integer) words.get(1), () -> false);
                break;
            case "sleep":
                Thread.sleep((Integer) words.get(1));
                break;
            case "activity":
                if (appIntent == null) {
                    print("activity none");
                    break;
                }
                // The pending intent is passed in as the new activity's intent; the activity is
                // pushed on top and its views listed.
                Class<? extends Activity> type = Class.forName(appIntent.getComponent().getClassName()).asSubclass(Activity.class);
                activities.push(Robolectric.buildActivity(type, appIntent).setup());
                appIntent = null;
                print("activity " + type.getName());
                screen(current().getWindow().getDecorView());
                break;
            case "screen":
                screen(current().getWindow().getDecorView());
                break;
            case "click":
                // The id name is looked up in the app's package and the view with that id in the
                // front activity is clicked.
                current().findViewById(current().getResources().getIdentifier((String) words.get(1), "id", app.getPackageName())).performClick();
                break;
            case "back":
                current().onBackPressed();
                break;
            case "dialog":
                // "positive" clicks the positive button, and any other word the negative one.
                ShadowAlertDialog.getLatestAlertDialog().getButton("positive".equals(words.get(1))
                        ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through the looper
                break;
            case "result": {
                ShadowActivity shadow = shadowOf(current());
                // Answers the front activity's next for-result request with OK for "ok", canceled
                // otherwise, and an empty data intent.
                shadow.receiveResult(shadow.getNextStartedActivityForResult().intent,
                        "ok".equals(words.get(1)) ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent());
                break;
            }
            case "video": {
                // Uses the first VideoView in the front activity; a word other than prepared or
                // completed fires the error listener with what 1 and extra 0.
                ShadowVideoView video = shadowOf(find(current().getWindow().getDecorView(), VideoView.class));
                switch ((String) words.get(1)) {
                    case "prepared":
                        video.getOnPreparedListener().onPrepared(null);
                        break;
                    case "completed":
                        video.getOnCompletionListener().onCompletion(null);
                        break;
                    default:
                        video.getOnErrorListener().onError(null, 1, 0);
                }
                break;
            }
            case "ui":
                // The flags go to the host activity's decor view, not the front activity's.
                app.getWindow().getDecorView().dispatchSystemUiVisibilityChanged((Integer) words.get(1));
                break;
            default:
                print("unknown step " + command);
        }
    }

    /** What the step caused, in the README's order; then what finishing an activity caused. */
    private void report() {
        synchronized (events) {
            events.forEach(AirHost::print);
            events.clear();
        }
        // Drains every started intent; each is printed, and when several name a loadable activity,
        // the last one is kept.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            print("started " + describe(started));
            ComponentName component = started.getComponent();
            if (component != null && isAppActivity(component.getClassName())) {
                appIntent = started;
            }
        }
        // shownToastCount counts every toast shown, so several toasts in one step print only the
        // latest text.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            print("toast " + ShadowToast.getTextOfLatestToast());
        }
        long vibration = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class)).getMilliseconds();
        if (vibration > 0) {
            print("vibrate " + vibration);
            // Reset after printing, so the same vibration is not reported again after the next
            // step.
            ShadowVibrator.reset();
        }
        // Pops finishing activities from the top but never the host activity; each is paused,
        // stopped and destroyed, then report recurses, so what finishing caused prints after its
        // "finished" line.
        while (activities.size() > 1 && current().isFinishing()) {
            ActivityController<? extends Activity> finished = activities.pop();
            finished.pause().stop().destroy();
            print("finished " + finished.get().getClass().getName());
            report();
        }
    }

    private Activity current() {
        return activities.peek().get();
    }

    private static boolean isAppActivity(String className) {
        try {
            // True for any class that loads and extends Activity; a name that can't be loaded
            // gives false.
            return Activity.class.isAssignableFrom(Class.forName(className));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static void screen(View view) {
        if (view.getId() != View.NO_ID) {
            try {
                // Only views whose id belongs to a package other than android are listed, depth
                // first in child order.
                if (!"android".equals(view.getResources().getResourcePackageName(view.getId()))) {
                    String visibility = view.getVisibility() == View.VISIBLE ? "VISIBLE"
                            : view.getVisibility() == View.INVISIBLE ? "INVISIBLE" : "GONE";
                    print("view " + view.getResources().getResourceEntryName(view.getId()) + " " + visibility
                            + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
                }
            } catch (RuntimeException unnamed) {
                // an id made at run time has no name
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                screen(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // Depth first in child order, returning the first match, or null if none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String describe(Intent intent) {
        // The action is shown if there is one, otherwise the component's class name.
        String what = intent.getAction() != null ? intent.getAction() : intent.getComponent().getClassName();
        return what + " " + intent.getDataString() + " " + describe(intent.getExtras());
    }

    private static String describe(Bundle extras) {
        List<String> entries = new ArrayList<>();
        // Keys are sorted so the output doesn't depend on the bundle's order; null extras print as
        // {}.
        for (String key : extras == null ? new TreeSet<String>() : new TreeSet<>(extras.keySet())) {
            Object value = extras.get(key);
            // A nested intent is described in brackets, recursively, and an array through
            // Arrays.toString.
            entries.add(key + "=" + (value instanceof Intent ? "[" + describe((Intent) value) + "]"
                    : value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value)));
        }
        return "{" + String.join(", ", entries) + "}";
    }

    private static void print(String line) {
        System.out.println(line);
    }

    /** Words of a line: "quoted text" (\" is a quote), or a run of characters up to a space. */
    private static List<Object> parse(String line) {
        List<Object> words = new ArrayList<>();
        for (int i = 0; i < line.length(); ) {
            if (line.charAt(i) == ' ') {
                i++;
            } else if (line.charAt(i) == '"') {
                StringBuilder text = new StringBuilder();
                // A backslash makes the next character literal, so \" keeps a quote; a backslash
                // at the end of the line is kept as is, and an unclosed quote runs to the end.
                for (i++; i < line.length() && line.charAt(i) != '"'; i++) {
                    if (line.charAt(i) == '\\' && i + 1 < line.length()) {
                        i++;
                    }
                    text.append(line.charAt(i));
                }
                // Quoted words always stay strings, so "12" stays text while 12 becomes an
                // Integer.
                words.add(text.toString());
                i++;
            } else {
                // An unquoted word runs to the next space and is converted by value.
                int end = line.indexOf(' ', i) < 0 ? line.length() : line.indexOf(' ', i);
                words.add(value(line.substring(i, end)));
                i = end;
            }
        }
        return words;
    }

    private static Object value(String word) {
        // Ten digits or fewer, with a magnitude up to Integer.MAX_VALUE: 2147483647 gives an
        // Integer, while 2147483648 and -2147483648 fall through to Double.
        if (word.matches("-?\\d{1,10}") && Math.abs(Long.parseLong(word)) <= Integer.MAX_VALUE) {
            return Integer.valueOf(word);
        }
        // Decimals and exponents, such as 1.5, .5 or 2e3.
        if (word.matches("-?\\d*\\.?\\d+([eE][-+]?\\d+)?")) {
            return Double.valueOf(word);
        }
        if (word.equals("true") || word.equals("false")) {
            return Boolean.valueOf(word);
        }
        if (word.equals("null")) {
            return null;
        }
        if (word.startsWith("[") && word.endsWith("]")) {
            String inside = word.substring(1, word.length() - 1);
            // Splits on commas with no trimming: [a,b] gives a and b, and [] gives an empty array.
            return inside.isEmpty() ? new String[0] : inside.split(",");
        }
        return word;
    }
}

/*
 * Drives the ad extension end to end. Each test serves a folder through AdServer on a free port,
 * initializes through the main context, creates one context per ad type and calls its functions by
 * name, as the app would. Loading is asserted through status events, and the player activity is
 * built from the intent that show starts. The server's printed check and finish lines are searched
 * to verify the requests. After each test, stopServer restores stdout, stops the server and
 * disposes the extension, so tests share no server or output.
 */
package com.lorrodex.libs.ane.adpm8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.adobe.fre.FREContext;
import com.lorrodex.libs.ane.AirAppTest;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import pm8.AdServer;
import ru.lorrodex.ad.AdController;
import ru.lorrodex.ad.R;
import ru.lorrodex.ad.activity.PM8AdActivity;

/** Init, rewarded and interstitial ads through the extension's functions, against the stand-in ad server. */
public class AdPM8ExtensionTest extends AirAppTest {
    /**
     * Collects everything printed once serve redirects System.out; serverLine scans it line by
     * line.
     */
    private final ByteArrayOutputStream serverOutput = new ByteArrayOutputStream();
    /**
     * The process's own stdout, kept so stopServer can put it back.
     */
    private final PrintStream stdout = System.out;
    private final AdPM8Extension extension = new AdPM8Extension();
    private HttpServer server;
    /**
     * Set by loadAndShow, or by a test that builds the player itself; close walks it through the
     * rest of its lifecycle.
     */
    private ActivityController<PM8AdActivity> player;

    @After
    public void stopServer() {
        System.setOut(stdout);
        if (server != null) {
            server.stop(0);
        }
        extension.dispose();
    }

    /** Starts the stand-in server on a free port, printing into serverOutput; returns its url. */
    private String serve(Path folder) throws Exception {
        // Redirected before the server starts, so its first lines already land in serverOutput.
        System.setOut(new PrintStream(serverOutput, true));
        // Port 0 lets the system choose a free port, which is read back from the server's address.
        server = AdServer.start(0, folder);
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void init(String url) throws Exception {
        extension.initialize();
        FREContext main = extension.createContext("AdLorroDex");
        // The query string given here shows up again in the server's check line, where the
        // rewarded test finds app=5 and ver=2.
        assertTrue(call(main, "PM8Ads_init", url, "app=5&ver=2").getAsBool());
        // The language reaches the server as lang=de in the check request.
        call(main, "PM8Ads_setLanguage", "de");
    }

    private FREContext newAd(String type) throws Exception {
        // The context type names the ad kind, and every function name carries it as a prefix, for
        // example RewardAd_loadAd.
        FREContext ad = extension.createContext(type);
        call(ad, type + "_new");
        // The value stats set here comes back in the finish line as data=stats.
        call(ad, type + "_setData", "stats");
        return ad;
    }

    /** Loads the ad, shows it and launches the player that show started. */
    private PM8AdActivity loadAndShow(FREContext ad, String type) throws Exception {
        call(ad, type + "_loadAd");
        // Loading happens off the main thread, so waitForEvent keeps the main looper running for
        // up to 5 s until OnAdLoaded arrives.
        assertTrue(waitForEvent("OnAdLoaded"));
        assertTrue(call(ad, type + "_isAdLoaded").getAsBool());
        call(ad, type + "_show");
        // Under Robolectric, show only records the intent. Building the activity from that intent
        // plays the part of the system launching it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        player = Robolectric.buildActivity(PM8AdActivity.class, started).setup();
        // OnAdShowed must already be present once the player is set up, with no further wait.
        assertNotNull(eventStartingWith("OnAdShowed"));
        return player.get();
    }

    private void close() {
        // Takes the player through pause, stop and destroy. OnAdClosed must be present right
        // after, not waited for.
        player.pause().stop().destroy();
        assertNotNull(eventStartingWith("OnAdClosed"));
    }

    private static int visibility(PM8AdActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** Waits for the server's first line that starts with prefix; returns it URL-decoded. */
    private String serverLine(String prefix) throws Exception {
        // The whole output is split again on every poll, because lines keep arriving while the
        // looper runs.
        Supplier<String> line = () -> Arrays.stream(serverOutput.toString().split("\n"))
                .filter(printed -> printed.startsWith(prefix)).findFirst().orElse(null);
        runLooper(5000, () -> line.get() != null);
        assertNotNull(prefix, line.get());
        // Decoding lets the asserts match plain text such as lang=de and JSON pieces such as
        // "c":1.
        return URLDecoder.decode(line.get(), "UTF-8");
    }

    @Test
    public void rewardedAdPlaysToItsEndOpensTheStoreAndReportsTheClose() throws Exception {
        init(serve(Paths.get("stubs/server/ad")));
        PM8AdActivity activity = loadAndShow(newAd("RewardAd"), "RewardAd");
        String check = serverLine("check ");
        // For country and seq, only the parameter's presence is checked, not its value.
        for (String param : new String[] {"app=5", "ver=2", "lang=de", "country=", "seq="}) {
            assertTrue(check, check.contains(param));
        }
        assertEquals(View.VISIBLE, visibility(activity, R.id.videoView));
        assertEquals(View.VISIBLE, visibility(activity, R.id.timerText));
        assertEquals(View.VISIBLE, visibility(activity, R.id.closeButton));
        // Before the video ends, the store button stays invisible while video, timer and close
        // button are shown.
        assertEquals(View.INVISIBLE, visibility(activity, R.id.getOnGPButton));

        // Back before the end asks for confirmation. The negative button closes the dialog and
        // leaves the player running.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the dialog's pending work on the main looper before its state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // Invoking the completion listener directly stands for the video reaching its end. That
        // must report OnAdCompleted and reveal the store button.
        shadowOf((VideoView) activity.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(null);
        assertNotNull(eventStartingWith("OnAdCompleted"));
        assertEquals(View.VISIBLE, visibility(activity, R.id.getOnGPButton));

        activity.findViewById(R.id.getOnGPButton).performClick();
        assertNotNull(eventStartingWith("OnAdClicked"));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link must be a view intent whose query carries a referrer.
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id=org.example.garden&referrer="));

        // After completion, close finishes the player at once, with no dialog.
        activity.findViewById(R.id.closeButton).performClick();
        assertTrue(activity.isFinishing());
        close();
        String finish = serverLine("finish ");
        // Besides adkey and data, each of the JSON counters c, f, l and s must read 1 after this
        // single view.
        for (String field : new String[] {"adkey=42", "data=stats", "\"c\":1", "\"f\":1", "\"l\":1", "\"s\":1"}) {
            assertTrue(finish, finish.contains(field));
        }
    }

    @Test
    public void interstitialAdHasNoTimerAndClosesAtOnce() throws Exception {
        init(serve(Paths.get("stubs/server/ad")));
        PM8AdActivity activity = loadAndShow(newAd("InterstitialAd"), "InterstitialAd");
        assertEquals(View.VISIBLE, visibility(activity, R.id.videoView));
        // The interstitial shows no timer, and its close button finishes the player without
        // asking.
        assertEquals(View.INVISIBLE, visibility(activity, R.id.timerText));

        activity.findViewById(R.id.closeButton).performClick();
        assertTrue(activity.isFinishing());
        close();
        assertNotNull(serverLine("finish "));
    }

    @Test
    public void rewardedAdClosedBeforeItsEndAsksFirst() throws Exception {
        init(serve(Paths.get("stubs/server/ad")));
        PM8AdActivity activity = loadAndShow(newAd("RewardAd"), "RewardAd");
        // played to 3 s, paused, prepared again and played to 5 s: "continue" goes on from 5 s
        VideoView video = activity.findViewById(R.id.videoView);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        video.seekTo(3000);
        // Pause and resume make the player prepare again, and the second onPrepared must seek back
        // to the 3000 ms reached before the pause.
        player.pause().resume();
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(3000, video.getCurrentPosition());
        video.seekTo(5000);
        // A close at 5 s, before the end, opens the dialog. Its negative button continues, and the
        // position must still be 5000.
        activity.findViewById(R.id.closeButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5000, video.getCurrentPosition());

        // A second early close asks again, and the player finishes only after the positive button.
        activity.findViewById(R.id.closeButton).performClick();
        assertFalse(activity.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        close();
    }

    @Test
    public void playerWithNoTypeOrForAnUnknownAdDoesNotCrash() throws Exception {
        init(serve(Paths.get("stubs/server/ad")));
        call(newAd("RewardAd"), "RewardAd_loadAd");
        assertTrue(waitForEvent("OnAdLoaded"));
        // The controller that just loaded is the last one in the shared adControllers list, so its
        // index is size minus one.
        int last = AdController.adControllers.size() - 1;

        // only the index, as the base show sends it
        player = Robolectric.buildActivity(PM8AdActivity.class, new Intent(app, PM8AdActivity.class).putExtra(AdController.INDEX, last)).setup();
        player.get().findViewById(R.id.closeButton).performClick();
        assertTrue(player.get().isFinishing());
        close();

        // an index that no ad has: error 1005, and no close report through another ad
        events.clear();
        // Creating and destroying the player for an index past the list's end must already have
        // reported the error.
        Robolectric.buildActivity(PM8AdActivity.class, new Intent(app, PM8AdActivity.class).putExtra(AdController.INDEX, last + 1)).create().destroy();
        assertTrue(eventStartingWith("OnAdError").contains("\"code\":1005"));
        assertNull(eventStartingWith("OnAdClosed"));
    }

    @Test
    public void folderWithNoAdIsError1004AndNotReported() throws Exception {
        // An empty temporary folder gives the server no ad to hand out.
        init(serve(Files.createTempDirectory("noad")));
        call(newAd("RewardAd"), "RewardAd_loadAd");
        assertTrue(waitForEvent("OnAdError"));
        assertTrue(eventStartingWith("OnAdError").contains("\"code\":1004"));
        // One more second of looper time gives any late finish request room to show up before the
        // check.
        runLooper(1000, () -> false);
        assertFalse(serverOutput.toString().contains("finish "));
    }

    @Test
    public void noServerIsError1002ForBothAdTypes() throws Exception {
        int freePort;
        // A socket bound to port 0 and closed at once yields a port with nothing listening, so the
        // request cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            freePort = socket.getLocalPort();
        }
        init("http://127.0.0.1:" + freePort + "/");
        call(newAd("RewardAd"), "RewardAd_loadAd");
        assertTrue(waitForEvent("OnAdError"));
        // The 1002 message starts with the load failure text, followed by the exception's own
        // text.
        assertTrue(eventStartingWith("OnAdError").contains("\"code\":1002,\"message\":\"Load json error: "));

        events.clear();
        // A fresh interstitial context must fail with the same code.
        call(newAd("InterstitialAd"), "InterstitialAd_loadAd");
        assertTrue(waitForEvent("OnAdError"));
        assertTrue(eventStartingWith("OnAdError").contains("\"code\":1002"));
    }

    @Test
    public void secondLoadWhileOneRunsIsRefused() throws Exception {
        init(serve(Paths.get("stubs/server/ad")));
        FREContext ad = newAd("InterstitialAd");
        call(ad, "InterstitialAd_loadAd");
        // The second load comes while the first is still running.
        call(ad, "InterstitialAd_loadAd");
        assertTrue(waitForEvent("OnAdLoaded"));
        // Another half second lets any second request or event arrive before counting.
        runLooper(500, () -> false);
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one counts
        // occurrences of "check ". For example, "a check b" gives 2 pieces, which is one
        // occurrence.
        assertEquals(1, serverOutput.toString().split("check ", -1).length - 1);
        assertEquals(1, events.stream().filter(event -> event.startsWith("OnAdLoaded")).count());
    }
}

/*
 * Runs the ANR watchdog extension against a local HTTP server that keeps each request body, so the
 * arrival and text of a report can be checked. Before each test the context's upload URL is
 * pointed at that server. Each test then logs lines and starts the watchdog, and either blocks the
 * main thread or keeps its looper running. After each test any watchdog thread is interrupted and
 * the server is stopped.
 */
package com.lorrodex.libs.ane.anr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;

import com.lorrodex.libs.ane.AirAppTest;
import com.lorrodex.libs.ane.anr.context.ANRWatchDogContextType;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowVibrator;

/** The watchdog reports the logs and the stack trace when the main thread hangs, and only then. */
public class ANRErrorExtensionTest extends AirAppTest {
    /**
     * Copy-on-write, because the server's handler thread adds to it while the test thread reads
     * it.
     */
    private final List<String> posts = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private ANRWatchDogContextType context;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/anr", exchange -> {
            posts.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 answers 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        context = (ANRWatchDogContextType) new ANRErrorExtension().createContext("ANR");
        call(context, "ANRWatchDog_set_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/anr");
        // Clears earlier vibrations, so each test reads only its own.
        ShadowVibrator.reset();
    }

    @After
    public void stop() {
        if (context.anrWatchDog != null) {
            context.anrWatchDog.interrupt();
        }
        server.stop(0);
    }

    private long vibration() {
        return shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds();
    }

    @Test
    public void hangPostsTheLogsAndTheStackTraceAndVibrates() throws Exception {
        call(context, "ANRWatchDog_log", "first line");
        call(context, "ANRWatchDog_log", "second line");
        call(context, "ANRWatchDog_new", 500, true);
        // Blocks for 2000 ms without running the looper, four times the 500 ms timeout, so the
        // main thread fails to answer.
        Thread.sleep(2000);
        runLooper(5000, () -> !posts.isEmpty());

        assertEquals(1, posts.size());
        String body = posts.get(0);
        // The logs come first, each ending in a newline, then a dashed line and a blank line
        // before the stack trace.
        assertTrue(body, body.startsWith("first line\nsecond line\n-----------------------------------\n\n"));
        assertTrue(body, body.contains("ANRError") && body.contains(getClass().getName()));
        // Here the vibration equals the 500 ms passed as the timeout.
        assertEquals(500, vibration());
    }

    @Test
    public void hangWhileTheAppKeepsLoggingStillPosts() throws Exception {
        for (int i = 0; i < 500; i++) {
            call(context, "ANRWatchDog_log", "line " + i);
        }
        Thread logger = new Thread(() -> {
            try {
                // Logs until interrupted; any exception from call ends the loop quietly.
                for (int i = 0; !Thread.interrupted(); i++) {
                    call(context, "ANRWatchDog_log", "more " + i);
                }
            } catch (Exception ignored) {
            }
        });
        logger.start();
        call(context, "ANRWatchDog_new", 500, false);
        Thread.sleep(2000);
        // Stopped and joined before the wait, so no lines are added while the post is awaited.
        logger.interrupt();
        logger.join();
        runLooper(5000, () -> !posts.isEmpty());
        assertEquals(1, posts.size());
    }

    @Test
    public void answeringMainThreadPostsNothing() throws Exception {
        call(context, "ANRWatchDog_new", 1000, false);
        // Keeps the looper running for 2500 ms, more than two 1000 ms timeouts; the condition
        // never ends the wait early.
        runLooper(2500, () -> false);
        assertTrue(posts.isEmpty());
        assertEquals(0, vibration());
    }

    @Test
    public void logKeepsTheNewestLinesPastLogSize() throws Exception {
        context.logSize = 2;
        for (String line : new String[] {"a", "b", "c", "d"}) {
            call(context, "ANRWatchDog_log", line);
        }
        // With logSize 2, writing a, b, c and d keeps three lines, b, c and d: the oldest lines
        // are dropped past logSize.
        assertEquals(Arrays.asList("b", "c", "d"), context.logs);
    }
}

/*
 * Tests the myTarget extension's init, setParams, showAd and isLoaded functions through its
 * context map. Before each test the ad and loaded flag held in Utils are reset, since they are
 * shared across contexts. Most tests first run init and then the looper before checking events and
 * the ad's state.
 */
package com.lorrodex.libs.ane.mytarget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adobe.fre.FREContext;
import com.lorrodex.libs.ane.AirAppTest;
import com.my.target.ads.CustomParams;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** Init, set params, show and is-loaded through the context's map, with the stand-in ad service. */
public class AirMyTargetExtensionTest extends AirAppTest {
    /**
     * The body of a success event.
     */
    private static final String OK = "{\"status\":\"ok\"}";
    private FREContext context;

    @Before
    public void createContext() {
        Utils.setAd(null);
        Utils.setLoaded(false);
        context = new AirMyTargetExtension().createContext("MyTarget");
    }

    private void init() throws Exception {
        call(context, "init", 12345, "cbInit");
        // Runs the main looper for 500 ms, so work posted by init completes before the checks; the
        // condition never ends the wait early.
        runLooper(500, () -> false);
    }

    @Test
    public void initLoadsAnAdForTheSlot() throws Exception {
        init();
        assertEquals(Arrays.asList("cbInit " + OK), events);
        assertTrue(call(context, "isLoaded").getAsBool());
    }

    @Test
    public void setParamsReachesTheAdsCustomParams() throws Exception {
        init();
        // The values arrive as strings in the JSON and are read back as numbers on the ad's custom
        // params.
        call(context, "setParams", "{\"age\":\"25\",\"gender\":\"1\",\"lang\":\"ru\"}", "cbParams");
        assertTrue(events.contains("cbParams " + OK));
        CustomParams params = Utils.getAd().getCustomParams();
        assertEquals(25, params.getAge());
        assertEquals(1, params.getGender());
        assertEquals("ru", params.getLang());
    }

    @Test
    public void showAdReportsTheEndOnly() throws Exception {
        init();
        events.clear();
        call(context, "showAd", "cbShow");
        runLooper(500, () -> false);
        // A single cbShow event: only the end of the ad is reported.
        assertEquals(Arrays.asList("cbShow " + OK), events);
    }

    @Test
    public void mistakesGiveAnErrorStatusOrNoEvent() throws Exception {
        // Before init, showAd and setParams send no event and isLoaded stays false.
        call(context, "showAd", "cbShow");
        call(context, "setParams", "{}", "cbParams");
        assertTrue(events.isEmpty());
        assertFalse(call(context, "isLoaded").getAsBool());

        // A string where the slot id goes gives an error status.
        call(context, "init", "abc", "cbInit");
        assertTrue(events.remove(0).startsWith("cbInit {\"status\":\"error\""));

        // No looper run after this init, so the ad is not loaded when showAd runs; the error is
        // the second event, after the one already present.
        call(context, "init", 12345, "cbInit");
        call(context, "showAd", "cbShow");
        assertEquals("cbShow {\"status\":\"error\",\"message\":\"ad is not loaded\"}", events.get(1));

        init();
        events.clear();
        // A non-numeric age gives an error status.
        call(context, "setParams", "{\"age\":\"x\"}", "cbParams");
        assertTrue(events.get(0).startsWith("cbParams {\"status\":\"error\""));
    }
}

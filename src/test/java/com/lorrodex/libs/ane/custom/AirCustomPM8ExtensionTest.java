/*
 * Calls each function of the custom extension through its context's function map and checks the
 * Android side effect under Robolectric. The checked effects are a status event from the decor
 * view, a resource value, a started chooser, a toast, a vibration and memory figures. A fresh
 * context is built before each test.
 */
package com.lorrodex.libs.ane.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Vibrator;

import com.adobe.fre.FREContext;
import com.lorrodex.libs.ane.AirAppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

/** Each function of the custom extension, called through the context's map as the app calls it. */
public class AirCustomPM8ExtensionTest extends AirAppTest {
    private FREContext context;

    @Before
    public void createContext() {
        context = new AirCustomPM8Extension().createContext("Custom");
    }

    @Test
    public void initCustomReportsSystemUiVisibilityChanges() throws Exception {
        // initCustom has to run first, or the visibility change below sends no event.
        call(context, "initCustom");
        // The flags value passed here appears unchanged in the status event's text.
        app.getWindow().getDecorView().dispatchSystemUiVisibilityChanged(4);
        assertTrue(events.contains("MenuBarVisibilityChange 4"));
    }

    @Test
    public void getNavigationBarHeightGivesTheSystemDimension() throws Exception {
        Resources system = app.getResources();
        // The expected value is read from the system's navigation_bar_height dimension through the
        // app's resources.
        int expected = system.getDimensionPixelSize(system.getIdentifier("navigation_bar_height", "dimen", "android"));
        assertEquals(expected, call(context, "getNavigationBarHeight").getAsInt());
    }

    @Test
    public void sendMessageOffersTheTextThroughAChooser() throws Exception {
        call(context, "sendMessage", "see you");
        // The function starts a chooser whose EXTRA_INTENT holds the plain-text send intent.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("see you", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void toastShowsTheText() throws Exception {
        call(context, "toast", "Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vibrateVibratesForTheGivenTime() throws Exception {
        // Clears earlier vibrations, so the reading is this call's 300 ms.
        ShadowVibrator.reset();
        call(context, "vibrate", 300);
        assertEquals(300, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void memoryFunctionsGiveTheMemoryClassAndTheHeapLimit() throws Exception {
        int memoryClass = ((ActivityManager) app.getSystemService(ActivityManager.class)).getMemoryClass();
        assertEquals(memoryClass, call(context, "getCurrentMemory").getAsInt());
        // The heap limit comes back as the text of a double: a maxMemory of 268435456 compares as
        // "2.68435456E8".
        assertEquals(String.valueOf((double) Runtime.getRuntime().maxMemory()), call(context, "getMaxMemory").getAsString());
    }
}

/*
 * Drives the Facebook extension's login, share, app invite and game request functions through the
 * context map, then plays the activity each one starts. That activity is built from the started
 * intent, and the SDK activity it opens for a result is answered with OK or canceled. The tests
 * check that the activity finishes and which callback events arrive, each as the callback name, a
 * space and JSON. init runs before every test with a fixed app id.
 */
package com.lorrodex.libs.ane.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.facebook.FacebookSdk;
import com.lorrodex.libs.ane.AirAppTest;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Login, share, app invite and game request through the context's map and the started activity. */
public class AirFacebookExtensionTest extends AirAppTest {
    private FREContext context;

    @Before
    public void createContext() throws Exception {
        context = new AirFacebookExtension().createContext("Facebook");
        call(context, "init", 1234567890, false);
    }

    /** Launches the activity that the function started, then ends the SDK's activity with a result. */
    private Activity launchAndAnswer(int resultCode) {
        // The function's own activity is the next one started on the application.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup takes the activity through create, start and resume, which is where it starts the
        // SDK's activity for a result.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(started), started).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        // Answers with the request's own intent, the given result code and an empty data intent,
        // as if the SDK activity had ended.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, resultCode, new Intent());
        return controller.get();
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        // A class named in the intent that can't be loaded becomes an AssertionError, so the test
        // fails.
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void loginGivesTheTokenWithTheAskedPermissions() throws Exception {
        call(context, "login", new String[] {"public_profile", "email"}, "read", "cbLogin");
        Activity login = launchAndAnswer(Activity.RESULT_OK);

        assertTrue(login.isFinishing());
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("cbLogin "));
        // Strips the callback name and its space, leaving the JSON to parse.
        JSONObject result = new JSONObject(events.get(0).substring("cbLogin ".length()));
        assertEquals("ok", result.getString("status"));
        assertTrue(result.getString("token").length() > 0);
        // Both asked permissions come back in the result.
        assertEquals(2, result.getJSONArray("permissions").length());
    }

    @Test
    public void shareGivesOk() throws Exception {
        call(context, "share", "https://example.org/page", "cbShare");
        assertTrue(launchAndAnswer(Activity.RESULT_OK).isFinishing());
        // Only the prefix is checked, so more fields may follow status.
        assertTrue(events.get(0).startsWith("cbShare {\"status\":\"ok\""));
    }

    @Test
    public void appInviteAndGameRequestGiveOkOrCanceled() throws Exception {
        call(context, "appInvite", "Join me", "cbInvite");
        assertTrue(launchAndAnswer(Activity.RESULT_OK).isFinishing());
        call(context, "gameRequest", "Send a life", "cbRequest");
        assertTrue(launchAndAnswer(Activity.RESULT_CANCELED).isFinishing());
        // Events arrive in call order: ok for the invite answered RESULT_OK, canceled for the
        // request answered RESULT_CANCELED.
        assertEquals(Arrays.asList("cbInvite {\"status\":\"ok\"}", "cbRequest {\"status\":\"canceled\"}"), events);
    }

    @Test
    public void canceledLoginEmptyCallbackAndNoInit() throws Exception {
        call(context, "login", new String[] {"public_profile"}, "read", "cbLogin");
        assertTrue(launchAndAnswer(Activity.RESULT_CANCELED).isFinishing());
        assertEquals(Collections.singletonList("cbLogin {\"status\":\"canceled\"}"), events);

        events.clear();
        // With an empty callback name the share still completes, but no event is sent.
        call(context, "share", "https://example.org/page", "");
        assertTrue(launchAndAnswer(Activity.RESULT_OK).isFinishing());
        assertTrue(events.isEmpty());

        // Clears the SDK's private initialized flag by reflection, so login runs as if init had
        // never happened.
        Field initialized = FacebookSdk.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        call(context, "login", new String[] {"public_profile"}, "read", "cbLogin");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Without init the login activity is already finishing after setup, and no callback event
        // arrives.
        assertTrue(Robolectric.buildActivity(activityClass(started), started).setup().get().isFinishing());
        assertTrue(events.isEmpty());
    }
}

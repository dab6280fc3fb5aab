/*
 * Robolectric tests of the start screen, with the web service calls validDate, registrationCode
 * and link answered by TestService with a canned body per test. Each test registers its answers
 * before building StartActivity. It then waits with Idle.until for the expected screen state and
 * checks texts, visibility, the intent started and the requests TestService recorded. The reset in
 * setUp gives every test an empty answer table and request log and a new ANDROID_ID, so requests
 * from an earlier test's screens get a 404 and are not counted.
 */
package com.syvivo.tuxchannel;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.syvivo.tuxchannel.CusomClasses.DatabaseHelper;
import com.syvivo.tuxchannel.CustomControls.CustomDialog;

import org.joda.time.DateTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() throws Exception {
        TestService.reset();
    }

    @Test
    public void newDeviceShowsCodeCountdownAndMaskedSerial() {
        TestService.answer("validDate", "[\"NEW\"]");
        TestService.answer("registrationCode", "K7Q2XM");
        final StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        final TextView code = (TextView) activity.findViewById(R.id.codeTextView);
        Idle.until(() -> code.getText().toString().equals("K7Q2XM"));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals("Código válido por 600 segundos", ((TextView) activity.findViewById(R.id.codeValidTextView)).getText().toString());
        // TestService builds the serial as four hex digits plus 456789abcdef, e.g.
        // 0001456789abcdef, so the screen is expected to show six asterisks and the serial's last
        // six characters.
        assertEquals("******abcdef", ((TextView) activity.findViewById(R.id.serialNumberTextView)).getText().toString());
    }

    /** The new code's countdown replaces the old one, and it stops with the screen. */
    @Test
    public void renewAsksForANewCode() {
        TestService.answer("validDate", "[\"NEW\"]");
        // The dispatcher logs a request before applying the answer, so the count already includes
        // the current request: the first registrationCode call gets K7Q2XM and every later one
        // gets P4W9ZD.
        TestService.answer("registrationCode", url -> TestService.count("registrationCode") == 1 ? "K7Q2XM" : "P4W9ZD");
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity activity = controller.get();
        TextView code = (TextView) activity.findViewById(R.id.codeTextView);
        Idle.until(() -> code.getText().toString().equals("K7Q2XM"));
        activity.findViewById(R.id.renewCodeButton).performClick();
        Idle.until(() -> code.getText().toString().equals("P4W9ZD"));
        // The renew request must differ from the first one by carrying force=1.
        assertEquals("1", TestService.last("registrationCode").queryParameter("force"));

        TextView valid = (TextView) activity.findViewById(R.id.codeValidTextView);
        // Waiting for the text to leave 600 shows the countdown is running before the screen is
        // torn down.
        Idle.until(() -> !valid.getText().toString().contains("600"));
        controller.pause().stop().destroy();
        // The validDate count is taken after the destroy, so any status request made after
        // teardown would raise it.
        long asked = TestService.count("validDate");
        Idle.during(11000);
        // If the countdown went on after destroy, 11 seconds would have taken it below 590, so the
        // unchanged text shows it stopped.
        assertEquals("Código válido por 590 segundos", valid.getText().toString());
        assertEquals(asked, TestService.count("validDate"));
    }

    @Test
    public void okOpensTheMenuWithTheExpirationDateAndStoresIt() {
        TestService.answer("validDate", "[\"OK\",\"2027-01-31\"]");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent menu = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue(menu.getBooleanExtra("internet_connected", false));
        assertEquals("2027-01-31", menu.getStringExtra("expiration_date"));
        // The date from the OK answer must be stored, and read back as midnight of that day.
        assertEquals(new DateTime(2027, 1, 31, 0, 0), DatabaseHelper.GetLastValidDate(activity));
    }

    @Test
    public void expiredShowsNoCredits() {
        TestService.answer("validDate", "[\"EXPIRED\",\"2024-01-01\"]");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        TextView code = (TextView) activity.findViewById(R.id.codeTextView);
        Idle.until(() -> code.getText().toString().equals(activity.getString(R.string.no_credits)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonsLinerLayout).getVisibility());
    }

    @Test
    public void noServiceShowsNoConnectionThenTheAutoTimeDialogOrTheOfflineMenu() {
        // No answers are registered in this test, so every call gets a 404 and counts as a failed
        // request.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 0);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Idle.until(() -> activity.findViewById(R.id.snackbar_text) != null);
        assertEquals(activity.getString(R.string.no_connection), ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog && dialog.isShowing());
        assertEquals(activity.getString(R.string.no_auto_time), ((TextView) dialog.findViewById(R.id.questionTextView)).getText().toString());
        // With automatic time off, the offline menu must not open.
        assertNull(shadowOf(activity).getNextStartedActivity());

        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        // A stored valid date five days ahead, with automatic time on, is what the offline start
        // is expected to accept.
        DatabaseHelper.UpdateLastValidDate(activity, new DateTime().plusDays(5).toString("yyyy-MM-dd"));
        StartActivity offline = Robolectric.buildActivity(StartActivity.class).setup().get();
        Idle.until(() -> shadowOf(offline).peekNextStartedActivity() != null);
        Intent menu = shadowOf(offline).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
        assertFalse(menu.getBooleanExtra("internet_connected", true));
        assertTrue(offline.isFinishing());
    }

    @Test
    public void linkButtonLinksWithTheTypedCodeOrShowsCantLink() {
        // validDate answers NEW until a link request with code AB12CD has been logged. linkAnswer
        // returns an empty string for every other path, so only link requests can flip it to OK.
        TestService.answer("validDate", url -> TestService.requests.stream().anyMatch(r -> "ok".equals(linkAnswer(r)))
                ? "[\"OK\",\"2027-01-31\"]" : "[\"NEW\"]");
        TestService.answer("registrationCode", "K7Q2XM");
        TestService.answer("link", StartActivityTest::linkAnswer);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Idle.until(() -> ((TextView) activity.findViewById(R.id.codeTextView)).getText().toString().equals("K7Q2XM"));

        // WRONG1 makes linkAnswer return error, which should show cant_link and start nothing.
        link(activity, "WRONG1");
        Idle.until(() -> activity.findViewById(R.id.snackbar_text) != null);
        assertEquals(activity.getString(R.string.cant_link), ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        link(activity, "AB12CD");
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        HttpUrl link = TestService.last("link");
        assertEquals(TestService.serial, link.queryParameter("serialNumber"));
        assertEquals("AB12CD", link.queryParameter("code"));
        // The link request must carry this test's serial, the typed code and the device name.
        assertEquals("robolectric", link.queryParameter("deviceName"));
    }

    /** The service's answer to a link request: only code AB12CD links. */
    private static String linkAnswer(HttpUrl url) {
        // The path is compared with its leading slash, unlike the keys given to answer.
        return url.encodedPath().equals("/link") ? ("AB12CD".equals(url.queryParameter("code")) ? "ok" : "error") : "";
    }

    /** Opens the link dialog, types the code and presses its button. */
    private static void link(StartActivity activity, String code) {
        // The code is typed through InputDialogs.send, after the click has opened the dialog.
        activity.findViewById(R.id.linkToRokuButton).performClick();
        InputDialogs.send(code);
    }
}

/*
 * Drives the link-device screen through its registration-code flow. The first service request
 * yields one code and every later one another. The test checks the shown code and its 600-second
 * countdown, and that renewing asks again with this device's serial and force=1. It also checks
 * that the countdown halts once the activity is destroyed.
 */
package com.syvivo.tuxchannel;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LinkDeviceActivityTest {

    @Before
    public void setUp() throws Exception {
        TestService.reset();
    }

    @Test
    public void showsTheCodeWithItsCountdownAndRenewAsksForANewOne() {
        // The answer depends on how many requests have arrived, so the first request gets K7Q2XM
        // and the renew gets P4W9ZD, which tells the two apart.
        TestService.answer("registrationCode", url -> TestService.count("registrationCode") == 1 ? "K7Q2XM" : "P4W9ZD");
        ActivityController<LinkDeviceActivity> controller = Robolectric.buildActivity(LinkDeviceActivity.class).setup();
        LinkDeviceActivity activity = controller.get();
        TextView code = (TextView) activity.findViewById(R.id.codeTextView);
        Idle.until(() -> code.getText().toString().equals("K7Q2XM"));
        assertEquals("Código válido por 600 segundos", ((TextView) activity.findViewById(R.id.codeValidTextView)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        activity.findViewById(R.id.renewCodeButton).performClick();
        Idle.until(() -> code.getText().toString().equals("P4W9ZD"));
        assertEquals(2, TestService.count("registrationCode"));
        for (int i = 0; i < 2; i++) {
            assertEquals(TestService.serial, TestService.requests("registrationCode").get(i).queryParameter("serialNumber"));
            assertEquals("1", TestService.requests("registrationCode").get(i).queryParameter("force"));
        }

        // The new code's countdown replaces the old one, and it stops with the screen.
        TextView valid = (TextView) activity.findViewById(R.id.codeValidTextView);
        // Waiting until the text has moved off 600 makes sure the new countdown is running before
        // the screen is torn down.
        Idle.until(() -> !valid.getText().toString().contains("600"));
        controller.pause().stop().destroy();
        // Eleven more seconds of looper time pass after destroy, yet the text must still read 590,
        // so no tick ran on the destroyed screen.
        Idle.during(11000);
        assertEquals("Código válido por 590 segundos", valid.getText().toString());
    }
}

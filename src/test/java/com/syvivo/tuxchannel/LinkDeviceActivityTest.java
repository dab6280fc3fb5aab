package com.syvivo.tuxchannel;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LinkDeviceActivityTest {

    @Before
    public void setUp() throws Exception {
        TestService.reset();
    }

    @Test
    public void showsTheCodeWithItsCountdownAndRenewAsksForANewOne() {
        TestService.answer("registrationCode", url -> TestService.count("registrationCode") == 1 ? "K7Q2XM" : "P4W9ZD");
        LinkDeviceActivity activity = Robolectric.buildActivity(LinkDeviceActivity.class).setup().get();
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
    }
}

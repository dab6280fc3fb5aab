package com.syvivo.tuxchannel;

import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() throws Exception {
        TestService.reset();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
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
        assertEquals("******abcdef", ((TextView) activity.findViewById(R.id.serialNumberTextView)).getText().toString());
    }
}

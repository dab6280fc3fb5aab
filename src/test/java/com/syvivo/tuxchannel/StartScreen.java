/*
 * Prints what the start screen shows instead of asserting on it. It sets ANDROID_ID, starts
 * StartActivity from the package's launch intent and waits until the screen shows either a
 * received code or a snackbar. It then prints the app name, the snackbar text or the code with its
 * validity line, and the serial line. It never calls TestService.reset, so it registers no canned
 * answers.
 */
package com.syvivo.tuxchannel;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as its launcher does, against the web service at the service_url setting, and
 * prints what the start screen shows. Run with: mvn -B test -Dtest=StartScreen
 * (android.id may be set with -Dandroid.id=...).
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    @Test
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        // The android.id system property overrides the default ID, so the screen can be run with
        // any serial.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID,
                System.getProperty("android.id", "a1b2c3d4e5f60718"));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class, launch).setup();
        final StartActivity activity = controller.get();
        final TextView code = (TextView) activity.findViewById(R.id.codeTextView);
        final TextView valid = (TextView) activity.findViewById(R.id.codeValidTextView);
        final String receiving = activity.getString(R.string.receiving_code);
        // The && terms bind before the ||: the wait ends when the progress bar is gone and the
        // code text is neither empty nor the receiving placeholder, or as soon as any snackbar
        // appears.
        Idle.until(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE
                && !code.getText().toString().equals(receiving) && code.getText().length() > 0
                || activity.findViewById(R.id.snackbar_text) != null);
        TextView snackbar = (TextView) activity.findViewById(R.id.snackbar_text);
        System.out.println("==== " + activity.getString(R.string.app_name) + " ====");
        // A snackbar means a request failed, so its message is printed in place of the code.
        if (snackbar != null) {
            System.out.println(snackbar.getText());
        } else {
            System.out.println(activity.getString(R.string.enter_code) + ": " + code.getText());
            System.out.println(valid.getText());
        }
        System.out.println(((TextView) activity.findViewById(R.id.serialNumberTextView)).getText());
        // The renew test shows that this teardown stops the countdown and the status requests.
        controller.pause().stop().destroy();
    }
}

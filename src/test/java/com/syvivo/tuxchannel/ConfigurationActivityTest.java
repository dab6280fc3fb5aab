/*
 * Robolectric tests of ConfigurationActivity: paired toggles for audio language, subtitles on or
 * off and subtitle language, a four-way resolution group, and the list of linked Roku devices.
 * Choices are made by clicks and by D-pad keys. They are then read back from a second activity
 * instance or through the Utils getters, so they must be stored and not only shown. The Roku list
 * comes from the linkedDevices answer and is loaded again when AddRokuActivity returns RESULT_OK.
 * open, toggle, keys and listShows are the shared helpers.
 */
package com.syvivo.tuxchannel;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.syvivo.tuxchannel.CusomClasses.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationActivityTest {

    @Before
    public void setUp() throws Exception {
        // Clears TestService, so no answer from an earlier test reaches this test's requests.
        TestService.reset();
    }

    private static ConfigurationActivity open() {
        // setup() runs the whole start-up lifecycle, so each call gives a fresh screen that reads
        // the stored settings.
        return Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
    }

    /**
     * The cast throws if the id names a view that is not a ToggleButton.
     */
    private static ToggleButton toggle(Activity activity, int id) {
        return (ToggleButton) activity.findViewById(id);
    }

    /** Presses and releases each key, as a remote does. */
    private static void keys(Activity activity, int... keyCodes) {
        for (int keyCode : keyCodes) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
    }

    /**
     * Returns false until an adapter holds exactly the given rows in order, so it can be polled
     * while the device list loads. Rows are compared by toString.
     */
    private static boolean listShows(ListView list, String... rows) {
        if (list.getAdapter() == null || list.getAdapter().getCount() != rows.length) {
            return false;
        }
        for (int i = 0; i < rows.length; i++) {
            if (!rows[i].equals(list.getAdapter().getItem(i).toString())) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void choicesByClickAndDpadAreKeptAndRokusAreListedAndAdded() {
        // One linked device is answered before the screen opens.
        TestService.answer("linkedDevices", "[{\"SerialNumber\":\"YJ00AB123456\"}]");
        ConfigurationActivity activity = open();
        ListView rokus = (ListView) activity.findViewById(R.id.rokuAvailableListView);
        Idle.until(() -> listShows(rokus, "YJ00AB123456"));
        // The URL must end in linkedDevices?serialNumber= followed by the serial, so the serial is
        // the request's only query parameter.
        assertTrue(TestService.last("linkedDevices").toString().endsWith("linkedDevices?serialNumber=" + TestService.serial));
        assertEquals("******cdef", ((TextView) activity.findViewById(R.id.serialNumberTextView)).getText().toString());

        // Clicks switch the audio to English and turn subtitles on before the key presses below.
        toggle(activity, R.id.englishAudioButton).performClick();
        toggle(activity, R.id.enableSubtitlesButton).performClick();
        // From audio/Spanish: down to subtitles, down to subtitle language, right to English, Enter;
        // down to resolution 720, right twice to FHD, Enter.
        keys(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);

        // A second instance must find every choice checked again, which it can only do from stored
        // settings, not from the first screen's views.
        ConfigurationActivity again = open();
        assertTrue(toggle(again, R.id.englishAudioButton).isChecked());
        assertFalse(toggle(again, R.id.spanishAudioButton).isChecked());
        assertTrue(toggle(again, R.id.enableSubtitlesButton).isChecked());
        assertFalse(toggle(again, R.id.disableSubtitlesButton).isChecked());
        assertTrue(toggle(again, R.id.englishSubtitlesButton).isChecked());
        assertFalse(toggle(again, R.id.spanishSubtitlesButton).isChecked());
        assertTrue(toggle(again, R.id.resFHDButton).isChecked());
        assertFalse(toggle(again, R.id.resHDButton).isChecked());

        // Add opens AddRokuActivity for a result rather than as a plain start.
        activity.findViewById(R.id.addRokuDeviceButton).performClick();
        Intent addRoku = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddRokuActivity.class.getName(), addRoku.getComponent().getClassName());
        // The two-device answer is registered before the result arrives, so the reload the result
        // triggers returns both serials in this order.
        TestService.answer("linkedDevices", "[{\"SerialNumber\":\"YJ00AB123456\"},{\"SerialNumber\":\"X00ZZ9876543\"}]");
        shadowOf(activity).receiveResult(addRoku, Activity.RESULT_OK, null);
        Idle.until(() -> listShows(rokus, "YJ00AB123456", "X00ZZ9876543"));
    }

    @Test
    public void togglesKeepOneChoiceAndStoreTheCheckedOne() {
        ConfigurationActivity activity = open();
        // Checking 480 must leave HD unchecked.
        ToggleButton res480 = toggle(activity, R.id.res480Button);
        res480.performClick();
        assertFalse(toggle(activity, R.id.resHDButton).isChecked());
        // Unchecking the checked resolution keeps it: one resolution is always chosen.
        res480.performClick();
        assertTrue(res480.isChecked());
        assertFalse(toggle(activity, R.id.res720Button).isChecked() || toggle(activity, R.id.resHDButton).isChecked()
                || toggle(activity, R.id.resFHDButton).isChecked());
        // getCurrentResolution takes the activity, while the audio and subtitle getters below take
        // no argument.
        assertEquals("480", Utils.getCurrentResolution(activity));

        // Unchecking one of a pair checks its partner, and the partner's value is the one kept.
        toggle(activity, R.id.spanishAudioButton).performClick();
        assertTrue(toggle(activity, R.id.englishAudioButton).isChecked());
        // The stored audio language is the partner's code, "eng", not the unchecked Spanish one.
        assertEquals("eng", Utils.getCurrentAudioLanguage());
        toggle(activity, R.id.disableSubtitlesButton).performClick();
        assertTrue(toggle(activity, R.id.enableSubtitlesButton).isChecked());
        // The same pair rule holds for subtitles on or off: unchecking "off" turns subtitles on in
        // the stored settings.
        assertTrue(Utils.getSubtitlesEnabled());
        toggle(activity, R.id.spanishSubtitlesButton).performClick();
        assertTrue(toggle(activity, R.id.englishSubtitlesButton).isChecked());
        assertEquals("eng", Utils.getCurrentSubtitlesLanguage());
    }

    @Test
    public void dpadSkipsTheSubtitleLanguageRowWhileSubtitlesAreOff() {
        ConfigurationActivity activity = open();
        // Subtitles are off: two downs from audio reach resolution, Enter checks 480.
        keys(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER);
        assertTrue(toggle(activity, R.id.res480Button).isChecked());
        // Up from resolution lands on subtitles on/off; Enter turns them on.
        keys(activity, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_ENTER);
        // With subtitles on, the language row becomes reachable, which the next presses rely on.
        assertTrue(toggle(activity, R.id.enableSubtitlesButton).isChecked());
        // Now the language row is a stop: down, right to English, Enter; then up and down again.
        keys(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER);
        assertTrue(toggle(activity, R.id.englishSubtitlesButton).isChecked());
        // Down to resolution and back up returns to the subtitle language row. Left moves focus
        // back to Spanish, and Enter checks it.
        keys(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_ENTER);
        assertTrue(toggle(activity, R.id.spanishSubtitlesButton).isChecked());
    }
}

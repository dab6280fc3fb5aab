/*
 * Drives the player screen against a player that logs each call it receives under its own log tag;
 * last() and number() read those lines back. The tests cover a movie file that starts at a saved
 * position with a subtitle, and switching subtitles from the menu dialog. They also cover D-pad
 * movement in the language dialog and channel changes on live streams. The last test saves the
 * position on leave and checks that the downloads screen resumes from it.
 */
package com.syvivo.tuxchannel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.syvivo.tuxchannel.CusomClasses.DatabaseHelper;
import com.syvivo.tuxchannel.CusomClasses.LiveChannelInformation;
import com.syvivo.tuxchannel.CusomClasses.Utils;
import com.syvivo.tuxchannel.CustomControls.LanguageSelectionDialog;

import net.danlew.android.joda.JodaTimeAndroid;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player on the ExoPlayer stand-in, which logs what it is asked to play.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * The application context, used for intents and the external files path.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestService.reset();
    }

    /** The stand-in player's last log line that starts with the prefix. */
    private static String last(String prefix) {
        // Scans newest first, so a call made several times, such as prepare, yields its latest
        // line; null when no line has the prefix.
        List<String> log = ShadowLog.getLogsForTag("ExoPlayerStandIn").stream().map(item -> item.msg).collect(Collectors.toList());
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).startsWith(prefix)) {
                return log.get(i);
            }
        }
        return null;
    }

    /** The number at the end of a log line. */
    private static long number(String line) {
        // Takes the text after the last space, so "seekTo 4000" gives 4000; a line that does not
        // end in a number throws NumberFormatException.
        return Long.parseLong(line.substring(line.lastIndexOf(' ') + 1));
    }

    @Test
    public void playsFromStartWithSubtitleAndMenuReloadsWithChosenSubtitle() {
        // Subtitles are switched on before launch so that the subtitle given in the intent is part
        // of what gets prepared.
        Utils.setEnableSubtitles(true);
        // The answered URL echoes the lang parameter, so choosing en-us yields .../subs/en-us.srt.
        TestService.answer("subtitleUrl", url -> "http://127.0.0.1:8080/subs/" + url.queryParameter("lang") + ".srt");
        File video = new File(app.getExternalFilesDir(null), "movie_5.m4v");
        Intent intent = new Intent(app, PlayerActivity.class).putExtra("url", video.getPath()).putExtra("type", "movie")
                .putExtra("id", "5").putExtra("startPosition", 4000L).putExtra("subtitle", "http://127.0.0.1:8080/subs/es-mx.srt")
                .putExtra("subtitleLanguageList", "es-mx,en-us");
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // The file and the es-mx subtitle are prepared together as one merged source, and playback
        // then seeks to the 4000 ms start position.
        assertTrue(last("prepare").startsWith("prepare MergingMediaSource[ExtractorMediaSource(file://" + video.getPath() + ")"));
        assertTrue(last("prepare").contains("SingleSampleMediaSource(http://127.0.0.1:8080/subs/es-mx.srt"));
        assertEquals("seekTo 4000", last("seekTo"));

        // Two seconds of looper time move playback on, so the reload after the dialog must seek
        // past 4000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LanguageSelectionDialog);
        // The dialog builds its rows on the main looper; the click below needs them in place.
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the view with id 202 leads to the en-us subtitle that the reload below asserts.
        dialog.findViewById(202).performClick();
        // The subtitle URL arrives from the service off the main thread, so the test waits until
        // the dialog holds it.
        Idle.until(() -> ((LanguageSelectionDialog) dialog).getSubtitleUrl() != null);
        assertEquals("5", TestService.last("subtitleUrl").queryParameter("id"));
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(last("prepare").contains("SingleSampleMediaSource(http://127.0.0.1:8080/subs/en-us.srt"));
        // 4 s plus the 2 s played, and the few ms the screens' frames take.
        assertTrue(number(last("seekTo")) >= 6000 && number(last("seekTo")) < 6500);
    }

    /** Presses and releases each key on the dialog, as a remote does. */
    private static void keys(Dialog dialog, int... keyCodes) {
        // Each code gets a down event and then an up event, in the given order.
        for (int keyCode : keyCodes) {
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
    }

    @Test
    public void dpadReachesEveryLanguageAndMovesBetweenRowsOfAnyLength() {
        // A plain Activity hosts the dialog, so no player takes part in this test.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Three audio tracks over a single subtitle make rows of different lengths to move
        // between.
        LanguageSelectionDialog dialog = new LanguageSelectionDialog(activity, true, "eng,spa,fra", "es-mx", "5", "movie", "s");
        shadowOf(Looper.getMainLooper()).idle();
        // Right twice to the third audio, then down to the one subtitle.
        keys(dialog, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_DOWN);
        // getSelectedAudio is zero-based, so 2 means the third track, which Enter selected before
        // Down.
        assertEquals(2, dialog.getSelectedAudio());
        // Right on two subtitles, then up to the one audio; and up to a row with no audio at all.
        dialog = new LanguageSelectionDialog(activity, true, "eng", "es-mx,en-us", "5", "movie", "s");
        // An empty audio list leaves the row above the subtitles with no items at all.
        LanguageSelectionDialog noAudio = new LanguageSelectionDialog(activity, true, "", "es-mx", "5", "movie", "s");
        shadowOf(Looper.getMainLooper()).idle();
        keys(dialog, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_ENTER);
        // From the second subtitle, Up must land on the single audio at index 0 rather than past
        // the end of that row.
        assertEquals(0, dialog.getSelectedAudio());
        // There is no assert: the test passes if moving onto the empty row throws nothing.
        keys(noAudio, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN);
    }

    @Test
    public void upAndDownChangeTheChannel() throws Exception {
        // Sets up Joda time data before the channel objects are built.
        JodaTimeAndroid.init(app);
        ArrayList<LiveChannelInformation> channels = new ArrayList<>();
        for (int id = 1; id <= 3; id++) {
            // Each channel's Programs field is itself a JSON string, hence the escaped quotes; its
            // single program runs from 0:00 to 23:59.
            channels.add(new LiveChannelInformation(new JSONObject("{\"ChannelId\":" + id + ",\"ChannelName\":\"Canal " + id
                    + "\",\"ChannelDescription\":\"\",\"Thumbnail\":\"\",\"Url\":\"http://127.0.0.1:8080/live/" + id + ".m3u8\","
                    + "\"ChannelCategory\":\"\",\"Programs\":\"[{\\\"ProgramName\\\":\\\"P\\\",\\\"ProgramDescription\\\":\\\"\\\","
                    + "\\\"StartHour\\\":\\\"0:00\\\",\\\"EndHour\\\":\\\"23:59\\\"}]\"}")));
        }
        // Starts on index 1, the middle channel, so both directions have a channel to move to.
        Intent intent = new Intent(app, PlayerActivity.class).putExtra("url", channels.get(1).videoUrl).putExtra("type", "live")
                .putExtra("id", "2").putExtra("startPosition", 0).putExtra("channel_list", channels).putExtra("channel_index", 1);
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        assertEquals("prepare HlsMediaSource(http://127.0.0.1:8080/live/2.m3u8)", last("prepare"));
        // Down moves to the next channel, index 2.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals("prepare HlsMediaSource(http://127.0.0.1:8080/live/3.m3u8)", last("prepare"));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        // Two presses of Up go from index 2 through 1 to index 0.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals("prepare HlsMediaSource(http://127.0.0.1:8080/live/1.m3u8)", last("prepare"));
    }

    @Test
    public void leavingSavesTheDownloadedPositionWhichContinueStartsFrom() throws Exception {
        // Adds one download with id 5, so the downloads list has a single row.
        DownloadedActivityTest.record(app, 5, "Pelicula 5");
        DownloadedActivity downloads = Robolectric.buildActivity(DownloadedActivity.class).setup().get();
        DownloadedActivityTest.click(downloads.getListView(), 0, R.id.playButton);
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class,
                shadowOf(downloads).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Pausing makes the player log the position it was released at.
        player.pause();
        long position = number(last("release at"));
        assertTrue(position >= 3000);
        // The same position must be stored in the download's database row.
        assertEquals(position, DatabaseHelper.GetItemList(app).get(0).lastPosition);

        downloads = Robolectric.buildActivity(DownloadedActivity.class).setup().get();
        DownloadedActivityTest.click(downloads.getListView(), 0, R.id.continueButton);
        Intent resumed = shadowOf(downloads).getNextStartedActivity();
        // Continue passes the saved position back as startPosition, compared as the same long
        // value.
        assertEquals(position, resumed.getExtras().get("startPosition"));
    }
}

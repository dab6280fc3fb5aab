/*
 * Robolectric tests of the catalogue screens. The screens' "content", "seasons", "episodes",
 * "subtitleUrl", "addFavorite" and "removeFavorite" requests are answered through TestService, and
 * the tests check what the screens send. setUp answers every test's validDate request with OK and
 * accepts only the PIN 4321. Most tests check the extras each screen passes to PlayerActivity,
 * IndirectContentActivity or FinalItemsActivity. Others cover paging in pages of 32, the PIN asked
 * for R and NC-17 ratings, the live preview and guide, retry timing, and which episode gets
 * selected. Rows load asynchronously, so settle, choose and shown wait for background work and
 * layout, and the JSON builders at the end make the items each test answers with.
 */
package com.syvivo.tuxchannel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvivo.tuxchannel.CusomClasses.EpisodeAdapter;
import com.syvivo.tuxchannel.CusomClasses.LiveChannelInformation;
import com.syvivo.tuxchannel.CusomClasses.Utils;
import com.syvivo.tuxchannel.CustomControls.CustomDialog;
import com.syvivo.tuxchannel.CustomControls.InputDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Collectors;

import okhttp3.HttpUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The catalogue screens: DirectContentActivity (movies, series, adult lists, live),
 * IndirectContentActivity (seasons) and FinalItemsActivity (episodes).
 */
@RunWith(RobolectricTestRunner.class)
public class ContentListsTest {
    
    @Before
    public void setUp() throws Exception {
        TestService.reset();
        // Every test gets the same OK answer to validDate, so no test depends on it failing.
        TestService.answer("validDate", "[\"OK\",\"2027-01-31\"]");
        // An answer computed from each request: "ok" only when the code parameter is 4321, "error"
        // otherwise. The tests use 1111 as the wrong PIN and 4321 as the right one.
        TestService.answer("validatePin", url -> "4321".equals(url.queryParameter("code")) ? "ok" : "error");
    }

    @Test
    public void moviesListPageSelectPlayContinueAndFavourite() {
        // Subtitles are turned on first; the subtitle request below is then expected with
        // disabled=0.
        Utils.setEnableSubtitles(true);
        // Page 0 answers 32 movies from id 101, and any other page answers 3 movies from id 201,
        // so the total goes 32, then 35 after one more page.
        TestService.answer("content", url -> "0".equals(url.queryParameter("page")) ? movies(101, 32, "PG-13") : movies(201, 3, "PG-13"));
        TestService.answer("subtitleUrl", "http://127.0.0.1:8080/sub/101.srt");
        DirectContentActivity activity = open(DirectContentActivity.class, "movie", 7);
        ListView list = activity.getListView();
        Idle.until(() -> text(activity, R.id.totalItemsTextView).equals("32"));
        // Selecting the last loaded row, 31 of 32, triggers the load of page 1.
        list.setSelection(31);
        Idle.until(() -> text(activity, R.id.totalItemsTextView).equals("35"));
        assertEquals("1", TestService.last("content").queryParameter("page"));

        choose(list, 0);
        // Choosing a row sends the subtitleUrl request from a background task, so the test waits
        // for it before reading the recorded request.
        settle();
        HttpUrl subtitle = TestService.last("subtitleUrl");
        // The request carries the movie id 101, the first code of its "es-mx,en-us" subtitles, and
        // disabled 0.
        assertEquals("101 es-mx 0", subtitle.queryParameter("id") + " " + subtitle.queryParameter("lang") + " " + subtitle.queryParameter("disabled"));
        shown(list, R.id.playButton).performClick();
        Bundle play = started(activity, PlayerActivity.class);
        // The serial is appended to a URL that already has a query, so it is joined with & after
        // token=t.
        assertEquals("http://media/101.m3u8?token=t&serialNumber=" + TestService.serial, play.getString("url"));
        // Play starts at 0. It passes the fetched subtitle URL and the movie's subtitle codes,
        // which PlayerActivity later offers in its language dialog.
        assertEquals("movie 101 0 http://127.0.0.1:8080/sub/101.srt es-mx,en-us", play.getString("type") + " " + play.getString("id") + " "
                + play.get("startPosition") + " " + play.getString("subtitle") + " " + play.getString("subtitleLanguageList"));
        shown(list, R.id.continueButton).performClick();
        // Continue starts from the movie's LastPosition, 600000 ms, put as a long.
        assertEquals(600000L, started(activity, PlayerActivity.class).get("startPosition"));

        View favourites = shown(list, R.id.favoritesButton);
        assertEquals(activity.getString(R.string.favorites), ((TextView) favourites).getText().toString());
        // The favourites button hides on click, and a single addFavorite request carries the
        // movie's id and type.
        favourites.performClick();
        assertEquals(View.GONE, favourites.getVisibility());
        Idle.until(() -> TestService.count("addFavorite") == 1);
        assertEquals("101 movie", TestService.last("addFavorite").queryParameter("id") + " " + TestService.last("addFavorite").queryParameter("type"));
    }

    @Test
    public void restrictedRatingsAskThePinFirst() {
        // Three movies, rated R, NC-17 and PG-13, none a favourite and none with a saved position.
        TestService.answer("content", "[" + movie(1, "R", -1, 0) + "," + movie(2, "NC-17", -1, 0) + "," + movie(3, "PG-13", -1, 0) + "]");
        DirectContentActivity activity = open(DirectContentActivity.class, "movie", 7);
        ListView list = activity.getListView();
        Idle.until(() -> text(activity, R.id.totalItemsTextView).equals("3"));

        choose(list, 0);
        shown(list, R.id.playButton).performClick();
        // A wrong PIN shows the invalid_code snackbar and starts no player.
        InputDialogs.send("1111");
        Idle.until(() -> activity.getString(R.string.invalid_code).equals(text(activity, R.id.snackbar_text)));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shown(list, R.id.playButton).performClick();
        // The right PIN starts the player for movie 1, and the PIN check sends the device serial.
        InputDialogs.send("4321");
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("1", started(activity, PlayerActivity.class).getString("id"));
        assertEquals(TestService.serial, TestService.last("validatePin").queryParameter("serialNumber"));

        choose(list, 1);
        // The latest dialog is kept, so a newly opened dialog can be told apart from an old one.
        Dialog before = ShadowDialog.getLatestDialog();
        shown(list, R.id.playButton).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof InputDialog);
        // Dismissing the PIN dialog without a code starts nothing.
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(shadowOf(activity).getNextStartedActivity());

        choose(list, 2);
        before = ShadowDialog.getLatestDialog();
        shown(list, R.id.playButton).performClick();
        // PG-13 plays at once, and the unchanged latest dialog shows that no PIN was asked.
        assertEquals("3", started(activity, PlayerActivity.class).getString("id"));
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }

    /** Pages are counted from the loads seen: full pages of 32 lead to pages 1 and 2; a short one ends the paging. */
    @Test
    public void pagingCountsFullPagesAndEndsAtAShortOne() {
        // Page p answers ids from 1 + 32·p: pages 0 and 1 are full with 32 items, and page 2 has
        // 3, so totals go 32, 64 and 67.
        TestService.answer("content", url -> {
            int page = Integer.parseInt(url.queryParameter("page"));
            return adults(1 + page * 32, page < 2 ? 32 : 3);
        });
        DirectContentActivity activity = open(DirectContentActivity.class, "gay", 3);
        ListView list = activity.getListView();
        Idle.until(() -> text(activity, R.id.totalItemsTextView).equals("32"));
        list.setSelection(31);
        Idle.until(() -> text(activity, R.id.totalItemsTextView).equals("64"));
        list.setSelection(63);
        Idle.until(() -> text(activity, R.id.totalItemsTextView).equals("67"));
        // Reaching the last row after the short page must not ask for page 3; the recorded pages
        // must be exactly 0, 1 and 2.
        list.setSelection(66);
        settle();
        assertEquals("[0, 1, 2]", TestService.requests.stream().filter(url -> url.encodedPath().equals("/content"))
                .map(url -> url.queryParameter("page")).collect(Collectors.toList()).toString());
        assertEquals("67", text(activity, R.id.totalItemsTextView));
        // The load-more spinner stays hidden once paging has ended.
        assertEquals(View.GONE, activity.findViewById(R.id.loadMoreProgressBar).getVisibility());
    }

    @Test
    public void adultListPlaysContinuesAndRemovesAFavouriteByKeys() {
        // Item 7 has Favorite 4 and a saved position of 90000 ms, and item 8 has Favorite -1 and
        // none.
        TestService.answer("content", "[" + adult(7, 4, 90000) + "," + adult(8, -1, 0) + "]");
        DirectContentActivity activity = open(DirectContentActivity.class, "adults2", 5);
        ListView list = activity.getListView();
        Idle.until(() -> text(activity, R.id.totalItemsTextView).equals("2"));
        // Enter on the focused first row expands it, and the second Enter presses its focused play
        // button.
        press(activity, KeyEvent.KEYCODE_ENTER);
        shown(list, R.id.playButton);
        press(activity, KeyEvent.KEYCODE_ENTER);
        Bundle play = started(activity, PlayerActivity.class);
        assertEquals("http://media/a7.m3u8?t=1&serialNumber=" + TestService.serial + " adults2 7 0", play.getString("url") + " "
                + play.getString("type") + " " + play.getString("id") + " " + play.get("startPosition"));
        // Right moves focus from play to continue. The next right reaches favourites, which reads
        // remove_favorites for item 7.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(activity, KeyEvent.KEYCODE_ENTER);
        assertEquals(90000L, started(activity, PlayerActivity.class).get("startPosition"));
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(activity.getString(R.string.remove_favorites), ((TextView) shown(list, R.id.favoritesButton)).getText().toString());
        // Enter on that button sends one removeFavorite request with the item's id and type.
        press(activity, KeyEvent.KEYCODE_ENTER);
        Idle.until(() -> TestService.count("removeFavorite") == 1);
        assertEquals("7 adults2", TestService.last("removeFavorite").queryParameter("id") + " " + TestService.last("removeFavorite").queryParameter("type"));
    }

    @Test
    public void liveChannelPreviewGuideAndPlay() {
        // Each channel carries a two-program guide, named "<channel> ahora" from 0:00 to 23:30 and
        // "Luego" from 23:30 to 0:00.
        TestService.answer("content", "[" + channel(1, "Noticias") + "," + channel(2, "Deportes") + "]");
        DirectContentActivity activity = open(DirectContentActivity.class, "live", 2);
        ListView list = activity.getListView();
        Idle.until(() -> text(activity, R.id.totalItemsTextView).equals("2"));
        // Logs are cleared so that only the preview started by choosing row 1 is checked for
        // channel 2's URL.
        ShadowLog.clear();
        choose(list, 1);
        assertTrue(ShadowLog.getLogsForTag("ExoPlayerStandIn").stream().anyMatch(log -> log.msg.contains("http://live/2.m3u8?k=1")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.previewPlayer).getVisibility());

        shown(list, R.id.viewGuideButton).performClick();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof CustomDialog && guide.isShowing());
        // The guide dialog shows the program name as its question and the hours and description as
        // its content.
        assertEquals("Deportes ahora", ((TextView) guide.findViewById(R.id.questionTextView)).getText().toString());
        assertEquals("0:00 - 23:30\nEl programa", ((TextView) guide.findViewById(R.id.contentTextView)).getText().toString());
        guide.dismiss();

        shown(list, R.id.playButton).performClick();
        Bundle play = started(activity, PlayerActivity.class);
        // PlayerActivity gets the chosen index, 1, and the whole channel list, which its up and
        // down keys step through.
        assertEquals("http://live/2.m3u8?k=1 live 1", play.getString("url") + " " + play.getString("type") + " " + play.getInt("channel_index"));
        ArrayList<LiveChannelInformation> channels = play.getParcelableArrayList("channel_list");
        assertEquals("Noticias Deportes", channels.get(0).name + " " + channels.get(1).name);
        // The preview player is hidden once full-screen play starts.
        assertEquals(View.GONE, activity.findViewById(R.id.previewPlayer).getVisibility());
    }

    @Test
    public void failedLoadShowsNoConnectionAndRetriesAfterFourSeconds() {
        // With no answer, the first load fails and the snackbar appears.
        DirectContentActivity activity = open(DirectContentActivity.class, "movie", 7);
        Idle.until(() -> activity.getString(R.string.no_connection).equals(text(activity, R.id.snackbar_text)));
        long failed = System.currentTimeMillis();
        TestService.answer("content", movies(1, 2, "G"));
        Idle.until(() -> text(activity, R.id.totalItemsTextView).equals("2"));
        assertEquals(2, TestService.count("content"));
        // The answer is registered after the failure. The retry must come more than 3500 ms after
        // it, and the count of 2 means exactly one retry.
        assertTrue(System.currentTimeMillis() - failed > 3500);
    }

    @Test
    public void backLeavesAListThatHasNotLoaded() {
        // Both screens get the same movie type and id 7, and neither has an answer, so their lists
        // never load.
        for (Class<? extends Activity> screen : Arrays.asList(DirectContentActivity.class, FinalItemsActivity.class)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("type", "movie").putExtra("id", 7);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
            press(controller.get(), KeyEvent.KEYCODE_BACK);
            // The screen's name is the assertion message, so a failure names the screen that
            // stayed open.
            assertTrue(screen.getSimpleName(), controller.get().isFinishing());
            // Destroyed before the next screen is built, so its pending work ends with it.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void seriesOpenTheirSeasonsOrTheOnlySeasonsEpisodes() {
        // Series 200 and 202 are PG, with 2 seasons and 1 season; series 201 is R with 3 seasons.
        TestService.answer("content", "[" + serie(200, "PG", 2) + "," + serie(201, "R", 3) + "," + serie(202, "PG", 1) + "]");
        TestService.answer("seasons", "[" + season(2021, 1) + "]");
        DirectContentActivity activity = open(DirectContentActivity.class, "series", 4);
        ListView list = activity.getListView();
        Idle.until(() -> text(activity, R.id.totalItemsTextView).equals("3"));

        choose(list, 0);
        shown(list, R.id.viewSeasonsButton).performClick();
        Bundle seasons = started(activity, IndirectContentActivity.class);
        // A series with several seasons opens the season list with its type and an int id.
        assertEquals("series 200", seasons.getString("type") + " " + seasons.getInt("id"));

        choose(list, 1);
        shown(list, R.id.viewSeasonsButton).performClick();
        // The R series asks the PIN before opening anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
        InputDialogs.send("4321");
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(201, started(activity, IndirectContentActivity.class).getInt("id"));

        choose(list, 2);
        shown(list, R.id.viewSeasonsButton).performClick();
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // A series with a single season asks for its seasons and opens that season's episodes
        // directly, with the season id 2021.
        assertEquals("202", TestService.last("seasons").queryParameter("id"));
        assertEquals(2021, started(activity, FinalItemsActivity.class).getInt("id"));
    }

    @Test
    public void seasonListOpensTheChosenSeasonsEpisodes() {
        TestService.answer("seasons", "[" + season(2001, 1) + "," + season(2002, 2) + "]");
        IndirectContentActivity activity = open(IndirectContentActivity.class, "series", 200);
        ListView list = activity.getListView();
        // The list must be visible and hold both season rows before a row is chosen.
        Idle.until(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2);
        assertEquals("200", TestService.last("seasons").queryParameter("id"));
        choose(list, 1);
        // Choosing row 1 opens the episodes of season 2002.
        assertEquals(2002, started(activity, FinalItemsActivity.class).getInt("id"));
    }

    @Test
    public void episodeListSelectsTheFirstUnviewedAndPlays() {
        // Episodes 1 and 2 are viewed, episode 3 is unviewed with a saved position of 300000 ms,
        // and episode 4 is unviewed.
        TestService.answer("episodes", "[" + episode(1, true, 0) + "," + episode(2, true, 0) + "," + episode(3, false, 300000)
                + "," + episode(4, false, 0) + "]");
        // No type extra is given; the player is still started with type "episode".
        FinalItemsActivity activity = open(FinalItemsActivity.class, null, 2001);
        ListView list = activity.getListView();
        View play = shown(list, R.id.playButton);
        // The expanded row is position 2, episode 3, the first unviewed one after the viewed run.
        assertEquals(2, list.getPositionForView(play));
        // The "00:45:00" length is shown as whole minutes, "45".
        assertEquals("45 " + activity.getString(R.string.minutes), ((TextView) list.getChildAt(0).findViewById(R.id.lengthTextView)).getText().toString());
        // The episodes request carries the serial and the season id.
        assertEquals(TestService.serial + " 2001", TestService.last("episodes").queryParameter("serialNumber") + " " + TestService.last("episodes").queryParameter("id"));
        play.performClick();
        Bundle extras = started(activity, PlayerActivity.class);
        // The episode's own subtitle codes, "es-mx", are passed on.
        assertEquals("http://media/e3.m3u8?t=1&serialNumber=" + TestService.serial + " episode 3 0 es-mx", extras.getString("url") + " "
                + extras.getString("type") + " " + extras.getString("id") + " " + extras.get("startPosition") + " " + extras.getString("subtitleLanguageList"));
        shown(list, R.id.continueButton).performClick();
        assertEquals(300000L, started(activity, PlayerActivity.class).get("startPosition"));
        // Choosing another row plays that episode directly: row 3 is episode 4.
        choose(list, 3);
        assertEquals("4", started(activity, PlayerActivity.class).getString("id"));
    }

    /** Only the unbroken run of viewed episodes from the start counts; a list starting unviewed or all viewed selects nothing. */
    @Test
    public void firstUnviewedRule() {
        // The answer depends on the season id. Season 1 answers viewed, unviewed, viewed, so row 1
        // is selected. Season 2 starts unviewed and season 3 is all viewed, so neither gets a
        // selected row.
        TestService.answer("episodes", url -> "1".equals(url.queryParameter("id"))
                ? "[" + episode(1, true, 0) + "," + episode(2, false, 0) + "," + episode(3, true, 0) + "]"
                : "3".equals(url.queryParameter("id")) ? "[" + episode(6, true, 0) + "," + episode(7, true, 0) + "]"
                : "[" + episode(4, false, 0) + "," + episode(5, true, 0) + "]");
        ListView list = open(FinalItemsActivity.class, null, 1).getListView();
        assertEquals(1, list.getPositionForView(shown(list, R.id.playButton)));
        ListView other = open(FinalItemsActivity.class, null, 2).getListView();
        Idle.until(() -> other.getChildCount() == 2);
        // No row of season 2 has a visible play button.
        assertNull(other.findViewById(R.id.playButton));
        ListView seen = open(FinalItemsActivity.class, null, 3).getListView();
        Idle.until(() -> seen.getChildCount() == 2);
        // For the all-viewed season the adapter reports -1 as its selected row.
        assertEquals(-1, ((EpisodeAdapter) seen.getAdapter()).getCurrentSelected());
    }

    private static <T extends Activity> T open(Class<T> screen, String type, int id) {
        // The id is put as an int, and the type may be null, as for the episode list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("type", type).putExtra("id", id);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for AsyncTasks to end and runs what they posted. */
    private static void settle() {
        // Casts AsyncTask's shared executor to a ThreadPoolExecutor so its active count and queue
        // can be polled.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        Idle.until(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        // Then runs what the finished tasks posted to the main looper, such as their results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Brings the row into view and clicks it. */
    private static void choose(ListView list, int position) {
        list.setSelection(position);
        // Idling the main looper lays out the newly selected row before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // ListView keeps children only for visible rows, so the child index is the position minus
        // the first visible position.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    /** A view of the list's expanded row, once the list has laid it out. */
    private static View shown(ListView list, int id) {
        // Waits until the view exists and is visible, since an expanded row's buttons may be laid
        // out but still hidden.
        Idle.until(() -> list.findViewById(id) != null && list.findViewById(id).getVisibility() == View.VISIBLE);
        return list.findViewById(id);
    }

    private static String text(Activity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        // Null while the view is absent, as the snackbar text is before a failure, so the polled
        // conditions compare with a constant on the left.
        return view == null ? null : view.getText().toString();
    }

    private static Bundle started(Activity activity, Class<?> screen) {
        // Takes the next started intent off the queue, so each call checks a different start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getExtras();
    }

    private static void press(Activity activity, int key) {
        // A remote sends both down and up, and some handlers act on either one.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    private static String movies(int first, int n, String rating) {
        StringBuilder json = new StringBuilder("[");
        // Ids run from first to first + n - 1, with a comma before every item but the first.
        for (int id = first; id < first + n; id++) {
            // Only the first movie has a saved position, 600000 ms; the rest start at 0.
            json.append(id == first ? "" : ",").append(movie(id, rating, -1, id == first ? 600000 : 0));
        }
        return json.append("]").toString();
    }

    private static String movie(int id, String rating, int favorite, long lastPosition) {
        // Movies carry a Rating, which the PIN test varies, and subtitle and audio codes,
        // "es-mx,en-us" and "spa,eng".
        return "{\"Id\":" + id + ",\"Title\":\"Película " + id + "\",\"Title2\":\"Movie\",\"Description\":\"D\",\"Length\":5400000,"
                + "\"Year\":2020,\"Thumbnail\":\"http://127.0.0.1:8080/img/m.jpg\",\"VideoType\":\"m3u8\",\"Category\":\"Drama\","
                + "\"Keywords\":\"k\",\"Favorite\":" + favorite + ",\"LastPosition\":" + lastPosition + ",\"Director\":\"Dir\","
                + "\"Actors\":\"Act\",\"Rating\":\"" + rating + "\",\"Url\":\"http://media/" + id + ".m3u8?token=t\",\"Zip\":\"z\","
                + "\"Subtitles\":\"es-mx,en-us\",\"Audios\":\"spa,eng\"}";
    }

    private static String adults(int first, int n) {
        StringBuilder json = new StringBuilder("[");
        for (int id = first; id < first + n; id++) {
            // Adult items are numbered the same way as movies, none a favourite and none with a
            // saved position.
            json.append(id == first ? "" : ",").append(adult(id, -1, 0));
        }
        return json.append("]").toString();
    }

    private static String adult(int id, int favorite, long lastPosition) {
        // Adult items have no Rating or Subtitles field, unlike movies.
        return "{\"Id\":" + id + ",\"Title\":\"T" + id + "\",\"Title2\":\"T\",\"Description\":\"D\",\"Thumbnail\":\"http://127.0.0.1:8080/img/a.jpg\","
                + "\"Category\":\"C\",\"Keywords\":\"k\",\"Favorite\":" + favorite + ",\"LastPosition\":" + lastPosition + ",\"Director\":\"Dir\","
                + "\"Actors\":\"Act\",\"Url\":\"http://media/a" + id + ".m3u8?t=1\",\"Year\":2019,\"Zip\":\"z\",\"Length\":3600000}";
    }

    private static String channel(int id, String name) {
        // Programs is a JSON array sent as a string value, which is why its quotes are escaped
        // twice.
        return "{\"ChannelId\":" + id + ",\"ChannelName\":\"" + name + "\",\"ChannelDescription\":\"Canal\",\"Thumbnail\":\"http://127.0.0.1:8080/img/c.png\","
                + "\"Url\":\"http://live/" + id + ".m3u8?k=1\",\"ChannelCategory\":\"Cat\",\"Programs\":\"[{\\\"ProgramName\\\":\\\"" + name
                + " ahora\\\",\\\"ProgramDescription\\\":\\\"El programa\\\",\\\"StartHour\\\":\\\"0:00\\\",\\\"EndHour\\\":\\\"23:30\\\"},"
                + "{\\\"ProgramName\\\":\\\"Luego\\\",\\\"ProgramDescription\\\":\\\"Otro\\\",\\\"StartHour\\\":\\\"23:30\\\",\\\"EndHour\\\":\\\"0:00\\\"}]\"}";
    }

    private static String serie(int id, String rating, int seasons) {
        // Series carry a SeasonCount, which decides between the season list and the episode list,
        // and a fixed EpisodeCount of 10.
        return "{\"Id\":" + id + ",\"Title\":\"S" + id + "\",\"Title2\":\"S\",\"Description\":\"D\",\"Thumbnail\":\"http://127.0.0.1:8080/img/s.jpg\","
                + "\"Category\":\"C\",\"Keywords\":\"k\",\"Director\":\"Dir\",\"Actors\":\"Act\",\"Rating\":\"" + rating + "\","
                + "\"SeasonCount\":" + seasons + ",\"EpisodeCount\":10}";
    }

    private static String season(int id, int number) {
        // The season number is sent as Numero.
        return "{\"Id\":" + id + ",\"Numero\":" + number + ",\"Thumbnail\":\"http://127.0.0.1:8080/img/t.jpg\",\"EpisodeCount\":4}";
    }

    private static String episode(int id, boolean viewed, long lastPosition) {
        // Length is an hours:minutes:seconds string, Viewed is 1 or 0, and ChapterNumber equals
        // the id.
        return "{\"Id\":" + id + ",\"Title\":\"E" + id + "\",\"Length\":\"00:45:00\",\"LastPosition\":" + lastPosition
                + ",\"Path\":\"http://media/e" + id + ".m3u8?t=1\",\"ChapterNumber\":" + id + ",\"Thumbnail\":\"http://127.0.0.1:8080/img/e.jpg\","
                + "\"Viewed\":" + (viewed ? 1 : 0) + ",\"Zip\":\"z\",\"Subtitles\":\"es-mx\"}";
    }
}

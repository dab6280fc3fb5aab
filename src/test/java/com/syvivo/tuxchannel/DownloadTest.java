/*
 * Robolectric tests that drive DirectContentActivity against scripted TestService answers, open a
 * one-item list, expand its row and press its download, delete or play button. They then check the
 * DownloadManager requests, the DatabaseHelper records and the files in the external files
 * directory. Each successful download shown makes two requests: the poster image at index 0 and
 * the video at index 1. Local names are built as type_id, with .m4v for the movie list and .mkv
 * for the adults2 and gay lists tested here.
 */
package com.syvivo.tuxchannel;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvivo.tuxchannel.CusomClasses.DatabaseHelper;
import com.syvivo.tuxchannel.CusomClasses.DownloadedItem;
import com.syvivo.tuxchannel.CustomControls.CustomDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Downloads from the movie and adult lists and the local file rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
        /**
         * The Robolectric application, whose shadow grants or denies permissions and whose
         * DownloadManager records enqueued requests.
         */
        private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Clearing earlier answers first means each test starts with only the validDate answer
        // plus whatever it scripts itself.
        TestService.reset();
        TestService.answer("validDate", "[\"OK\",\"2027-01-31\"]");
    }

    /**
     * Builds one item's JSON: id 5 gives title "Pelicula 5", thumbnail ".../img/poster5.jpg" and
     * url ".../video?id=5". The first test passes "R" and answers a PIN prompt; the others pass
     * "PG".
     */
    private static String movie(int id, String rating) {
        return "{\"Id\":" + id + ",\"Title\":\"Pelicula " + id + "\",\"Title2\":\"Movie\",\"Description\":\"Sinopsis\","
                + "\"Length\":90,\"Year\":2001,\"Thumbnail\":\"http://127.0.0.1:8080/img/poster" + id + ".jpg\","
                + "\"VideoType\":\"mp4\",\"Category\":\"Drama\",\"Keywords\":\"\",\"Favorite\":-1,\"LastPosition\":0,"
                + "\"Director\":\"Dir\",\"Actors\":\"Act\",\"Rating\":\"" + rating + "\","
                + "\"Url\":\"http://127.0.0.1:8080/video?id=" + id + "\",\"Zip\":\"\",\"Subtitles\":\"es-mx\",\"Audios\":\"spa\"}";
    }

    /** Opens the type's list with one item and expands it. */
    private DirectContentActivity open(String type, String item) {
        // The content answer is scripted before the activity is built so the list loads this
        // single item.
        TestService.answer("content", "[" + item + "]");
        Intent intent = new Intent(app, DirectContentActivity.class).putExtra("type", type).putExtra("id", 1);
        DirectContentActivity activity = Robolectric.buildActivity(DirectContentActivity.class, intent).setup().get();
        ListView list = activity.getListView();
        // The list fills asynchronously, so the click waits until an adapter is set and row 0
        // exists.
        Idle.until(() -> list.getAdapter() != null && list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        return activity;
    }

    private static View button(DirectContentActivity activity, int id) {
        // Idling the main looper lets the expanded row finish laying out its buttons before they
        // are looked up in child 0.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getListView().getChildAt(0).findViewById(id);
    }

    private ShadowDownloadManager downloads() {
        // The shadow keeps every enqueued Request, so getRequestCount and getRequest(index) show
        // what was downloaded and in what order.
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void downloadAsksPermissionAndPinRecordsEnqueuesRefusesSecondAndDeletes() throws Exception {
        // With write permission denied, the click must request it instead of enqueuing anything.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestService.answer("validatePin", "ok");
        DirectContentActivity activity = open("movie", movie(5, "R"));
        button(activity, R.id.downloadButton).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals(0, downloads().getRequestCount());

        // A denied result shows no dialog and still enqueues nothing.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(0, downloads().getRequestCount());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // After the grant, this "R" item brings up a PIN prompt. Answering "1234" leads to the
        // image and video requests, which is why the wait is for a count of 2.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        InputDialogs.send("1234");
        Idle.until(() -> downloads().getRequestCount() == 2);
        // The PIN reaches the service as the code query parameter of a request it received.
        assertTrue(TestService.requests.stream().anyMatch(url -> "1234".equals(url.queryParameter("code"))));

        File video = new File(activity.getExternalFilesDir(null), "movie_5.m4v");
        List<DownloadedItem> items = DatabaseHelper.GetItemList(activity);
        assertEquals(1, items.size());
        assertEquals(5, items.get(0).itemId);
        assertEquals("Pelicula 5", items.get(0).title);
        assertEquals(video.getPath(), items.get(0).videoFile);
        // The record keeps only the thumbnail's last path segment, "poster5.jpg", not the full
        // URL.
        assertEquals("poster5.jpg", items.get(0).image);
        DownloadManager.Request image = downloads().getRequest(0);
        assertEquals("http://127.0.0.1:8080/img/poster5.jpg", shadowOf(image).getUri().toString());
        assertEquals("poster5.jpg", shadowOf(image).getDestination().getLastPathSegment());
        DownloadManager.Request videoRequest = downloads().getRequest(1);
        // The video URL is the item's url with "&serialNumber=" and the test service's serial
        // appended.
        assertEquals("http://127.0.0.1:8080/video?id=5&serialNumber=" + TestService.serial, shadowOf(videoRequest).getUri().toString());
        assertEquals(video.getPath(), shadowOf(videoRequest).getDestination().getPath());

        // The record exists but the video file does not yet, so a second click shows the
        // already_downloading dialog and the request count stays at 2.
        button(activity, R.id.downloadButton).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused instanceof CustomDialog);
        assertEquals(activity.getString(R.string.already_downloading), ((TextView) refused.findViewById(R.id.contentTextView)).getText().toString());
        assertEquals(2, downloads().getRequestCount());

        // Once the file is there, the row offers delete, which removes the file and the record.
        assertTrue(video.createNewFile());
        // The row is clicked again after the file is created, then the delete button is looked up
        // in it.
        activity.getListView().performItemClick(activity.getListView().getChildAt(0), 0, 0);
        button(activity, R.id.deleteButton).performClick();
        assertFalse(video.exists());
        assertTrue(DatabaseHelper.GetItemList(activity).isEmpty());
    }

    @Test
    public void adultItemIsStoredAsTypeIdMkvAndItsRowFindsTheFile() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DirectContentActivity activity = open("adults2", "{\"Id\":7,\"Title\":\"Adulto\",\"Title2\":\"\",\"Description\":\"\","
                + "\"Thumbnail\":\"http://127.0.0.1:8080/img/a7.jpg\",\"Category\":\"X\",\"Keywords\":\"\",\"Favorite\":-1,"
                + "\"LastPosition\":0,\"Director\":\"\",\"Actors\":\"\",\"Url\":\"http://127.0.0.1:8080/video?id=7\","
                + "\"Year\":2010,\"Zip\":\"\",\"Length\":30}");
        button(activity, R.id.downloadButton).performClick();
        File video = new File(activity.getExternalFilesDir(null), "adults2_7.mkv");
        assertEquals(video.getPath(), shadowOf(downloads().getRequest(1)).getDestination().getPath());
        assertEquals(video.getPath(), DatabaseHelper.GetItemList(activity).get(0).videoFile);

        assertTrue(video.createNewFile());
        activity.getListView().performItemClick(activity.getListView().getChildAt(0), 0, 0);
        View delete = button(activity, R.id.deleteButton);
        // With adults2_7.mkv present, the expanded row shows its delete button.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertFalse(video.exists());
        assertTrue(DatabaseHelper.GetItemList(activity).isEmpty());
    }

    /** With the file there, slot 3 by keys runs the shown delete, in movie and adult lists alike. */
    @Test
    public void keysOnSlotThreeDeleteADownloadedFile() throws Exception {
        // Both a movie list and an adult list are covered. Each file is created before the list
        // opens, so the row starts out with its file present.
        for (String type : new String[]{"movie", "gay"}) {
            File video = new File(app.getExternalFilesDir(null), type.equals("movie") ? "movie_5.m4v" : "gay_5.mkv");
            assertTrue(video.createNewFile());
            DirectContentActivity activity = open(type, movie(5, "PG"));
            // Called only for its looper idle, so the expanded row is laid out before keys are
            // sent. The returned view is not used.
            button(activity, R.id.deleteButton);
            // Two DPAD_RIGHT presses move focus to the third button, and ENTER presses it.
            for (int key : new int[]{KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER}) {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            }
            // The type is the assertion message, naming which list failed.
            assertFalse(type, video.exists());
        }
    }

    @Test
    public void playUsesTheLocalCopyWhenItExists() throws Exception {
        // The file is created after opening but before the play click. The PlayerActivity intent
        // then carries the local path as url, not the remote video URL.
        DirectContentActivity activity = open("movie", movie(5, "PG"));
        File video = new File(activity.getExternalFilesDir(null), "movie_5.m4v");
        assertTrue(video.createNewFile());
        button(activity, R.id.playButton).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(video.getPath(), player.getStringExtra("url"));
    }
}

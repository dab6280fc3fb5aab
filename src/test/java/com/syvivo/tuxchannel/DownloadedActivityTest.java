/*
 * Robolectric tests for DownloadedActivity, which lists the items DatabaseHelper has recorded.
 * record inserts a record the way a download would and creates its file. click expands a row and
 * presses one of its buttons. One test covers play and delete from the list. The other stamps a
 * fresh database as the previous version to check that DatabaseHelper upgrades it and can record
 * again.
 */
package com.syvivo.tuxchannel;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.syvivo.tuxchannel.CusomClasses.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The downloads screen: the recorded items, played from their local files.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadedActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Records a downloaded movie as the download button does and creates its file. */
    static File record(Context context, int itemId, String title) throws Exception {
        // Uses the same movie_<id>.m4v name the movie list's download gives.
        File video = new File(context.getExternalFilesDir(null), "movie_" + itemId + ".m4v");
        assertTrue(video.createNewFile());
        // The trailing 0 matches the startPosition extra the player later receives for this item.
        DatabaseHelper.InsertItemRecord(context, itemId, title, "", "movie", "Act", "Dir", "Drama", 90, 2001,
                "poster" + itemId + ".jpg", "Sinopsis", "PG", video.getPath(), 0);
        return video;
    }

    /** Clicks the row, then the button of the expanded row. */
    static void click(ListView list, int position, int button) {
        // The first idle makes sure the row exists before it is clicked, and the second lets the
        // expanded row lay out its buttons.
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(position).findViewById(button).performClick();
    }

    @Test
    public void listsRecordedItemsPlaysTheLocalFileAndDeletes() throws Exception {
        File first = record(app, 5, "Pelicula 5");
        File second = record(app, 6, "Pelicula 6");
        DownloadedActivity activity = Robolectric.buildActivity(DownloadedActivity.class).setup().get();
        ListView list = activity.getListView();
        shadowOf(Looper.getMainLooper()).idle();
        // Rows follow insertion order, so item 6, recorded second, is at position 1.
        assertEquals(2, list.getChildCount());
        assertEquals("Pelicula 6", ((TextView) list.getChildAt(1).findViewById(R.id.titleTextView)).getText().toString());

        click(list, 1, R.id.playButton);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(second.getPath(), player.getStringExtra("url"));
        assertEquals("downloaded", player.getStringExtra("type"));
        // The id extra is the database row id of the second record as a string, not the item id 6.
        assertEquals(String.valueOf(DatabaseHelper.GetItemList(app).get(1).id), player.getStringExtra("id"));
        assertEquals(0, player.getExtras().get("startPosition"));

        click(list, 1, R.id.deleteButton);
        // Idling after delete lets the list refresh. Only the second file and record go, leaving
        // one row, "Pelicula 5".
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.exists());
        assertTrue(first.exists());
        assertEquals(1, DatabaseHelper.GetItemList(app).size());
        assertEquals(1, list.getChildCount());
        assertEquals("Pelicula 5", ((TextView) list.getChildAt(0).findViewById(R.id.titleTextView)).getText().toString());
    }

    /** A database of the version before, holding both tables, is upgraded and then records again. */
    @Test
    public void olderDatabaseUpgrades() throws Exception {
        // onCreate builds the current tables, then the version is set one lower and the database
        // closed. DatabaseHelper's next open must therefore run its upgrade before record can
        // insert.
        SQLiteDatabase old = app.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
        new DatabaseHelper(app).onCreate(old);
        old.setVersion(DatabaseHelper.DATABASE_VERSION - 1);
        old.close();
        record(app, 5, "Pelicula 5");
        assertEquals(1, DatabaseHelper.GetItemList(app).size());
    }
}

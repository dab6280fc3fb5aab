/*
 * Robolectric tests of CategoriesActivity. Each test builds the screen with a type extra and has
 * TestService answer its "categories" requests with the CATEGORIES list. The tests check the
 * rendered rows and focus colours, and the DirectContentActivity intents that Enter, a row click
 * and a search start. They also check that a failed load shows the no_connection snackbar and
 * retries only while the screen lives. setUp clears TestService before every test, and the helpers
 * at the end build the activity through setup() and read row text and row background colours.
 */
package com.syvivo.tuxchannel;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest {
    /**
     * Three rows with category ids -1, 2 and 5 and counts 20, 2 and 0. The tests expect row 1's
     * count of 2 to render as "2 Películas" and the third row, whose last-item fields are null, to
     * render "Sin títulos aún".
     */
    private static final String CATEGORIES = "["
            + "{\"categoryId\":-1,\"categoryName\":\"Recientes\",\"categoryCount\":20,\"lastItemTitle\":\"Noche oscura\","
            + "\"lastItemDate\":\"2024-03-05\",\"lastItemTitle2\":\"Dark Night\",\"thumbnail\":\"http://127.0.0.1:8080/img/movie2.jpg\"},"
            + "{\"categoryId\":2,\"categoryName\":\"Drama\",\"categoryCount\":2,\"lastItemTitle\":\"Noche oscura\","
            + "\"lastItemDate\":\"2024-03-05\",\"lastItemTitle2\":\"Dark Night\",\"thumbnail\":\"http://127.0.0.1:8080/img/movie2.jpg\"},"
            + "{\"categoryId\":5,\"categoryName\":\"Terror\",\"categoryCount\":0,\"lastItemTitle\":null,"
            + "\"lastItemDate\":null,\"lastItemTitle2\":\"\",\"thumbnail\":\"http://127.0.0.1:8080/img/category.png\"}]";

    @Before
    public void setUp() throws Exception {
        // Gives each test fresh answers and request counts, which the count assertions below rely
        // on.
        TestService.reset();
    }

    @Test
    public void listsTheTypesCategoriesAndDpadEnterOrClickOpensOne() {
        // The answer is registered before the activity is built, so its first load succeeds.
        TestService.answer("categories", CATEGORIES);
        CategoriesActivity activity = categories("movie");
        ListView list = activity.getListView();
        // Rows are filled asynchronously, so the test polls until the list is visible and holds
        // all three rows.
        Idle.until(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 3);
        // The request must carry the screen's type and the device serial as query parameters.
        assertEquals("movie", TestService.last("categories").queryParameter("type"));
        assertEquals(TestService.serial, TestService.last("categories").queryParameter("serialNumber"));
        assertEquals("Drama", text(list.getChildAt(1), R.id.nameTextView));
        assertEquals("2 Películas", text(list.getChildAt(1), R.id.titleCountTextView));
        assertEquals("Sin títulos aún", text(list.getChildAt(2), R.id.lastAddedNameTextView));
        // Row 0 starts with the focused colour before any key is pressed.
        assertEquals(color(activity, R.color.row_focused), color(list.getChildAt(0)));

        // DPAD_DOWN moves focus to row 1: its background turns row_focused and row 0 goes back to
        // the plain row colour.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        Idle.until(() -> color(list.getChildAt(1)) == color(activity, R.color.row_focused));
        assertEquals(color(activity, R.color.row), color(list.getChildAt(0)));
        // Enter opens the focused row's category: id 2 (Drama), with the same type passed on.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Intent content = shadowOf(activity).getNextStartedActivity();
        assertEquals(DirectContentActivity.class.getName(), content.getComponent().getClassName());
        assertEquals(2, content.getIntExtra("id", 0));
        assertEquals("movie", content.getStringExtra("type"));

        // A click on position 2 opens category 5 without moving focus there first.
        shadowOf(list).performItemClick(2);
        assertEquals(5, shadowOf(activity).getNextStartedActivity().getIntExtra("id", 0));
    }

    /** The retried list of the third adult list (type gay) counts its items in movies, like the other adult lists. */
    @Test
    public void aFailedLoadShowsNoConnectionAndRetries() {
        // No answer is registered yet, so the first load is expected to fail and show the
        // snackbar.
        CategoriesActivity activity = categories("gay");
        Idle.until(() -> activity.findViewById(R.id.snackbar_text) != null);
        assertEquals(activity.getString(R.string.no_connection), text(activity.getWindow().getDecorView(), R.id.snackbar_text));
        // Registering the answer after the failure lets the next retry succeed; a count of 2 means
        // one failed request and one successful one.
        TestService.answer("categories", CATEGORIES);
        Idle.until(() -> activity.getListView().getVisibility() == View.VISIBLE);
        assertEquals(2, TestService.count("categories"));
        // The progress bar is hidden once the list shows.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        Idle.until(() -> activity.getListView().getChildCount() > 1);
        assertEquals("2 Películas", text(activity.getListView().getChildAt(1), R.id.titleCountTextView));
    }

    @Test
    public void backLeavesBeforeTheListLoadsAndTheRetriesStopWithTheScreen() {
        // Kept as a controller so the test can take the activity through pause, stop and destroy.
        ActivityController<CategoriesActivity> controller = Robolectric.buildActivity(CategoriesActivity.class, intent("movie")).setup();
        CategoriesActivity activity = controller.get();
        Idle.until(() -> activity.findViewById(R.id.snackbar_text) != null);
        // A full back press, down then up, while the load keeps failing must finish the screen.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // The request count is sampled after destroy and must not grow across 5 seconds of idling,
        // so no retry outlives the activity.
        long asked = TestService.count("categories");
        Idle.during(5000);
        assertEquals(asked, TestService.count("categories"));
    }

    @Test
    public void searchOpensResultsFromThreeCharacters() {
        TestService.answer("categories", CATEGORIES);
        CategoriesActivity activity = categories("movie");
        EditText search = (EditText) activity.findViewById(R.id.searchEditText);
        // Search needs three characters: "mi" starts nothing, while "mis" opens
        // DirectContentActivity with id -5 and the query under the search extra.
        search.setText("mi");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(activity).getNextStartedActivity());

        search.setText("mis");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(DirectContentActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(-5, results.getIntExtra("id", 0));
        // Read through get and String.valueOf, so the check holds whether the extra was put as a
        // String or as another CharSequence.
        assertEquals("mis", String.valueOf(results.getExtras().get("search")));
        assertEquals("movie", results.getStringExtra("type"));
    }

    /**
     * setup() runs create, start and resume, so the screen starts loading at once.
     */
    private static CategoriesActivity categories(String type) {
        return Robolectric.buildActivity(CategoriesActivity.class, intent(type)).setup().get();
    }

    private static Intent intent(String type) {
        return new Intent(RuntimeEnvironment.getApplication(), CategoriesActivity.class).putExtra("type", type);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Assumes the row background is a ColorDrawable; any other drawable throws ClassCastException.
     */
    private static int color(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    private static int color(CategoriesActivity activity, int id) {
        // Resolves the colour resource with no theme, to compare it with a row's background
        // colour.
        return activity.getResources().getColor(id, null);
    }
}

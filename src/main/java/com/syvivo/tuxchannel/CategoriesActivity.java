/*
 * Lists the content categories of one type, fetched for this device's ANDROID_ID on a background
 * task, and lets a key pad move through them. ReadCategoriesTask hands its parsed list to
 * setCategories, which either installs the CategoryAdapter or schedules another fetch on mTimer.
 * dispatchKeyEvent then moves the adapter's current index and keeps the list scrolled to it.
 * Picking a category, or submitting a search of at least three characters, opens
 * DirectContentActivity with the screen's type.
 */
package com.syvivo.tuxchannel;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvivo.tuxchannel.CusomClasses.CategoryAdapter;
import com.syvivo.tuxchannel.CusomClasses.CategoryInformation;
import com.syvivo.tuxchannel.CusomClasses.HttpHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class CategoriesActivity extends ListActivity {
    /**
     * Bundle key of the loaded categories, which are stored as a Parcelable list.
     */
    private static String CATEGORIES_KEY = "movies_saved";
    private static String TYPE_KEY = "type";
    private static String TAG = CategoriesActivity.class.getSimpleName();

    /**
     * Category type taken from the launching intent; it is sent with every fetch and passed on to
     * DirectContentActivity.
     */
    private String mType;
    private CategoryAdapter mCategoryAdapter;
    /**
     * Last visible position minus the first, which is one less than the number of visible rows:
     * for example, rows 4 to 11 on screen give 7.
     */
    private int mTotalVisibleItems;
    /**
     * Time of the last accepted up or down move. It is reset to 0 on key up, so a new press always
     * moves.
     */
    private long mStartMoveTime;
    /**
     * Key code of the last accepted move; a change of direction bypasses the 300 ms throttle.
     */
    private int mLastDirection;
    /**
     * ANDROID_ID of this device, which is sent with the category request.
     */
    private String mSerialNumber;
    /**
     * Runs the retries. Cleared at destroy, after which no retry is scheduled.
     */
    private Timer mTimer = new Timer();

    @BindView(R.id.searchEditText) EditText mSearchEditText;
    @BindView(R.id.progressBar) ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);

        ButterKnife.bind(this);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        mType = bundle.getString("type");
        mSerialNumber = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // On recreation the fetch is left to onRestoreInstanceState, which either restores the
        // list or fetches it again.
        if (savedInstanceState == null) {
            getCategories();
        }

        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Shorter searches do nothing, yet the action is still consumed because the
                // listener returns true.
                if(mSearchEditText.getText().length() >= 3) {
                    Intent intent = new Intent(CategoriesActivity.this, DirectContentActivity.class);
                    intent.putExtra("id", -5);
                    intent.putExtra("search", mSearchEditText.getText());
                    intent.putExtra("type", mType);
                    startActivity(intent);
                    CategoriesActivity.this.overridePendingTransition(R.anim.side_in_right, R.anim.side_out_left);
                    // Clears the field for the return to this screen. toggleSoftInput flips the
                    // keyboard's visibility rather than setting it.
                    mSearchEditText.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }

                return true;
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();

        EditText searchEditText = (EditText) findViewById(R.id.searchEditText);

        // Until categories load, every key but back returns false without reaching super.
        if(mCategoryAdapter == null) {
            return keyCode == KeyEvent.KEYCODE_BACK && super.dispatchKeyEvent(event);
        }

        if(action == KeyEvent.ACTION_DOWN) {
            switch(keyCode) {
                // Menu moves focus to the search field and opens the keyboard.
                case KeyEvent.KEYCODE_MENU:
                    searchEditText.setEnabled(true);
                    searchEditText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Throttles held keys: repeats move the selection only after more than 300 ms
                    // since the last move, so repeats every 50 ms give one move per 350 ms. A
                    // fresh press (after key up resets mStartMoveTime to 0) or a change of
                    // direction moves at once.
                    if(System.currentTimeMillis() - mStartMoveTime > 300 || mLastDirection != keyCode) {
                        mStartMoveTime = System.currentTimeMillis();
                        mLastDirection = keyCode;
                        mCategoryAdapter.ascCurrentItem();
                        // Moving in the list disables the search field until Menu, or pressing up
                        // on the first row, enables it again.
                        searchEditText.setEnabled(false);

                        ListView listView = getListView();
                        mTotalVisibleItems = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();
                        // While the current index lies within the first screenful it smooth
                        // scrolls; deeper down it jumps with setSelection. For example, with
                        // mTotalVisibleItems of 7, indexes below 6 smooth scroll.
                        if(mCategoryAdapter.getCurrentIndex() < mTotalVisibleItems - 1) {
                            getListView().smoothScrollToPosition(mCategoryAdapter.getCurrentIndex());
                        } else {
                            getListView().setSelection(mCategoryAdapter.getCurrentIndex());
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if(System.currentTimeMillis() - mStartMoveTime > 300 || mLastDirection != keyCode) {
                        mStartMoveTime = System.currentTimeMillis();
                        mLastDirection = keyCode;

                        // Index before moving up. If it was 0, up was pressed on the first row, so
                        // focus passes to the search field.
                        int position = mCategoryAdapter.getCurrentIndex();
                        mCategoryAdapter.decCurrentIndex();
                        searchEditText.setEnabled(false);

                        ListView listView = getListView();
                        mTotalVisibleItems = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();
                        if(mCategoryAdapter.getCurrentIndex() < mTotalVisibleItems - 1) {
                            getListView().smoothScrollToPosition(mCategoryAdapter.getCurrentIndex());
                        } else {
                            getListView().setSelection(mCategoryAdapter.getCurrentIndex());
                        }

                        // setSelection runs again unconditionally, so the row is selected even
                        // after a smooth scroll.
                        getListView().setSelection(mCategoryAdapter.getCurrentIndex());

                        if(position == 0){
                            searchEditText.setEnabled(true);
                            mSearchEditText.requestFocus();
                            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        }
                    }

                    return true;
                // Enter and center open the current category, the same as a tap.
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    playSelected(mCategoryAdapter.getCurrentIndex());
                    return true;
            }
        } else if(action == KeyEvent.ACTION_UP) {
            mStartMoveTime = 0;
        }


        // Keys not handled above, and every key-up event, go on to the default dispatch.
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // State is saved only after a load, so a restore without categories leads to a fresh
        // fetch.
        if(mCategoryAdapter != null) {
            outState.putString(TYPE_KEY, mType);
            outState.putParcelableArrayList(CATEGORIES_KEY, mCategoryAdapter.getItems());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending retry. A cancelled Timer throws if schedule is called on it, so the
        // field is nulled and setCategories checks for null before scheduling.
        mTimer.cancel();
        mTimer = null;
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        ArrayList<CategoryInformation> categories = savedInstanceState.getParcelableArrayList(CATEGORIES_KEY);

        // categories are only saved once they were loaded
        if (categories != null) {
            setCategories(categories);
        } else {
            getCategories();
        }
    }

    private void getCategories() {
        ReadCategoriesTask readCategoriesTask = new ReadCategoriesTask();
        readCategoriesTask.execute(mSerialNumber, mType);
    }

    private void setCategories(ArrayList<CategoryInformation> categories) {
        // An empty list covers both a failed request and an unusable reply. The fetch is retried
        // after 4 s and keeps retrying until something arrives or the screen is destroyed.
        if(categories.size() == 0) {
            Snackbar.make(mSearchEditText, getString(R.string.no_connection), Snackbar.LENGTH_LONG).show();
            GetCategoriesTimeTask getCategoriesTimeTask = new GetCategoriesTimeTask();
            if(mTimer != null) mTimer.schedule(getCategoriesTimeTask, 4000);
        } else {
            // Only a non-empty list hides the progress bar, shows the list and gives it focus, so
            // the key pad acts on it.
            progressBar.setVisibility(View.GONE);
            mCategoryAdapter = new CategoryAdapter(categories, this);
            setListAdapter(mCategoryAdapter);
            ListView listView = getListView();
            listView.setVisibility(View.VISIBLE);
            listView.requestFocus();

            // dispatchKeyEvent recomputes this value on every accepted move.
            mTotalVisibleItems = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        playSelected(position);
    }

    /**
     * Opens DirectContentActivity for the category at the given position with the screen's type,
     * using a slide-in transition.
     */
    private void playSelected(int position) {
        CategoryInformation category = mCategoryAdapter.getItem(position);
        Intent intentDirectActivity = new Intent(this, DirectContentActivity.class);
        intentDirectActivity.putExtra("id", category.categoryId);
        intentDirectActivity.putExtra("type", mType);
        startActivity(intentDirectActivity);
        CategoriesActivity.this.overridePendingTransition(R.anim.side_in_right, R.anim.side_out_left);
    }

    /**
     * Runs HttpHelper.getCategories with the serial and type off the main thread. onPostExecute
     * runs on the main thread, so it can update views.
     */
    private class ReadCategoriesTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return HttpHelper.getCategories(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(String jsonResponse){
            ArrayList<CategoryInformation> categoriesList = new ArrayList<>();

            if (jsonResponse != "") {
                try {
                    // A reply that isn't a JSON array throws here and leaves the list empty. An
                    // element that fails to parse stops the loop but keeps the items before it.
                    JSONArray arrayResults = new JSONArray(jsonResponse);
                    for (int i = 0; i < arrayResults.length(); i++) {
                        categoriesList.add(new CategoryInformation(arrayResults.getJSONObject(i), mType));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The list is always handed on, even when empty, so any failure reaches the retry
            // path.
            setCategories(categoriesList);
        }
    }

    /**
     * Timer fires on its own thread, so the fetch is posted back to the UI thread, because an
     * AsyncTask must be started from the main thread.
     */
    private class GetCategoriesTimeTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            getCategories();
                        }
                    });
        }
    }
}

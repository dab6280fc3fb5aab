/*
 * Lists the seasons of one item, identified by the "id" and "type" extras of the launching intent,
 * and opens the episode screen for the chosen season. ReadContentTask fetches the seasons by id in
 * the background. When the type is "series", it parses them and passes them to setSeasons, which
 * builds the adapter or schedules a retry on failure. The D-pad moves the adapter's current index
 * with a 300 ms throttle for held keys. Enter, or a click on a row, starts FinalItemsActivity with
 * that season's id. The saved state keeps the type, the id and the loaded seasons, so a re-created
 * screen can skip the fetch.
 */
package com.syvivo.tuxchannel;

import android.app.ListActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvivo.tuxchannel.CusomClasses.HttpHelper;
import com.syvivo.tuxchannel.CusomClasses.SeasonAdapter;
import com.syvivo.tuxchannel.CusomClasses.SeasonsInformation;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class IndirectContentActivity extends ListActivity {

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Null until the first successful load.
     */
    private SeasonAdapter mSeasonAdapter = null;

    /**
     * Read at create, but the season request below sends only the item id.
     */
    String mSerialNumber;

    int mIndirectId;
    /**
     * Read with String.valueOf, so a missing extra becomes the text "null", which matches no case
     * below.
     */
    String mType;

    private static final String INDIRECT_ID_KEY = "indirect_id";
    private static final String TYPE_KEY = "type";
    private static final String SEASONS_KEY = "seasons";
    /**
     * Time of the last accepted up/down move and its direction, used to throttle held D-pad keys.
     */
    private long mStartMoveTime;
    private int mLastDirection;
    /**
     * Runs the retries. Cleared at destroy, after which no retry is scheduled.
     */
    private Timer mTimer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indirect_content);
        ButterKnife.bind(this);

        mSerialNumber = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        Intent intent = getIntent();

        // Defaults to 0 when the extra is absent.
        mIndirectId = intent.getExtras().getInt("id");
        mType = String.valueOf(intent.getExtras().get("type"));

        // With a saved state, onRestoreInstanceState restores the list or starts the load, so only
        // one load is started.
        if (savedInstanceState == null) {
            callWebHelper();
        }

        ListView listView = getListView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only "series" rows open anything; a click for any other type is ignored.
                switch (mType) {
                    case "series":
                        startDetailsActivity(position);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(TYPE_KEY, mType);
        outState.putInt(INDIRECT_ID_KEY, mIndirectId);

        if (mSeasonAdapter != null) {
            // Seasons are saved only once loaded, so on restore a missing key triggers a fresh
            // fetch.
            outState.putParcelableArrayList(SEASONS_KEY, mSeasonAdapter.getItems());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        mType = savedInstanceState.getString(TYPE_KEY);
        mIndirectId = savedInstanceState.getInt(INDIRECT_ID_KEY);

        if (savedInstanceState.containsKey(SEASONS_KEY)) {
            ArrayList<SeasonsInformation> seasons = savedInstanceState.getParcelableArrayList(SEASONS_KEY);
            setSeasons(seasons);
        } else {
            callWebHelper();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Seasons not loaded yet: nothing to navigate
        if (mSeasonAdapter == null) {
            return super.dispatchKeyEvent(event);
        }

        int action = event.getAction();
        int keyCode = event.getKeyCode();
        Boolean returnValue = false;

        if (action == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Example: after a move at t=1000 ms, a held up key moves again only after
                    // t=1300 ms, while a press in the other direction moves at once. Throttled
                    // presses are still consumed.
                    if ((System.currentTimeMillis() - mStartMoveTime > 300) || (mLastDirection != KeyEvent.KEYCODE_DPAD_UP)) {
                        mStartMoveTime = System.currentTimeMillis();
                        mLastDirection = KeyEvent.KEYCODE_DPAD_UP;

                        mSeasonAdapter.decCurrentIndex();
                        getListView().setSelection(mSeasonAdapter.getCurrentIndex());
                    }
                    returnValue = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if ((System.currentTimeMillis() - mStartMoveTime > 300) || (mLastDirection != KeyEvent.KEYCODE_DPAD_DOWN)) {
                        mStartMoveTime = System.currentTimeMillis();
                        mLastDirection = KeyEvent.KEYCODE_DPAD_DOWN;

                        mSeasonAdapter.ascCurrentItem();
                        getListView().setSelection(mSeasonAdapter.getCurrentIndex());
                    }
                    returnValue = true;
                    break;
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:

                    // Unlike the episode screen, enter opens the current row directly, with no
                    // confirm step.
                    startDetailsActivity(mSeasonAdapter.getCurrentIndex());

                    returnValue = true;
                    break;
            }
            // Consumed keys stop here; other keys, and every ACTION_UP, reach super.
            if (returnValue) return returnValue;
        }

        if (action == KeyEvent.ACTION_UP) {
            // Releasing any key clears the throttle, so the next press moves immediately.
            mStartMoveTime = 0;
        }

        returnValue = super.dispatchKeyEvent(event);

        return returnValue;
    }

    /**
     * A null list means the load failed. The no-connection message is shown and the load is
     * retried after 4 s, until the screen is destroyed.
     */
    private void setSeasons(ArrayList<SeasonsInformation> seasons) {
        if (seasons != null) {
            progressBar.setVisibility(View.GONE);
            if (mSeasonAdapter == null) {
                mSeasonAdapter = new SeasonAdapter(seasons, this);
                setListAdapter(mSeasonAdapter);
                ListView listView = getListView();
                listView.setVisibility(View.VISIBLE);
            } else {
                // A later successful load appends to the rows already shown.
                mSeasonAdapter.addItems(seasons);
            }
        } else {
            Snackbar.make(progressBar, getString(R.string.no_connection), Snackbar.LENGTH_LONG).show();

            CallWebHelperTimedTask callWebHelperTimedTask = new CallWebHelperTimedTask();
            // One retry 4000 ms after each failure; if the retry fails, it schedules the next one.
            if (mTimer != null) mTimer.schedule(callWebHelperTimedTask, 4000);
        }
    }

    private class ReadContentTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Only the item id is sent.
            return HttpHelper.getSeasons(strings[0]);
        }

        @Override
        protected void onPostExecute(String seasonsStr) {

            if (seasonsStr != "error") {

                try {
                    JSONArray contentJSON = new JSONArray(seasonsStr);

                    // For any other type the reply is parsed but nothing is shown and no retry is
                    // scheduled.
                    switch (mType) {
                        case "series":
                            ArrayList<SeasonsInformation> seasons = new ArrayList<>();
                            for (int i = 0; i < contentJSON.length(); i++) {
                                seasons.add(new SeasonsInformation(contentJSON.getJSONObject(i)));
                            }
                            setSeasons(seasons);
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed takes the same retry path as a network
                    // failure.
                    setSeasons(null);
                }
            } else {
                setSeasons(null);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Cancelling drops a pending retry; the null makes setSeasons skip scheduling after
        // destroy.
        mTimer.cancel();
        mTimer = null;
        super.onDestroy();
    }

    private void callWebHelper(){
        ReadContentTask readContentTask = new ReadContentTask();
        readContentTask.execute(String.valueOf(mIndirectId));
    }

    private void startDetailsActivity(int selected){

        // The position must fall inside the adapter's items; it comes from a row click or the
        // current index.
        SeasonsInformation seasonsInformation = mSeasonAdapter.getItem(selected);

        Intent finalItemsIntent = new Intent(this, FinalItemsActivity.class);
        // Becomes the season id that the episode screen reads from its "id" extra.
        finalItemsIntent.putExtra("id", seasonsInformation.id);
        startActivity(finalItemsIntent);
        overridePendingTransition(R.anim.side_in_right, R.anim.side_out_left);

    }

    /**
     * Timer fires on a background thread, and AsyncTask must be started on the UI thread, hence
     * runOnUiThread.
     */
    private class CallWebHelperTimedTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callWebHelper();
                }
            });
        }
    }
}

/*
 * Shows the episodes of one season, fetched from the server with the device's Android ID and the
 * season id taken from the launching intent, and lets a remote pick and play them. ReadContentTask
 * fetches the data in the background, turns each JSON element into an EpisodeInformation and hands
 * the list to setEpisodes. On the first success, setEpisodes builds the adapter and moves the
 * selection past the watched episodes. On a failure it shows a message and schedules a retry on
 * the shared Timer. dispatchKeyEvent moves the adapter's index, its highlighted button and the
 * confirmed row. The play and continue buttons set mContinue before playCurrentItem builds the
 * player intent.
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

import com.syvivo.tuxchannel.CusomClasses.EpisodeAdapter;
import com.syvivo.tuxchannel.CusomClasses.EpisodeInformation;
import com.syvivo.tuxchannel.CusomClasses.HttpHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class FinalItemsActivity extends ListActivity {

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Null until the first successful load; dispatchKeyEvent and onSaveInstanceState test it to
     * know whether the list exists yet.
     */
    private EpisodeAdapter mEpisodeAdapter = null;

    /**
     * The device's Android ID, sent with each episode request and added to every video URL.
     */
    String mSerialNumber;

    /**
     * Set by the play (false) and continue (true) buttons and read by playCurrentItem; a row click
     * leaves it at its last value.
     */
    boolean mContinue = false;

    private static final String SEASON_ID_KEY = "season_id";
    private static final String EPISODES_KEY = "episodes";

    int mSeasonId;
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
        setContentView(R.layout.activity_final_items);
        ButterKnife.bind(this);

        // Read once here and reused for each retry.
        mSerialNumber = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        Intent intent = getIntent();

        // Defaults to 0 when the extra is absent.
        mSeasonId = intent.getExtras().getInt("id", 0);


        // With a saved state, onRestoreInstanceState either restores the list or starts the load,
        // so only one load is started.
        if (savedInstanceState == null) {
            callWebHelper();
        }

        ListView listView = getListView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                playEpisode(position);
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(SEASON_ID_KEY, mSeasonId);

        if (mEpisodeAdapter != null) {
            // Only a loaded list is saved, so a missing key on restore means nothing had arrived
            // yet.
            outState.putParcelableArrayList(EPISODES_KEY, mEpisodeAdapter.getItems());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        mSeasonId = state.getInt(SEASON_ID_KEY);

        if (state.containsKey(EPISODES_KEY)) {
            ArrayList<EpisodeInformation> episodes = state.getParcelableArrayList(EPISODES_KEY);
            setEpisodes(episodes);
        } else {
            callWebHelper();
        }
    }


    @Override
    protected void onDestroy() {
        // Cancelling drops a pending retry; the null also stops setEpisodes scheduling one if a
        // load finishes after this.
        mTimer.cancel();
        mTimer = null;
        super.onDestroy();
    }

    private void callWebHelper() {
        ReadContentTask readContentTask = new ReadContentTask();
        // The argument order, serial number then season id, matches strings[0] and strings[1] in
        // doInBackground.
        readContentTask.execute(mSerialNumber, String.valueOf(mSeasonId));
    }

    /**
     * A click confirms the row. It starts playback at once only when the episode has no saved
     * position (lastPosition 0); otherwise only the selection changes.
     */
    private void playEpisode(int position) {
        mEpisodeAdapter.setCurrentSelected(position);
        EpisodeInformation episodeInformation = mEpisodeAdapter.getItem(mEpisodeAdapter.getCurrentSelected());
        if (episodeInformation.lastPosition == 0) {
            playCurrentItem();
        }
    }

    /**
     * Consumed keys return true before super is reached, so the list's own focus handling never
     * sees them.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int action = event.getAction();
        int keyCode = event.getKeyCode();

        Boolean returnValue = false;

        // Until the adapter exists, only back reaches super, so no other key is dispatched further
        // while loading.
        if (mEpisodeAdapter == null) {
            return keyCode == KeyEvent.KEYCODE_BACK && super.dispatchKeyEvent(event);
        } else {

            if (action == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Example: a down move accepted at t=1000 ms ignores repeated down presses
                        // until t>1300 ms, while an up press moves at once because the direction
                        // changed. A throttled press is still consumed.
                        if ((System.currentTimeMillis() - mStartMoveTime > 300) || (mLastDirection != KeyEvent.KEYCODE_DPAD_UP)) {
                            mStartMoveTime = System.currentTimeMillis();
                            mLastDirection = KeyEvent.KEYCODE_DPAD_UP;

                            mEpisodeAdapter.decCurrentIndex();
                            getListView().setSelection(mEpisodeAdapter.getCurrentIndex());
                        }
                        returnValue = true;
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if ((System.currentTimeMillis() - mStartMoveTime > 300) || (mLastDirection != KeyEvent.KEYCODE_DPAD_DOWN)) {
                            mStartMoveTime = System.currentTimeMillis();
                            mLastDirection = KeyEvent.KEYCODE_DPAD_DOWN;

                            mEpisodeAdapter.ascCurrentItem();
                            getListView().setSelection(mEpisodeAdapter.getCurrentIndex());
                        }
                        returnValue = true;
                        break;
                    // Left and right change the highlighted button in the current row, inside the
                    // adapter.
                    case KeyEvent.KEYCODE_DPAD_RIGHT:

                        mEpisodeAdapter.incButtonSelected();
                        returnValue = true;
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:

                        mEpisodeAdapter.descButtonSelected();
                        returnValue = true;
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:

                        // Enter on a row that is not yet confirmed moves the confirmation there
                        // and resets the button highlight; a second enter on the same row runs its
                        // highlighted button.
                        if (mEpisodeAdapter.getCurrentSelected() != mEpisodeAdapter.getCurrentIndex()) {
                            mEpisodeAdapter.resetSelectedButton();
                            mEpisodeAdapter.setCurrentSelected(mEpisodeAdapter.getCurrentIndex());
                            getListView().setSelection(mEpisodeAdapter.getCurrentIndex());
                        } else {
                            mEpisodeAdapter.executeSelectedButton();

                        }
                        returnValue = true;
                        break;
                }
                if (returnValue) return returnValue;
            }

            // Releasing any key clears the throttle, so the next press moves immediately.
            if (action == KeyEvent.ACTION_UP) {
                mStartMoveTime = 0;
            }

            returnValue = super.dispatchKeyEvent(event);

            return returnValue;
        }
    }

    /**
     * The fetch runs on a background thread; parsing and setEpisodes run on the UI thread in
     * onPostExecute.
     */
    private class ReadContentTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {

            return HttpHelper.getEpisodes(strings[0], strings[1]);

        }

        @Override
        protected void onPostExecute(String episodesStr) {

            // On "error" or a reply that is not JSON, the no-connection message is shown and a
            // retry is scheduled.
            if (episodesStr != "error") {

                try {
                    JSONArray contentJSON = new JSONArray(episodesStr);
                    ArrayList<EpisodeInformation> episodes = new ArrayList<>();

                    // Episodes keep the order of the JSON array.
                    for (int i = 0; i < contentJSON.length(); i++) {

                        episodes.add(new EpisodeInformation(contentJSON.getJSONObject(i)));
                    }
                    setEpisodes(episodes);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed takes the same retry path as a network
                    // failure.
                    setEpisodes(null);
                }
            } else {
                setEpisodes(null);
            }
        }
    }

    /**
     * A null list means the load failed. A non-null list is either the first load, which builds
     * the adapter, or a later one, which is appended to the rows already present.
     */
    private void setEpisodes(ArrayList<EpisodeInformation> episodes){

        if (episodes != null) {

            progressBar.setVisibility(View.GONE);
            if (mEpisodeAdapter == null) {
                mEpisodeAdapter = new EpisodeAdapter(episodes, this);
                setListAdapter(mEpisodeAdapter);
                ListView listView = getListView();
                listView.setVisibility(View.VISIBLE);
                // Both buttons play the adapter's confirmed item; they differ only in the start
                // position chosen by mContinue.
                mEpisodeAdapter.setplayButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mContinue = false;
                        playCurrentItem();
                    }
                });

                mEpisodeAdapter.setcontinueButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mContinue = true;
                        playCurrentItem();
                    }
                });
            } else {
                mEpisodeAdapter.addItems(episodes);
            }

            // Move the selection to the first episode after the viewed ones
            int lastViewed = findLastViewed(episodes);
            // lastViewed is -1 when the first episode is unviewed or the list is empty, and the last
            // index when all are viewed, so the selection stays put.
            if (lastViewed >= 0 && lastViewed + 1 < episodes.size()) {
                // Example: viewed flags [true, true, false, false] give lastViewed 1, so row 2
                // becomes both confirmed and current and is scrolled to.
                mEpisodeAdapter.setCurrentSelected(lastViewed + 1);
                mEpisodeAdapter.setCurrentIndex(lastViewed + 1);
                getListView().setSelection(lastViewed + 1);
            }

        } else {


            Snackbar.make(progressBar, getString(R.string.no_connection), Snackbar.LENGTH_LONG).show();

            CallWebHelperTimedTask callWebHelperTimedTask = new CallWebHelperTimedTask();
            // One retry per failure, 4000 ms later; if the retry fails, it schedules the next one
            // in turn.
            if (mTimer != null) mTimer.schedule(callWebHelperTimedTask, 4000);
        }
    }

    /**
     * Returns the index of the last episode in the unbroken run of viewed episodes from the start.
     * Example: [true, false, true] gives 0, because the loop stops at the first unviewed episode.
     */
    private int findLastViewed(ArrayList<EpisodeInformation> episodes) {
        int lastItem = -1;
        for (EpisodeInformation item : episodes) {
            if (item.viewed)
                lastItem++;
            else
                break;
        }

        return lastItem;
    }

    private void playCurrentItem(){
        // Uses the confirmed row, not the moving current index.
        EpisodeInformation episodeInformation = mEpisodeAdapter.getItem(mEpisodeAdapter.getCurrentSelected());

        Intent playerIntent = new Intent(this, PlayerActivity.class);
        // The device id travels to the player as a serialNumber parameter of the video URL.
        playerIntent.putExtra("url", episodeInformation.videoUrl + "&serialNumber=" + mSerialNumber);
        playerIntent.putExtra("type", "episode");
        playerIntent.putExtra("id", String.valueOf(episodeInformation.id));
        // Continue resumes from the saved lastPosition; play starts from 0.
        if (mContinue) {
            playerIntent.putExtra("startPosition", episodeInformation.lastPosition);
        } else {
            playerIntent.putExtra("startPosition", 0);
        }
        playerIntent.putExtra("bif_filename", episodeInformation.zip);
        playerIntent.putExtra("subtitleLanguageList", episodeInformation.subtitlesLanguages);
        startActivity(playerIntent);
    }

    /**
     * Timer runs its tasks on a background thread, and AsyncTask must be created and started on
     * the UI thread, hence runOnUiThread.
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

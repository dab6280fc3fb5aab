/*
 * Shows one browsable list of content for a single type (movies, series, the three adult types, or
 * live channels), fetched page by page from HttpHelper by category id or search text.
 * callWebHelper starts ReadContentTask, whose JSON reply goes to setMovies, setSeries, setAdults
 * or setChannels; each builds its adapter and button listeners on the first batch, appends later
 * batches, and schedules a reload after 4000 ms when the fetch fails. Remote-control keys move the
 * adapter's current row and button, and Enter selects or activates them. Items rated NC-17 or R
 * pass through ValidatePinCodeTask and setValidPinCode, with mContinue and mWantDownload recording
 * which action to resume. Downloads run through DownloadManager with a polling thread that shares
 * mDownloading with the UI, and live rows play an HLS preview that is released on pause and
 * rebuilt on resume.
 */
package com.syvivo.tuxchannel;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.syvivo.tuxchannel.CusomClasses.AdultsAdapter;
import com.syvivo.tuxchannel.CusomClasses.AdultsInformation;
import com.syvivo.tuxchannel.CusomClasses.ApiCall;
import com.syvivo.tuxchannel.CusomClasses.DatabaseHelper;
import com.syvivo.tuxchannel.CusomClasses.EventLogger;
import com.syvivo.tuxchannel.CusomClasses.HttpHelper;
import com.syvivo.tuxchannel.CusomClasses.Language;
import com.syvivo.tuxchannel.CusomClasses.LiveChannelAdapter;
import com.syvivo.tuxchannel.CusomClasses.LiveChannelInformation;
import com.syvivo.tuxchannel.CusomClasses.MovieAdapter;
import com.syvivo.tuxchannel.CusomClasses.MovieInformation;
import com.syvivo.tuxchannel.CusomClasses.SeasonsInformation;
import com.syvivo.tuxchannel.CusomClasses.SerieAdapter;
import com.syvivo.tuxchannel.CusomClasses.SerieInformation;
import com.syvivo.tuxchannel.CusomClasses.Utils;
import com.syvivo.tuxchannel.CustomControls.CustomDialog;
import com.syvivo.tuxchannel.CustomControls.EndlessScrollListener;
import com.syvivo.tuxchannel.CustomControls.ExoPlayerViewTux;
import com.syvivo.tuxchannel.CustomControls.InputDialog;
import com.syvivo.tuxchannel.CustomControls.TrackSelectionHelper;
import com.syvivo.tuxchannel.Interfaces.OnTaskCompleted;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.danlew.android.joda.JodaTimeAndroid;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectContentActivity extends ListActivity implements OnTaskCompleted {

    /**
     * Log tag for the download status lines written by the polling thread.
     */
    private static String TAG = DirectContentActivity.class.getSimpleName();
    /**
     * Bundle keys for onSaveInstanceState and restoreInstanceState; each list key is written only
     * for the matching mType, while restore rebuilds whichever list key it finds.
     */
    private static String MOVIES_SAVED_KEY = "movies_saved";
    private static String SERIES_SAVED_KEY = "series_saved";
    private static String ADULTS_SAVED_KEY = "adults_saved";
    private static String LIVE_SAVED_KEY = "live_saved";
    private static String TYPE_KEY = "type";
    private static String PAGE_KEY = "page";
    private static String CATEGORY_KEY = "category";
    private static String DOWNLOADING_KEY = "downloading";
    private static String DOWNLOAD_ID_KEY = "download_id";
    private static String LOAD_MORE_KEY = "load_more";
    private static String LOAD_MORE_ENABLED_KEY = "load_more_enabled";
    private static String SELECTED_ITEM_INDEX_KEY = "selected_item";
    private static String DOWNLOAD_PROGRESS_KEY = "download_progress";
    private static String PREVIEWING_KEY = "previewing";
    private static String URL_KEY = "url";
    /**
     * A single meter instance is handed both to the application's data source factory and to the
     * preview's adaptive track selection.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * Each adapter is created by its setter on the first successful load and reused for later
     * pages; a null adapter means that list has not loaded yet, which dispatchKeyEvent and
     * onSaveInstanceState test for.
     */
    private MovieAdapter mMovieAdapter = null;
    private SerieAdapter mSerieAdapter = null;
    private AdultsAdapter mAdultsAdapter = null;
    private LiveChannelAdapter mLiveChannelAdapter = null;
    /**
     * Page sent with the next list request: 0 for the first request, 1 once the first batch
     * arrives, then the scroll listener's page minus one. It is saved across recreation.
     */
    private int mPage = 0;
    /**
     * Category id from the intent, 0 when absent. Values -1 to -5 select the special lists in
     * ReadContentTask, with -5 meaning a search on mSearch; any other value is passed to
     * HttpHelper.getContent.
     */
    int mCategoryId;
    /**
     * Content type from the intent; movie, series, adults, adults2, gay and live are the values
     * every switch here handles.
     */
    String mType;
    /**
     * Device ANDROID_ID, sent as the serial number with every server request and appended to
     * remote video URLs.
     */
    String mSerialNumber;
    String mSearch;
    /**
     * mLoadMore says the last batch was a full page; mEnableLoadMore says this type pages at all.
     * Both are saved, but the scroll listener checks only mLoadMore at run time.
     */
    boolean mLoadMore = true;
    boolean mEnableLoadMore = true;
    /**
     * True when the continue button started playback, so playCurrentItem passes the item's last
     * position instead of 0.
     */
    boolean mContinue = false;
    /**
     * Set when a download is enqueued and cleared by the polling thread on success or failure, or
     * when the user cancels; while true, a second download is refused and play and back ask before
     * cancelling.
     */
    boolean mDownloading = false;
    /**
     * DownloadManager id of the current video download, used by the polling query and by
     * manager.remove when cancelling. The thumbnail download's id is not kept.
     */
    long mDownloadID = 0;
    /**
     * Tells setValidPinCode whether a correct PIN should start a download instead of playback;
     * only the restricted-movie download dialog sets it, and the play and continue buttons reset
     * it.
     */
    private boolean mWantDownload = false;
    /**
     * The list's download button listener, run again when the storage permission is granted.
     */
    private View.OnClickListener mDownloadButtonClick;
    /**
     * Time and direction of the last accepted up or down move, used by dispatchKeyEvent to
     * throttle held keys.
     */
    private long mStartMoveTime;
    private int mLastDirection;
    /**
     * Subtitle URL returned by the latest GetSubtitleUrlTask, filled in after a movie row is
     * selected and passed on to PlayerActivity.
     */
    private String mSubtitleUrl;
    /**
     * True while a live preview should be showing. releasePlayer leaves it set, so onResume and
     * restoreInstanceState can rebuild the preview from mUrl.
     */
    private boolean mPreviewing = false;
    private String mUrl;
    private DataSource.Factory mediaDataSourceFactory;
    private Handler mainHandler;
    private ExoPlayerViewTux simpleExoPlayerView;
    SimpleExoPlayer mPlayer;
    TrackSelection.Factory adaptiveTrackSelectionFactory;
    private DefaultTrackSelector trackSelector;
    private EventLogger eventLogger;
    private TrackSelectionHelper trackSelectionHelper;
    /**
     * Set by onBackPressed before the player is released, so initializePlayer does nothing while
     * the screen is leaving.
     */
    private boolean closing = false;
    BroadcastReceiver onComplete;
    /**
     * Runs the retries. Cleared at destroy, after which no retry is scheduled.
     */
    private Timer mTimer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Joda-Time needs its Android time zone data initialised before any date code runs.
        JodaTimeAndroid.init(this);
        setContentView(R.layout.activity_direct_content);
        ButterKnife.bind(this);
        mSerialNumber = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Intent intent = getIntent();
        mCategoryId = intent.getIntExtra("id", 0);
        // String.valueOf turns a missing extra into the text "null", not a null reference, so a
        // missing type matches no switch case below.
        mSearch = String.valueOf(intent.getExtras().get("search"));
        mType = String.valueOf(intent.getExtras().get("type"));
        ListView listView = getListView();
        // Sends getValidDate through ApiCall; onTaskCompleted exits the process unless the reply
        // contains OK. The same check runs again on every onResume.
        getValidDate();

        // Keeps the screen on while this window is visible, including during a live preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mediaDataSourceFactory  = ((TUXApplicaiton)getApplication()).buildDataSourceFactory(BANDWIDTH_METER);
        simpleExoPlayerView = (ExoPlayerViewTux) findViewById(R.id.previewPlayer);

        mainHandler = new Handler();

        // On recreation the list is not fetched here; onRestoreInstanceState rebuilds it from the
        // bundle, or fetches it itself when no list was saved.
        if (savedInstanceState == null) {
            callWebHelper();
        }
        // Order matters: for a search (category -5) callWebHelper has already cleared both flags.
        // This line sets mEnableLoadMore again for movie types, but mLoadMore stays false, so no
        // scroll listener is attached.
        mEnableLoadMore = mType.equals("movie") || mType.equals("adults") || mType.equals("adults2") || mType.equals("gay");
        if (mEnableLoadMore && mLoadMore) {
            listView.setOnScrollListener(new EndlessScrollListener() {
                @Override
                public boolean onLoadMore(int page, int totalItemsCount) {
                    // A short page cleared mLoadMore: the list is complete, so nothing is asked.
                    if (!mLoadMore) {
                        return false;
                    }
                    findViewById(R.id.loadMoreProgressBar).setVisibility(View.VISIBLE);
                    // Converts the listener's page into the request page, so page 3 gives mPage 2.
                    // The value returned is mLoadMore as it stands before this request's reply
                    // arrives.
                    mPage = page -1;
                    callWebHelper();
                    return mLoadMore;
                }
            });
        }
        // A touch selects a row the same way Enter does on a new row, including the subtitle
        // lookup for movies and the preview for live channels.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                setCurrentSelected(position);
            }
        });
        listView.requestFocus();
    }

    /**
     * The reply comes back on this activity through onTaskCompleted, with getValidDate as the
     * function name.
     */
    private void getValidDate() {
        ApiCall apiCall = new ApiCall(this);
        apiCall.execute("getValidDate", mSerialNumber);
    }

    @Override
    public void onTaskCompleted(JSONObject result) {

    }

    @Override
    public void onTaskCompleted(String functionCalled, String result) {
        switch (functionCalled) {
            case "getValidDate":
                // Any reply without OK, including an error text, ends the whole process
                // immediately rather than just this activity.
                if (!result.contains("OK")) {
                    System.exit(0);
                }
                break;
        }
    }

    /**
     * Marks the row as selected in the adapter for mType and shows it as a 1-based number, so
     * position 0 shows 1. Movies then request a subtitle URL, and live channels restart the
     * preview on the row's stream.
     */
    private void setCurrentSelected(int position) {
        TextView numItem = (TextView) findViewById(R.id.itemNumTextView);
        numItem.setText(String.valueOf(position + 1));
        switch (mType) {
            case "movie":
                mMovieAdapter.setCurrentSelected(position);
                GetSubtitleUrlTask subtitleUrlTask = new GetSubtitleUrlTask();
                Language subtitlesLanguage;
                // Falls back to Language.spa when the saved subtitle language is not a known
                // Language value.
                if (Language.Exists(Utils.getCurrentSubtitlesLanguage())) {
                    subtitlesLanguage = Language.valueOf(Utils.getCurrentSubtitlesLanguage());
                }
                else {
                    subtitlesLanguage = Language.spa;
                }
                // Arguments in order: movie id, subtitle language code, a flag that is "0" when
                // subtitles are enabled and "1" when they are disabled, serial number and type.
                // The result lands in mSubtitleUrl in onPostExecute.
                subtitleUrlTask.execute(String.valueOf(mMovieAdapter.getItem(position).id), Utils.SubtitlesLangFromLang(subtitlesLanguage), Utils.getSubtitlesEnabled() ? "0" : "1", mSerialNumber, mType);
                break;
            case "series":
                mSerieAdapter.setCurrentSelected(position);
                break;
            case "adults":
            case "adults2":
            case "gay":
                mAdultsAdapter.setCurrentSelected(position);
                break;
            case "live":
                mLiveChannelAdapter.setCurrentSelected(position);
                LiveChannelInformation liveChannelInformation = mLiveChannelAdapter.getItem(mLiveChannelAdapter.getCurrentSelected());
                // The old preview player is released before a new one is built for the chosen
                // channel.
                releasePlayer();
                initializePlayer(liveChannelInformation.videoUrl);
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Up and down move the adapter's highlighted row, left and right move between the row's
        // buttons, and Enter selects or activates. Handled keys are consumed; all others go to
        // super.
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        boolean returnValue = false;
        // Keys are handled only once some adapter exists. Until the first list loads, only back is
        // passed to super, so the views see no key but onBackPressed still runs.
        if (null != mMovieAdapter || null != mSerieAdapter || null != mAdultsAdapter || null != mLiveChannelAdapter) {
            if (action == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // A held key repeats, but a move is accepted only if more than 300 ms have
                        // passed since the last accepted move or the direction changed. Example:
                        // repeats at 0, 100, 200 and 350 ms move at 0 and at 350 ms.
                        if (System.currentTimeMillis() - mStartMoveTime > 300 || mLastDirection != KeyEvent.KEYCODE_DPAD_DOWN) {
                            mStartMoveTime = System.currentTimeMillis();
                            mLastDirection = KeyEvent.KEYCODE_DPAD_DOWN;
                            switch (mType) {
                                case "movie":
                                    // The adapter moves its own current index, then the list
                                    // selection follows it so the highlighted row is brought into
                                    // view.
                                    mMovieAdapter.ascCurrentItem();
                                    getListView().setSelection(mMovieAdapter.getCurrentIndex());
                                    break;
                                case "series":
                                    mSerieAdapter.ascCurrentItem();
                                    getListView().setSelection(mSerieAdapter.getCurrentIndex());
                                    break;
                                case "adults":
                                case "adults2":
                                case "gay":
                                    mAdultsAdapter.ascCurrentItem();
                                    getListView().setSelection(mAdultsAdapter.getCurrentIndex());
                                    break;
                                case "live":
                                    mLiveChannelAdapter.ascCurrentItem();
                                    getListView().setSelection(mLiveChannelAdapter.getCurrentIndex());
                                    break;
                            }
                        }
                        // The key is consumed even when throttled, so the ListView does not move
                        // its own selection as well.
                        returnValue = true;
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (System.currentTimeMillis() - mStartMoveTime > 300 || mLastDirection != KeyEvent.KEYCODE_DPAD_UP) {
                            mStartMoveTime = System.currentTimeMillis();
                            mLastDirection = KeyEvent.KEYCODE_DPAD_UP;
                            switch (mType) {
                                case "movie":
                                    mMovieAdapter.decCurrentIndex();
                                    getListView().setSelection(mMovieAdapter.getCurrentIndex());
                                    break;
                                case "series":
                                    mSerieAdapter.decCurrentIndex();
                                    getListView().setSelection(mSerieAdapter.getCurrentIndex());
                                    break;
                                case "adults":
                                case "adults2":
                                case "gay":
                                    mAdultsAdapter.decCurrentIndex();
                                    getListView().setSelection(mAdultsAdapter.getCurrentIndex());
                                    break;
                                case "live":
                                    mLiveChannelAdapter.decCurrentIndex();
                                    getListView().setSelection(mLiveChannelAdapter.getCurrentIndex());
                                    break;
                            }
                        }
                        returnValue = true;
                        break;
                    // The series adapter has no button cursor, so left and right do nothing for
                    // series but are still consumed.
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        switch (mType) {
                            case "movie":
                                mMovieAdapter.incButtonSelected();
                                break;
                            case "adults":
                            case "adults2":
                            case "gay":
                                mAdultsAdapter.incButtonSelected();
                                break;
                            case "live":
                                mLiveChannelAdapter.incButtonSelected();
                                break;
                        }
                        returnValue = true;
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        switch (mType) {
                            case "movie":
                                mMovieAdapter.descButtonSelected();
                                break;
                            case "adults":
                            case "adults2":
                            case "gay":
                                mAdultsAdapter.descButtonSelected();
                                break;
                            case "live":
                                mLiveChannelAdapter.descButtonSelected();
                                break;
                        }
                        returnValue = true;
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        switch (mType) {
                            case "movie":
                                // Enter on a row other than the selected one selects it and resets
                                // its button cursor; Enter on the selected row runs its
                                // highlighted button, such as play or download.
                                if (mMovieAdapter.getCurrentSelected() != mMovieAdapter.getCurrentIndex()) {
                                    mMovieAdapter.resetSelectedButton();
                                    setCurrentSelected(mMovieAdapter.getCurrentIndex());
                                    getListView().setSelection(mMovieAdapter.getCurrentIndex());
                                } else {
                                    mMovieAdapter.executeSelectedButton();
                                }
                                break;
                            case "series":
                                if (mSerieAdapter.getCurrentSelected() != mSerieAdapter.getCurrentIndex()) {
                                    setCurrentSelected(mSerieAdapter.getCurrentIndex());
                                    getListView().setSelection(mSerieAdapter.getCurrentIndex());
                                } else {
                                    mSerieAdapter.executeSelectedButton();
                                }
                                break;
                            case "adults":
                            case "adults2":
                            case "gay":
                                if (mAdultsAdapter.getCurrentSelected() != mAdultsAdapter.getCurrentIndex()) {
                                    mAdultsAdapter.resetSelectedButton();
                                    setCurrentSelected(mAdultsAdapter.getCurrentIndex());
                                    getListView().setSelection(mAdultsAdapter.getCurrentIndex());
                                } else {
                                    mAdultsAdapter.executeSelectedButton();
                                }
                                break;
                            case "live":
                                // For live channels, Enter runs a button only while a preview is
                                // playing on the selected row; otherwise it selects the row again,
                                // which starts the preview.
                                if (!mPreviewing || mLiveChannelAdapter.getCurrentSelected() != mLiveChannelAdapter.getCurrentIndex()) {
                                    mLiveChannelAdapter.resetSelectedButton();
                                    setCurrentSelected(mLiveChannelAdapter.getCurrentIndex());
                                    getListView().setSelection(mLiveChannelAdapter.getCurrentIndex());
                                } else {
                                    mLiveChannelAdapter.executeSelectedButton();
                                }
                                break;
                        }
                        returnValue = true;
                        break;
                }
                // Runs for every key-down, handled or not. With no selected item the ListView
                // reports -1, so the counter shows 0.
                TextView itemNumTextView = (TextView) findViewById(R.id.itemNumTextView);
                itemNumTextView.setText(String.valueOf(getListView().getSelectedItemPosition() + 1));
            }
            if (action == KeyEvent.ACTION_UP) {
                // Releasing any key clears the throttle time, so the next press is accepted at
                // once.
                mStartMoveTime = 0;
            }
            if (returnValue) {
                return returnValue;
            }
            return super.dispatchKeyEvent(event);
        }
        return keyCode == KeyEvent.KEYCODE_BACK && super.dispatchKeyEvent(event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the paging, download and preview state, plus the loaded list for the current type
        // only. Selection and download progress are stored for movie and adult types; series and
        // live save only the selection.
        super.onSaveInstanceState(outState);
        outState.putString(TYPE_KEY, mType);
        outState.putInt(PAGE_KEY, mPage);
        outState.putInt(CATEGORY_KEY, mCategoryId);
        outState.putBoolean(DOWNLOADING_KEY, mDownloading);
        outState.putLong(DOWNLOAD_ID_KEY, mDownloadID);
        outState.putBoolean(LOAD_MORE_KEY, mLoadMore);
        outState.putBoolean(LOAD_MORE_ENABLED_KEY, mEnableLoadMore);
        outState.putBoolean(PREVIEWING_KEY, mPreviewing);
        outState.putString(URL_KEY, mUrl);
        switch (mType) {
            case "movie":
                if (null != mMovieAdapter) {
                    outState.putInt(SELECTED_ITEM_INDEX_KEY, mMovieAdapter.getCurrentSelected());
                    outState.putInt(DOWNLOAD_PROGRESS_KEY, mMovieAdapter.getCurrentProgress());
                    outState.putParcelableArrayList(MOVIES_SAVED_KEY, mMovieAdapter.getItems());
                }
                break;
            case "series":
                if (null != mSerieAdapter) {
                    outState.putInt(SELECTED_ITEM_INDEX_KEY, mSerieAdapter.getCurrentSelected());
                    outState.putParcelableArrayList(SERIES_SAVED_KEY, mSerieAdapter.getItems());
                }
                break;
            case "adults":
            case "adults2":
            case "gay":
                if (null != mAdultsAdapter) {
                    outState.putInt(SELECTED_ITEM_INDEX_KEY, mAdultsAdapter.getCurrentSelected());
                    outState.putInt(DOWNLOAD_PROGRESS_KEY, mAdultsAdapter.getCurrentProgress());
                    outState.putParcelableArrayList(ADULTS_SAVED_KEY, mAdultsAdapter.getItems());
                }
                break;
            case "live":
                if (null != mLiveChannelAdapter) {
                    outState.putInt(SELECTED_ITEM_INDEX_KEY, mLiveChannelAdapter.getCurrentSelected());
                    outState.putParcelableArrayList(LIVE_SAVED_KEY, mLiveChannelAdapter.getItems());
                }
                break;
        }
    }

    /**
     * Each saved list goes through its setter, which builds the adapter and wires the buttons,
     * before the saved selection is reapplied. Those setters also set mPage to 1 and recompute
     * mLoadMore from the whole restored list, so 64 saved movies give false and 32 give true,
     * replacing the values read above.
     */
    private void restoreInstanceState(Bundle savedInstanceState) {
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        mType = savedInstanceState.getString(TYPE_KEY);
        mPage = savedInstanceState.getInt(PAGE_KEY);
        mCategoryId = savedInstanceState.getInt(CATEGORY_KEY);
        mDownloading = savedInstanceState.getBoolean(DOWNLOADING_KEY);
        mDownloadID = savedInstanceState.getLong(DOWNLOAD_ID_KEY);
        mLoadMore = savedInstanceState.getBoolean(LOAD_MORE_KEY);
        mEnableLoadMore = savedInstanceState.getBoolean(LOAD_MORE_ENABLED_KEY);
        // Stays false when no list key was saved, so the content is fetched again at the end.
        boolean loaded = false;
        mPreviewing = savedInstanceState.getBoolean(PREVIEWING_KEY);
        mUrl = savedInstanceState.getString(URL_KEY);
        if (savedInstanceState.containsKey(MOVIES_SAVED_KEY)) {
            ArrayList<MovieInformation> movies = savedInstanceState.getParcelableArrayList(MOVIES_SAVED_KEY);
            setMovies(movies);
            mMovieAdapter.setCurrentSelected(savedInstanceState.getInt(SELECTED_ITEM_INDEX_KEY));
            mMovieAdapter.setCurrentProgress(savedInstanceState.getInt(DOWNLOAD_PROGRESS_KEY));
            loaded = true;
        }
        if (savedInstanceState.containsKey(ADULTS_SAVED_KEY)) {
            ArrayList<AdultsInformation> movies = savedInstanceState.getParcelableArrayList(ADULTS_SAVED_KEY);
            setAdults(movies);
            mAdultsAdapter.setCurrentSelected(savedInstanceState.getInt(SELECTED_ITEM_INDEX_KEY));
            mAdultsAdapter.setCurrentProgress(savedInstanceState.getInt(DOWNLOAD_PROGRESS_KEY));
            loaded = true;
        }
        if (savedInstanceState.containsKey(SERIES_SAVED_KEY)) {
            ArrayList<SerieInformation> series = savedInstanceState.getParcelableArrayList(SERIES_SAVED_KEY);
            setSeries(series);
            mSerieAdapter.setCurrentSelected(savedInstanceState.getInt(SELECTED_ITEM_INDEX_KEY));
            loaded = true;
        }
        if (savedInstanceState.containsKey(LIVE_SAVED_KEY)) {
            ArrayList<LiveChannelInformation> channels = savedInstanceState.getParcelableArrayList(LIVE_SAVED_KEY);
            setChannels(channels);
            mLiveChannelAdapter.setCurrentSelected(savedInstanceState.getInt(SELECTED_ITEM_INDEX_KEY));
            loaded = true;
            // A live preview that was showing is restarted from the saved URL once the channel
            // list is back.
            if (mPreviewing) {
                initializePlayer(mUrl);
            }
        }
        if (!loaded) {
            callWebHelper();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            restoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Starts one ReadContentTask with four strings in the order the task reads them: serial
     * number, page (or the search text for -5), category id and type. The loading text stays until
     * a setter replaces it with the item count.
     */
    private void callWebHelper() {
        TextView totalItems = (TextView) findViewById(R.id.totalItemsTextView);
        totalItems.setText(getString(R.string.loading));
        ReadContentTask readContentTask = new ReadContentTask();
        switch (mCategoryId) {
            // Cases -1 to -4 send the same arguments as the default; only the category string
            // decides which HttpHelper call the task makes.
            case -1:
            case -2:
            case -3:
            case -4:
                readContentTask.execute(mSerialNumber, String.valueOf(mPage), String.valueOf(mCategoryId), mType);
                break;
            case -5:
                // A search is a single request with mSearch in the page slot, so paging is
                // switched off for it.
                readContentTask.execute(mSerialNumber, mSearch, String.valueOf(mCategoryId), mType);
                mEnableLoadMore = false;
                mLoadMore = false;
                break;
            default:
                readContentTask.execute(mSerialNumber, String.valueOf(mPage), String.valueOf(mCategoryId), mType);
                break;
        }
    }

    /**
     * A non-null list hides the progress bars and either builds the adapter with its button
     * listeners on the first batch or appends to it; null means the fetch failed and a reload is
     * scheduled. The counter always ends on the adapter's count.
     */
    private void setMovies(ArrayList<MovieInformation> movies) {
        if (null != movies) {
            TextView deTextView = (TextView) findViewById(R.id.deTextView);
            deTextView.setVisibility(View.VISIBLE);
            // A full page of 32 items means more may follow; any shorter batch, including an empty
            // one, stops paging. Example: 32 items give true, 20 give false.
            mLoadMore = movies.size() == 32;
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
            progressBar.setVisibility(View.GONE);
            ProgressBar loadMoreProgressBar = (ProgressBar) findViewById(R.id.loadMoreProgressBar);
            loadMoreProgressBar.setVisibility(View.GONE);
            if (null == mMovieAdapter) {
                // Set to 1 once the first batch is in; later pages come from the scroll listener.
                mPage = 1;
                mMovieAdapter = new MovieAdapter(movies, this);
                setListAdapter(mMovieAdapter);
                ListView listView = getListView();
                listView.setVisibility(View.VISIBLE);
                TextView numItem = (TextView) findViewById(R.id.itemNumTextView);
                numItem.setText("1");
                // Play starts from the beginning. Items rated NC-17 or R first ask for a numeric
                // PIN; ValidatePinCodeTask then calls setValidPinCode, which plays because
                // mWantDownload was reset here.
                mMovieAdapter.setplayButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MovieInformation movieInformation = mMovieAdapter.getItem(mMovieAdapter.getCurrentSelected());
                        mContinue = false;
                        mWantDownload = false;
                        if (movieInformation.rating.equals("NC-17") || movieInformation.rating.equals("R")) {
                            final InputDialog codeDialog = new InputDialog(DirectContentActivity.this, true, getString(R.string.restricted_content), "", getString(R.string.send_code), true, InputType.TYPE_CLASS_NUMBER);
                            codeDialog.setOnLeftButtonClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ValidatePinCodeTask validatePinCodeTask = new ValidatePinCodeTask();
                                    validatePinCodeTask.execute(mSerialNumber, codeDialog.getInput());
                                }
                            });
                        } else {
                            playCurrentItem();
                        }
                    }
                });
                // Same as play, but mContinue makes playCurrentItem start at the item's saved last
                // position.
                mMovieAdapter.setcontinueButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MovieInformation movieInformation = mMovieAdapter.getItem(mMovieAdapter.getCurrentSelected());
                        mContinue = true;
                        mWantDownload = false;
                        if (movieInformation.rating.equals("NC-17") || movieInformation.rating.equals("R")) {
                            final InputDialog codeDialog = new InputDialog(DirectContentActivity.this, true, getString(R.string.restricted_content), "", getString(R.string.send_code), true, InputType.TYPE_CLASS_NUMBER);
                            codeDialog.setOnLeftButtonClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ValidatePinCodeTask validatePinCodeTask = new ValidatePinCodeTask();
                                    validatePinCodeTask.execute(mSerialNumber, codeDialog.getInput());
                                }
                            });
                        } else {
                            playCurrentItem();
                        }
                    }
                });
                // Toggles the favourite state by the item's favorite field: -1 adds, any other
                // value removes. The clicked button is hidden at once, and neither task reports
                // back to this screen.
                mMovieAdapter.setfavoritesButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MovieInformation movieInformation = mMovieAdapter.getItem(mMovieAdapter.getCurrentSelected());
                        if (null != view) {
                            view.setVisibility(View.GONE);
                        }
                        if (movieInformation.favorite == -1) {
                            AddToFavoritesTask addToFavoritesTask = new AddToFavoritesTask();
                            addToFavoritesTask.execute(mSerialNumber, String.valueOf(movieInformation.id), mType);
                        } else {
                            RemoveFromFavoritesTask removeFromFavoritesTask = new RemoveFromFavoritesTask();
                            removeFromFavoritesTask.execute(mSerialNumber, String.valueOf(movieInformation.id), mType);
                        }
                    }
                });
                // Also stored in mDownloadButtonClick so the permission callback can run it again
                // with a null view; the view argument is not read.
                mMovieAdapter.setdownloadButtonClick(mDownloadButtonClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only one download runs at a time. mDownloading stays true until it
                        // succeeds, fails or is cancelled.
                        if (!mDownloading) {
                            final MovieInformation movieInformation = mMovieAdapter.getItem(mMovieAdapter.getCurrentSelected());
                            int permissionCheck = ContextCompat.checkSelfPermission(DirectContentActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            // Storage permission is requested first. Once it is granted,
                            // onRequestPermissionsResult runs this listener again.
                            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(DirectContentActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        Utils.REQUEST_WRITE_PERMISSION);
                            } else {
                                // Restricted ratings need the PIN before downloading.
                                // mWantDownload is set only when the code is sent, so a valid code
                                // makes setValidPinCode download rather than play.
                                if (movieInformation.rating.equals("NC-17") || movieInformation.rating.equals("R")) {
                                    final InputDialog codeDialog = new InputDialog(DirectContentActivity.this, true, getString(R.string.restricted_content), "", getString(R.string.send_code), true, InputType.TYPE_CLASS_NUMBER);
                                    codeDialog.setOnLeftButtonClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            mWantDownload = true;
                                            ValidatePinCodeTask validatePinCodeTask = new ValidatePinCodeTask();
                                            validatePinCodeTask.execute(mSerialNumber, codeDialog.getInput());
                                        }
                                    });
                                } else {
                                    downloadFile();
                                }
                            }
                        } else {
                            // A second download while one is running only shows a notice.
                            new CustomDialog(DirectContentActivity.this, true, getString(R.string.downloading_file), getString(R.string.already_downloading), getString(R.string.ok), "", true);
                        }
                    }
                });
                // Deletes the local copy under the name downloadFile uses, for example
                // movie_42.m4v for an mp4 movie with id 42, then removes the item's database
                // record by id.
                mMovieAdapter.setdeleteButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MovieInformation movieInformation = mMovieAdapter.getItem(mMovieAdapter.getCurrentSelected());
                        String fileName = mType + "_" + String.valueOf(movieInformation.id) + "." + (movieInformation.streamFormat.equals("mp4") ? "m4v" : movieInformation.streamFormat);
                        File file = new File(getExternalFilesDir(null), fileName);
                        if (file.exists()) {
                            file.delete();
                        }
                        DatabaseHelper.DeleteElementById(DirectContentActivity.this, movieInformation.id);
                    }
                });
            } else {
                mMovieAdapter.addItems(movies);
            }
            TextView totalItemsTextView = (TextView) findViewById(R.id.totalItemsTextView);
            totalItemsTextView.setText(String.valueOf(mMovieAdapter.getCount()));
        } else {
            // Schedules a fresh callWebHelper 4000 ms later. The null test matters because
            // Timer.schedule throws IllegalStateException on a cancelled timer.
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
            Snackbar.make(progressBar, getString(R.string.no_connection), Snackbar.LENGTH_LONG).show();
            CallWebHelperTimedTask callWebHelperTimedTask = new CallWebHelperTimedTask();
            if (mTimer != null) mTimer.schedule(callWebHelperTimedTask, 4000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Resumes the download through the download button's listener once the storage permission
        // is granted, so an R or NC-17 movie still asks for the PIN.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // mDownloadButtonClick is the listener from whichever setter built its adapter, so the
            // movie path or the adult path runs again. A denial does nothing.
            mDownloadButtonClick.onClick(null);
        }
    }

    @Override
    public void onBackPressed() {
        // While a download runs, back asks first. Confirming removes the download, which also
        // stops the polling loop through mDownloading, and finishes the activity; declining leaves
        // everything running.
        if (mDownloading) {
            CustomDialog customDialog = new CustomDialog(this, true, getString(R.string.cancel_download), getString(R.string.download_warning), getString(R.string.yes), getString(R.string.no), true);
            customDialog.setOnLeftButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    mDownloading = false;
                    manager.remove(mDownloadID);
                    if (null != onComplete) {
                        unregisterReceiver(onComplete);
                    }
                    finish();
                }
            });
        } else {
            // closing blocks any new preview before the player is released and the activity is
            // left.
            closing = true;
            releasePlayer();
            super.onBackPressed();
        }
    }

    /**
     * Works on the selected row of the movie or adult list. If the video file already exists
     * nothing starts; otherwise the thumbnail download and its database record go first, then the
     * video download with its progress polling.
     */
    private void downloadFile() {
        int index = 0;
        String fileName = "";
        switch (mType) {
            case "movie":
                MovieInformation movieInformation = mMovieAdapter.getItem(mMovieAdapter.getCurrentSelected());
                fileName = mType + "_" + String.valueOf(movieInformation.id) + "." + (movieInformation.streamFormat.equals("mp4") ? "m4v" : movieInformation.streamFormat);
                index = mMovieAdapter.getCurrentSelected();
                break;
            case "adults":
            case "adults2":
            case "gay":
                AdultsInformation adultsInformation = mAdultsAdapter.getItem(mAdultsAdapter.getCurrentSelected());
                fileName = mType + "_" + String.valueOf(adultsInformation.id) + ".mkv";
                index = mAdultsAdapter.getCurrentSelected();
                break;
        }
        File file = new File(getExternalFilesDir(null), fileName);
        if (!file.exists()) {
            mDownloading = true;
            // The database record stores this full path to the video file.
            startImageDownload(index, getExternalFilesDir(null) + "/" + fileName);
            startVideoDownload(index);
        }
    }

    /**
     * Enqueues the video into the app's external files directory and starts a background thread
     * that follows it until it ends. The name is rebuilt the same way, for example adults2_7.mkv
     * for id 7 in the adults2 type.
     */
    private void startVideoDownload(int index) {
        String url = "";
        String title = "";
        String fileName = "";
        switch (mType) {
            case "movie":
                MovieInformation movieInformation = mMovieAdapter.getItem(mMovieAdapter.getCurrentSelected());
                fileName = mType + "_" + String.valueOf(movieInformation.id) + "." + (movieInformation.streamFormat.equals("mp4") ? "m4v" : movieInformation.streamFormat);
                url = movieInformation.videoUrl;
                title = movieInformation.title;
                break;
            case "adults":
            case "adults2":
            case "gay":
                AdultsInformation adultsInformation = mAdultsAdapter.getItem(mAdultsAdapter.getCurrentSelected());
                fileName = mType + "_" + String.valueOf(adultsInformation.id) + ".mkv";
                url = adultsInformation.videoUrl;
                title = adultsInformation.title;
                break;
        }
        File file = new File(getExternalFilesDir(null), fileName);
        if (!file.exists()) {
            mDownloading = true;
            // The serial number is appended after & as a further query parameter.
            Uri uri = Uri.parse(url + "&serialNumber=" + mSerialNumber);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setDescription("Descargando " + title);
            request.setTitle("TUX Channel");
            // Saved under the same name playCurrentItem looks for, so a finished download is later
            // played from the local file.
            request.setDestinationInExternalFilesDir(DirectContentActivity.this, null, fileName);

            final DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            // The returned id is kept for the progress query and for cancelling.
            mDownloadID = manager.enqueue(request);
            registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

            // Polls the download manager and reports progress to the adapter until the download ends
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Loops while mDownloading is true. The pass that sees success or failure
                    // clears it and still posts its progress; a cancel from the UI thread ends the
                    // loop at the next check.
                    while (mDownloading) {
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(mDownloadID);
                        Cursor cursor = manager.query(query);
                        if (null != cursor) {
                            try {
                                // An empty cursor, as after the download was removed, posts
                                // nothing for that pass.
                                if (cursor.getCount() > 0) {
                                    cursor.moveToFirst();
                                    long bytes_downloaded = cursor.getLong(cursor
                                            .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                    long bytes_total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                    if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                                        mDownloading = false;
                                    }
                                    // Worked example: 50,000,000 of 200,000,000 bytes gives 25 + 1
                                    // = 26. The 100L keeps the product in long, so the
                                    // multiplication does not overflow int once more than about
                                    // 21,474,836 bytes are downloaded.
                                    final int dl_progress = (int) (bytes_downloaded * 100L / bytes_total + 1);

                                    // Adapter updates touch views, so the progress is handed to
                                    // them on the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            switch (mType) {
                                                case "movie":
                                                    mMovieAdapter.setCurrentProgress(dl_progress);
                                                    break;
                                                case "adults":
                                                case "adults2":
                                                case "gay":
                                                    mAdultsAdapter.setCurrentProgress(dl_progress);
                                                    break;
                                            }
                                        }
                                    });
                                }
                            } catch (Throwable e) {
                                // On any error the status is logged and the cursor closed before
                                // the error is rethrown, which ends the thread.
                                Log.d(TAG, statusMessage(cursor));
                                cursor.close();
                                throw e;
                            }
                        }
                        // Normal path: each pass logs the status and closes its cursor.
                        Log.d(TAG, statusMessage(cursor));
                        cursor.close();
                    }
                }
            }).start();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Errors while releasing the player are ignored so that the timer is always cancelled,
            // dropping any pending reload.
            releasePlayer();
        } catch (Exception ignored) { }
        mTimer.cancel();
        // The null is what the setters test before scheduling a reload.
        mTimer = null;
        super.onDestroy();
    }

    /**
     * Writes the database record first, holding the thumbnail's file name and the video path, then
     * enqueues the thumbnail into the external files directory under that name.
     */
    private void startImageDownload(int index, String videoFile) {
        String url = "";
        String title = "";
        String fileName = "";
        switch (mType) {
            case "movie":
                MovieInformation movieInformation = mMovieAdapter.getItem(mMovieAdapter.getCurrentSelected());
                // The name is the URL's last path segment: a URL ending in /posters/abc.jpg gives
                // abc.jpg, and a URL without a slash keeps its whole text, since lastIndexOf gives
                // -1 and the substring starts at 0.
                fileName = movieInformation.thumbnail.substring(movieInformation.thumbnail.lastIndexOf("/") + 1);
                url = movieInformation.thumbnail;
                title = movieInformation.title;
                DatabaseHelper.InsertItemRecord(this, movieInformation.id, title, "", mType,
                        movieInformation.actors, movieInformation.director, movieInformation.categories,
                        movieInformation.length, movieInformation.releaseYear, fileName, movieInformation.description,
                        movieInformation.rating, videoFile, movieInformation.lastPosition);
                break;
            case "adults":
            case "adults2":
            case "gay":
                AdultsInformation adultsInformation = mAdultsAdapter.getItem(mAdultsAdapter.getCurrentSelected());
                fileName = adultsInformation.thumbnail.substring(adultsInformation.thumbnail.lastIndexOf("/") + 1);
                url = adultsInformation.thumbnail;
                title = adultsInformation.title;
                // Adult items are stored with length 0 and rating R.
                DatabaseHelper.InsertItemRecord(this, adultsInformation.id, title, "", mType,
                        adultsInformation.actors, adultsInformation.director, adultsInformation.categories,
                        0, adultsInformation.releaseYear, fileName, adultsInformation.description,
                        "R", videoFile, adultsInformation.lastPosition);
                break;
        }
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDescription("Descargando " + title);
        request.setTitle("TUX Channel");
        request.setDestinationInExternalFilesDir(DirectContentActivity.this, null, fileName);

        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // This download's id is not kept, so the polling thread and the cancel paths do not see
        // it.
        manager.enqueue(request);
    }

    /**
     * Turns the cursor's status column into a log text. A null, empty or closed cursor gives ???,
     * and an open non-empty cursor must already sit on a row, which the polling loop ensures with
     * moveToFirst.
     */
    private String statusMessage(Cursor cursor) {
        String msg = "???";
        if (cursor != null && cursor.getCount() > 0 && !cursor.isClosed())  {
            switch (cursor.getInt(cursor
                    .getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                case DownloadManager.STATUS_PAUSED:
                    msg = "Download paused!";
                    break;
                case DownloadManager.STATUS_PENDING:
                    msg = "Download pending!";
                    break;
                case DownloadManager.STATUS_RUNNING:
                    msg = "Download in progress!";
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    msg = "Download complete!";
                    break;
                case DownloadManager.STATUS_FAILED:
                    msg = "Download failed!";
                    break;
                default:
                    msg = "Download is nowhere in sight";
                    break;
            }
        }
        return (msg);
    }

    /**
     * Like setMovies but with only a seasons button per row. Series never page, so mLoadMore is
     * always cleared and no later batch is asked for.
     */
    private void setSeries(ArrayList<SerieInformation> series) {
        if (null != series) {
            TextView deTextView = (TextView) findViewById(R.id.deTextView);
            deTextView.setVisibility(View.VISIBLE);
            mLoadMore = false;
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
            progressBar.setVisibility(View.GONE);
            ProgressBar loadMoreProgressBar = (ProgressBar) findViewById(R.id.loadMoreProgressBar);
            loadMoreProgressBar.setVisibility(View.GONE);
            if (null == mSerieAdapter) {
                TextView numItem = (TextView) findViewById(R.id.itemNumTextView);
                numItem.setText("1");
                mPage = 1;
                mSerieAdapter = new SerieAdapter(series, this);
                setListAdapter(mSerieAdapter);
                ListView listView = getListView();
                listView.setVisibility(View.VISIBLE);
                // Rated NC-17 or R needs the PIN first; setValidPinCode then calls
                // startDetailsActivity for the series type.
                mSerieAdapter.setmViewSeasonsButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SerieInformation serieInformation = mSerieAdapter.getItem(mSerieAdapter.getCurrentSelected());
                        mContinue = false;
                        if (serieInformation.rating.equals("NC-17") || serieInformation.rating.equals("R")) {
                            final InputDialog codeDialog = new InputDialog(DirectContentActivity.this, true, getString(R.string.restricted_content), "", getString(R.string.send_code), true, InputType.TYPE_CLASS_NUMBER);
                            codeDialog.setOnLeftButtonClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ValidatePinCodeTask validatePinCodeTask = new ValidatePinCodeTask();
                                    validatePinCodeTask.execute(mSerialNumber, codeDialog.getInput());
                                }
                            });
                        } else {
                            startDetailsActivity();
                        }
                    }
                });
            }
            else {
                mSerieAdapter.addItems(series);
            }
            TextView totalItemsTextView = (TextView) findViewById(R.id.totalItemsTextView);
            totalItemsTextView.setText(String.valueOf(mSerieAdapter.getCount()));
        } else {
            // Same failure handling as setMovies, with the message anchored on the load-more bar.
            ProgressBar loadMoreProgressBar = (ProgressBar) findViewById(R.id.loadMoreProgressBar);
            Snackbar.make(loadMoreProgressBar, getString(R.string.no_connection), Snackbar.LENGTH_LONG).show();
            CallWebHelperTimedTask callWebHelperTimedTask = new CallWebHelperTimedTask();
            if (mTimer != null) mTimer.schedule(callWebHelperTimedTask, 4000);
        }
    }

    /**
     * Same flow as setMovies, shared by the adults, adults2 and gay types through one adapter that
     * is given mType. Play, continue and download here do not ask for a PIN.
     */
    private void setAdults(ArrayList<AdultsInformation> movies) {
        if (null != movies) {
            TextView deTextView = (TextView) findViewById(R.id.deTextView);
            deTextView.setVisibility(View.VISIBLE);
            // Same 32-item rule as movies: a full page keeps paging on.
            mLoadMore = movies.size() == 32;
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
            progressBar.setVisibility(View.GONE);
            ProgressBar loadMoreProgressBar = (ProgressBar) findViewById(R.id.loadMoreProgressBar);
            loadMoreProgressBar.setVisibility(View.GONE);
            if (null == mAdultsAdapter) {
                TextView numItem = (TextView) findViewById(R.id.itemNumTextView);
                numItem.setText("1");
                mPage = 1;
                mAdultsAdapter = new AdultsAdapter(movies, this, mType);
                setListAdapter(mAdultsAdapter);
                ListView listView = getListView();
                listView.setVisibility(View.VISIBLE);
                mAdultsAdapter.setplayButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContinue = false;
                        playCurrentItem();
                    }
                });
                mAdultsAdapter.setcontinueButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContinue = true;
                        playCurrentItem();
                    }
                });
                mAdultsAdapter.setfavoritesButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdultsInformation movieInformation = mAdultsAdapter.getItem(mAdultsAdapter.getCurrentSelected());
                        if (null != view) {
                            view.setVisibility(View.GONE);
                        }
                        if (movieInformation.favorite == -1) {
                            AddToFavoritesTask addToFavoritesTask = new AddToFavoritesTask();
                            addToFavoritesTask.execute(mSerialNumber, String.valueOf(movieInformation.id), mType);
                        } else {
                            RemoveFromFavoritesTask removeFromFavoritesTask = new RemoveFromFavoritesTask();
                            removeFromFavoritesTask.execute(mSerialNumber, String.valueOf(movieInformation.id), mType);
                        }
                    }
                });
                // Same permission step as the movie download; on grant onRequestPermissionsResult
                // runs this listener again.
                mAdultsAdapter.setdownloadButtonClick(mDownloadButtonClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!mDownloading) {
                            int permissionCheck = ContextCompat.checkSelfPermission(DirectContentActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(DirectContentActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        Utils.REQUEST_WRITE_PERMISSION);
                            } else {
                                downloadFile();
                            }
                        } else {
                            new CustomDialog(DirectContentActivity.this, true, getString(R.string.downloading_file), getString(R.string.already_downloading), getString(R.string.ok), "", true);
                        }
                    }
                });
                // Adult files are always .mkv, for example gay_7.mkv for id 7 in the gay type.
                mAdultsAdapter.setdeleteButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdultsInformation adultsInformation = mAdultsAdapter.getItem(mAdultsAdapter.getCurrentSelected());
                        String fileName = mType + "_" + String.valueOf(adultsInformation.id) + ".mkv";
                        File file = new File(getExternalFilesDir(null), fileName);
                        if (file.exists()) {
                            file.delete();
                        }
                        DatabaseHelper.DeleteElementById(DirectContentActivity.this, adultsInformation.id);
                    }
                });
            }
            else {
                mAdultsAdapter.addItems(movies);
            }
            TextView totalItemsTextView = (TextView) findViewById(R.id.totalItemsTextView);
            totalItemsTextView.setText(String.valueOf(mAdultsAdapter.getCount()));
        } else {
            ProgressBar loadMoreProgressBar = (ProgressBar) findViewById(R.id.loadMoreProgressBar);
            Snackbar.make(loadMoreProgressBar, getString(R.string.no_connection), Snackbar.LENGTH_LONG).show();
            CallWebHelperTimedTask callWebHelperTimedTask = new CallWebHelperTimedTask();
            if (mTimer != null) mTimer.schedule(callWebHelperTimedTask, 4000);
        }
    }

    /**
     * Builds or extends the live channel list; each row has a play button and a guide button.
     */
    private void setChannels(ArrayList<LiveChannelInformation> channels) {
        if (null != channels) {
            TextView deTextView = (TextView) findViewById(R.id.deTextView);
            deTextView.setVisibility(View.VISIBLE);
            // Uses the same 32-item rule, though no scroll listener is attached for live, so no
            // further page is requested.
            mLoadMore = channels.size() == 32;
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
            progressBar.setVisibility(View.GONE);
            ProgressBar loadMoreProgressBar = (ProgressBar) findViewById(R.id.loadMoreProgressBar);
            loadMoreProgressBar.setVisibility(View.GONE);
            if (null == mLiveChannelAdapter) {
                TextView numItem = (TextView) findViewById(R.id.itemNumTextView);
                numItem.setText("1");
                mPage = 1;
                mLiveChannelAdapter = new LiveChannelAdapter(channels, this);
                setListAdapter(mLiveChannelAdapter);
                ListView listView = getListView();
                listView.setVisibility(View.VISIBLE);
                mLiveChannelAdapter.setplayButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContinue = false;
                        playCurrentItem();
                    }
                });
                mLiveChannelAdapter.setViewGuideButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LiveChannelInformation liveChannelInformation = mLiveChannelAdapter.getItem(mLiveChannelAdapter.getCurrentSelected());
                        // Shows the current programme as a dialog: the programme name as title,
                        // and as body the start and end hours joined by " - ", a newline and the
                        // description.
                        new CustomDialog(DirectContentActivity.this, true, liveChannelInformation.programName, String.format("%s - %s\n%s", liveChannelInformation.startHour, liveChannelInformation.endHour, liveChannelInformation.programDescription), getString(R.string.ok), "", true);
                    }
                });
            }
            else {
                mLiveChannelAdapter.addItems(channels);
            }
            TextView totalItemsTextView = (TextView) findViewById(R.id.totalItemsTextView);
            totalItemsTextView.setText(String.valueOf(mLiveChannelAdapter.getCount()));
        } else {
            ProgressBar loadMoreProgressBar = (ProgressBar) findViewById(R.id.loadMoreProgressBar);
            Snackbar.make(loadMoreProgressBar, getString(R.string.no_connection), Snackbar.LENGTH_LONG).show();
            CallWebHelperTimedTask callWebHelperTimedTask = new CallWebHelperTimedTask();
            if (mTimer != null) mTimer.schedule(callWebHelperTimedTask, 4000);
        }
    }

    /**
     * Opens PlayerActivity for the selected row. A running download must be cancelled first:
     * confirming removes it and calls this method again, now with mDownloading false; declining
     * starts nothing.
     */
    private void playCurrentItem() {
        int id = 0;
        String videoUrl = "";
        long lastPosition = 0;
        String subtitle = "";
        String zipPreview = "";
        String subtitlesLanguages = "";
        Intent playerIntent = new Intent(this, PlayerActivity.class);
        if (mDownloading) {
            CustomDialog customDialog = new CustomDialog(this, true, getString(R.string.cancel_download), getString(R.string.download_warning), getString(R.string.yes), getString(R.string.no), true);
            customDialog.setOnLeftButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    mDownloading = false;
                    manager.remove(mDownloadID);
                    if (null != onComplete) {
                        unregisterReceiver(onComplete);
                    }
                    playCurrentItem();
                }
            });
            return;
        }
        else {
            String fileName = "";
            switch (mType) {
                case "movie":
                    MovieInformation movieInformation = mMovieAdapter.getItem(mMovieAdapter.getCurrentSelected());
                    fileName = mType + "_" + String.valueOf(movieInformation.id) + "." + (movieInformation.streamFormat.equals("mp4") ? "m4v" : movieInformation.streamFormat);
                    id = movieInformation.id;
                    videoUrl = movieInformation.videoUrl;
                    lastPosition = movieInformation.lastPosition;
                    subtitle = mSubtitleUrl;
                    zipPreview = movieInformation.zip;
                    subtitlesLanguages = movieInformation.subtitlesLanguages;
                    break;
                case "adults":
                case "adults2":
                case "gay":
                    AdultsInformation adultsInformation = mAdultsAdapter.getItem(mAdultsAdapter.getCurrentSelected());
                    fileName = mType + "_" + String.valueOf(adultsInformation.id) + ".mkv";
                    id = adultsInformation.id;
                    videoUrl = adultsInformation.videoUrl;
                    lastPosition = adultsInformation.lastPosition;
                    zipPreview = adultsInformation.zip;
                    break;
                case "live":
                    LiveChannelInformation liveChannelInformation = mLiveChannelAdapter.getItem(mLiveChannelAdapter.getCurrentSelected());
                    // The preview player is released and hidden before the full-screen player
                    // takes the stream.
                    releasePlayer();
                    simpleExoPlayerView.setVisibility(View.GONE);
                    id = liveChannelInformation.id;
                    videoUrl = liveChannelInformation.videoUrl;
                    lastPosition = 0;
                    // Live playback also receives the whole channel list and the selected index.
                    playerIntent.putExtra("channel_list", mLiveChannelAdapter.getItems());
                    playerIntent.putExtra("channel_index", mLiveChannelAdapter.getCurrentSelected());
                    break;
            }
            // Prefer a previously downloaded local copy when it exists
            if (!fileName.equals("")) {
                // Only movie and adult types set a file name; live leaves it empty and always
                // streams.
                fileName = getExternalFilesDir(null) + "/" + fileName;
                if (!new File(fileName).exists()) {
                    fileName = "";
                }
            }
            // With no local file, live URLs go unchanged and other URLs get the serial number
            // appended as a query parameter.
            if (fileName.equals("")) {
                if (mType.equals("live")) {
                    playerIntent.putExtra("url", videoUrl);
                }
                else {
                    playerIntent.putExtra("url", videoUrl + "&serialNumber=" + mSerialNumber);
                }
            }
            else {
                playerIntent.putExtra("url", fileName);
            }
            playerIntent.putExtra("type", mType);
            playerIntent.putExtra("id", String.valueOf(id));
            // Continue resumes at the saved position; play starts at 0.
            if (mContinue) {
                playerIntent.putExtra("startPosition", lastPosition);
            }
            else {
                playerIntent.putExtra("startPosition", 0);
            }
            // For adult types and live the subtitle list and subtitle stay empty strings, and the
            // preview name is empty for live.
            playerIntent.putExtra("subtitleLanguageList", subtitlesLanguages);
            playerIntent.putExtra("subtitle", subtitle);
            playerIntent.putExtra("bif_filename", zipPreview);
            // Request code 101 is the one onActivityResult matches.
            startActivityForResult(playerIntent, 101);
            overridePendingTransition(R.anim.side_in_right, R.anim.side_out_left);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the player returns RESULT_OK this list closes too; any other result leaves it open.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A series with exactly one season skips the seasons screen: its seasons are fetched and
     * setSeasons opens the first one's items. Any other count, including 0, opens
     * IndirectContentActivity with the series id.
     */
    private void startDetailsActivity() {
        SerieInformation serieInformation = mSerieAdapter.getItem(mSerieAdapter.getCurrentSelected());
        if (serieInformation.seasonCount == 1) {
            ReadSeasonTask readSeasonTask = new ReadSeasonTask();
            readSeasonTask.execute(String.valueOf(serieInformation.id));
        }
        else {
            Intent indirectContent = new Intent(this, IndirectContentActivity.class);
            indirectContent.putExtra("type", mType);
            indirectContent.putExtra("id", serieInformation.id);
            startActivity(indirectContent);
            overridePendingTransition(R.anim.side_in_right, R.anim.side_out_left);
        }
    }

    /**
     * Resumes the action that asked for the PIN: movies play or download depending on
     * mWantDownload, and series open their details. A wrong code only shows a message, and other
     * types do nothing.
     */
    private void setValidPinCode(boolean valid) {
        if (valid) {
            switch (mType) {
                case "movie":
                    if (!mWantDownload) {
                        playCurrentItem();
                    }
                    else {
                        downloadFile();
                    }
                    break;
                case "series":
                    startDetailsActivity();
                    break;
            }
        } else {
            ProgressBar loadMoreProgressBar = (ProgressBar) findViewById(R.id.loadMoreProgressBar);
            Snackbar.make(loadMoreProgressBar, getString(R.string.invalid_code), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Opens FinalItemsActivity for the first season in the list. A null list shows the
     * no-connection message and schedules callWebHelper, which reloads the content list, not the
     * seasons.
     */
    private void setSeasons(ArrayList<SeasonsInformation> seasons) {
        if (null != seasons) {
            SeasonsInformation seasonsInformation = seasons.get(0);
            Intent finalItemsIntent = new Intent(this, FinalItemsActivity.class);
            finalItemsIntent.putExtra("id", seasonsInformation.id);
            startActivity(finalItemsIntent);
            overridePendingTransition(R.anim.side_in_right, R.anim.side_out_left);

        } else {
            ProgressBar loadMoreProgressBar = (ProgressBar) findViewById(R.id.loadMoreProgressBar);
            Snackbar.make(loadMoreProgressBar, getString(R.string.no_connection), Snackbar.LENGTH_LONG).show();
            CallWebHelperTimedTask callWebHelperTimedTask = new CallWebHelperTimedTask();
            if (mTimer != null) mTimer.schedule(callWebHelperTimedTask, 4000);
        }
    }

    private void setSubtitleUrl(String url) {
        mSubtitleUrl = url;
    }

    /**
     * Fetches one page of content off the UI thread and hands the parsed items to the setter for
     * mType; the argument order is fixed by callWebHelper.
     */
    private class ReadContentTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            String contentStr;
            // Categories -1 to -5 call getRecentContent, getNewReleasesContent,
            // getFavoritesContent, getViewedContent and getSearchContent, with the search text as
            // second argument for -5. Any other category goes to getContent with the category id.
            switch (strings[2])
            {
                case "-1":
                    contentStr = HttpHelper.getRecentContent(strings[0], strings[1], strings[3]);
                    break;
                case "-2":
                    contentStr = HttpHelper.getNewReleasesContent(strings[0], strings[1], strings[3]);
                    break;
                case "-3":
                    contentStr = HttpHelper.getFavoritesContent(strings[0], strings[1], strings[3]);
                    break;
                case "-4":
                    contentStr = HttpHelper.getViewedContent(strings[0], strings[1], strings[3]);
                    break;
                case "-5":
                    contentStr = HttpHelper.getSearchContent(strings[0], strings[1], strings[3]);
                    break;
                default:
                    contentStr = HttpHelper.getContent(strings[0], strings[1], strings[2], strings[3]);
                    break;
            }
            return contentStr;
        }

        @Override
        protected void onPostExecute(String contentStr) {
            // Parses the reply as a JSON array, one information object per element, and a reply
            // that is not a JSON array closes the screen. The else branch goes through
            // setMovies(null) whatever mType is, so the failure message and reload come from the
            // movie path.
            if (contentStr != "error") {
                try {
                    JSONArray contentJSON = new JSONArray(contentStr);
                    switch (mType) {
                        case "movie":
                            ArrayList<MovieInformation> movies = new ArrayList<>();
                            for (int i = 0; i < contentJSON.length(); ++i) {
                                movies.add(new MovieInformation(contentJSON.getJSONObject(i)));
                            }
                            setMovies(movies);
                            break;
                        case "series":
                            ArrayList<SerieInformation> series = new ArrayList<>();
                            for (int i = 0; i < contentJSON.length(); ++i) {
                                series.add(new SerieInformation(contentJSON.getJSONObject(i)));
                            }
                            setSeries(series);
                            break;
                        case "adults":
                        case "adults2":
                        case "gay":
                            ArrayList<AdultsInformation> adults = new ArrayList<>();
                            for (int i = 0; i < contentJSON.length(); ++i) {
                                adults.add(new AdultsInformation(contentJSON.getJSONObject(i)));
                            }
                            setAdults(adults);
                            break;
                        case "live":
                            ArrayList<LiveChannelInformation> channels = new ArrayList<>();
                            for (int i = 0; i < contentJSON.length(); ++i) {
                                channels.add(new LiveChannelInformation(contentJSON.getJSONObject(i)));
                            }
                            setChannels(channels);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    finish();
                }
            } else {
                setMovies(null);
            }
        }
    }

    /**
     * Sends serial number, item id and type; the Boolean result is not handled here.
     */
    private class AddToFavoritesTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... strings) {
            return HttpHelper.addToFavorites(strings[0], strings[1], strings[2]);
        }
    }

    /**
     * Checks the PIN with the server for this serial number and passes the verdict to
     * setValidPinCode on the UI thread.
     */
    private class ValidatePinCodeTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... strings) {
            return HttpHelper.validatePinCode(strings[0], strings[1]);
        }

        @Override
        protected void onPostExecute(Boolean valid) {
            setValidPinCode(valid);
        }
    }

    private class RemoveFromFavoritesTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... strings) {
            return HttpHelper.removeFromFavorites(strings[0], strings[1], strings[2]);
        }
    }

    /**
     * Fetches the subtitle URL for the five arguments prepared in setCurrentSelected and stores
     * the reply in mSubtitleUrl.
     */
    private class GetSubtitleUrlTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            return HttpHelper.gerSubtitleUrl(strings[0], strings[1], strings[2], strings[3], strings[4]);
        }

        @Override
        protected void onPostExecute(String subtitleUrl) {
            super.onPostExecute(subtitleUrl);
            setSubtitleUrl(subtitleUrl);
        }
    }

    /**
     * Fetches a series' seasons by id. Parsing happens only for the series type, and a JSON error
     * is logged without opening anything.
     */
    private class ReadSeasonTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            return HttpHelper.getSeasons(strings[0]);
        }

        @Override
        protected void onPostExecute(String seasonsStr) {
            if (seasonsStr != "error") {
                try {
                    JSONArray contentJSON = new JSONArray(seasonsStr);
                    switch (mType) {
                        case "series":
                            ArrayList<SeasonsInformation> seasons = new ArrayList<>();
                            for (int i = 0; i < contentJSON.length(); ++i) {
                                seasons.add(new SeasonsInformation(contentJSON.getJSONObject(i)));
                            }
                            setSeasons(seasons);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                setSeasons(null);
            }
        }
    }

    private void setDownloaded(boolean downloaded) {
    }

    /**
     * Timer tasks run on the timer's own thread, so the reload is posted to the UI thread, where
     * callWebHelper can touch views and start its AsyncTask.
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

    /**
     * Builds an ExoPlayer for the HLS preview of the URL and starts playback; nothing happens once
     * closing is set. With a player already present it releases it and calls itself again, and
     * that second call builds the new player because mPlayer is then null.
     */
    private void initializePlayer(String url) {
        if (!closing) {
            if (null == mPlayer) {
                // mPreviewing and mUrl are recorded so onResume and restoreInstanceState can
                // rebuild the preview after releasePlayer.
                mPreviewing = true;
                simpleExoPlayerView.setVisibility(View.VISIBLE);
                mUrl = url;
                Uri uri = Uri.parse(url);
                TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);

                trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

                adaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
                trackSelectionHelper = new TrackSelectionHelper(trackSelector, adaptiveTrackSelectionFactory);
                mPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
                eventLogger = new EventLogger(trackSelector);
                mPlayer.addListener(eventLogger);
                mPlayer.setAudioDebugListener(eventLogger);
                mPlayer.setVideoDebugListener(eventLogger);
                mPlayer.setMetadataOutput(eventLogger);
                simpleExoPlayerView.setPlayer(mPlayer);
                DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory();
                DefaultTrackSelector.Parameters currentParameters = trackSelector.getParameters();
                // Audio tracks in the user's current audio language are preferred.
                DefaultTrackSelector.Parameters newParameters = currentParameters
                        .withPreferredAudioLanguage(Utils.getCurrentAudioLanguage().toString());
                trackSelector.setParameters(newParameters);
                // Events from the HLS source go to eventLogger on mainHandler.
                MediaSource hlsMediaSource = new HlsMediaSource(uri, mediaDataSourceFactory, 10, mainHandler, eventLogger);
                mPlayer.prepare(hlsMediaSource);
                mPlayer.setPlayWhenReady(true);
            } else {
                releasePlayer();
                initializePlayer(url);
            }
        }
    }

    /**
     * Drops the player and its selector and logger so the next initializePlayer builds fresh ones;
     * mPreviewing and mUrl are kept. A second call does nothing because mPlayer is then null.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            trackSelector = null;
            eventLogger = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The preview stops on pause as well as on stop; the stop call then finds no player.
        releasePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The validity check runs again on each resume.
        getValidDate();
        // The preview is rebuilt when it was showing and either the SDK is at most M or no player
        // exists. Since onPause already released the player, mPlayer is null here after a pause.
        if ((Util.SDK_INT <= Build.VERSION_CODES.M || mPlayer == null) && mPreviewing) {
            initializePlayer(mUrl);
        }
    }
}

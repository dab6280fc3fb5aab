package com.syvivo.tuxchannel;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.MimeTypes;
import com.syvivo.tuxchannel.CusomClasses.DatabaseHelper;
import com.syvivo.tuxchannel.CusomClasses.EventLogger;
import com.syvivo.tuxchannel.CusomClasses.LiveChannelInformation;
import com.syvivo.tuxchannel.CusomClasses.Utils;
import com.syvivo.tuxchannel.CustomControls.ExoPlayerViewTux;
import com.syvivo.tuxchannel.CustomControls.LanguageSelectionDialog;
import com.syvivo.tuxchannel.CustomControls.TrackSelectionHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Plays the `url` extra full screen: a downloaded file or a stream, from `startPosition` (ms). MENU
 * opens the language dialog; with a channel list, up and down change channel. The player is built
 * in onResume and released in onPause, which also saves a downloaded item's position.
 */
public class PlayerActivity extends AppCompatActivity {

    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private String mUrl;
    private String mType;
    /**
     * For a `downloaded` item this is the database row's _id; otherwise the service's item id.
     */
    private String mId;
    /**
     * Where the next player starts. onPause stores the position reached, so a resumed player goes on
     * from there.
     */
    private long mStartPosition;
    /**
     * Merged into the media source when not empty.
     */
    private String mSubtitleUrl;
    private String mSubtitleLanguage;
    /**
     * The item's subtitle codes ("es-mx,en-us"), as the language dialog takes them. May be null.
     */
    private String mSubtitleLanguageList;
    private String mAudioLanguage;
    private ArrayList<LiveChannelInformation> mChannelList;
    private int mChannelIndex;
    private String mSerialNumber;
    private DataSource.Factory mMediaDataSourceFactory;
    private Handler mMainHandler;
    private ExoPlayerViewTux mPlayerView;
    private SimpleExoPlayer mPlayer;
    private EventLogger mEventLogger;
    private TrackSelectionHelper mTrackSelectionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mSerialNumber = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Bundle extras = getIntent().getExtras();
        mUrl = extras.getString("url");
        mType = extras.getString("type");
        mId = extras.getString("id");
        // Callers put a long position, or the int 0 to start from the beginning.
        Object startPosition = extras.get("startPosition");
        mStartPosition = startPosition instanceof Number ? ((Number) startPosition).longValue() : 0;
        mSubtitleLanguageList = extras.getString("subtitleLanguageList");
        // The subtitle given by the caller is shown only while subtitles are on in the settings.
        if (Utils.getSubtitlesEnabled()) {
            mSubtitleUrl = extras.getString("subtitle");
        }
        mSubtitleLanguage = Utils.getCurrentSubtitlesLanguage();
        mAudioLanguage = Utils.getCurrentAudioLanguage();
        mChannelList = getIntent().getParcelableArrayListExtra("channel_list");
        mChannelIndex = extras.getInt("channel_index", 0);

        mMediaDataSourceFactory = ((TUXApplicaiton) getApplication()).buildDataSourceFactory(BANDWIDTH_METER);
        mPlayerView = (ExoPlayerViewTux) findViewById(R.id.playerView);
        mMainHandler = new Handler();
    }

    private void initializePlayer() {
        TrackSelection.Factory adaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);
        mTrackSelectionHelper = new TrackSelectionHelper(trackSelector, adaptiveTrackSelectionFactory);
        mTrackSelectionHelper.setAudioLanguage(mAudioLanguage);
        mPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        mEventLogger = new EventLogger(trackSelector);
        mPlayer.addListener(mEventLogger);
        mPlayer.setAudioDebugListener(mEventLogger);
        mPlayer.setVideoDebugListener(mEventLogger);
        mPlayer.setMetadataOutput(mEventLogger);
        mPlayerView.setPlayer(mPlayer);
        play(mStartPosition);
    }

    /**
     * Prepares the player with mUrl and mSubtitleUrl and plays from the given position. Position 0
     * is not sought, so a live stream starts at its live edge.
     */
    private void play(long position) {
        mPlayer.prepare(buildMediaSource());
        if (position > 0) {
            mPlayer.seekTo(position);
        }
        mPlayer.setPlayWhenReady(true);
    }

    /**
     * A path without a scheme, or a file URI, is a downloaded file read by extractors; anything
     * else is an HLS stream. A subtitle is merged in as a SubRip sample.
     */
    private MediaSource buildMediaSource() {
        Uri uri = Uri.parse(mUrl);
        MediaSource mediaSource;
        if (uri.getScheme() == null || uri.getScheme().equals("file")) {
            mediaSource = new ExtractorMediaSource(Uri.fromFile(new File(uri.getPath())), mMediaDataSourceFactory,
                    new DefaultExtractorsFactory(), mMainHandler, mEventLogger);
        } else {
            mediaSource = new HlsMediaSource(uri, mMediaDataSourceFactory, 10, mMainHandler, mEventLogger);
        }
        if (mSubtitleUrl != null && !mSubtitleUrl.isEmpty()) {
            Format subtitleFormat = Format.createTextSampleFormat(null, MimeTypes.APPLICATION_SUBRIP, C.SELECTION_FLAG_DEFAULT, mSubtitleLanguage);
            MediaSource subtitleSource = new SingleSampleMediaSource(Uri.parse(mSubtitleUrl), mMediaDataSourceFactory, subtitleFormat, C.TIME_UNSET);
            mediaSource = new MergingMediaSource(mediaSource, subtitleSource);
        }
        return mediaSource;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                showLanguageSelectionDialog();
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Up plays the previous channel and down the next one, wrapping at both ends.
                if (mChannelList != null && !mChannelList.isEmpty()) {
                    int step = keyCode == KeyEvent.KEYCODE_DPAD_UP ? -1 : 1;
                    playChannel((mChannelIndex + step + mChannelList.size()) % mChannelList.size());
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Live URLs are played unchanged and without subtitles.
     */
    private void playChannel(int index) {
        LiveChannelInformation channel = mChannelList.get(index);
        mChannelIndex = index;
        mUrl = channel.videoUrl;
        mId = String.valueOf(channel.id);
        mSubtitleUrl = null;
        play(0);
    }

    /**
     * Offers the audio languages of the current tracks and the item's subtitles. On OK the chosen
     * audio becomes the preferred language, and a fetched subtitle URL reloads the media at the
     * current position with that subtitle.
     */
    private void showLanguageSelectionDialog() {
        final ArrayList<String> audioLanguages = mTrackSelectionHelper.getAudioLanguages();
        final LanguageSelectionDialog dialog = new LanguageSelectionDialog(this, true, TextUtils.join(",", audioLanguages),
                mSubtitleLanguageList, mId, mType, mSerialNumber);
        dialog.setOnOKButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int audio = dialog.getSelectedAudio();
                if (audio >= 0 && audio < audioLanguages.size()) {
                    mAudioLanguage = audioLanguages.get(audio);
                    mTrackSelectionHelper.setAudioLanguage(mAudioLanguage);
                }
                String subtitleUrl = dialog.getSubtitleUrl();
                if (subtitleUrl != null && !subtitleUrl.isEmpty()) {
                    mSubtitleUrl = subtitleUrl;
                    mSubtitleLanguage = mSubtitleLanguageList.split(",")[dialog.getSelectedSubtitle()];
                    play(mPlayer.getCurrentPosition());
                }
            }
        });
    }

    /**
     * Keeps the position for the next player (not for live streams) and saves it for a downloaded
     * item, whose continue button reads it back.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            if (!"live".equals(mType)) {
                mStartPosition = mPlayer.getCurrentPosition();
            }
            if ("downloaded".equals(mType)) {
                DatabaseHelper.UpdateItemPosition(this, Integer.parseInt(mId), mStartPosition);
            }
            mPlayerView.setPlayer(null);
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPlayer == null) {
            initializePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        releasePlayer();
    }
}

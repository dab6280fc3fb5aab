/*
 * Application subclass that keeps the application context in a static field for code without a
 * Context, and builds ExoPlayer data source factories that share one user agent.
 */
package com.syvivo.tuxchannel;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

public class TUXApplicaiton extends Application {

    /**
     * Set in onCreate from the app context and the name ExoPlayerDemo. Factories built before then
     * get a null user agent.
     */
    protected String userAgent;
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        userAgent = Util.getUserAgent(this, "ExoPlayerDemo");
        mContext = getApplicationContext();
    }

    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        HttpDataSource.Factory httpDataSourceFactory = buildHttpDataSourceFactory(bandwidthMeter);
        String userPass = "<USERNAME>:<PASSWORD>";
        // Every request made through the factory carries a basic Authorization header with the
        // Base64 of the user:pass string. NO_WRAP keeps the value on one line so the header is not
        // split.
        httpDataSourceFactory.setDefaultRequestProperty("Authorization", "basic " + Base64.encodeToString(userPass.getBytes(), Base64.NO_WRAP));
        // The default factory uses the HTTP factory for network URIs and handles local ones
        // itself.
        return new DefaultDataSourceFactory(this, bandwidthMeter, httpDataSourceFactory);
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }

    public boolean useExtensionRenderers() {
        // True only for the withExtensions build flavor.
        return "withExtensions".equals(BuildConfig.FLAVOR);
    }

    public static Context getAppContext() {
        // Null until onCreate has run.
        return mContext;
    }
}

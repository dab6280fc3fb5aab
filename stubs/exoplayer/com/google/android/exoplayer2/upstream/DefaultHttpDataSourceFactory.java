// Stand-in for ExoPlayer r2's DefaultHttpDataSourceFactory, with no decoding: it keeps the default
// request headers.
package com.google.android.exoplayer2.upstream;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes HTTP data sources with a user agent and default headers.
 */
public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

    private final Map<String, String> mRequestProperties = new HashMap<>();

    public DefaultHttpDataSourceFactory(String userAgent, TransferListener listener) {
    }

    @Override
    public void setDefaultRequestProperty(String name, String value) {
        mRequestProperties.put(name, value);
    }
}

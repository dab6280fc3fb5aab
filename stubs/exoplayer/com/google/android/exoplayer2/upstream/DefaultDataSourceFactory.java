// Stand-in for ExoPlayer r2's DefaultDataSourceFactory, with no decoding.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Makes data sources that read local files and assets themselves and the network through the
 * given factory.
 */
public final class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, TransferListener listener, DataSource.Factory baseDataSourceFactory) {
    }
}

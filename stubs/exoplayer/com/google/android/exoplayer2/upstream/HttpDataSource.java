// Stand-in for ExoPlayer r2's HttpDataSource, with no decoding.
package com.google.android.exoplayer2.upstream;

/**
 * A data source that reads over HTTP.
 */
public interface HttpDataSource extends DataSource {

    /**
     * Makes HTTP data sources.
     */
    interface Factory extends DataSource.Factory {

        /**
         * Sets a header sent with every request of the sources this factory makes.
         */
        void setDefaultRequestProperty(String name, String value);
    }
}

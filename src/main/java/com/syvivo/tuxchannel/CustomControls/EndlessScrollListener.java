package com.syvivo.tuxchannel.CustomControls;

import android.widget.AbsListView;

/**
 * Asks for the next page when the list is scrolled near its end. Pages are counted from 1 as the
 * list grows: once the first page is in the list, onLoadMore gets page 2, which
 * DirectContentActivity sends as page 1 (the service counts from 0). After a call it waits until
 * the list has grown before it asks again.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    /**
     * How many rows may remain below the visible ones before the next page is asked for.
     */
    private int mVisibleThreshold = 5;
    private int mCurrentPage = 0;
    private int mPreviousTotalItemCount = 0;
    /**
     * True while a page is awaited. It starts true, since the first page is asked for by the
     * screen itself.
     */
    private boolean mLoading = true;

    /**
     * Asks for the given page. The listener then waits for the list to grow, so a page that brings
     * nothing ends the paging.
     */
    public abstract boolean onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mLoading && totalItemCount > mPreviousTotalItemCount) {
            mLoading = false;
            mPreviousTotalItemCount = totalItemCount;
            mCurrentPage++;
        }

        if (!mLoading && firstVisibleItem + visibleItemCount + mVisibleThreshold >= totalItemCount) {
            mLoading = true;
            onLoadMore(mCurrentPage + 1, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}

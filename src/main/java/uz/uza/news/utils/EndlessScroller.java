/*
 * Watches scrolling on either an AbsListView or a RecyclerView and asks a ScrollCues callback to
 * load more once the count of items left past the last visible one is at or below the threshold.
 * Both scroll paths share one check and one awaiting flag. The flag blocks further requests until
 * the caller clears it with setAwaiting(false). stopLoader drops the callback, so later scrolls do
 * nothing.
 */
package uz.uza.news.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.AbsListView;

public class EndlessScroller extends RecyclerView.OnScrollListener implements AbsListView.OnScrollListener {

    private static final int DEFAULT_THRESHOLD = 5;

    private int mThreshold = DEFAULT_THRESHOLD;

    private ScrollCues mLoader;

    private boolean mAwaiting;

    public void setCuesListener(ScrollCues loader) {
        this.mLoader = loader;
    }

    public void stopLoader() {
        this.mLoader = null;
    }


    public void setThreshold(int threshold) {
        mThreshold = threshold;
    }

    public boolean isAwaiting() {
        return mAwaiting;
    }

    public void setAwaiting(boolean awaiting) {
        mAwaiting = awaiting;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mLoader == null || mAwaiting) {
            return;
        }
        int scrolledItemCount = firstVisibleItem + visibleItemCount;
        if (isNeedMoreItems(view, totalItemCount, scrolledItemCount)) {
            // A true result means loading began and requests pause until the flag is reset; false
            // leaves the flag clear, so the next scroll event asks again.
            mAwaiting = mLoader.onStartLoading();
        }
    }

    public interface ScrollCues {
        boolean onStartLoading();
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        super.onScrolled(rv, dx, dy);
        // The cast requires a LinearLayoutManager; any other layout manager throws
        // ClassCastException here.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
        int totalItems = linearLayoutManager.getItemCount();
        int scrolledItemCount = linearLayoutManager.findFirstVisibleItemPosition() + linearLayoutManager.getChildCount();
        if (mLoader == null || mAwaiting) {
            return;
        }
        if (isNeedMoreItems(rv, totalItems, scrolledItemCount)) {
            mAwaiting = mLoader.onStartLoading();
        }
    }

    protected boolean isNeedMoreItems(ViewGroup view, int totalItemCount, int scrolledItemCount) {
        // With threshold 5, total 40, first visible 30 and 6 visible, scrolled is 36, so 4 items
        // remain and 5 >= 4 gives true.
        return mThreshold >= totalItemCount - scrolledItemCount;
    }
}

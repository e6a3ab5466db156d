/*
 * Wraps the list fragment's stock content view in a pull-to-refresh layout, so that a downward
 * swipe at the top of the list starts a refresh, and tints the stock loading spinner. onCreateView
 * builds the layout and stores it in mSwipeRefreshLayout, and the other public methods delegate to
 * it. The listener and colour-scheme setters dereference it directly, so they must be called only
 * after onCreateView; isRefreshing and setRefreshing accept a null layout. The inner layout
 * subclass asks the fragment's list whether it can still scroll up, so the refresh gesture starts
 * only once the list is at its top.
 */
package com.tordevio.app.documents;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tordevio.app.Application;

public class SwipeRefreshListFragment extends ListFragment {
    private static final String LOG_TAG = SwipeRefreshListFragment.class.getCanonicalName();

    protected CustomSwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Judges the refresh gesture by the fragment's ListView. When the list is hidden, as
     * ListFragment does while its progress spinner shows, it reports no upward scroll, so a pull
     * may start a refresh.
     */
    private class ListFragmentSwipeRefreshLayout extends CustomSwipeRefreshLayout {

        public ListFragmentSwipeRefreshLayout(Context context) {
            super(context);
        }

        @Override
        public boolean canChildScrollUp() {
            final ListView listView = getListView();
            if (listView.getVisibility() == View.VISIBLE) {
                return canListViewScrollUp(listView);
            } else {
                return false;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        Application app = (Application) this.getContext().getApplicationContext();
        try {
            // tint the loading spinner with the app's tint color
            ViewGroup outerFrame = (ViewGroup) view;
            // Relies on the stock ListFragment layout: the root's first child is the progress
            // container, and its first child is the spinner. If that structure differs, or the
            // tint string does not parse, the cast or parse fails and is caught below, leaving the
            // spinner untinted.
            ViewGroup innerFrame = (ViewGroup) outerFrame.getChildAt(0);
            ProgressBar progressBar = (ProgressBar) innerFrame.getChildAt(0);
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(app.getTintColor()),
                    PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
            Log.w(LOG_TAG, "Failed attempting to change spinner color: " + e.getMessage());
        }

        // The stock view becomes the child of the refresh layout, and that layout is returned as
        // the fragment's root, so the list stays inside the fragment's view hierarchy.
        mSwipeRefreshLayout = new ListFragmentSwipeRefreshLayout(container.getContext());
        mSwipeRefreshLayout.addView(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mSwipeRefreshLayout.setLayoutParams(lp);

        return mSwipeRefreshLayout;
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mSwipeRefreshLayout.setOnRefreshListener(listener);
    }

    /**
     * Returns false before onCreateView has run, instead of failing on the null layout.
     */
    public boolean isRefreshing() {
        return mSwipeRefreshLayout == null ? false : mSwipeRefreshLayout.isRefreshing();
    }

    public void setRefreshing(boolean refreshing) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    public void setColorScheme(int colorScheme1, int colorScheme2, int colorScheme3, int colorScheme4) {
        mSwipeRefreshLayout.setColorScheme(colorScheme1, colorScheme2, colorScheme3, colorScheme4);
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    /**
     * Utility method to check whether a {@link ListView} can scroll up from it's current position.
     * Handles platform version differences, providing backwards compatible functionality where
     * needed.
     */
    private static boolean canListViewScrollUp(ListView listView) {
        // A direction of -1 asks about scrolling toward the top, so true means the list is not yet
        // showing its top.
        return ViewCompat.canScrollVertically(listView, -1);
    }
}

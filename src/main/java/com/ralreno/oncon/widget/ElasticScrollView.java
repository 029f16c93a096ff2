/*
 * Stacks a header label, the list and a footer label in one vertical layout inside the scroll
 * view, and drives pull-to-refresh and load-more from touches and scrolling. dispatchTouchEvent
 * watches drags made at the top and moves the state between PULL_TO_REFRESH and
 * RELEASE_TO_REFRESH; lifting the finger from an armed pull sets REFRESHING and calls onRefresh,
 * and the host ends it with onRefreshComplete. Load-more runs only in the DONE state, and
 * setNoMoreData ends it by clearing loadingMore.
 */
package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralreno.oncon.R;

/**
 * A scroll view over a list (contentView, as tall as its rows): pulling down at the top asks the
 * listener to refresh, reaching the bottom (or a click on the footer) asks it for more rows until
 * there is no more data.
 */
public class ElasticScrollView extends ScrollView {

    public static final int PULL_TO_REFRESH = 0;
    public static final int RELEASE_TO_REFRESH = 1;
    public static final int REFRESHING = 2;
    public static final int DONE = 3;
    public static final int LOADING = 4;

    public interface OnRefreshListener {
        void onRefresh(View view);

        void onLoadMore(View view);
    }

    public ListView contentView;
    public TextView headerView;
    public TextView footerView;
    public OnRefreshListener refreshListener;
    public int state;
    public boolean noMoreData;
    public boolean loadingMore;
    public float startY = -1;

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(LinearLayout.VERTICAL);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        contentView = new ListView(context);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        inner.addView(headerView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        inner.addView(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        inner.addView(footerView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(inner);
        // The view starts with the header hidden and with no more data, so no load-more request
        // fires until the host calls setNoMoreData(false).
        setState(DONE);
        setNoMoreData(true);
    }

    public void setAdapter(ListAdapter adapter) {
        contentView.setAdapter(adapter);
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /** One of the states above; the header shows it, and hides when DONE. */
    public void setState(int state) {
        this.state = state;
        headerView.setVisibility(state == DONE ? GONE : VISIBLE);
        // Every state except the two pull states, including DONE, gets the loading text.
        headerView.setText(state == PULL_TO_REFRESH ? R.string.pull_to_refresh
                : state == RELEASE_TO_REFRESH ? R.string.release_to_refresh : R.string.loading);
    }

    public void onRefreshComplete() {
        setState(DONE);
    }

    /** Ends a load of more rows; with no more data the bottom asks for none. */
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        loadingMore = false;
        footerView.setText(noMoreData ? R.string.no_more_data : R.string.load_more);
    }

    public void loadMore() {
        // loadingMore blocks a second request while one is pending, and state == DONE keeps a
        // load-more from overlapping a pull or refresh.
        if (!noMoreData && !loadingMore && state == DONE && refreshListener != null) {
            loadingMore = true;
            footerView.setText(R.string.loading);
            refreshListener.onLoadMore(this);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only downward scrolls count; the bottom is reached when the offset plus the visible
        // height reaches the inner layout's height, e.g. t=600 with height 400 over content 1000.
        if (t > oldt && t + getHeight() >= getChildAt(0).getHeight()) {
            loadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While refreshing or loading, touches skip this logic, so a second pull cannot start.
        if (refreshListener != null && state != REFRESHING && state != LOADING) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN || startY < 0) {
                // The origin is kept only at the top; otherwise startY stays -1 and each later
                // event comes back here to check the top again.
                startY = getScrollY() == 0 ? ev.getY() : -1;
            } else if (action == MotionEvent.ACTION_MOVE && ev.getY() > startY) {
                // The pull must exceed 60 dp: at density 2.0 that is 120 pixels, so a drag from
                // y=100 to y=230 arms RELEASE_TO_REFRESH.
                float threshold = 60 * getResources().getDisplayMetrics().density;
                setState(ev.getY() - startY > threshold ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startY = -1;
                // Only an armed pull starts a refresh; a shorter one falls back to DONE.
                if (state == RELEASE_TO_REFRESH) {
                    setState(REFRESHING);
                    refreshListener.onRefresh(this);
                } else {
                    setState(DONE);
                }
            }
        }
        // The event is always passed on, so the list keeps scrolling during a pull.
        return super.dispatchTouchEvent(ev);
    }
}

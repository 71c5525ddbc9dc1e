/*
 * Builds its children in code: a SwipeRefreshLayout around the RecyclerView fills the space above
 * a hidden TextView footer. Load-more starts either from a scroll reaching the last row or from an
 * upward drag at the end. Both go through loadMore, whose loadingMore flag blocks repeats until
 * setPullLoadMoreCompleted. setLinearLayout must be called before the list scrolls, since the
 * scroll listener casts the layout manager to LinearLayoutManager.
 */
package cn.brivenix.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A RecyclerView with pull-to-refresh and load-more: pulling down calls onRefresh, scrolling to
 * the last row or dragging up at the end calls onLoadMore and shows the footer text until
 * setPullLoadMoreCompleted.
 */
public class PullLoadMoreRecyclerView extends LinearLayout {

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final TextView footerView;
    private PullLoadMoreListener listener;
    private boolean loadingMore;
    /**
     * Set by any loadMore and cleared on each finger-down, so one drag fires at most once.
     */
    private boolean dragLoaded;
    private float downY;

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(recyclerView);
        // Height 0 with weight 1 gives the list all the height the footer leaves.
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                // Only when scrolling down with the last row shown: e.g. with 20 rows, a last
                // visible position of 19 is ≥ 19.
                if (dy > 0 && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                    loadMore();
                }
            }
        });
    }

    /** A drag upward at the end of a list that can't scroll further down loads more, once per drag. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            dragLoaded = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !dragLoaded && !recyclerView.canScrollVertically(1)
                && downY - event.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            // Upward travel past touch slop while the list can't scroll further down: e.g. down at
            // y=500, now at 480, slop 16 gives 20 > 16.
            loadMore();
        }
        // The event still reaches the children, so scrolling and pull-to-refresh work as usual.
        return super.dispatchTouchEvent(event);
    }

    private void loadMore() {
        // Skipped while a load is running, with no listener, or during a refresh, so a load-more
        // doesn't start over a refresh.
        if (!loadingMore && listener != null && !swipeRefreshLayout.isRefreshing()) {
            loadingMore = dragLoaded = true;
            footerView.setVisibility(VISIBLE);
            listener.onLoadMore();
        }
    }

    public void setLinearLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setFooterViewText(CharSequence text) {
        footerView.setText(text);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    /** Ends a refresh or a load-more. */
    public void setPullLoadMoreCompleted() {
        // Clears both indicators, so it serves after either a refresh or a load-more.
        swipeRefreshLayout.setRefreshing(false);
        loadingMore = false;
        footerView.setVisibility(GONE);
    }
}

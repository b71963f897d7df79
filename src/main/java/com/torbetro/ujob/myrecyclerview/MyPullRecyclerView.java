/*
 * A vertical list that asks its owner for the next page. Each scroll event checks whether the last
 * row is visible and, only when the adapter is a PullRefreshAdapter that agrees to start loading,
 * calls the registered OnAddMoreListener; the adapter's loading flag stops repeated scroll events
 * from firing it twice.
 */
package com.torbetro.ujob.myrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbetro.ujob.myrecyclerview.adapter.PullRefreshAdapter;

/**
 * 竖向列表，滑到最后一行（加载更多）且还有下一页时回调 addMoreListener
 */
public class MyPullRecyclerView extends RecyclerView {
    private OnAddMoreListener onAddMoreListener;

    public MyPullRecyclerView(Context context) {
        this(context, null);
    }

    public MyPullRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyPullRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Captured by the scroll listener below; a later setLayoutManager call would leave that
        // listener reading this old manager.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                Adapter adapter = getAdapter();
                if (onAddMoreListener == null || !(adapter instanceof PullRefreshAdapter)) {
                    return;
                }
                // With a PullRefreshAdapter the last row is the footer, at getItemCount() - 1;
                // startLoadMore runs second, so it sets the loading flag only once the footer is
                // on screen.
                if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1
                        && ((PullRefreshAdapter) adapter).startLoadMore()) {
                    onAddMoreListener.addMoreListener();
                }
            }
        });
    }

    public void setOnAddMoreListener(OnAddMoreListener onAddMoreListener) {
        this.onAddMoreListener = onAddMoreListener;
    }

    public interface OnAddMoreListener {
        void addMoreListener();
    }
}

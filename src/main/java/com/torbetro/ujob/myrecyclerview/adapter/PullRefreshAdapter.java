/*
 * A paged list adapter: it adds one footer row after the data and tracks the page index, total
 * pages and a loading flag for MyPullRecyclerView. Owners advance pageIndex before a request, pass
 * the result to setPullData, and call backPageIndex when a load fails; refresh and page 0 replace
 * the list, later pages append to it.
 */
package com.torbetro.ujob.myrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torbetro.ujob.R;

import java.util.List;

/**
 * 分页列表：数据行（1000）+ 最后一行加载更多（1002）
 */
public class PullRefreshAdapter<T> extends BaseRecyclerAdapter<T> {
    protected static final int TYPE_ITEM = 1000;
    protected static final int TYPE_FOOTER = 1002;

    private int itemLayoutId;
    //当前页（从0开始），请求时+1
    private int pageIndex = 0;
    private int totalPage = 0;
    private boolean refresh;
    //正在加载下一页
    private boolean loading;
    private SmartRefreshLayout smartRefreshLayout;

    public PullRefreshAdapter(Context context, List<T> list, int itemLayoutId) {
        super(context, list);
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 data rows, positions 0 to 2 are items and position 3, equal to size, is the
        // footer.
        if (position == getData().size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return getData().size() + 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = viewType == TYPE_FOOTER ? R.layout.pull_refresh_footer : itemLayoutId;
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    /**
     * 刷新或第一页时替换列表，否则追加到列表后面
     */
    public void setPullData(List<T> page) {
        List<T> data = getData();
        // Clearing at pageIndex 0 means a first page replaces old rows even without
        // setRefresh(true).
        if (refresh || pageIndex == 0) {
            data.clear();
        }
        // A null page leaves the list cleared or unchanged; the adapter's own list is skipped,
        // since after a clear it holds nothing to add.
        if (page != null && page != data) {
            data.addAll(page);
        }
        refresh = false;
        loading = false;
        notifyDataSetChanged();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void addPageIndex() {
        pageIndex++;
    }

    public void resetPageIndex() {
        pageIndex = 0;
        loading = false;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setSmartRefreshLayout(SmartRefreshLayout smartRefreshLayout) {
        this.smartRefreshLayout = smartRefreshLayout;
    }

    /**
     * MyPullRecyclerView 滑到底部时调用：还有下一页且没有在加载时返回 true，并记为正在加载
     */
    public boolean startLoadMore() {
        // Example: pageIndex 2 with totalPage 2 returns false; an empty list also returns false,
        // so an empty first page never triggers more loads.
        if (loading || getData().size() == 0 || pageIndex >= totalPage) {
            return false;
        }
        loading = true;
        return true;
    }

    /**
     * 加载更多失败：页码退回，下次滑到底再请求这一页
     */
    public void backPageIndex() {
        if (pageIndex > 0) {
            pageIndex--;
        }
        loading = false;
    }
}

/*
 * Binds a pull-refresh list of company job postings plus a footer row. Each posting row shows the
 * title, an application count and one of two status icons. onBindViewHolder lets the base adapter
 * bind first, then branches on view type. Item rows read the DataBean at the same position from
 * getData(). Footer rows read the loadMore flag that the owner sets through setLoadMoreNoData.
 * Taps on a row's status area go to the SelectItemTypeClickListener given to the constructor.
 */
package com.torbetro.ujob.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetro.ujob.R;
import com.torbetro.ujob.callback.SelectItemTypeClickListener;
import com.torbetro.ujob.model.CompanyPositionList;
import com.torbetro.ujob.myrecyclerview.adapter.BaseViewHolder;
import com.torbetro.ujob.myrecyclerview.adapter.PullRefreshAdapter;

import java.util.List;

/**
 * 岗位管理列表
 */
public class PositionManageAdapter extends PullRefreshAdapter<CompanyPositionList.DataBean> {

    private Context context;
    /**
     * Receives (position, type) when a status area is tapped: type 0 if the posting has status 3
     * at tap time, 1 for any other status.
     */
    private SelectItemTypeClickListener itemTypeClickListener;

    public PositionManageAdapter(Context context, List<CompanyPositionList.DataBean> positions, SelectItemTypeClickListener itemTypeClickListener) {
        super(context, positions, R.layout.position_manage_item);
        this.context = context;
        this.itemTypeClickListener = itemTypeClickListener;
    }

    /**
     * True once the owner reports there is no further page. It is read only when the footer row is
     * bound.
     */
    private boolean loadMore;

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int rawItemType = getItemViewType(position);
        if (rawItemType == TYPE_ITEM) {
            //等于第一类时
            TextView pos_title = holder.findViewById(R.id.pos_title);
            TextView send_num = holder.findViewById(R.id.send_num);
            RelativeLayout change_status_ly = holder.findViewById(R.id.change_status_ly);
            ImageView change_status3 = holder.findViewById(R.id.change_status3);
            ImageView change_status4 = holder.findViewById(R.id.change_status4);

            CompanyPositionList.DataBean dataBean = getData().get(position);
            pos_title.setText(dataBean.getTitle());
            // Prefixes the count with "投递" (applications).
            send_num.setText("投递 " + dataBean.getSend_count());
            // Status 3 shows change_status3, and every other code shows change_status4. Exactly
            // one icon is visible, and a recycled row never keeps the old one.
            if (dataBean.getStatus() == 3) {
                change_status3.setVisibility(View.VISIBLE);
                change_status4.setVisibility(View.GONE);
            } else {
                change_status3.setVisibility(View.GONE);
                change_status4.setVisibility(View.VISIBLE);
            }

            change_status_ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The status is read from the captured DataBean when the tap happens, not when
                    // the row was bound.
                    if (dataBean.getStatus() == 3) {
                        itemTypeClickListener.onItemClick(position, 0);
                    } else {
                        itemTypeClickListener.onItemClick(position, 1);
                    }
                }
            });
        } else if (rawItemType == TYPE_FOOTER) {

            ProgressBar bar = holder.findViewById(R.id.progressBar);
            TextView footer_tv = holder.findViewById(R.id.footer_tv);
            // An empty list leaves the footer blank with no spinner, so neither the loading nor
            // the end message appears.
            if (getData().size() == 0) {
                footer_tv.setText("");
                bar.setVisibility(View.GONE);
            } else {
                if (loadMore) {
                    bar.setVisibility(View.GONE);
                    footer_tv.setText("没有更多数据了");
                } else {
                    bar.setVisibility(View.VISIBLE);
                    footer_tv.setText("正在加载中...");
                }
            }
        }
    }

    /**
     * Only stores the flag. The footer changes when it is next rebound, for example after a notify
     * call.
     */
    public void setLoadMoreNoData(boolean loadMore) {
        this.loadMore = loadMore;
    }
}

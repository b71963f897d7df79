/*
 * Binds a pull-refresh list of job postings to pick from, plus a footer row. The row whose title
 * equals the constructor's title is highlighted. A tappable area appears only on postings with
 * status 3. After the base adapter binds, item rows read the DataBean at that position from
 * getData(), and the footer reads the loadMore flag set through setLoadMoreNoData. Taps go to the
 * SelectItemTypeClickListener.
 */
package com.torbetro.ujob.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbetro.ujob.R;
import com.torbetro.ujob.callback.SelectItemTypeClickListener;
import com.torbetro.ujob.model.CompanyPositionList;
import com.torbetro.ujob.myrecyclerview.adapter.BaseViewHolder;
import com.torbetro.ujob.myrecyclerview.adapter.PullRefreshAdapter;

import java.util.List;

/**
 * 选择的岗位
 */
public class PositionTypeSelectAdapter extends PullRefreshAdapter<CompanyPositionList.DataBean> {

    private Context context;
    private SelectItemTypeClickListener itemTypeClickListener;
    /**
     * Title of the currently chosen posting, compared against each row's title to pick its colour.
     */
    private String title;

    public PositionTypeSelectAdapter(Context context, List<CompanyPositionList.DataBean> positions, SelectItemTypeClickListener itemTypeClickListener, String title) {
        super(context, positions, R.layout.position_type_select);
        this.context = context;
        this.itemTypeClickListener = itemTypeClickListener;
        this.title = title;
    }

    private boolean loadMore;

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int rawItemType = getItemViewType(position);
        if (rawItemType == TYPE_ITEM) {
            //等于第一类时
            LinearLayout onclick_ly = holder.findViewById(R.id.onclick_ly);
            TextView title = holder.findViewById(R.id.title);

            CompanyPositionList.DataBean dataBean = getData().get(position);
            title.setText(dataBean.getTitle());

            // The comparison uses exact equality, so "Java Developer" against "Java developer"
            // stays black.
            if (dataBean.getTitle().equals(this.title)){
                title.setTextColor(context.getResources().getColor(R.color.base_color_normal));
            }else {
                title.setTextColor(context.getResources().getColor(R.color.font_black));
            }

            // Rows with any status other than 3 hide onclick_ly, so they cannot be tapped and
            // never reach the listener.
            if (dataBean.getStatus() == 3) {
                onclick_ly.setVisibility(View.VISIBLE);
            } else {
                onclick_ly.setVisibility(View.GONE);
            }

            onclick_ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The type argument is 0 for every tap, so it carries no row state here.
                    itemTypeClickListener.onItemClick(position, 0);
                }
            });
        } else if (rawItemType == TYPE_FOOTER) {

            ProgressBar bar = holder.findViewById(R.id.progressBar);
            TextView footer_tv = holder.findViewById(R.id.footer_tv);
            if (getData().size() == 0) {
                footer_tv.setText("");
                bar.setVisibility(View.GONE);
            } else {
                // When no more pages exist, both the spinner and the text are hidden and the
                // footer is an empty row. While loading, both are shown.
                if (loadMore) {
                    bar.setVisibility(View.GONE);
                    footer_tv.setText("没有更多数据了");
                    footer_tv.setVisibility(View.GONE);
                } else {
                    bar.setVisibility(View.VISIBLE);
                    footer_tv.setText("正在加载中...");
                    footer_tv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setLoadMoreNoData(boolean loadMore) {
        this.loadMore = loadMore;
    }
}

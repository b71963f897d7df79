/*
 * Binds interview-invitation rows and the pull-to-refresh footer for a PullRefreshAdapter list.
 * Each item row reads its bean from getData() at its position and shows the company logo, company
 * name, job title, salary range, interview time and address, each with a fixed label prefix. The
 * footer's state comes from the flag set through setLoadMoreNoData.
 */
package com.torbetro.ujob.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbetro.ujob.R;
import com.torbetro.ujob.model.InterviewJob;
import com.torbetro.ujob.myrecyclerview.adapter.BaseViewHolder;
import com.torbetro.ujob.myrecyclerview.adapter.PullRefreshAdapter;
import com.torbetro.ujob.utils.DateUitl;
import com.torbetro.ujob.utils.GlideUtils;

import java.util.List;

public class InterviewJobAdapter extends PullRefreshAdapter<InterviewJob.DataBean> {
    private Context context;
    private boolean loadMore;

    public InterviewJobAdapter(Context context, List<InterviewJob.DataBean> datas) {
        super(context, datas, R.layout.interview_job_item);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int type = getItemViewType(position);
        if (type == TYPE_ITEM) {
            ImageView header_img = (ImageView) holder.findViewById(R.id.header_img);
            TextView title_tv = (TextView) holder.findViewById(R.id.title_tv);
            TextView position_name = (TextView) holder.findViewById(R.id.position_name);
            TextView position_salary = (TextView) holder.findViewById(R.id.position_salary);
            TextView interview_time = (TextView) holder.findViewById(R.id.interview_time);
            TextView interview_address = (TextView) holder.findViewById(R.id.interview_address);

            // The logo is loaded as a circular image through GlideUtils, using the base class's
            // mContext.
            GlideUtils.loadCircleHeader(mContext, getData().get(position).getLogo(), header_img);
            title_tv.setText(getData().get(position).getCompany_name());
            position_name.setText("岗位名称：" + getData().get(position).getJob_title());

            // "0" as the maximum shows the negotiable text. Otherwise both bounds are parsed and
            // divided by 1000 with truncation, so 4500 to 8000 shows "4k-8k".
            if (getData().get(position).getSalary_max().equals("0")) {
                position_salary.setText("岗位薪资：面议");
            } else {
                int salary_min = Integer.parseInt(getData().get(position).getSalary_min());
                int min = salary_min / 1000;

                int salary_max = Integer.parseInt(getData().get(position).getSalary_max());
                int max = salary_max / 1000;

                // Any minimum of 50k or more shows the fixed "50k+" text, so both 50000 and 90000
                // display the same value.
                if (min >= 50) {
                    position_salary.setText("岗位薪资：50k+");
                } else {
                    position_salary.setText("岗位薪资：" + min + "k-" + max + "k");
                }
            }

            // interview_time must be a numeric long string, because Long.parseLong throws on
            // anything else. DateUitl.timestampToDateSt3 formats the parsed value.
            interview_time.setText("面试时间：" + DateUitl.timestampToDateSt3(Long.parseLong(getData().get(position).getInterview_time())));
            interview_address.setText("面试地址：" + getData().get(position).getInterview_address_info());

        } else if (type == TYPE_FOOTER) {
            //上拉加载更多
            ProgressBar progressBar = (ProgressBar) holder.findViewById(R.id.progressBar);
            TextView tv = (TextView) holder.findViewById(R.id.footer_tv);
            // When true, the progress bar is hidden and the end-of-data text is shown; when false,
            // the spinner and loading text are shown.
            if (loadMore) {
                progressBar.setVisibility(View.GONE);

                tv.setText("没有更多数据了");
            } else {

                progressBar.setVisibility(View.VISIBLE);
                tv.setText("正在加载中...");
            }
        }
    }


    /**
     * Only stores the flag, which the footer reads on its next bind.
     */
    public void setLoadMoreNoData(boolean loadMore) {
        this.loadMore = loadMore;
    }
}

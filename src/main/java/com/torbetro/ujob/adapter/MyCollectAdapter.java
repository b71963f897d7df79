/*
 * Binds saved-job rows and the pull-to-refresh footer for a PullRefreshAdapter list. Each item row
 * reads its bean from getData() and shows the job title, company, salary range, and work-year and
 * education labels resolved from JSON text. A publish tag shows for a specific send state. The
 * footer switches between loading and end-of-data according to the flag set through
 * setLoadMoreNoData.
 */
package com.torbetro.ujob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbetro.ujob.R;
import com.torbetro.ujob.model.MyCollectBean;
import com.torbetro.ujob.myrecyclerview.adapter.BaseViewHolder;
import com.torbetro.ujob.myrecyclerview.adapter.PullRefreshAdapter;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.GetJsonDataUtil;

import java.util.List;

public class MyCollectAdapter extends PullRefreshAdapter<MyCollectBean.DataBean> {
    private Context context;
    /**
     * True means no more data: the footer hides its progress bar and shows the end-of-data text.
     */
    private boolean loadMore;

    public MyCollectAdapter(Context context, List<MyCollectBean.DataBean> datas) {
        super(context, datas, R.layout.my_collect_item);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int type = getItemViewType(position);

        if (type == TYPE_ITEM) {
            TextView title = (TextView) holder.findViewById(R.id.title_tv);
            TextView pay = (TextView) holder.findViewById(R.id.pay_info);
            TextView company_name = (TextView) holder.findViewById(R.id.company_name);
            TextView year_tv = (TextView) holder.findViewById(R.id.year_tv);
            TextView education_tv = (TextView) holder.findViewById(R.id.education_tv);
            ImageView publish_tag = (ImageView) holder.findViewById(R.id.publish_tag);
            MyCollectBean.DataBean dataBean = getData().get(position);

            // The tag is visible only when is_send equals "2". getIs_send() must be non-null
            // because equals is called on it.
            if (dataBean.getIs_send().equals("2")) {
                publish_tag.setVisibility(View.VISIBLE);
            } else {
                publish_tag.setVisibility(View.GONE);
            }

            title.setText(dataBean.getJob_title());
            // An empty or null company name hides the view. Otherwise the view is made visible and
            // filled, which resets any hidden state left by a recycled row.
            if (TextUtils.isEmpty(dataBean.getCompany_name())) {
                company_name.setVisibility(View.GONE);
            } else {
                company_name.setVisibility(View.VISIBLE);

                company_name.setText(dataBean.getCompany_name());
            }
            // "0" as the maximum shows the negotiable text. Otherwise both bounds are parsed, so
            // non-numeric strings throw. Values are truncated to thousands: 12000 to 20000 gives
            // "12k-20k", and a minimum of 55000 gives "55k+".
            if (dataBean.getSalary_max().equals("0")) {
                pay.setText("面议");
            } else {
                int salary_min = Integer.parseInt(dataBean.getSalary_min());
                int min = salary_min / 1000;

                int salary_max = Integer.parseInt(dataBean.getSalary_max());
                int max = salary_max / 1000;

                if (min >= 50) {
                    pay.setText(min + "k+");
                } else {
                    pay.setText(min + "k-" + max + "k");
                }
            }



            // Work year and education are looked up by code in their JSON files, and an empty
            // result hides the matching view.
            String workYear = AppUtils.getJosnStr(new GetJsonDataUtil().getJson(context, "work_year_section.json"), dataBean.getWork_year_section());

            if (TextUtils.isEmpty(workYear)) {
                year_tv.setVisibility(View.GONE);
            } else {
                year_tv.setText(workYear);
                year_tv.setVisibility(View.VISIBLE);

            }
            String educat = AppUtils.getJosnStr(new GetJsonDataUtil().getJson(context, "education.json"), dataBean.getEducation());
            if (TextUtils.isEmpty(educat)) {
                education_tv.setVisibility(View.GONE);
            } else {
                education_tv.setText(educat);
                education_tv.setVisibility(View.VISIBLE);
            }

        } else if (type == TYPE_FOOTER) {
            //上拉加载更多
            ProgressBar progressBar = (ProgressBar) holder.findViewById(R.id.progressBar);
            TextView tv = (TextView) holder.findViewById(R.id.footer_tv);
            // The footer state depends only on loadMore, which must be set before the footer's
            // next bind.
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
     * Only stores the flag, which the footer reads the next time it is bound.
     */
    public void setLoadMoreNoData(boolean loadMore){
        this.loadMore = loadMore;
    }
}

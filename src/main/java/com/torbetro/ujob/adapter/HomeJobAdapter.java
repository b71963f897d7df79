/*
 * Binds job-list rows for a pull-to-refresh list built on PullRefreshAdapter, and also binds its
 * footer row. For each TYPE_ITEM position, the bean at that index in getData() fills the title,
 * company and salary text. City, work-year and education codes become labels through AppUtils
 * lookups over JSON text loaded by GetJsonDataUtil, and each label is hidden when its lookup comes
 * back empty. Two flags change later binds: setNearby adds a distance prefix to the area text, and
 * setLoadMoreNoData switches the footer between its loading and end-of-data states.
 */
package com.torbetro.ujob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbetro.ujob.R;
import com.torbetro.ujob.model.HomeJobBean;
import com.torbetro.ujob.myrecyclerview.adapter.BaseViewHolder;
import com.torbetro.ujob.myrecyclerview.adapter.PullRefreshAdapter;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.DateUitl;
import com.torbetro.ujob.utils.GetJsonDataUtil;

import java.util.List;

public class HomeJobAdapter extends PullRefreshAdapter<HomeJobBean.DataBean.JobsBean> {
    private Context context;
    /**
     * When true, the footer shows the end-of-data text with the progress bar hidden; when false,
     * it shows the spinner and the loading text.
     */
    private boolean loadMore;
    /**
     * When true, each row's area text is prefixed with the bean's distance value and a space.
     */
    private boolean nearby;

    public HomeJobAdapter(Context context, List<HomeJobBean.DataBean.JobsBean> datas) {
        super(context, datas, R.layout.send_record_item);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int type = getItemViewType(position);
        if (type == TYPE_ITEM) {
            TextView title = (TextView) holder.findViewById(R.id.title_info);
            TextView pay = (TextView) holder.findViewById(R.id.pay_info);
            TextView stop_send = (TextView) holder.findViewById(R.id.stop_send);
            TextView company_name = (TextView) holder.findViewById(R.id.company_name);
            TextView city_tv = (TextView) holder.findViewById(R.id.city_tv);
            TextView year_tv = (TextView) holder.findViewById(R.id.year_tv);
            TextView education_tv = (TextView) holder.findViewById(R.id.education_tv);
            TextView send_tiime = (TextView) holder.findViewById(R.id.send_tiime);
            TextView distance = (TextView) holder.findViewById(R.id.distance);
            // The row index is used directly as an index into getData(), so footer positions must
            // never reach this branch.
            HomeJobBean.DataBean.JobsBean dataBean = getData().get(position);
            title.setText(dataBean.getTitle());
            company_name.setText(dataBean.getCompany_name());
            // A maximum salary of "0" means the salary is shown as the negotiable text.
            // getSalary_max() is dereferenced here, so it must be non-null.
            if (dataBean.getSalary_max().equals("0")) {
                pay.setText("面议");
            } else {
                // Integer.parseInt throws NumberFormatException on non-numeric salary strings, and
                // that exception leaves this bind unfinished.
                int salary_min = Integer.parseInt(dataBean.getSalary_min());
                int min = salary_min / 1000;

                int salary_max = Integer.parseInt(dataBean.getSalary_max());
                int max = salary_max / 1000;

                // Integer division truncates, so 4500 to 8000 becomes "4k-8k". Once the minimum
                // reaches 50k only it is shown: 60000 gives "60k+".
                if (min >= 50) {
                    pay.setText(min + "k+");
                } else {
                    pay.setText(min + "k-" + max + "k");
                }
            }

            // The bean's city code is resolved against the hnyx_cities.json text, and the JSON is
            // reloaded for every bind.
            String cityJosnStr = AppUtils.getCityJosnStr(new GetJsonDataUtil().getJson(context, "hnyx_cities.json"), dataBean.getCity());
            if (TextUtils.isEmpty(cityJosnStr)) {
                city_tv.setVisibility(View.GONE);
            } else {
                city_tv.setVisibility(View.VISIBLE);
                // Labels longer than eight characters keep their first six characters plus "...".
                // Labels of seven or eight characters are shown whole.
                if (cityJosnStr.length() > 8) {
                    city_tv.setText(cityJosnStr.substring(0, 6) + "...");
                } else {
                    city_tv.setText(cityJosnStr);
                }
            }
            String workYear = AppUtils.getJosnStr(new GetJsonDataUtil().getJson(context, "work_year_section.json"), dataBean.getWork_year_section());

            if (TextUtils.isEmpty(workYear)) {
                year_tv.setVisibility(View.GONE);
            } else {
                year_tv.setVisibility(View.VISIBLE);
                year_tv.setText(workYear);

            }
            String educat = AppUtils.getJosnStr(new GetJsonDataUtil().getJson(context, "education.json"), dataBean.getEducation());
            if (TextUtils.isEmpty(educat)) {
                education_tv.setVisibility(View.GONE);
            } else {
                education_tv.setText(educat);
                education_tv.setVisibility(View.VISIBLE);
            }
            //发布时间
            String day = DateUitl.getDayBef(Long.parseLong(dataBean.getCreate_time()));
            // create_time is parsed as a long timestamp, and DateUitl.getDayBef formats it as the
            // posting-time text.
            send_tiime.setText(day);

            if (nearby) {
                distance.setText(dataBean.getDistance() + " " + dataBean.getArea_name());
            } else {
                distance.setText(dataBean.getArea_name());
            }

        } else if (type == TYPE_FOOTER) {
            //上拉加载更多
            ProgressBar progressBar = (ProgressBar) holder.findViewById(R.id.progressBar);
            TextView tv = (TextView) holder.findViewById(R.id.footer_tv);
            // The footer depends only on loadMore, so the caller must set the flag before the
            // footer is rebound.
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
     * Only stores the flag. The footer shows the new state the next time it is bound.
     */
    public void setLoadMoreNoData(boolean loadMore) {
        this.loadMore = loadMore;
    }


    /**
     * Only stores the flag. Rows pick it up on their next bind.
     */
    public void setNearby(boolean nearby) {
        this.nearby = nearby;
    }
}

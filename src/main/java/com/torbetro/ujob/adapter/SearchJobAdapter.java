/*
 * Binds job search results into send_record_item rows plus a footer. Each row shows title,
 * company, salary, city, work-years, education and a relative post time. After the base adapter
 * binds, item rows read the JobsBean at that position from getData(). The city, years and
 * education codes become display text by lookup in JSON asset files through AppUtils. Any lookup
 * that yields an empty string hides its label. The footer reflects the loadMore flag the owner
 * sets through setLoadMoreNoData.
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

public class SearchJobAdapter extends PullRefreshAdapter<HomeJobBean.DataBean.JobsBean> {
    private Context context;

    public SearchJobAdapter(Context context, List<HomeJobBean.DataBean.JobsBean> jobs) {
        super(context, jobs, R.layout.send_record_item);
        this.context = context;
    }

    private boolean loadMore;

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int rawItemType = getItemViewType(position);
        if (rawItemType == TYPE_ITEM) {
            //等于第一类时
            TextView title_info = holder.findViewById(R.id.title_info);
            TextView pay_info = holder.findViewById(R.id.pay_info);
            TextView stop_send = holder.findViewById(R.id.stop_send);
            TextView company_name = holder.findViewById(R.id.company_name);
            TextView city_tv = holder.findViewById(R.id.city_tv);
            TextView year_tv = holder.findViewById(R.id.year_tv);
            TextView education_tv = holder.findViewById(R.id.education_tv);
            TextView send_tiime = holder.findViewById(R.id.send_tiime);

            HomeJobBean.DataBean.JobsBean dataBean = getData().get(position);

            title_info.setText(dataBean.getTitle());
            company_name.setText(dataBean.getCompany_name());

            // Salary strings are parsed and divided by 1000 with truncation. For example "8500"
            // and "15000" give 8 and 15, and the label reads "8k-15k". A non-numeric string makes
            // parseInt throw.
            int min_p = Integer.parseInt(dataBean.getSalary_min()) / 1000;
            int max_p = Integer.parseInt(dataBean.getSalary_max()) / 1000;
            // max_p is 0 for any maximum below 1000, not only "0", and the row then shows "面议"
            // (negotiable) whatever the minimum.
            if (max_p == 0) {
                pay_info.setText("面议");
            } else if (min_p >= 50) {
                pay_info.setText(min_p + "k+");
            } else {
                pay_info.setText(min_p + "k-" + max_p + "k");
            }

            // A new GetJsonDataUtil reads each of the three asset files on every item bind;
            // nothing is kept between rows.
            GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
            String jsonData = getJsonDataUtil.getJson(context, "hnyx_cities.json");//获取assets目录下的json文件数据
            String cu_city = AppUtils.getCityJosnStr(jsonData, dataBean.getCity());
            if (TextUtils.isEmpty(cu_city)) {
                city_tv.setVisibility(View.GONE);
            } else {
                city_tv.setVisibility(View.VISIBLE);
                city_tv.setText(cu_city);
            }

            String jsonData1 = getJsonDataUtil.getJson(context, "work_year_section.json");//获取assets目录下的json文件数据
            String cu_year = AppUtils.getJosnStr(jsonData1, dataBean.getWork_year_section());
            if (TextUtils.isEmpty(cu_year)) {
                year_tv.setVisibility(View.GONE);
            } else {
                year_tv.setVisibility(View.VISIBLE);
                year_tv.setText(cu_year);
            }

            String jsonData2 = getJsonDataUtil.getJson(context, "education.json");//获取assets目录下的json文件数据
            String cu_education = AppUtils.getJosnStr(jsonData2, dataBean.getEducation());
            if (TextUtils.isEmpty(cu_education)) {
                education_tv.setVisibility(View.GONE);
            } else {
                education_tv.setText(cu_education);
                education_tv.setVisibility(View.VISIBLE);
            }

            // create_time must be a numeric string. DateUitl.getDayBef turns the parsed long into
            // the text shown.
            String timeSt = DateUitl.getDayBef(Long.parseLong(dataBean.getCreate_time()));
            send_tiime.setText(timeSt);
        } else if (rawItemType == TYPE_FOOTER) {

            ProgressBar bar = holder.findViewById(R.id.progressBar);
            TextView footer_tv = holder.findViewById(R.id.footer_tv);
            // There is no empty-list check here, so with zero results the footer still shows
            // either the end text or the spinner.
            if (loadMore) {
                bar.setVisibility(View.GONE);
                footer_tv.setText("没有更多数据了");
            } else {
                bar.setVisibility(View.VISIBLE);
                footer_tv.setText("正在加载中...");
            }
        }
    }

    public void setLoadMoreNoData(boolean loadMore) {
        this.loadMore = loadMore;
    }
}

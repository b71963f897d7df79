/*
 * Binds the user's application records into rows plus a footer. Each row shows title, company
 * name, salary, city, work-years, education and send date. After the base adapter binds, item rows
 * read the DataBean at that position from getData(). Code fields become text by lookup in JSON
 * asset files through AppUtils, and empty results hide their labels. The footer shows the end text
 * or a spinner, depending on the flag set through setLoadMoreNoData.
 */
package com.torbetro.ujob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbetro.ujob.R;
import com.torbetro.ujob.model.SendRecordBean;
import com.torbetro.ujob.myrecyclerview.adapter.BaseViewHolder;
import com.torbetro.ujob.myrecyclerview.adapter.PullRefreshAdapter;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.DateUitl;
import com.torbetro.ujob.utils.GetJsonDataUtil;

import java.util.List;

/**
 * 投递记录
 */
public class SendRecordAdapter extends PullRefreshAdapter<SendRecordBean.DataBean> {

    private Context context;

    public SendRecordAdapter(Context context, List<SendRecordBean.DataBean> records) {
        super(context, records, R.layout.send_record_item);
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
            SendRecordBean.DataBean dataBean = getData().get(position);
            title_info.setText(dataBean.getTitle());

            // An empty or null name hides the company label rather than leaving a blank line.
            if (TextUtils.isEmpty(dataBean.getName())) {
                company_name.setVisibility(View.GONE);
            } else {
                company_name.setVisibility(View.VISIBLE);
                company_name.setText(dataBean.getName());
            }

            // Only the exact string "0" as the maximum shows "面议" (negotiable). Any other maximum
            // is parsed, divided by 1000 and truncated, so "6000" and "9000" give "6k-9k".
            if (dataBean.getSalary_max().equals("0")) {
                pay_info.setText("面议");
            } else {
                int min_p = Integer.parseInt(dataBean.getSalary_min()) / 1000;
                int max_p = Integer.parseInt(dataBean.getSalary_max()) / 1000;

                // A minimum of 50000 or more shows only the lower bound, e.g. "50000" gives
                // "50k+".
                if (min_p >= 50) {
                    pay_info.setText(min_p + "k+");
                } else {
                    pay_info.setText(min_p + "k-" + max_p + "k");
                }
            }

            // Each of the three asset files is read again on every item bind through a new
            // GetJsonDataUtil.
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
            // Work-year and education codes go through AppUtils.getJosnStr. An empty result hides
            // the matching label.
            String cu_year = AppUtils.getJosnStr(jsonData1, dataBean.getWork_year_section());
            if (TextUtils.isEmpty(cu_year)) {
                year_tv.setVisibility(View.GONE);
            } else {
                year_tv.setText(cu_year);
                year_tv.setVisibility(View.VISIBLE);
            }

            String jsonData2 = getJsonDataUtil.getJson(context, "education.json");//获取assets目录下的json文件数据
            String cu_education = AppUtils.getJosnStr(jsonData2, dataBean.getEducation());
            if (TextUtils.isEmpty(cu_education)) {
                education_tv.setVisibility(View.GONE);
            } else {
                education_tv.setText(cu_education);
                education_tv.setVisibility(View.VISIBLE);
            }

            // send_time must be a numeric string. DateUitl.timestampToDateSt3 formats it, and
            // "投递时间：" (send time) is prefixed.
            String time = DateUitl.timestampToDateSt3(Long.parseLong(dataBean.getSend_time()));
            send_tiime.setText("投递时间：" + time);
        } else if (rawItemType == TYPE_FOOTER) {

            ProgressBar bar = holder.findViewById(R.id.progressBar);
            TextView footer_tv = holder.findViewById(R.id.footer_tv);
            // There is no empty-data check, so the footer always shows either "no more data" or
            // the loading spinner.
            if (loadMore) {
                bar.setVisibility(View.GONE);
                footer_tv.setText("没有更多数据了");
            } else {
                bar.setVisibility(View.VISIBLE);
                footer_tv.setText("正在加载中...");
            }
        }
    }

    /**
     * Only stores the flag. The footer shows it the next time it is rebound.
     */
    public void setLoadMoreNoData(boolean loadMore) {
        this.loadMore = loadMore;
    }
}
